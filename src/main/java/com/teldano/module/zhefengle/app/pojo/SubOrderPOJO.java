/*
 * Carries one sub-order as a serializable bean: ids tying it to a shopping-cart entry, a parent
 * order, a user, a SKU, a shop, a share and a brand, plus price, quantity, fee, item display data,
 * domestic and foreign shipping details, status fields and a LabelPOJO list. Every method is a
 * getter or setter that only reads or assigns a single field, with no checks, defaults or derived
 * values. Nothing ties the fields together. Setting currentPrice to 19.9 and buyNum to 3 does not
 * make orderFee 59.7; it stays at whatever was last set, so callers must keep such fields
 * consistent themselves.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 子订单
 *
 */
public class SubOrderPOJO implements Serializable{

	private String subOrderNum; // 子订单号
	/**
	 * Like the other long ids in this class, this defaults to 0 when never set, so an unset id and
	 * an id of 0 look the same to anyone reading this object.
	 */
	private long shoppingCartId;
	private String pOrderNum; // 父订单号
	private long userId; // 用户id
	private long skuId;
	private String skuMap; // 商品详情
	private long shopId;
	private String shopUrl; //店铺跳转scheme链接
	private long shareId;
	/**
	 * The two category fields are plain ints that default to 0, and no range or relation between
	 * the first and second category is checked here.
	 */
	private int firstCategory;
	private int secondCategory;
	private long brandId;//品牌id
	/**
	 * Held as a double, so amounts carry binary floating-point rounding; for example, adding 0.1
	 * and 0.2 taken from such fields gives 0.30000000000000004, not 0.3.
	 */
	private double currentPrice; // 当前价格
	/**
	 * A long with no lower bound enforced, so zero or negative quantities are stored as given.
	 */
	private long buyNum; // 购买数量
	private double orderFee; // 订单金额
	private long id; // 商品id
	private String itemTitle; // 商品名称
	private String mainImage; // 商品主图
	private long inlandExpressId; // 国内物流公司ID
	private String inlandExpress; // 国内物流公司
	private long abroadExpressId;//国外物流公司ID
	private String abroadExpress;//国外物流公司
	private String abroadExpressDetail; // 国外物流公司名称
	private String abroadUser;
	private String abroadPwd;
	private String abroadOrderNum;//国外订单号
	private String abroadExpressNum;//国外物流单号
	private String inlandExpressNum; // 国内物流单号
	private String inlandExpressDetail; // 国内物流公司名称
	/**
	 * Like the other String fields, packageNo stays null until its setter runs, and its getter
	 * then returns null rather than an empty string.
	 */
	private String packageNo;
	private String express; // 物流详情
	private String shopTitle;
	//订单状态
	private int subOrderStatus;
	private String orderStatusDesc; // 订单状态描述
	private int commentStatus;//评价状态
	private String returnText; //售后申请文案

	//属性标签
	private List<LabelPOJO> labelPOJOList;

    public String getAbroadExpress() {
        return abroadExpress;
    }

    public String getAbroadExpressDetail() {
        return abroadExpressDetail;
    }

    public long getAbroadExpressId() {
        return abroadExpressId;
    }

    public String getAbroadExpressNum() {
        return abroadExpressNum;
    }

    public String getAbroadOrderNum() {
        return abroadOrderNum;
    }

    public String getAbroadPwd() {
        return abroadPwd;
    }

    public String getAbroadUser() {
        return abroadUser;
    }

    public long getBrandId() {
        return brandId;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public String getExpress() {
        return express;
    }

    public int getFirstCategory() {
        return firstCategory;
    }

    public long getId() {
        return id;
    }

    public String getInlandExpress() {
        return inlandExpress;
    }

    public String getInlandExpressDetail() {
        return inlandExpressDetail;
    }

    public long getInlandExpressId() {
        return inlandExpressId;
    }

    public String getInlandExpressNum() {
        return inlandExpressNum;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    /**
     * The list is null until set. The setter stores the caller's list object itself and this
     * getter returns that same object, so edits made through either reference show up in this
     * sub-order.
     */
    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public String getMainImage() {
        return mainImage;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public String getReturnText() {
        return returnText;
    }

    public int getSecondCategory() {
        return secondCategory;
    }

    public long getShareId() {
        return shareId;
    }

    public long getShopId() {
        return shopId;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public long getShoppingCartId() {
        return shoppingCartId;
    }

    public long getSkuId() {
        return skuId;
    }

    public String getSkuMap() {
        return skuMap;
    }

    public String getSubOrderNum() {
        return subOrderNum;
    }

    public int getSubOrderStatus() {
        return subOrderStatus;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * These accessor names keep the field's lower-case first letter. Under java.beans Introspector
     * rules, getpOrderNum maps to the property pOrderNum, while a rename to getPOrderNum would map
     * to POrderNum, because a name with two leading capitals is kept as is.
     */
    public String getpOrderNum() {
        return pOrderNum;
    }

    public void setAbroadExpress(String abroadExpress) {
        this.abroadExpress = abroadExpress;
    }

    public void setAbroadExpressDetail(String abroadExpressDetail) {
        this.abroadExpressDetail = abroadExpressDetail;
    }

    public void setAbroadExpressId(long abroadExpressId) {
        this.abroadExpressId = abroadExpressId;
    }

    public void setAbroadExpressNum(String abroadExpressNum) {
        this.abroadExpressNum = abroadExpressNum;
    }

    public void setAbroadOrderNum(String abroadOrderNum) {
        this.abroadOrderNum = abroadOrderNum;
    }

    public void setAbroadPwd(String abroadPwd) {
        this.abroadPwd = abroadPwd;
    }

    public void setAbroadUser(String abroadUser) {
        this.abroadUser = abroadUser;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    /**
     * Accepts any double, including negative values and NaN, since no check runs here.
     */
    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setFirstCategory(int firstCategory) {
        this.firstCategory = firstCategory;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInlandExpress(String inlandExpress) {
        this.inlandExpress = inlandExpress;
    }

    public void setInlandExpressDetail(String inlandExpressDetail) {
        this.inlandExpressDetail = inlandExpressDetail;
    }

    public void setInlandExpressId(long inlandExpressId) {
        this.inlandExpressId = inlandExpressId;
    }

    public void setInlandExpressNum(String inlandExpressNum) {
        this.inlandExpressNum = inlandExpressNum;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public void setReturnText(String returnText) {
        this.returnText = returnText;
    }

    public void setSecondCategory(int secondCategory) {
        this.secondCategory = secondCategory;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setShoppingCartId(long shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setSkuMap(String skuMap) {
        this.skuMap = skuMap;
    }

    public void setSubOrderNum(String subOrderNum) {
        this.subOrderNum = subOrderNum;
    }

    public void setSubOrderStatus(int subOrderStatus) {
        this.subOrderStatus = subOrderStatus;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setpOrderNum(String pOrderNum) {
        this.pOrderNum = pOrderNum;
    }
}
