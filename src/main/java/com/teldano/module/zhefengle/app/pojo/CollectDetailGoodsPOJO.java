/*
 * Describes one goods entry in a favorites list. It holds the item's title, three label lists for
 * different display spots, current and original prices as strings, sales volume, image url and
 * size, and favorite and item ids. It also keeps flags for delivery, tax, selection, visibility,
 * hot-today, official recommendation and sold-out, plus discount text, an origin-country image, a
 * share id, a shop name and a twisterId string. Each accessor only reads or writes its field, and
 * prices and the discount stay as text, so any formatting or arithmetic is left to the caller.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏详情商品POJO
 * 
 */

public class CollectDetailGoodsPOJO implements Serializable {
	/**
	 * 商品标题
	 */
	private String itemTitle;
	/**
	 * 标签
	 */
	private List<LabelPOJO> labelList;
	/**
	 * 标签
	 */
	private List<LabelPOJO> labelListOfTitleAhead;
	/**
	 * shop 上
	 */
	private List<LabelPOJO> labelListOfShopUpper;

	/**
	 * 当前价格
	 */
	private String itemCurPrice;
	/**
	 * 原价
	 */
	private String itemOriPrice;
	/**
	 * 成交量
	 */
	private long itemVolume;
	/**
	 * 商品图片
	 */
	private String itemImgUrl;
	/**
	 * 图片宽度
	 */
	private int imgWidth;
	/**
	 * 图片高度
	 */
	private int imgHeight;
	/**
	 * 收藏ID
	 */
	private long favoriteId;
	/**
	 * 商品ID
	 */
	private long itemId;
	/**
	 * 包邮
	 */
	private boolean freeDelivery;
	/**
	 * 免关税
	 */
	private boolean freeTax;
	/**
	 * 是否是选择状态
	 */
	private boolean isSelect;
	/**
	 * 是否显示商品
	 */
	private boolean isShow;

	/**
	 * 是否今日热销
	 */
	private boolean today;
	/**
	 * 是否官方推荐
	 */
	private boolean officialRecommend;
	
	/**
	 * 打折信息
	 */
	private String discount;
	
	/**
	 * 原产国家图片
	 */
	private String countryImgUrl;


	/**
	 * soldOut defaults to false and shareId defaults to 0 when never set.
	 */
	private boolean soldOut;
	private long shareId;

	private String shopName;
	
	/**
	 * Kept as a String, unlike the long ids above; it is only stored and returned.
	 */
	private String twisterId;

	public String getItemTitle() {
		return itemTitle;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers share it with this object. The same
	 * holds for the other two label lists.
	 */
	public List<LabelPOJO> getLabelList() {
		return labelList;
	}

	/**
	 * Prices are strings, so comparing them directly uses text order, where "9" sorts after "10".
	 * Parse them before any numeric use.
	 */
	public String getItemCurPrice() {
		return itemCurPrice;
	}

	public String getItemOriPrice() {
		return itemOriPrice;
	}

	public long getItemVolume() {
		return itemVolume;
	}

	public String getItemImgUrl() {
		return itemImgUrl;
	}

	/**
	 * Width and height are independent ints that default to 0. An aspect ratio built as imgHeight
	 * / imgWidth needs a nonzero width, and integer division truncates: 300 / 400 gives 0.
	 */
	public int getImgWidth() {
		return imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public long getFavoriteId() {
		return favoriteId;
	}

	public long getItemId() {
		return itemId;
	}

	public boolean isFreeDelivery() {
		return freeDelivery;
	}

	public boolean isFreeTax() {
		return freeTax;
	}

	/**
	 * Pairs with setSelect, which gives a bean property named select backed by the field isSelect.
	 * isShow and setShow follow the same pattern.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public boolean isShow() {
		return isShow;
	}

	/**
	 * @param itemTitle
	 *            商品标题
	 */
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	/**
	 * @param labelList
	 *            标签
	 */
	public void setLabelList(List<LabelPOJO> labelList) {
		this.labelList = labelList;
	}

	/**
	 * @param itemCurPrice
	 *            当前价格
	 */
	public void setItemCurPrice(String itemCurPrice) {
		this.itemCurPrice = itemCurPrice;
	}

	/**
	 * @param itemOriPrice
	 *            原价
	 */
	public void setItemOriPrice(String itemOriPrice) {
		this.itemOriPrice = itemOriPrice;
	}

	/**
	 * @param itemVolume
	 *            成交量
	 */
	public void setItemVolume(long itemVolume) {
		this.itemVolume = itemVolume;
	}

	/**
	 * @param itemImgUrl
	 *            商品图片
	 */
	public void setItemImgUrl(String itemImgUrl) {
		this.itemImgUrl = itemImgUrl;
	}

	/**
	 * @param imgWidth
	 *            图片宽度
	 */
	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	/**
	 * @param imgHeight
	 *            图片高度
	 */
	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	/**
	 * @param favoriteId
	 *            收藏ID
	 */
	public void setFavoriteId(long favoriteId) {
		this.favoriteId = favoriteId;
	}

	/**
	 * @param itemId
	 *            商品ID
	 */
	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	/**
	 * @param freeDelivery
	 *            包邮
	 */
	public void setFreeDelivery(boolean freeDelivery) {
		this.freeDelivery = freeDelivery;
	}

	/**
	 * @param freeTax
	 *            免关税
	 */
	public void setFreeTax(boolean freeTax) {
		this.freeTax = freeTax;
	}

	/**
	 * This flag and today both default to false until their setters run.
	 */
	public boolean isOfficialRecommend() {
		return officialRecommend;
	}

	public boolean isToday() {
		return today;
	}

	/**
	 * @param isSelect
	 *            是否是选择状态
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * @param isShow
	 *            是否显示商品
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * @param today
	 *            是否今日热销
	 */
	public void setToday(boolean today) {
		this.today = today;
	}

	/**
	 * @param officialRecommend
	 *            是否官方推荐
	 */
	public void setOfficialRecommend(boolean officialRecommend) {
		this.officialRecommend = officialRecommend;
	}

	/**
	 * The discount is free text stored as given; nothing here checks it against the two prices.
	 */
	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getCountryImgUrl() {
		return countryImgUrl;
	}

	public void setCountryImgUrl(String countryImgUrl) {
		this.countryImgUrl = countryImgUrl;
	}



	public boolean isSoldOut() {
		return soldOut;
	}

	public void setSoldOut(boolean soldOut) {
		this.soldOut = soldOut;
	}

	public long getShareId() {
		return shareId;
	}

	public void setShareId(long shareId) {
		this.shareId = shareId;
	}

	/**
	 * labelListOfTitleAhead and labelListOfShopUpper are separate from labelList, so setting one
	 * leaves the others unchanged.
	 */
	public List<LabelPOJO> getLabelListOfTitleAhead() {
		return labelListOfTitleAhead;
	}

	public void setLabelListOfTitleAhead(List<LabelPOJO> labelListOfTitleAhead) {
		this.labelListOfTitleAhead = labelListOfTitleAhead;
	}

	public List<LabelPOJO> getLabelListOfShopUpper() {
		return labelListOfShopUpper;
	}

	public void setLabelListOfShopUpper(List<LabelPOJO> labelListOfShopUpper) {
		this.labelListOfShopUpper = labelListOfShopUpper;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTwisterId() {
		return twisterId;
	}

	public void setTwisterId(String twisterId) {
		this.twisterId = twisterId;
	}
}
