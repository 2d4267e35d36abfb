/*
 * Carries everything a single product detail view shows as mutable state: titles, display prices,
 * images, activity timing, share and item ids, purchase switches, nested shop, pay, coupon,
 * comment, brand and size-chart objects, and a block of group-buy data. Data goes in through
 * setters and out through getters, and each of them reads or writes one field directly. None of
 * them validates, copies or cross-checks anything, and fields get no defaults beyond Java's own.
 * Many flags sit beside the data they describe, yet nothing keeps them consistent, so readers must
 * check each value on its own. The accessors can be called in any order.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.util.List;

/**
 * Inherits from GLLocalTimerTaskPOJO, so an instance also carries whatever state that type
 * declares; the accessors in this class touch only the fields declared here.
 */
public class GoodsDetailPOJO extends GLLocalTimerTaskPOJO {

    private String payImgUrl;
    /**
     * A double stored with no range check, so 0, negative values or NaN are kept as given; any
     * reader that divides by it or scales an image with it has to guard against those values
     * itself.
     */
    private double payImgProportion;
    private int activityType;
    /**
     * The activity window is two raw longs with no unit and no ordering check, so nothing here
     * guarantees that actStartTime comes before actEndTime; both read 0 until set, which cannot be
     * told apart from a real 0.
     */
    private long actStartTime;
    private long actEndTime;
    private String timeFontColor;
    /**
     * itemUrl, itemDetailLink and itemH5Url are three independent strings; none is filled in from
     * another, so each must be set separately.
     */
    private String itemUrl;
    private String oriPriceTitle;
    private String oriTitle;
    private String curPriceTitle;
    private String itemTitle;
    /**
     * Prices are kept as display strings, so this class never parses, rounds or compares them;
     * working out a saving from itemCurPrice and itemOriPrice means parsing both first and
     * handling null or non-numeric text, and the same holds for officialPrice and groupBuyPrice.
     */
    private String itemCurPrice;
    private String itemOriPrice;
    private String itemMainImgUrl;
    private String itemMainThumbImgUrl;
    private String itemDetailLink;
    private String recommend;
    private String activityTextTitle;
    private String activityText;
    private String activityTitle;
    private String priceDesc;
    private String friendName;
    private String friendAvatar;
    private String promptText;
    private String soldOutIcon;
    private String timeoutReturnText;
    private String returnUrl;
    /**
     * Because the field name starts with is, its accessors are isFavorite() and setFavorite(), so
     * JavaBeans naming sees a property called favorite; it is also separate from favoriteNum, and
     * setting one never changes the other.
     */
    private boolean isFavorite;
    private String aqTabTitle;
    private String graphicTabTitle;
    private String notice;
    /**
     * An int defaulting to 0 with no lower bound; an unset 0 looks like an explicit 0, and
     * limitNumText is a separate string that nothing here keeps in step with this count.
     */
    private int limitNum;

    private String limitNumText;
    /**
     * A string held apart from the numeric actEndTime; the two are set independently and never
     * compared, so they may disagree.
     */
    private String endTime;
    private String itemPlatform;
    private String brandImg;
    private String brandName;
    private String officialPrice;
    /**
     * A stored flag, not derived from brandName, brandId, brandImg or brandInfo: a reader must not
     * assume those are null when it is true or filled when it is false.
     */
    private boolean noBrand;
    /**
     * Like every list in this class it starts as null, not empty, and its getter hands back the
     * stored list itself, so a caller that adds to it or clears it changes this object.
     */
    private List<LabelPOJO> labelList;
    private List<String> itemTags;
    private String income;
    private List<String> activityButtons;
    private String activeBackground;

    private DetailShopInfoPOJO shopInfo;

    private int shareType;
    /**
     * shareId and itemId are primitive longs defaulting to 0, so this class alone cannot tell an
     * unset id from an id of 0; shareType is likewise 0 until set.
     */
    private long shareId;
    private long itemId;
    /**
     * soldOut, showCountDown, showCoupon and activityProduct are plain switches with no tie to the
     * data they sit beside: showCoupon may be true while couponList is null or empty, and soldOut
     * is unrelated to soldOutIcon, so readers should check both sides.
     */
    private boolean soldOut;
    private boolean showCountDown;
    private boolean showCoupon;
    private boolean activityProduct;
    /**
     * Stored as a raw long with no conversion; comparing it with actStartTime or actEndTime only
     * makes sense if all three share one unit, which this class does not enforce.
     */
    private long systemTime;

