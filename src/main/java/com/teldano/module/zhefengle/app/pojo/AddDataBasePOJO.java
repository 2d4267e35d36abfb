/*
 * Holds a user's profile data (avatar, id, name, sex code, summary and label list) together with
 * three relation flags: blacked, followed, and whether the data is the viewer's own. Accessors
 * only: the booleans start false and the references start null.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class AddDataBasePOJO implements Serializable {

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getUserId() {
        return userId;
    }

    public List<?> getUserLabelList() {
        return userLabelList;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserSex() {
        return userSex;
    }

    public String getUserSummary() {
        return userSummary;
    }

    /**
     * These getters put "is" in front of fields that already start with "is". As a result, the
     * JavaBeans property derived from isIsBlacked and setIsBlacked is isBlacked, which matches the
     * field name.
     */
    public boolean isIsBlacked() {
        return isBlacked;
    }

    public boolean isIsFollowed() {
        return isFollowed;
    }

    public boolean isIsMyData() {
        return isMyData;
    }

    public void setIsBlacked(boolean isBlacked) {
        this.isBlacked = isBlacked;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsMyData(boolean isMyData) {
        this.isMyData = isMyData;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserLabelList(List<?> userLabelList) {
        this.userLabelList = userLabelList;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public void setUserSummary(String userSummary) {
        this.userSummary = userSummary;
    }

    private String userAvatar;
    private int userId;
    /**
     * The wildcard type lets any List be stored. Callers reading it get the elements only as
     * Object and cannot add typed elements.
     */
    private List<?> userLabelList;
    private String userName;
    private int userSex;
    private String userSummary;
    private boolean isBlacked;
    private boolean isFollowed;
    private boolean isMyData;
}
