/*
 * Describes one pickable item by share id, title, image, price, shop, brand and currency, each
 * read-only through a getter.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * Goods the user can pick for a post (bought or in the cart).
 */
public class MqPickItemPOJO implements Serializable {

    private long shareId;
    private String itemTitle;
    private String itemImg;
    /**
     * price is a string, so its text is shown as given and must be parsed into a number before any
     * arithmetic.
     */
    private String price;
    private String shopName;
    private long shopId;
    private String brandName;
    private long brandId;
    /**
     * currencyName and currencySymbol are two plain strings, and nothing here links them to
     * CurrencyPOJO.
     */
    private String currencyName;
    private String currencySymbol;

    public long getShareId() {
        return shareId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemImg() {
        return itemImg;
    }

    public String getPrice() {
        return price;
    }

    public String getShopName() {
        return shopName;
    }

    public long getShopId() {
        return shopId;
    }

    public String getBrandName() {
        return brandName;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
