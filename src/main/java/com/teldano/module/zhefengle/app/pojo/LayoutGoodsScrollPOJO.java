/*
 * Holds one item in a horizontal goods row: image, title, original and current price, a reduce
 * amount, share id, sold-out flag and stock count. It is a serializable bean with plain accessors
 * only.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * @description 水平商品滚动模块bean
 */
public class LayoutGoodsScrollPOJO implements Serializable {
    private String imgUrl;
    private String itemTitle;
    /**
     * The three prices are independent doubles. reduce is stored as given rather than computed
     * from oriPrice and price, so the three values can disagree.
     */
    private double oriPrice;
    private double price;
    private double reduce;
    private long shareId;
    /**
     * soldOut and stock are kept apart; setting stock to 0 does not set soldOut, and setting
     * soldOut does not change stock.
     */
    private boolean soldOut;
    private int stock;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public double getPrice() {
        return price;
    }

    public double getReduce() {
        return reduce;
    }

    public long getShareId() {
        return shareId;
    }

    public int getStock() {
        return stock;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setReduce(double reduce) {
        this.reduce = reduce;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }


}
