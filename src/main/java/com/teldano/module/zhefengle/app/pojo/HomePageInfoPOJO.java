/*
 * Holds a user's home page header. It carries a name, an avatar, follow and fan counts, a summary,
 * blocked and followed flags, a user id, a sex code and labels. Each accessor passes its field
 * through unchanged.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class HomePageInfoPOJO implements Serializable {
    private String userName;
    private String userAvatar;
    /**
     * followNum and fansNum are set directly; setting isFollowed here leaves both counts
     * unchanged.
     */
    private int followNum;//关注
    private int fansNum;//粉丝
    private String userSummary;
    /**
     * The getters are isBlacked() and isFollowed(), but the setters are setIsBlacked and
     * setIsFollowed. Tools that pair accessors by name therefore see each flag as two different
     * properties.
     */
    private boolean isBlacked;
    private long userId;
    private boolean isFollowed;
    /**
     * userSex is an int code, and this class defines no meaning for its values.
     */
    private int userSex;

    /**
     * The label list is stored by reference and stays null until set.
     */
    private List<LabelPOJO> userLabelList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public String getUserSummary() {
        return userSummary;
    }

    public void setUserSummary(String userSummary) {
        this.userSummary = userSummary;
    }

    public boolean isBlacked() {
        return isBlacked;
    }

    public void setIsBlacked(boolean blacked) {
        isBlacked = blacked;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean followed) {
        isFollowed = followed;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }


    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public List<LabelPOJO> getUserLabelList() {
        return userLabelList;
    }

    public void setUserLabelList(List<LabelPOJO> userLabelList) {
        this.userLabelList = userLabelList;
    }
}
