/*
 * Describes one item shown in a group: an image link, a share id, a SKU name and a sold-out flag.
 * Its toString prints three of the four fields.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class GroupItemPOJO implements Serializable {
    private String imgUrl;
    private long shareId;
    private String skuName;
    private boolean soldOut;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    /**
     * toString prints imgUrl, shareId and skuName only, so two items that differ only in soldOut
     * print the same text; null strings print as null.
     */
    @Override
    public String toString() {
        return "GroupItemPOJO{" +
                "imgUrl='" + imgUrl + '\'' +
                ", shareId=" + shareId +
                ", skuName='" + skuName + '\'' +
                '}';
    }
}
