/*
 * Gathers the detail block of one shop. It holds three DetailInfoPOJO entries for guarantee,
 * delivery and commitment, an activity count, the shop id, icon and name, and a BasePageJumpPOJO
 * for the shop. It also holds a promotion title with its ShopSalesPromotionPOJO list, a country
 * image and a list of DetailInfoPOJO text blocks. Setters assign references directly and getters
 * return them, so a list handed in stays shared with the caller and is not copied. Object and list
 * fields stay null until set.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class DetailShopInfoPOJO implements Serializable {

    /**
     * 保证一项
     */
    private DetailInfoPOJO guarantee;

    /**
     * 发货一项
     */
    private DetailInfoPOJO deliver;

    /**
     * 承诺信息
     */
    private DetailInfoPOJO commitmentInfo;

    /**
     * 活动数
     */
    private int actNum;

    /**
     * 店铺ID
     */
    private long shopId;

    private String icon;

    /**
     * This jump object is separate from the three DetailInfoPOJO entries above, and nothing here
     * links them.
     */
    private BasePageJumpPOJO shopTransitionInfo;

    private String shopName;

    private String promotionTitle;

    /**
     * The field is null until setSomeShopSalesPromotions is called, so readers must check for null
     * before iterating.
     */
    private List<ShopSalesPromotionPOJO> someShopSalesPromotions;

    /**
     * 国家图标
     */
    private String countryImg;

    /**
     * 商品下面的文字块
     */
    private List<DetailInfoPOJO> moduleInfoList;

    /**
     * This returns 0 both when the count was never set and when it was set to 0, and the bean
     * cannot tell those two cases apart.
     */
    public int getActNum() {
        return actNum;
    }

    public DetailInfoPOJO getCommitmentInfo() {
        return commitmentInfo;
    }

    public String getCountryImg() {
        return countryImg;
    }

    public DetailInfoPOJO getDeliver() {
        return deliver;
    }

    public DetailInfoPOJO getGuarantee() {
        return guarantee;
    }

    public String getIcon() {
        return icon;
    }

    public List<DetailInfoPOJO> getModuleInfoList() {
        return moduleInfoList;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    /**
     * This returns 0 when setShopId was never called.
     */
    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public BasePageJumpPOJO getShopTransitionInfo() {
        return shopTransitionInfo;
    }

    public List<ShopSalesPromotionPOJO> getSomeShopSalesPromotions() {
        return someShopSalesPromotions;
    }

    public void setActNum(int actNum) {
        this.actNum = actNum;
    }

    public void setCommitmentInfo(DetailInfoPOJO commitmentInfo) {
        this.commitmentInfo = commitmentInfo;
    }

    public void setCountryImg(String countryImg) {
        this.countryImg = countryImg;
    }

    public void setDeliver(DetailInfoPOJO deliver) {
        this.deliver = deliver;
    }

    public void setGuarantee(DetailInfoPOJO guarantee) {
        this.guarantee = guarantee;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show through
     * getModuleInfoList.
     */
    public void setModuleInfoList(List<DetailInfoPOJO> moduleInfoList) {
        this.moduleInfoList = moduleInfoList;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopTransitionInfo(BasePageJumpPOJO shopTransitionInfo) {
        this.shopTransitionInfo = shopTransitionInfo;
    }

    public void setSomeShopSalesPromotions(List<ShopSalesPromotionPOJO> someShopSalesPromotions) {
        this.someShopSalesPromotions = someShopSalesPromotions;
    }
}
