/*
 * Holds the data for one order's shipment view: purchase details (quantity, price, title, images,
 * SKU key/value pairs), order and package identifiers and texts, one official express record, a
 * list of transport express records, delivery nodes and advertisement links. It is a plain
 * Serializable bean with no logic, and every value is written and read through its accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field makes copies serialized earlier fail to deserialize with InvalidClassException.
 */
public class OrderExpressDetaiPOJO implements Serializable {
    /**
     * Primitive fields default to 0 when they are never set, so a missing quantity, share id or
     * price cannot be told apart from a real zero.
     */
    private int buyNum;
    private long shareId;
    private double itemPrice;
    private String orderNum;
    private String orderItemInfo;
    private String officialOrderInfo;
    private String packageNo;
    private String itemUrl;
    private String brieflyItemInfo;
    private String itemTitle;
    private String officialOrderTitle;
    private String packageDesc;
    private String officialOrderTime;
    /**
     * SKU attributes are two key/value pairs kept in separate fields. Nothing ties a key to its
     * value, so callers must keep both halves consistent themselves.
     */
    private String sku1Value;
    private String sku1Key;
    private String sku2Key;
    private String sku2Value;
    /**
     * Every reference held here must be serializable, including the list implementations and the
     * ExpressPOJO, DeliverNodesPOJO and AdvertisementPOJO objects. Otherwise serializing this
     * object throws NotSerializableException.
     */
    private List<ExpressPOJO> transportExpress;
    private ExpressPOJO officialExpress;
    private List<DeliverNodesPOJO> deliverNodes;
    private List<String> itemImageList;
    private List<AdvertisementPOJO> adLinks;

    /**
     * List getters return the stored list, not a copy, so edits made by the caller change this
     * object.
     */
    public List<AdvertisementPOJO> getAdLinks() {
        return adLinks;
    }

    public String getBrieflyItemInfo() {
        return brieflyItemInfo;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public List<DeliverNodesPOJO> getDeliverNodes() {
        return deliverNodes;
    }

    public List<String> getItemImageList() {
        return itemImageList;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public ExpressPOJO getOfficialExpress() {
        return officialExpress;
    }

    public String getOfficialOrderInfo() {
        return officialOrderInfo;
    }

    public String getOfficialOrderTime() {
        return officialOrderTime;
    }

    public String getOfficialOrderTitle() {
        return officialOrderTitle;
    }

    public String getOrderItemInfo() {
        return orderItemInfo;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public long getShareId() {
        return shareId;
    }

    public String getSku1Key() {
        return sku1Key;
    }

    public String getSku1Value() {
        return sku1Value;
    }

    public String getSku2Key() {
        return sku2Key;
    }

    public String getSku2Value() {
        return sku2Value;
    }

    public List<ExpressPOJO> getTransportExpress() {
        return transportExpress;
    }

    /**
     * Setters store references as given; null is accepted and the matching getter later returns it
     * unchanged.
     */
    public void setAdLinks(List<AdvertisementPOJO> adLinks) {
        this.adLinks = adLinks;
    }

    public void setBrieflyItemInfo(String brieflyItemInfo) {
        this.brieflyItemInfo = brieflyItemInfo;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setDeliverNodes(List<DeliverNodesPOJO> deliverNodes) {
        this.deliverNodes = deliverNodes;
    }

    public void setItemImageList(List<String> itemImageList) {
        this.itemImageList = itemImageList;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    /**
     * officialExpress holds a single record, while transportExpress holds a list of them.
     */
    public void setOfficialExpress(ExpressPOJO officialExpress) {
        this.officialExpress = officialExpress;
    }

    public void setOfficialOrderInfo(String officialOrderInfo) {
        this.officialOrderInfo = officialOrderInfo;
    }

    public void setOfficialOrderTime(String officialOrderTime) {
        this.officialOrderTime = officialOrderTime;
    }

    public void setOfficialOrderTitle(String officialOrderTitle) {
        this.officialOrderTitle = officialOrderTitle;
    }

    public void setOrderItemInfo(String orderItemInfo) {
        this.orderItemInfo = orderItemInfo;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setSku1Key(String sku1Key) {
        this.sku1Key = sku1Key;
    }

    public void setSku1Value(String sku1Value) {
        this.sku1Value = sku1Value;
    }

    public void setSku2Key(String sku2Key) {
        this.sku2Key = sku2Key;
    }

    public void setSku2Value(String sku2Value) {
        this.sku2Value = sku2Value;
    }

    public void setTransportExpress(List<ExpressPOJO> transportExpress) {
        this.transportExpress = transportExpress;
    }
}
