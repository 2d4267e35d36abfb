package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * A community post shown in a horizontal list.
 */
public class ShareProductPOJO implements Serializable {

    private long id;
    private String url;
    private long userId;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getUserId() {
        return userId;
    }
}
