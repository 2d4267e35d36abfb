/*
 * Holds one goods entry together with its shop. It carries the shop id and name, a share id, an
 * image, a title, a price, a discount text, a sold-out value and labels, each stored and returned
 * unchanged.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class GuessListPOJO implements Serializable {
    private long shopId;
    private String shopName;
    private long shareId;//商品id
    private String imgUrl;
    private String itemTitle;
    /**
     * price is a double and discount a String, so the discount is shown as given rather than
     * computed from the price.
     */
    private double price;//价格
    private String discount;//折扣
    /**
     * soldOut is an int here, while GroupItemPOJO uses a boolean; callers read it by comparing
     * numbers, and this class defines no meaning for its values.
     */
    private int soldOut;
    /**
     * labelList is stored by reference and is null until set.
     */
    private List<LabelPOJO> labelList;


    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getSoldOut() {
        return soldOut;
    }

    public void setSoldOut(int soldOut) {
        this.soldOut = soldOut;
    }

    public List<LabelPOJO> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelPOJO> labelList) {
        this.labelList = labelList;
    }
}
