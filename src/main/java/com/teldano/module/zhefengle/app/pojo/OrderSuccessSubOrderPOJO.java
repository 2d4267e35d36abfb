/*
 * A serializable record for one sub-order on the order-success page, holding its comment status,
 * IDs, order numbers, item name, SKU text and two image URLs. Each field is set and read through a
 * plain accessor with no validation, and no field is derived from another.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class OrderSuccessSubOrderPOJO implements Serializable{
    //    1.待点评 2.已点评
    private int commentStatus;

    /**
     * id and skuId are separate longs; both default to 0 when never set.
     */
    private long id;
    //    商品名
    private String item;
    //    商品大图
    private String mainImgUrl;
    /**
     * mainThumbImgUrl is independent of mainImgUrl and is not derived from it, so each must be set
     * on its own.
     */
    private String mainThumbImgUrl;
    /**
     * orderNum and subOrderNum are kept as strings and are not parsed or compared here.
     */
    private String orderNum;

    private String shareName;
    //    商品sku
    private String sku;
    /**
     * skuId and the sku string are set independently; nothing checks that they describe the same
     * SKU.
     */
    private long skuId;
    private String subOrderNum;

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public void setMainImgUrl(String mainImgUrl) {
        this.mainImgUrl = mainImgUrl;
    }

    public String getMainThumbImgUrl() {
        return mainThumbImgUrl;
    }

    public void setMainThumbImgUrl(String mainThumbImgUrl) {
        this.mainThumbImgUrl = mainThumbImgUrl;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getSubOrderNum() {
        return subOrderNum;
    }

    public void setSubOrderNum(String subOrderNum) {
        this.subOrderNum = subOrderNum;
    }
}
