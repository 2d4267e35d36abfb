/*
 * Serializable holder for a forwarded post: its id, text content, mentioned users, images, and the
 * forwarding user's id, name and avatar. ShowProductPOJO creates an empty instance of this class
 * for its transmit field, so every post has one unless it is replaced.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowProductTransmitPOJO implements Serializable
{
    /**
     * Null until set, while imgUrl starts as an empty list.
     */
    private List<AtUsersPOJO> atUsers;
    private String content;
    private long id;
    /**
     * Empty ArrayList by default, so getImgUrl is non-null on a new instance; setImgUrl can
     * replace it with null.
     */
    private List<ImagePOJO> imgUrl = new ArrayList<>();
    private String userAvatar;
    private long userId;
    private String userName;

    public List<AtUsersPOJO> getAtUsers()
    {
        return atUsers;
    }

    public String getContent()
    {
        return content;
    }

    public long getId()
    {
        return id;
    }

    public List<ImagePOJO> getImgUrl()
    {
        return imgUrl;
    }

    public String getUserAvatar()
    {
        return userAvatar;
    }

    public long getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setAtUsers(List<AtUsersPOJO> atUsers)
    {
        this.atUsers = atUsers;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setImgUrl(List<ImagePOJO> imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public void setUserAvatar(String userAvatar)
    {
        this.userAvatar = userAvatar;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

}
