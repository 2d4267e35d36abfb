/*
 * Payload of a goods message, read by parseGoods or built with the six-argument constructor. Gson
 * fills the fields by name, so a missing key leaves that field null.
 */
package com.mivonor.im.protocal.common;

import java.io.Serializable;

/** Payload of a "goods" message. */
public class MOYUGoodsPayload implements Serializable {
    private String goodsID;
    private String goodsName;
    private String goodsSku;
    /**
     * The price is text, not a number, so it passes through unchanged with no rounding.
     */
    private String goodsPrice;
    private String linkUrl;
    private String thumbnailUrl;
    /**
     * Not a constructor argument; it stays null unless it is set or present in the JSON.
     */
    private String channel;

    public MOYUGoodsPayload() {
    }

    /**
     * The parameter order differs from the field order: goodsID comes fourth, after goodsPrice, so
     * arguments swapped at a call site still compile.
     */
    public MOYUGoodsPayload(String goodsName, String goodsSku, String goodsPrice, String goodsID, String linkUrl, String thumbnailUrl) {
        this.goodsID = goodsID;
        this.goodsName = goodsName;
        this.goodsSku = goodsSku;
        this.goodsPrice = goodsPrice;
        this.linkUrl = linkUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * goodsID has no setter; after construction only Gson's field reflection gives it a new value.
     */
    public String getGoodsID() {
        return goodsID;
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

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
