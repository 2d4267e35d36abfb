/*
 * Serializable record of one order: number, status name, price, time, link, thumbnail, product
 * name, sku and quantity. It is built through a single all-field constructor and then read or
 * changed through plain getters and setters; toString prints every field.
 */
package com.mivonor.moyu.uikit.common.bean;

import java.io.Serializable;

/**
 * With no no-argument constructor, code creating instances must pass all nine values; Java
 * deserialization of this class does not run this constructor.
 */
public class MOYUOrderListPOJO implements Serializable {
    private String orderNumber; //订单号
    private String orderStatusName; //订单状态
    /**
     * A string, so no parsing or rounding happens here.
     */
    private String orderPrice; //订单价格
    /**
     * Returned exactly as received; no unit conversion is done here.
     */
    private long orderTime; //订单时间
    private String orderLink; //订单链接
    private String orderImgUrl; //订单商品缩略图
    private String orderName; //订单商品名称
    private String orderSku; //订单商品sku
    /**
     * Primitive, so it can't be null, unlike the string fields.
     */
    private int orderNum; //订单数量

    public MOYUOrderListPOJO(String orderNumber, String orderStatusName, String orderPrice, long orderTime, String orderLink, String orderImgUrl, String orderName, String orderSku, int orderNum) {
        this.orderNumber = orderNumber;
        this.orderStatusName = orderStatusName;
        this.orderPrice = orderPrice;
        this.orderTime = orderTime;
        this.orderLink = orderLink;
        this.orderImgUrl = orderImgUrl;
        this.orderName = orderName;
        this.orderSku = orderSku;
        this.orderNum = orderNum;
    }

    public String getOrderImgUrl() {
        return orderImgUrl;
    }

    public String getOrderLink() {
        return orderLink;
    }

    public String getOrderName() {
        return orderName;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderSku() {
        return orderSku;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderImgUrl(String orderImgUrl) {
        this.orderImgUrl = orderImgUrl;
    }

    public void setOrderLink(String orderLink) {
        this.orderLink = orderLink;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderSku(String orderSku) {
        this.orderSku = orderSku;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers printed bare, so a null name
        // prints as 'null'. The status appears under the label statusName, and with orderNum 2 the
        // text ends in ", orderNum=2}".
        return "MOYUOrderListPOJO{" +
                "orderNumber='" + orderNumber + '\'' +
                ", statusName='" + orderStatusName + '\'' +
                ", orderPrice='" + orderPrice + '\'' +
                ", orderTime=" + orderTime +
                ", orderLink='" + orderLink + '\'' +
                ", orderImgUrl='" + orderImgUrl + '\'' +
                ", orderName='" + orderName + '\'' +
                ", orderSku='" + orderSku + '\'' +
                ", orderNum=" + orderNum +
                '}';
    }
}
