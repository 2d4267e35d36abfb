package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * A user mentioned (@) in a post or comment.
 */
public class AtUsersPOJO implements Serializable {

    private long userId;
    private String userName;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
