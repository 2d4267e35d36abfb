/*
 * Describes one order line: order number and sub-order id, item title and main image, SKU text,
 * quantity, price, a status string, a creation time and a detail link, each with a plain getter
 * and setter.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class MoYuOrderListItemPOJO implements Serializable {
    private int buyNum;
    private String createTime;
    private String itemMainImg;
    private String itemTitle;
    private String orderDetailLink;
    private String orderNum;
    /**
     * Held as a double, so amounts like 0.1 are not exact; this class does no rounding or
     * formatting.
     */
    private double price;
    private String skuInfo;
    /**
     * Already display text; no numeric status is kept alongside it.
     */
    private String statusStr;

    public int getBuyNum() {
        return buyNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getItemMainImg() {
        return itemMainImg;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getOrderDetailLink() {
        return orderDetailLink;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public double getPrice() {
        return price;
    }

    public String getSkuInfo() {
        return skuInfo;
    }

    public String getStatusStr() {
        return statusStr;
    }

    /**
     * subOrderId is a long while orderNum is a String; the two identifiers are set separately and
     * nothing links them.
     */
    public long getSubOrderId() {
        return subOrderId;
    }

    /**
     * Declared after its getter; the position has no effect in Java, and it reads 0 until set.
     */
    private long subOrderId;


    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setItemMainImg(String itemMainImg) {
        this.itemMainImg = itemMainImg;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setOrderDetailLink(String orderDetailLink) {
        this.orderDetailLink = orderDetailLink;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSkuInfo(String skuInfo) {
        this.skuInfo = skuInfo;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setSubOrderId(long subOrderId) {
        this.subOrderId = subOrderId;
    }


}
