/*
 * Serializable record of one cart line: item and SKU ids, quantity, prices as text and as numbers,
 * stock, limits, labels, up to three property pairs and a group-buy link. Identity is the pair
 * (shoppingCartId, groupBuyId). equals and hashCode both read that pair through getGroupBuyId,
 * which maps any negative group-buy id to 0. The same cart id with different group-buy ids
 * therefore counts as two entries in a HashSet. Selection lives in the int selected, and
 * isCheckByGoods and setCheckByGoods read and write it as a boolean.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车具体商品列表model
 */
public class ShopCartListPOJO implements Serializable {

	private long brandId;//品牌Id

	private long buyNum;//购买数量

	private String createTime;//创建时间

	private String currency;//币种

	private boolean directUsa;//直邮标识
	
	private boolean disabled;//不可下单标识
	
	private boolean isCheckByGoods = false;//是否为选中商品状态

	private int firstCategory;//一级分类

	/**
	 * A boxed Long, so unlike the other ids it can be null; unboxing it into a long while it is
	 * null throws NullPointerException.
	 */
	private Long fromAuthorId;//来源作者Id

	private long groupBuyId;//拼团活动Id（为0否不是拼团商品）

	private String groupBuyPrice;//拼团价格

	private String itemCurPrice;//商品当前卖价

	private long itemId;//商品Id

	private String itemImgUrl;//商品主图连接

	private List<ShopCartLablePOJO> itemLabelPOJOList;//商品标签列表

	private String itemStockText;//商品库存描述

	private String itemTitle;//商品标题

	private List<LabelPOJO> labelList;//标签列表

	private String lastTime;//最后的时间

	/**
	 * Stored as an int with no check against buyNum or stock; limitNumText is separate text and is
	 * not built from this value.
	 */
	private int limitNum;//限购数量

	private String limitNumText;//限购标签描述

	private double officialPrice;//官方售价

	private int secondCategory;//二级分类

	/**
	 * 1 means selected; any other value, such as 0 or 2, reads as not selected through
	 * isCheckByGoods.
	 */
	private int selected;//选中状态（1为选中）

	private long shareId;//分享Id

	private long shoppingCartId;//购物车ID

	private boolean showCountDown;//是否显示拼团活动倒计时

	private long skuId;//商品SKU ID

	private long stock;//商品库存

	/**
	 * Stored as given text; nothing here multiplies a price by buyNum or keeps this in step with
	 * totalPriceVal, so each must be set on its own.
	 */
	private String totalPrice;//商品Price*BuyNum

	private double totalPriceVal;//总价数值

	private String aProper;//A属性类型

	private String aPropertyName;//A属性类型名称

	private String bProper;//B属性类型

	private String bPropertyName;//B属性类型名称

	private String cProper;//C属性类型

	private String cPropertyName;//C属性类型名称

	
	@Override
	public boolean equals(Object obj) {
		// Two lines are equal when the cart id and the normalised group-buy id both match. For
		// example, cart 7 with group buy -1 equals cart 7 with group buy 0, because getGroupBuyId
		// returns 0 for both.
		ShopCartListPOJO objPOJO = (ShopCartListPOJO)obj;
		return this.getShoppingCartId() == objPOJO.getShoppingCartId() && this.getGroupBuyId() == objPOJO.getGroupBuyId();
	}
	
	
	public long getBrandId() {
		return brandId;
	}

