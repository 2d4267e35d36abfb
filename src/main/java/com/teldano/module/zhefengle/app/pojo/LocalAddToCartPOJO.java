/*
 * Identifies a cart line by goods id and spec id, and also carries a buy count and a group-buy id.
 * equals and hashCode use only shareId and skuId, so two objects for the same goods and spec are
 * equal whatever their buyNum or groupBuyId. A hash set or map keyed on them therefore keeps one
 * entry per goods-spec pair.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 唯一确定一条购物车记录
 */
public class LocalAddToCartPOJO implements Serializable {
    private long shareId; // 商品ID
    private long skuId; // 商品的规格ID
    private long buyNum; // 购买量
    private long groupBuyId; // 拼单Id

    /**
     * Defining this constructor removes the default one, so all four values must be supplied up
     * front.
     */
    public LocalAddToCartPOJO(long shareId, long skuId, long buyNum, long groupBuyId) {
        super();
        this.shareId = shareId;
        this.skuId = skuId;
        this.buyNum = buyNum;
        this.groupBuyId = groupBuyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        LocalAddToCartPOJO that = (LocalAddToCartPOJO) o;

        // buyNum and groupBuyId are ignored, e.g. (5, 7, 1, 0) equals (5, 7, 3, 9).
        return shareId == that.getShareId() && skuId == that.getSkuId();
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XOR-ing its high and low halves, then combines them with
        // 31. For shareId 5 and skuId 7 this gives 5, then 31*5+7 = 162.
        int result = (int) (shareId ^ (shareId >>> 32));
        result = 31 * result + (int) (skuId ^ (skuId >>> 32));
        return result;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    public long getShareId() {
        return shareId;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public void setGroupBuyId(long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    /**
     * shareId and skuId decide equals and hashCode, so change them only while the object is not in
     * a hash set or used as a map key.
     */
    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    @Override
    public String toString() {
        return "LocalAddToCartPOJO{" +
                "shareId=" + shareId +
                ", skuId=" + skuId +
                ", buyNum=" + buyNum +
                ", groupBuyId=" + groupBuyId +
                '}';
    }
}
