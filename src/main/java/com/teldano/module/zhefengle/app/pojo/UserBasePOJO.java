/*
 * Holds a user's id, display name and avatar as read-only values; no constructor or setter here
 * assigns them.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Basic profile of a user.
 */
public class UserBasePOJO implements Serializable {

    private long userId;
    private String userName;
    private String userAvatar;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }
}
