/*
 * Carries one product entry as a serializable bean: ids, title, prices, image and its size, sales
 * volume, several yes/no flags, shop and brand names, a coupon-price object, three label lists and
 * a timestamp. Every method except toString only reads or assigns one field. Prices come in two
 * forms: the current and original price are Strings and domesticPrice is a double. No method
 * converts or compares them, so any discount math or formatting is left to the caller.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class USAListPOJO implements Serializable {
    /**
     * The long ids default to 0, so an unset itemId or shareId cannot be told apart from an id of
     * 0.
     */
    private long itemId;
    private long shareId;//分享id
    private String itemTitle;//商品名称
    /**
     * Kept as text, so a value such as "59.90" is returned exactly as set, and nothing here checks
     * that it is numeric.
     */
    private String itemCurPrice;//优惠后价格
    private String itemOriPrice;//原价格
    private String itemImgUrl;//商品图片地址
    /**
     * Like the prices, discount is free text; it is not derived from itemCurPrice and
     * itemOriPrice.
     */
    private String discount;
    private long itemVolume;//销量
    /**
     * The boolean flags default to false, so a flag that was never set reads the same as one set
     * to false. Their getters use the is prefix rather than get.
     */
    private boolean today;//今日上新
    private boolean officialRecommend;//官方推荐
    private String shopName;//店铺名称
    private boolean freeDelivery;//包邮状态
    private boolean freeTax;//免税状态
    private boolean soldOut;//抢光状态
    /**
     * Image width and height are ints that default to 0, and no ratio is derived from them, so a
     * caller that divides width by height must handle a height of 0.
     */
    private int imgWidth;
    private int imgHeight;
    private String markTitle;
    private String twisterId;
    /**
     * The three label lists are separate fields and each may be null. Their setters store the
     * caller's list object and their getters return it without copying.
     */
    private List<LabelPOJO> labelList;
    private double domesticPrice;
    private String countryImgUrl;
    private String activityText;
    private String brandName;
    /**
     * This field is null until set and is not included in toString.
     */
    private GoodsDetailCouponPricePOJO itemCouponInfo;
    private List<LabelPOJO> labelListOfTitleAhead;
    private List<LabelPOJO> labelListOfShopUpper;
    /**
     * A raw long with no unit or clock applied here; it is also left out of toString.
     */
    private long timestamp;


    public String getActivityText() {
        return activityText;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCountryImgUrl() {
        return countryImgUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public double getDomesticPrice() {
        return domesticPrice;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public GoodsDetailCouponPricePOJO getItemCouponInfo() {
        return itemCouponInfo;
    }

    public String getItemCurPrice() {
        return itemCurPrice;
    }

    public long getItemId() {
        return itemId;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public String getItemOriPrice() {
        return itemOriPrice;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public long getItemVolume() {
        return itemVolume;
    }

    public List<LabelPOJO> getLabelList() {
        return labelList;
    }

    public List<LabelPOJO> getLabelListOfShopUpper() {
        return labelListOfShopUpper;
    }

    public List<LabelPOJO> getLabelListOfTitleAhead() {
        return labelListOfTitleAhead;
    }

    public String getMarkTitle() {
        return markTitle;
    }

    public long getShareId() {
        return shareId;
    }

    public String getShopName() {
        return shopName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTwisterId() {
        return twisterId;
    }

    public boolean isFreeDelivery() {
        return freeDelivery;
    }

    public boolean isFreeTax() {
        return freeTax;
    }

    public boolean isOfficialRecommend() {
        return officialRecommend;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public boolean isToday() {
        return today;
    }


    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCountryImgUrl(String countryImgUrl) {
        this.countryImgUrl = countryImgUrl;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDomesticPrice(double domesticPrice) {
        this.domesticPrice = domesticPrice;
    }

    public void setFreeDelivery(boolean freeDelivery) {
        this.freeDelivery = freeDelivery;
    }

    public void setFreeTax(boolean freeTax) {
        this.freeTax = freeTax;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setItemCouponInfo(GoodsDetailCouponPricePOJO itemCouponInfo) {
        this.itemCouponInfo = itemCouponInfo;
    }

    public void setItemCurPrice(String itemCurPrice) {
        this.itemCurPrice = itemCurPrice;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public void setItemOriPrice(String itemOriPrice) {
        this.itemOriPrice = itemOriPrice;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemVolume(long itemVolume) {
        this.itemVolume = itemVolume;
    }

    public void setLabelList(List<LabelPOJO> labelList) {
        this.labelList = labelList;
    }

    public void setLabelListOfShopUpper(List<LabelPOJO> labelListOfShopUpper) {
        this.labelListOfShopUpper = labelListOfShopUpper;
    }

    public void setLabelListOfTitleAhead(List<LabelPOJO> labelListOfTitleAhead) {
        this.labelListOfTitleAhead = labelListOfTitleAhead;
    }

    public void setMarkTitle(String markTitle) {
        this.markTitle = markTitle;
    }

    public void setOfficialRecommend(boolean officialRecommend) {
        this.officialRecommend = officialRecommend;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setTwisterId(String twisterId) {
        this.twisterId = twisterId;
    }

    @Override
    public String toString() {
        // Builds a fixed-order text of the fields from itemId through brandName. itemCouponInfo,
        // labelListOfTitleAhead, labelListOfShopUpper and timestamp do not appear, so a new field
        // shows up here only if it is appended by hand. String fields are wrapped in single
        // quotes, so a null itemTitle prints as itemTitle='null', the same text as a title that is
        // literally the word null. labelList prints through List.toString.
        return "USAListPOJO{" +
                "itemId=" + itemId +
                ", shareId=" + shareId +
                ", itemTitle='" + itemTitle + '\'' +
                ", itemCurPrice='" + itemCurPrice + '\'' +
                ", itemOriPrice='" + itemOriPrice + '\'' +
                ", itemImgUrl='" + itemImgUrl + '\'' +
                ", discount='" + discount + '\'' +
                ", itemVolume=" + itemVolume +
                ", today=" + today +
                ", officialRecommend=" + officialRecommend +
                ", shopName='" + shopName + '\'' +
                ", freeDelivery=" + freeDelivery +
                ", freeTax=" + freeTax +
                ", soldOut=" + soldOut +
                ", imgWidth=" + imgWidth +
                ", imgHeight=" + imgHeight +
                ", markTitle='" + markTitle + '\'' +
                ", twisterId='" + twisterId + '\'' +
                ", labelList=" + labelList +
                ", domesticPrice=" + domesticPrice +
                ", countryImgUrl='" + countryImgUrl + '\'' +
                ", activityText='" + activityText + '\'' +
                ", brandName='" + brandName + '\'' +
                '}';
    }
}
