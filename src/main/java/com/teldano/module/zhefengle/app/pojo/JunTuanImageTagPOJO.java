/*
 * Positions a tag label over an image and holds what the label shows: either goods details copied
 * in (type 1) or free text (type 2). Position is kept two ways, as a fraction of the container in
 * labelX/labelY and as pixels in actualX/actualY. The conversions between them use the container
 * size, so setContainer has to be called first; while the size is 0 they leave the values
 * unchanged.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class JunTuanImageTagPOJO implements Serializable {
    /**
     * These are fractions of containerWidth and containerHeight. labelY is the box's vertical
     * centre, and labelX is its left edge, or its right edge when labelDirection is true.
     */
    private double labelX;
    private double labelY;

    private float actualX;  // 该标签在当前容器中的绝对X坐标
    private float actualY;

    private int containerWidth;  // 容器尺寸
    private int containerHeight;

    private boolean labelDirection;  // 标签方向，为true时X坐标按标签宽度偏移

    private String desc;

    private long shopId;
    private String shopName;

    private long brandId;
    private String brandName;

    private long shareId;
    private String itemTitle;

    private String currency;
    private String currencyName;
    private double price;

    private int type;  // copyFromGoods 设为1，setDesc 设为2

    /**
     * Sets type to 1 and copies shop, brand, currency, price, title and share id; desc keeps
     * whatever it held.
     */
    public void copyFromGoods(DisplayGoodPOJO goods) {
        type = 1;
        shopName = goods.getShopName();
        shopId = goods.getShopId();
        brandName = goods.getBrandName();
        brandId = goods.getBrandId();
        currency = goods.getCurrencySymbol();
        currencyName = goods.getCurrencyName();
        price = Double.valueOf(goods.getPrice());
        itemTitle = goods.getTitle();
        shareId = goods.getShareId();
    }

    public float getActualX() {
        return actualX;
    }

    public float getActualY() {
        return actualY;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getDesc() {
        return desc;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public double getLabelX() {
        return labelX;
    }

    public double getLabelY() {
        return labelY;
    }

    /**
     * The cast to int drops the fraction toward zero, so a stored 12.9 returns 12.0.
     */
    public double getPrice() {
        return (int) price;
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

    public int getType() {
        return type;
    }

    public boolean isLabelDirection() {
        return labelDirection;
    }

    /**
     * Sets pixels only, and labelX is not updated, unlike setActualX(float, int).
     */
    public void setActualX(float actualX) {
        this.actualX = actualX;
    }

    /**
     * Stores the pixel top and turns the box's centre into labelY. boxHeight / 2 is integer
     * division, so actualY 100, boxHeight 41 and containerHeight 600 give labelY (100 + 20) / 600
     * = 0.2.
     */
    public void setActualY(float actualY, int boxHeight) {
        this.actualY = actualY;
        if (containerHeight != 0) {
            labelY = (actualY + boxHeight / 2) / containerHeight;
        }
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setContainer(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setDesc(String desc) {
        this.type = 2;
        this.desc = desc;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setLabelDirection(boolean labelDirection) {
        this.labelDirection = labelDirection;
    }

    public void setLabelX(double labelX) {
        this.labelX = labelX;
    }

    public void setLabelY(double labelY) {
        this.labelY = labelY;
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

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Computes the pixel x from labelX only while actualX is 0, then keeps it. For example,
     * containerWidth 1000, labelX 0.3 and labelDirection true with boxWidth 80 give 300 - 80 =
     * 220. A label that really sits at x 0 is recomputed on every call.
     */
    public float getActualX(int boxWidth) {
        if (actualX == 0) {
            if (containerWidth != 0) {
                int shiftX = labelDirection ? -boxWidth : 0;
                actualX = (float) (containerWidth * labelX + shiftX);
            }
        }
        return actualX;
    }

    /**
     * Does the inverse of getActualX(int): with the numbers above, (220 + 80) / 1000 gives labelX
     * 0.3 again.
     */
    public void setActualX(float actualX, int boxWidth) {
        this.actualX = actualX;
        if (containerWidth != 0) {
            int shiftX = labelDirection ? boxWidth : 0;
            labelX = (actualX + shiftX) / containerWidth;
        }
    }
}
