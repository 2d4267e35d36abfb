/*
 * Holds one carousel entry on a product detail page: a user name, a cate, a share id, an item
 * image, a brand and a buy time. All of them are plain mutable fields without checks.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class GoodsDetailCarouselPOJO implements Serializable {
    private String userName;
    private String cate;
    /**
     * The share id is 0 until setShareId is called.
     */
    private long shareId;
    private String itemImg;
    private String brand;
    /**
     * The buy time is kept as a String, so no date parsing or ordering happens in this class.
     */
    private String buyTime;

    public String getBrand() {
        return brand;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public String getCate() {
        return cate;
    }

    public String getItemImg() {
        return itemImg;
    }

    public long getShareId() {
        return shareId;
    }

    public String getUserName() {
        return userName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
