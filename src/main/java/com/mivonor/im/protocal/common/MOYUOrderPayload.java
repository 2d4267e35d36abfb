/*
 * Payload of an order message, read by parseOrder or built with the nine-argument constructor,
 * whose parameters follow the field order. Gson fills the fields by name through the empty
 * constructor, so a missing key leaves a String null and purchaseQuantity 0.
 */
package com.mivonor.im.protocal.common;

import java.io.Serializable;

/** Payload of an "order" message. */
public class MOYUOrderPayload implements Serializable {
    private String orderNo;
    /**
     * The time is text, not a number or a date, so nothing here parses it or checks its format.
     */
    private String orderTime;
    private String orderStatus;
    private String goodsName;
    private String goodsSku;
    /**
     * The only numeric field. A non-integer JSON value such as 1.5 makes Gson throw, and
     * parseOrder turns that into a null payload.
     */
    private int purchaseQuantity;
    /**
     * The price is kept as text, unlike the quantity, so no total is worked out from the two.
     */
    private String goodsPrice;
    private String linkUrl;
    private String thumbnailUrl;

    public MOYUOrderPayload() {
    }

    public MOYUOrderPayload(String orderNo, String orderTime, String orderStatus, String goodsName, String goodsSku, int purchaseQuantity, String goodsPrice, String linkUrl, String thumbnailUrl) {
        this.orderNo = orderNo;
        this.orderTime = orderTime;
        this.orderStatus = orderStatus;
        this.goodsName = goodsName;
        this.goodsSku = goodsSku;
        this.purchaseQuantity = purchaseQuantity;
        this.goodsPrice = goodsPrice;
        this.linkUrl = linkUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsSku() {
        return goodsSku;
    }

    public void setGoodsSku(String goodsSku) {
        this.goodsSku = goodsSku;
    }

    /**
     * No setter; outside the constructor only JSON gives purchaseQuantity a value.
     */
    public int getPurchaseQuantity() {
        return purchaseQuantity;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
