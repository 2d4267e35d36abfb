/*
 * Describes one entry in a hot-selling item list: current, original and domestic prices, the
 * discount, the item id, title and image with its dimensions, sales volume, stock, shop, labels,
 * and a set of yes/no flags such as free delivery, free tax, sold out and official recommendation.
 * The only constructor takes the result type, so every instance starts with a type and the class
 * has no no-argument constructor; setType can still change the type later. Every other field
 * starts at the Java default of null, 0 or false until its setter runs. Prices and the discount
 * are kept as strings, so any formatting or parsing is left to the code that fills and reads them.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

// 爆款列表的数据
public class SellHotListPOJO implements Serializable {
	private String countryImgUrl; // 国家图片地址
	private String discount; // 折扣

	private String domesticPrice; // 国内价
	private String domesticUrl; // 国内地址
	/**
	 * Image dimensions with no unit fixed here; both stay 0 when unset, so a reader computing an
	 * aspect ratio such as 300 / 200 = 1 in int arithmetic must guard against a zero divisor,
	 * which would throw ArithmeticException.
	 */
	private int imgHeight;
	private int imgWidth;

	// 包邮
	private boolean freeDelivery;
	// 包税
	private boolean freeTax;
	// 当前售价
	private String itemCurPrice;

	// 单品ID（itemid）
	private long itemId;

	// 商品图片地址
	private String itemImgUrl;

	// 原始价格
	private String itemOriPrice;
	// 商品标题
	private String itemTitle;
	// 销量
	private int itemVolume;

	/**
	 * Stored as the caller's list reference; it is null rather than empty until setLabelList runs.
	 */
	private List<LabelPOJO> labelList;

	private String markTitle;


	// 官方推荐
	private boolean officialRecommend;

	// 分享ID
	private long shareId;

	// 店铺名称
	private String shopName;
	private boolean soldOut; // 已售罄
	// 库存
	private long stock;
	private boolean today;
	private String twisterId;
	/**
	 * Set by the constructor and replaceable through setType; the meaning of each number is not
	 * defined here.
	 */
	private int type; // 结果的类型

	public SellHotListPOJO(int type) {
		this.type = type;
	}
	public String getCountryImgUrl() {
		return countryImgUrl;
	}
	public String getDiscount() {
		return discount;
	}
	public String getDomesticPrice() {
		return domesticPrice;
	}
	public String getDomesticUrl() {
		return domesticUrl;
	}
	public int getImgHeight() {
		return imgHeight;
	}
	public int getImgWidth() {
		return imgWidth;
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
	public int getItemVolume() {
		return itemVolume;
	}
	public List<LabelPOJO> getLabelList() {
		return labelList;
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
	public long getStock() {
		return stock;
	}

	public String getTwisterId() {
		return twisterId;
	}
	public int getType() {
		return type;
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

	public void setCountryImgUrl(String countryImgUrl) {
		this.countryImgUrl = countryImgUrl;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setDomesticPrice(String domesticPrice) {
		this.domesticPrice = domesticPrice;
	}
	public void setDomesticUrl(String domesticUrl) {
		this.domesticUrl = domesticUrl;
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

	public void setItemVolume(int itemVolume) {
		this.itemVolume = itemVolume;
	}
	public void setLabelList(List<LabelPOJO> labelList) {
		this.labelList = labelList;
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
	public void setStock(long stock) {
		this.stock = stock;
	}

	public void setToday(boolean today) {
		this.today = today;
	}

	public void setTwisterId(String twisterId) {
		this.twisterId = twisterId;
	}

	public void setType(int type) {
		this.type = type;
	}
}
