/*
 * Carries the fields needed to show one product: title, share id, price text, image, shop, brand
 * and currency. They are copied from an MqPickItemPOJO by the static obtain factories, plus an int
 * tag. obtain(item) maps the item's getters onto the constructor, and obtain(item, tag) builds
 * through obtain(item) and then sets the tag. Both factories return null for a null item instead
 * of throwing.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 显示商品信息的实体.
 */
public class DisplayGoodPOJO implements Serializable {
    private String title;
    private long shareId;
    private String price;
    private String img;
    private String shopName;
    private String currencyName;
    private String currencySymbol;
    private long brandId;
    private String brandName;
    private long shopId;
    private int tag;

    /**
     * The parameter order differs from the field order: shopName, shopId, brandName, brandId, then
     * currency name and symbol. Neighbouring parameters share types, so a wrong order still
     * compiles but mixes shop and brand data. The tag is not a parameter and stays 0.
     */
    public DisplayGoodPOJO(String title, long shareId, String price, String img,
                           String shopName, long shopId, String brandName,
                           long brandId, String currencyName
            , String currencySymbol) {
        this.title = title;
        this.shareId = shareId;
        this.price = price;
        this.img = img;
        this.shopName = shopName;
        this.currencyName = currencyName;
        this.currencySymbol = currencySymbol;
        this.brandId = brandId;
        this.brandName = brandName;
        this.shopId = shopId;
    }

    /**
     * Callers must null-check the result. Otherwise the ten values are copied into a new instance
     * whose tag is 0.
     */
    public static DisplayGoodPOJO obtain(MqPickItemPOJO item) {
        if (item == null) {
            return null;
        }
        // These arguments follow the constructor order, with shopName and shopId before brandName
        // and brandId. Swapping the two longs or the two strings would go unnoticed by the
        // compiler.
        return new DisplayGoodPOJO(item.getItemTitle(), item.getShareId(), item.getPrice(), item.getItemImg(),
                item.getShopName(), item.getShopId(), item.getBrandName(),
                item.getBrandId(), item.getCurrencyName(), item.getCurrencySymbol());
    }

    /**
     * This null check is needed because obtain(item) returns null for null input, and calling
     * setTag on that result would throw a NullPointerException.
     */
    public static DisplayGoodPOJO obtain(MqPickItemPOJO item, int tag) {
        if (item == null) {
            return null;
        }
        DisplayGoodPOJO display = obtain(item);
        // The tag is set after construction because the constructor takes no tag parameter.
        display.setTag(tag);
        return display;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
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

    /**
     * This returns 0 for instances built by the constructor or by obtain(item) alone.
     */
    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPrice(String price) {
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

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
