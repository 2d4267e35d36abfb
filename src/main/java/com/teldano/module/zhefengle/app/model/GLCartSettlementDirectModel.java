/*
 * Holds one item's purchase parameters: a SKU id, a buy count, group-buy and share ids, activity
 * ids in a single string, and two key/value string pairs. The object is created empty and every
 * value is set through a plain setter.
 */
package com.teldano.module.zhefengle.app.model;

import java.io.Serializable;

public class GLCartSettlementDirectModel implements Serializable {
    /**
     * Unlike the list-based activity ids in the other models, these are kept as one String rather
     * than a list of ids.
     */
    private String actIds;
    /**
     * The numeric fields are primitive longs, so an unset value reads as 0 rather than null.
     */
    private long buyNum;
    private long groupBuyId;
    private long shareId;
    private long skuId;
    /**
     * The two key/value pairs are stored as separate fields, with no check that a key has a
     * matching value.
     */
    private String skuKey1;
    private String skuKey2;
    private String skuValue1;
    private String skuValue2;

    public GLCartSettlementDirectModel() {

    }

    public String getActIds() {
        return this.actIds;
    }

    public long getBuyNum() {
        return this.buyNum;
    }

    public long getGroupBuyId() {
        return this.groupBuyId;
    }

    public long getShareId() {
        return this.shareId;
    }

    public long getSkuId() {
        return this.skuId;
    }

    public String getSkuKey1() {
        return this.skuKey1;
    }

    public String getSkuKey2() {
        return this.skuKey2;
    }

    public String getSkuValue1() {
        return this.skuValue1;
    }

    public String getSkuValue2() {
        return this.skuValue2;
    }

    public void setActIds(String actIds) {
        this.actIds = actIds;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public void setGroupBuyId(long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setSkuKey1(String skuKey1) {
        this.skuKey1 = skuKey1;
    }

    public void setSkuKey2(String skuKey2) {
        this.skuKey2 = skuKey2;
    }

    public void setSkuValue1(String skuValue1) {
        this.skuValue1 = skuValue1;
    }

    public void setSkuValue2(String skuValue2) {
        this.skuValue2 = skuValue2;
    }
}