	public long getBuyNum() {
		return buyNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCurrency() {
		return currency;
	}


	public int getFirstCategory() {
		return firstCategory;
	}

	public Long getFromAuthorId() {
		return fromAuthorId;
	}

	public long getGroupBuyId() {
		// Any value at or below 0 is reported as 0; for example, -3 becomes 0 and 42 stays 42.
		// That makes 0 the single no-group-buy value seen by callers, equals and hashCode.
		return groupBuyId <=0?0:groupBuyId;
	}

	public String getGroupBuyPrice() {
		return groupBuyPrice;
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

	public List<ShopCartLablePOJO> getItemLabelPOJOList() {
		return itemLabelPOJOList;
	}

	public String getItemStockText() {
		return itemStockText;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public List<LabelPOJO> getLabelList() {
		return labelList;
	}

	public String getLastTime() {
		return lastTime;
	}

	public int getLimitNum() {
		return limitNum;
	}

	public String getLimitNumText() {
		return limitNumText;
	}

	public double getOfficialPrice() {
		return officialPrice;
	}

	public int getSecondCategory() {
		return secondCategory;
	}

	public int getSelected() {
		return selected;
	}

	public long getShareId() {
		return shareId;
	}

	public long getShoppingCartId() {
		return shoppingCartId;
	}

	public long getSkuId() {
		return skuId;
	}

	public long getStock() {
		return stock;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public double getTotalPriceVal() {
		return totalPriceVal;
	}

	public String getaProper() {
		return aProper;
	}

	public String getaPropertyName() {
		return aPropertyName;
	}

	public String getbProper() {
		return bProper;
	}

	public String getbPropertyName() {
		return bPropertyName;
	}

	public String getcProper() {
		return cProper;
	}

	public String getcPropertyName() {
		return cPropertyName;
	}

	@Override
	public int hashCode() {
		// Hashes the decimal strings of the two ids joined end to end; for example, cart 12 with
		// group buy 0 gives the hash of "120". It uses the same getters as equals, so equal
		// objects get equal hashes.
		return (String.valueOf(this.getShoppingCartId()) + String.valueOf(this.getGroupBuyId())).hashCode();
	}

	public boolean isCheckByGoods() {
		// Derived from selected rather than stored: selected 1 gives true, and anything else gives
		// false.
		return selected == 1;
	}

	public boolean isDirectUsa() {
		return directUsa;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public boolean isShowCountDown() {
		return showCountDown;
	}

	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}

	public void setBuyNum(long buyNum) {
		this.buyNum = buyNum;
	}

	public void setCheckByGoods(boolean isChecked) {
		// Writes 1 or 0 into selected, so getSelected reflects this call and a later setSelected
		// can override it.
		this.selected = isChecked ? 1 : 0;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setDirectUsa(boolean directUsa) {
		this.directUsa = directUsa;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setFirstCategory(int firstCategory) {
		this.firstCategory = firstCategory;
	}

	public void setFromAuthorId(Long fromAuthorId) {
		this.fromAuthorId = fromAuthorId;
	}

	/**
	 * Stores the raw value, negatives included; only the getter normalises it, so the field can
	 * differ from what getGroupBuyId returns.
	 */
	public void setGroupBuyId(long groupBuyId) {
		this.groupBuyId = groupBuyId;
	}

	public void setGroupBuyPrice(String groupBuyPrice) {
		this.groupBuyPrice = groupBuyPrice;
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

	public void setItemLabelPOJOList(List<ShopCartLablePOJO> itemLabelPOJOList) {
		this.itemLabelPOJOList = itemLabelPOJOList;
	}

	public void setItemStockText(String itemStockText) {
		this.itemStockText = itemStockText;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public void setLabelList(List<LabelPOJO> labelList) {
		this.labelList = labelList;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	public void setLimitNumText(String limitNumText) {
		this.limitNumText = limitNumText;
	}

	public void setOfficialPrice(double officialPrice) {
		this.officialPrice = officialPrice;
	}

	public void setSecondCategory(int secondCategory) {
		this.secondCategory = secondCategory;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public void setShareId(long shareId) {
		this.shareId = shareId;
	}

	/**
	 * Changing this id, or the group-buy id, after the object is put in a HashSet or used as a
	 * HashMap key changes its hash and equality, so it can no longer be found there.
	 */
	public void setShoppingCartId(long shoppingCartId) {
		this.shoppingCartId = shoppingCartId;
	}

	public void setShowCountDown(boolean showCountDown) {
		this.showCountDown = showCountDown;
	}

	public void setSkuId(long skuId) {
		this.skuId = skuId;
	}

	public void setStock(long stock) {
		this.stock = stock;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setTotalPriceVal(double totalPriceVal) {
		this.totalPriceVal = totalPriceVal;
	}
	

	public void setaProper(String aProper) {
		this.aProper = aProper;
	}

	public void setaPropertyName(String aPropertyName) {
		this.aPropertyName = aPropertyName;
	}

	public void setbProper(String bProper) {
		this.bProper = bProper;
	}

	public void setbPropertyName(String bPropertyName) {
		this.bPropertyName = bPropertyName;
	}

	public void setcProper(String cProper) {
		this.cProper = cProper;
	}

	public void setcPropertyName(String cPropertyName) {
		this.cPropertyName = cPropertyName;
	}

}
