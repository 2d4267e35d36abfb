/*
 * Describes one user in a group buy: an id, a user name, an avatar, a buy time kept as text, a
 * uToken string and a list of SharePOJO entries. GroupBuyUserPojo has the same fields, except that
 * its shareList holds GroupGoodsPojo items.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class GroupBuyUserListPOJO implements Serializable {
    private long id;
    private String userName;
    private String avatar;
    /**
     * buyTime is a String, not a number, so no parsing or time-zone handling happens here.
     */
    private String buyTime;
    private String uToken;

    public String getuToken() {
        return uToken;
    }

    public void setuToken(String uToken) {
        this.uToken = uToken;
    }

    /**
     * Declared after the uToken accessors; the list is stored by reference and is null until set.
     */
    private List<SharePOJO> shareList;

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

    public List<SharePOJO> getShareList() {
        return shareList;
    }

    public void setShareList(List<SharePOJO> shareList) {
        this.shareList = shareList;
    }
}
