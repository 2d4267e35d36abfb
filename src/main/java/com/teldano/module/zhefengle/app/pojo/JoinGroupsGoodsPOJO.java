/*
 * Describes one bought item by its image link, title, an int count and a long shareId.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Goods that the users of a group bought.
 */
public class JoinGroupsGoodsPOJO implements Serializable {

    private String imgUrl;
    private String title;
    /**
     * count is an int as received, and nothing here checks that it is positive.
     */
    private int count;
    private long shareId;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public long getShareId() {
        return shareId;
    }
}
