/*
 * Has the same shape as GroupBuyUserListPOJO: id, user name, avatar, text buy time, uToken and a
 * share list. Here the share list holds GroupGoodsPojo items, each with a share id, an image and a
 * title. The two classes are not related by type, so one cannot be assigned to the other.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class GroupBuyUserPojo implements Serializable {
    private long id;
    private String userName;
    private String avatar;
    private String buyTime;
    private String uToken;

    public String getuToken() {
        return uToken;
    }

    public void setuToken(String uToken) {
        this.uToken = uToken;
    }

    /**
     * The list is stored by reference, so a caller that changes the returned list also changes
     * this object's list.
     */
    private List<GroupGoodsPojo> shareList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public List<GroupGoodsPojo> getShareList() {
        return shareList;
    }

    public void setShareList(List<GroupGoodsPojo> shareList) {
        this.shareList = shareList;
    }
}
