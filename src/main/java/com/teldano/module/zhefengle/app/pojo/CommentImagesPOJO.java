/*
 * Pairs a full image link with its thumbnail link, and nothing here checks that either is set.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * An image of a goods review.
 */
public class CommentImagesPOJO implements Serializable {

    private String url;
    private String thumbUrl;

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