    private String internationalFreight;
    /**
     * freeTariff and freeDelivery are booleans separate from the internationalFreight text;
     * setting either flag does not clear or override that string.
     */
    private boolean freeTariff;
    private boolean freeDelivery;
    private PayInfoPOJO payInfo;
    /**
     * Both sizes are int, so a ratio taken directly truncates: 1000 / 750 gives 1, not 1.33,
     * unless one side is cast to double first; an unset width is 0, which makes int division throw
     * ArithmeticException and double division give Infinity or NaN.
     */
    private int mainImgWidth;
    private int mainImgHeight;

    private List<AttributeListPOJO> attributeList;
    private List<CouponListPOJO> couponList;
    private List<String> itemDetailImgUrls;
    private List<GoodsDetailCarouselPOJO> orderBroadcasts;
    private List<GroupItemPOJO> groupItems;

    private SizeChartPOJO sizeChart;

    private long brandId;

    /**
     * The two buy switches are stored separately and both may be true at once; nothing here makes
     * one imply the other.
     */
    private boolean disableCartBuy;
    private boolean disableDirectBuy;
    private boolean newOwn;
    /**
     * Set on its own and never derived from sizeChart, so hasSizeChart can be true while sizeChart
     * is null, or the reverse.
     */
    private boolean hasSizeChart;

    private long groupChatId;//关联群ID

    private String brandDesc;

    /**
     * A plain count with no lower bound; it is not incremented or decremented when the favorite
     * flag changes.
     */
    private int favoriteNum;

    private TagImgPOJO activityBackgroundImg;//活动背景图（金刚位）

    private SimpleItemCommentInfoPOJO simpleItemCommentInfo;

    private GoodsDetailCouponPricePOJO itemCouponInfo;

    private String itemH5Url;

    /**
     * The field comes after these accessors; Java lets methods refer to fields declared later, so
     * the order has no effect on behaviour.
     */
    public List<DetailItemLabelsPOJO> getItemLabels() {
        return itemLabels;
    }

    public void setItemLabels(List<DetailItemLabelsPOJO> itemLabels) {
        this.itemLabels = itemLabels;
    }

    private List<DetailItemLabelsPOJO> itemLabels;

    /**
     * Four of the five transition slots share DetailTransitionInfoPOJO, while brandTransitionInfo
     * is a BasePageJumpPOJO, so code walking all five cannot handle them as one type; each is null
     * until its setter runs.
     */
    private DetailTransitionInfoPOJO goodsTransitionInfo;
    private DetailTransitionInfoPOJO couponTransitionInfo;
    private DetailTransitionInfoPOJO adTransitionInfo;
    private DetailTransitionInfoPOJO bottomTransitionInfo;
    private BasePageJumpPOJO brandTransitionInfo;

    private GLBrandInfoPOJO brandInfo;//品牌信息


//    <-- 拼团详情相关字段 -->

    private String groupBuyPrice;//团购价格

    /**
     * Defaults to 0 when never set, since a primitive long cannot be null, whereas groupBuyPrice,
     * groupBuyRuleInfo and groupBuyPeopleInfo default to null; checking one of them says nothing
     * about whether the others were filled.
     */
    private long groupBuyId;//团购场次ID

    private GroupBuyRuleInfoPOJO groupBuyRuleInfo;//拼团规则信息

    private GroupBuyPeopleInfoPOJO groupBuyPeopleInfo;//拼团人数信息

    /**
     * 拼装套餐
     */

    private List<GoodsItemCollocationsPOJO> itemCollocations;

    /**
     * Reached only through getMsg and setMsg, so JavaBeans introspection reports this value as a
     * property named msg, and code looking for a shareTips accessor will find none.
     */
    private LoginMsg shareTips;//分享文案


    public double getPayImgProportion() {
        return payImgProportion;
    }

