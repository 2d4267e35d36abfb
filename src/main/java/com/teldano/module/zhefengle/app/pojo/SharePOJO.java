/*
 * Serializable holder for the data of one share card: ids, image and link, title, prices, stock,
 * sold-out flag, labels and a jump target. Instances are created with a type and then filled
 * through setters. Every getter returns the stored value unchanged, and nothing here validates the
 * fields or links them to each other.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 分享model对象
 */
public class SharePOJO implements Serializable {

    private String color;//文字显示颜色

    private String discount;//折扣标签

    private long id;//商品id、活动id

    private String imgUrl;//商品图/活动图

    private String itemTitle;//商品标题、活动标题

    private BasePageJumpPOJO jump;

    /**
     * Kept separately from labelPOJOList although both hold LabelPOJO lists; setting one leaves
     * the other untouched, so a reader must use whichever one was filled.
     */
    private List<LabelPOJO> labelList;//标签列表

    private List<LabelPOJO> labelPOJOList;//标签列表

    private String linkUrl;//商品连接/活动链接

    /**
     * Stored as a double next to price; nothing here compares the two or computes a discount from
     * them, and discount is an independent string.
     */
    private double oriPrice;//商品原价

    private double price;//商品价、活动价

    private long shareId;//分享Id

    private long shopId;//店铺id

    private String shopName;//店铺名称

    /**
     * An int flag held independently of stock; a zero stock does not set it, and setting it does
     * not change stock.
     */
    private int soldOut;//售罄标识

    private long stock;//商品库存

    private int type;//类型

    /**
     * The only constructor takes the type, so every instance starts with its type set; all other
     * fields keep their defaults (0, 0.0 or null) until assigned.
     */
    public SharePOJO(int type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public String getDiscount() {
        return discount;
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public BasePageJumpPOJO getJump() {
        return jump;
    }

    public List<LabelPOJO> getLabelList() {
        return labelList;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public double getOriPrice() {
        return oriPrice;
    }

    public double getPrice() {
        return price;
    }

    public long getShareId() {
        return shareId;
    }

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getSoldOut() {
        return soldOut;
    }

    public long getStock() {
        return stock;
    }

    public int getType() {
        return type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setJump(BasePageJumpPOJO jump) {
        this.jump = jump;
    }

    public void setLabelList(List<LabelPOJO> labelList) {
        this.labelList = labelList;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSoldOut(int soldOut) {
        this.soldOut = soldOut;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    /**
     * Lets the type given at construction be replaced later; no other field in this class depends
     * on it.
     */
    public void setType(int type) {
        this.type = type;
    }
}
