/*
 * Names one shop for the order filter by its display name and long id, both read-only.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * A shop to filter orders by.
 */
public class OrderSearchPOJO implements Serializable {

    private String shopName;
    private long shopId;

    public String getShopName() {
        return shopName;
    }

    public long getShopId() {
        return shopId;
    }
}