    public void setPayImgProportion(double payImgProportion) {
        this.payImgProportion = payImgProportion;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getLimitNum() {
        return limitNum;
    }

    /**
     * Stores the value as given; negative or zero limits are accepted without complaint.
     */
    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    /**
     * Returns the stored list, not a copy, so edits made by the caller show up in this detail
     * object.
     */
    public List<GoodsItemCollocationsPOJO> getItemCollocations() {
        return itemCollocations;
    }

    public void setItemCollocations(List<GoodsItemCollocationsPOJO> itemCollocations) {
        this.itemCollocations = itemCollocations;
    }

    public String getGroupBuyPrice() {
        return groupBuyPrice;
    }

    public void setGroupBuyPrice(String groupBuyPrice) {
        this.groupBuyPrice = groupBuyPrice;
    }

    public long getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(long groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public GroupBuyRuleInfoPOJO getGroupBuyRuleInfo() {
        return groupBuyRuleInfo;
    }

    public void setGroupBuyRuleInfo(GroupBuyRuleInfoPOJO groupBuyRuleInfo) {
        this.groupBuyRuleInfo = groupBuyRuleInfo;
    }

    public GroupBuyPeopleInfoPOJO getGroupBuyPeopleInfo() {
        return groupBuyPeopleInfo;
    }

    public void setGroupBuyPeopleInfo(GroupBuyPeopleInfoPOJO groupBuyPeopleInfo) {
        this.groupBuyPeopleInfo = groupBuyPeopleInfo;
    }

    public GLBrandInfoPOJO getBrandInfo() {
        return brandInfo;
    }

    public void setBrandInfo(GLBrandInfoPOJO brandInfo) {
        this.brandInfo = brandInfo;
    }

    public int getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(int secondCategory) {
        this.secondCategory = secondCategory;
    }

    public int getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(int firstCategory) {
        this.firstCategory = firstCategory;
    }

    /**
     * Both category codes are ints that read 0 until set, so a 0 here may mean either that no
     * category was given or that the category is coded 0.
     */
    private int firstCategory;//一级品类
    private int secondCategory;//二级品类


    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public DetailShopInfoPOJO getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(DetailShopInfoPOJO shopInfo) {
        this.shopInfo = shopInfo;
    }

    public String getCurPriceTitle() {
        return curPriceTitle;
    }

    public void setCurPriceTitle(String curPriceTitle) {
        this.curPriceTitle = curPriceTitle;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getPayImgUrl() {
        return payImgUrl;
    }

    public void setPayImgUrl(String payImgUrl) {
        this.payImgUrl = payImgUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public long getActStartTime() {
        return actStartTime;
    }

    public void setActStartTime(long actStartTime) {
        this.actStartTime = actStartTime;
    }

    public long getActEndTime() {
        return actEndTime;
    }

    public void setActEndTime(long actEndTime) {
        this.actEndTime = actEndTime;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getOriPriceTitle() {
        return oriPriceTitle;
    }

    public void setOriPriceTitle(String oriPriceTitle) {
        this.oriPriceTitle = oriPriceTitle;
    }

    public String getOriTitle() {
        return oriTitle;
    }

    public void setOriTitle(String oriTitle) {
        this.oriTitle = oriTitle;
    }

    public String getItemCurPrice() {
        return itemCurPrice;
    }

    public void setItemCurPrice(String itemCurPrice) {
        this.itemCurPrice = itemCurPrice;
    }

    public String getItemOriPrice() {
        return itemOriPrice;
    }

    public void setItemOriPrice(String itemOriPrice) {
        this.itemOriPrice = itemOriPrice;
    }

    public String getItemMainImgUrl() {
        return itemMainImgUrl;
    }

    public void setItemMainImgUrl(String itemMainImgUrl) {
        this.itemMainImgUrl = itemMainImgUrl;
    }

    public String getItemMainThumbImgUrl() {
        return itemMainThumbImgUrl;
    }

    public void setItemMainThumbImgUrl(String itemMainThumbImgUrl) {
        this.itemMainThumbImgUrl = itemMainThumbImgUrl;
    }

    public String getItemDetailLink() {
        return itemDetailLink;
    }

    public void setItemDetailLink(String itemDetailLink) {
        this.itemDetailLink = itemDetailLink;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getActivityTextTitle() {
        return activityTextTitle;
    }

    public void setActivityTextTitle(String activityTextTitle) {
        this.activityTextTitle = activityTextTitle;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendAvatar() {
        return friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public String getSoldOutIcon() {
        return soldOutIcon;
    }

    public void setSoldOutIcon(String soldOutIcon) {
        this.soldOutIcon = soldOutIcon;
    }

    public String getTimeoutReturnText() {
        return timeoutReturnText;
    }

    public void setTimeoutReturnText(String timeoutReturnText) {
        this.timeoutReturnText = timeoutReturnText;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * The parameter is named favorite rather than isFavorite, so the plain assignment reaches the
     * field without a this. prefix.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getAqTabTitle() {
        return aqTabTitle;
    }

    public void setAqTabTitle(String aqTabTitle) {
        this.aqTabTitle = aqTabTitle;
    }

    public String getGraphicTabTitle() {
        return graphicTabTitle;
    }

    public void setGraphicTabTitle(String graphicTabTitle) {
        this.graphicTabTitle = graphicTabTitle;
    }

    public String getLimitNumText() {
        return limitNumText;
    }

    public void setLimitNumText(String limitNumText) {
        this.limitNumText = limitNumText;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getItemPlatform() {
        return itemPlatform;
    }

    public void setItemPlatform(String itemPlatform) {
        this.itemPlatform = itemPlatform;
    }

    public String getBrandImg() {
        return brandImg;
    }

    public void setBrandImg(String brandImg) {
        this.brandImg = brandImg;
    }

    public String getOfficialPrice() {
        return officialPrice;
    }

    public void setOfficialPrice(String officialPrice) {
        this.officialPrice = officialPrice;
    }

    public boolean isNoBrand() {
        return noBrand;
    }

    public void setNoBrand(boolean noBrand) {
        this.noBrand = noBrand;
    }

    public List<LabelPOJO> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelPOJO> labelList) {
        this.labelList = labelList;
    }

    public List<String> getItemTags() {
        return itemTags;
    }

    public void setItemTags(List<String> itemTags) {
        this.itemTags = itemTags;
    }

    public List<String> getActivityButtons() {
        return activityButtons;
    }

    public void setActivityButtons(List<String> activityButtons) {
        this.activityButtons = activityButtons;
    }

    public String getActiveBackground() {
        return activeBackground;
    }

    public void setActiveBackground(String activeBackground) {
        this.activeBackground = activeBackground;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public void setShowCountDown(boolean showCountDown) {
        this.showCountDown = showCountDown;
    }

    /**
     * Reports only the stored switch; it does not look at couponList or itemCouponInfo.
     */
    public boolean isShowCoupon() {
        return showCoupon;
    }

    public void setShowCoupon(boolean showCoupon) {
        this.showCoupon = showCoupon;
    }

    public boolean isActivityProduct() {
        return activityProduct;
    }

    public void setActivityProduct(boolean activityProduct) {
        this.activityProduct = activityProduct;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public String getInternationalFreight() {
        return internationalFreight;
    }

    public void setInternationalFreight(String internationalFreight) {
        this.internationalFreight = internationalFreight;
    }

    public boolean isFreeTariff() {
        return freeTariff;
    }

    public void setFreeTariff(boolean freeTariff) {
        this.freeTariff = freeTariff;
    }

    public boolean isFreeDelivery() {
        return freeDelivery;
    }

    public void setFreeDelivery(boolean freeDelivery) {
        this.freeDelivery = freeDelivery;
    }

    /**
     * Returns the nested object itself, so changes made through it are seen by every holder of
     * this detail object; it is null until setPayInfo runs.
     */
    public PayInfoPOJO getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfoPOJO payInfo) {
        this.payInfo = payInfo;
    }

    public int getMainImgWidth() {
        return mainImgWidth;
    }

    public void setMainImgWidth(int mainImgWidth) {
        this.mainImgWidth = mainImgWidth;
    }

    public int getMainImgHeight() {
        return mainImgHeight;
    }

    public void setMainImgHeight(int mainImgHeight) {
        this.mainImgHeight = mainImgHeight;
    }

    public List<AttributeListPOJO> getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(List<AttributeListPOJO> attributeList) {
        this.attributeList = attributeList;
    }

    public List<CouponListPOJO> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponListPOJO> couponList) {
        this.couponList = couponList;
    }

    public List<String> getItemDetailImgUrls() {
        return itemDetailImgUrls;
    }

    public void setItemDetailImgUrls(List<String> itemDetailImgUrls) {
        this.itemDetailImgUrls = itemDetailImgUrls;
    }

    public List<GoodsDetailCarouselPOJO> getOrderBroadcasts() {
        return orderBroadcasts;
    }

    public void setOrderBroadcasts(List<GoodsDetailCarouselPOJO> orderBroadcasts) {
        this.orderBroadcasts = orderBroadcasts;
    }

    public List<GroupItemPOJO> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(List<GroupItemPOJO> groupItems) {
        this.groupItems = groupItems;
    }

    /**
     * May return null even when isHasSizeChart() returns true, since the two are set separately.
     */
    public SizeChartPOJO getSizeChart() {
        return sizeChart;
    }

    public void setSizeChart(SizeChartPOJO sizeChart) {
        this.sizeChart = sizeChart;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public boolean isDisableCartBuy() {
        return disableCartBuy;
    }

    public void setDisableCartBuy(boolean disableCartBuy) {
        this.disableCartBuy = disableCartBuy;
    }

    public boolean isDisableDirectBuy() {
        return disableDirectBuy;
    }

    public void setDisableDirectBuy(boolean disableDirectBuy) {
        this.disableDirectBuy = disableDirectBuy;
    }

    public boolean isNewOwn() {
        return newOwn;
    }

    public void setNewOwn(boolean newOwn) {
        this.newOwn = newOwn;
    }

    public boolean isHasSizeChart() {
        return hasSizeChart;
    }

    public void setHasSizeChart(boolean hasSizeChart) {
        this.hasSizeChart = hasSizeChart;
    }

    public long getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(long groupChatId) {
        this.groupChatId = groupChatId;
    }

    public String getBrandDesc() {
        return brandDesc;
    }

    public void setBrandDesc(String brandDesc) {
        this.brandDesc = brandDesc;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public TagImgPOJO getActivityBackgroundImg() {
        return activityBackgroundImg;
    }

    /**
     * Colour of the activity countdown drawn over the activity background image.
     */
    public String getTimeFontColor() {
        return timeFontColor;
    }

    public void setActivityBackgroundImg(TagImgPOJO activityBackgroundImg) {
        this.activityBackgroundImg = activityBackgroundImg;
    }

    public SimpleItemCommentInfoPOJO getSimpleItemCommentInfo() {
        return simpleItemCommentInfo;
    }

    public void setSimpleItemCommentInfo(SimpleItemCommentInfoPOJO simpleItemCommentInfo) {
        this.simpleItemCommentInfo = simpleItemCommentInfo;
    }

    public GoodsDetailCouponPricePOJO getItemCouponInfo() {
        return itemCouponInfo;
    }

    public void setItemCouponInfo(GoodsDetailCouponPricePOJO itemCouponInfo) {
        this.itemCouponInfo = itemCouponInfo;
    }

    public String getItemH5Url() {
        return itemH5Url;
    }

    public void setItemH5Url(String itemH5Url) {
        this.itemH5Url = itemH5Url;
    }

    public DetailTransitionInfoPOJO getGoodsTransitionInfo() {
        return goodsTransitionInfo;
    }

    public void setGoodsTransitionInfo(DetailTransitionInfoPOJO goodsTransitionInfo) {
        this.goodsTransitionInfo = goodsTransitionInfo;
    }

    public DetailTransitionInfoPOJO getCouponTransitionInfo() {
        return couponTransitionInfo;
    }

    public void setCouponTransitionInfo(DetailTransitionInfoPOJO couponTransitionInfo) {
        this.couponTransitionInfo = couponTransitionInfo;
    }

    public DetailTransitionInfoPOJO getAdTransitionInfo() {
        return adTransitionInfo;
    }

    public void setAdTransitionInfo(DetailTransitionInfoPOJO adTransitionInfo) {
        this.adTransitionInfo = adTransitionInfo;
    }

    public DetailTransitionInfoPOJO getBottomTransitionInfo() {
        return bottomTransitionInfo;
    }

    public void setBottomTransitionInfo(DetailTransitionInfoPOJO bottomTransitionInfo) {
        this.bottomTransitionInfo = bottomTransitionInfo;
    }

    public BasePageJumpPOJO getBrandTransitionInfo() {
        return brandTransitionInfo;
    }

    public void setBrandTransitionInfo(BasePageJumpPOJO brandTransitionInfo) {
        this.brandTransitionInfo = brandTransitionInfo;
    }

    /**
     * Despite its name, returns the shareTips field; there is no other getter for it.
     */
    public LoginMsg getMsg() {
        return shareTips;
    }

    /**
     * Replaces shareTips with the given value, null included.
     */
    public void setMsg(LoginMsg shareTips) {
        this.shareTips = shareTips;
    }
}
