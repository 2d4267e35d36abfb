/*
 * Models a product's purchasable variants along up to two attributes, each with a display name and
 * a list of allowed values, plus the concrete skus and a default one. Price, group-buy price and
 * stock lookups all go through getItemSku, which scans skus in list order and compares each sku's
 * trimmed values with the arguments. When nothing matches, the prices come back as -1 and the
 * stock as 0. ItemSku's value getters replace an empty value with a placeholder in place, so
 * reading them changes the stored value.
 */
package com.teldano.module.zhefengle.app.pojo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ItemSkuPOJO implements Serializable {

    private long itemId;
    private String aName;
    private List<ValueSku> aVals;
    private String bName;
    private List<ValueSku> bVals;
    private List<ItemSku> skus;
    private ItemSku defaultSku;

    public ItemSku getDefaultSku() {
        return defaultSku;
    }

    /**
     * Returns -1 when no sku matches the pair, so -1 here marks "not found" rather than a price.
     */
    public double getGroupBuyPrice(String aval, String bval) {
        ItemSku iSku = getItemSku(aval, bval);
        if (iSku == null) {
            return -1;
        }
        return iSku.getGroupBuyPrice();
    }

    public long getItemId() {
        return itemId;
    }

    /**
     * Null arguments become empty strings, and the first sku in list order whose trimmed aVal
     * equals aval wins. If bName trims to empty, bVal is never compared: with skus (red,S) then
     * (red,M) and a blank bName, a lookup for (red,M) returns (red,S). Arguments are not trimmed,
     * so " red" matches nothing. An empty argument matches only a stored value made of spaces,
     * because empty values read back as the placeholder.
     */
    public ItemSku getItemSku(String aval, String bval) {
        if (aval == null) {
            aval = "";
        }
        if (bval == null) {
            bval = "";
        }
        // Each sku visited has an empty aVal rewritten by getaVal, and an empty bVal too when
        // bName is not blank, even when that sku does not match.
        for (ItemSku sku : skus) {
            // getaVal swaps in the placeholder text whenever aVal is empty. For such a sku, only
            // that placeholder passed as aval matches.
            if (sku.getaVal().trim().equals(aval)) {
                if (bName.trim().equals("") || sku.getbVal().trim().equals(bval)) {
                    return sku;
                }
            }
        }
        return null;
    }

    public double getPrice(String aval, String bval) {
        ItemSku iSku = getItemSku(aval, bval);
        if (iSku == null) {
            return -1;
        }
        return iSku.getPrice();
    }

    /**
     * Passes straight to getItemSku with no extra check, so it also returns null when nothing
     * matches.
     */
    public ItemSku getSelectItemSku(String aval, String bval) {
        return getItemSku(aval, bval);
    }

    public List<ItemSku> getSkus() {
        return skus;
    }

    /**
     * Returns 0 for an unknown pair, the same value a sold-out sku gives.
     */
    public int getStock(String aval, String bval) {
        ItemSku iSku = getItemSku(aval, bval);
        if (iSku == null) {
            return 0;
        }
        return iSku.getStock();
    }

    public String getaName() {
        return aName;
    }

    public List<ValueSku> getaVals() {
        return aVals;
    }

    public String getbName() {
        return bName;
    }

    public List<ValueSku> getbVals() {
        return bVals;
    }

    public void setDefaultSku(ItemSku defaultSku) {
        this.defaultSku = defaultSku;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setSkus(List<ItemSku> skus) {
        this.skus = skus;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public void setaVals(List<ValueSku> aVals) {
        this.aVals = aVals;
    }

    public void setbName(String bName) {
        this.bName = bName;
    }

    public void setbVals(List<ValueSku> bVals) {
        this.bVals = bVals;
    }

    /**
     * One purchasable variant, holding its two attribute values, price, group-buy price, stock,
     * limited-buy stock with its text, coupon info and image.
     */
    public static class ItemSku implements Serializable {
        private long id;
        private String aVal;
        private String bVal;
        private double price;
        private int stock;
        private GoodsDetailCouponPricePOJO itemCouponInfo;
        private int limitedBuyStock;
        private String limitedBuyStockText;
        private double groupBuyPrice;
        private String skuImage;


        public ItemSku(String aval, String bval) {
            aVal = aval;
            bVal = bval;
        }

        /**
         * Reads aVal without the swap, so an empty value shows here as null or empty until getaVal
         * is first called.
         */
        public String getDirectAVal() {
            return aVal;
        }

        public String getDirectBVal() {
            return bVal;
        }

        public double getGroupBuyPrice() {
            return groupBuyPrice;
        }

        public long getId() {
            return id;
        }

        public GoodsDetailCouponPricePOJO getItemCouponInfo() {
            return itemCouponInfo;
        }

        public int getLimitedBuyStock() {
            return limitedBuyStock;
        }

        public String getLimitedBuyStockText() {
            return limitedBuyStockText;
        }

        public double getPrice() {
            return price;
        }

        public String getSkuImage() {
            return skuImage;
        }

        public int getStock() {
            return stock;
        }

        /**
         * When aVal is null or empty, it is overwritten with the placeholder and stays that way,
         * so getDirectAVal returns it afterwards too.
         */
        public String getaVal() {
            if (TextUtils.isEmpty(aVal)) {
                aVal = "无需设置";
            }

            return aVal;
        }

        /**
         * Applies the same in-place placeholder swap as getaVal, to bVal.
         */
        public String getbVal() {
            if (TextUtils.isEmpty(bVal)) {
                bVal = "无需设置";
            }
            return bVal;
        }

        public void setGroupBuyPrice(double groupBuyPrice) {
            this.groupBuyPrice = groupBuyPrice;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setItemCouponInfo(GoodsDetailCouponPricePOJO itemCouponInfo) {
            this.itemCouponInfo = itemCouponInfo;
        }

        public void setLimitedBuyStock(int limitedBuyStock) {
            this.limitedBuyStock = limitedBuyStock;
        }

        public void setLimitedBuyStockText(String limitedBuyStockText) {
            this.limitedBuyStockText = limitedBuyStockText;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSkuImage(String skuImage) {
            this.skuImage = skuImage;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public void setaVal(String aVal) {
            this.aVal = aVal;
        }

        public void setbVal(String bVal) {
            this.bVal = bVal;
        }
    }

    public static class ValueSku implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
