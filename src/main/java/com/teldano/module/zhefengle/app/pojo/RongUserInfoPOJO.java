/*
 * Carries one user's profile: id, name, avatar, summary and a label list, plus a key string with a
 * numeric keyId. Its state is private fields reached only through getters and setters. It
 * implements Serializable so it can be written with Java serialization.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class RongUserInfoPOJO implements Serializable {
    private String key;
    private int keyId;
    private String userAvatar;
    private int userId;
    /**
     * Typed List<?>, so callers read labels only as Object and setUserLabelList accepts a list of
     * any element type. For Java serialization to succeed, the elements must themselves be
     * serializable.
     */
    private List<?> userLabelList;
    private String userName;
    private String userSummary;

    public String getKey() {
        return key;
    }

    public int getKeyId() {
        return keyId;
    }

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

    public String getUserSummary() {
        return userSummary;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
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

    public void setUserSummary(String userSummary) {
        this.userSummary = userSummary;
    }

}
