/*
 * Serializable cart group for one shop: shop details, shipping-fee text, promotions, labels, a
 * waterfall block, a jump target and the ShopCartListPOJO lines in the group. Identity is the pair
 * (shopId, groupBuyId), and equals and hashCode use exactly these. Two groups for the same shop
 * with different groupBuyId values are therefore distinct. The shop-level select-all flag is
 * stored on its own and is not computed from the selected values of the contained lines.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车列表model
 */
public class ShopCartPOJO implements Serializable {

	private boolean allDisabled;//标识是否全部不可用
	
	/**
	 * Defaults to false and changes only through setCheckAllByShop; setting or clearing it does
	 * not touch the lines' selected values.
	 */
	private boolean isCheckAllByShop = false;//店铺是否全选

	private List<String> expFeeDesc;//运费描述

	private String expFeeTip;//运费提示

	private String groupBuyActivityName;//活动名称

	private long groupBuyId;//拼团商品的拼团活动Id（为0表示单独购买商品）

	private List<LabelPOJO> labelPOJOList;//商品标签

	private String linkName;//链接名称

	private ShopCarWaterFallPOJO shopCarWaterFallPOJO;//瀑布流数据

	private String shopDesc;//店铺描述

	private long shopId;//店铺Id

	private String shopName;//店铺名称

	private List<ShopCartListPOJO> shoppingCartListPOJOs;//具体商品列表

	private List<SomeShopSalesActivitiesPOJO> someShopSalesActivitys;//店铺折扣优惠活动

	private List<String> someShopSalesPromotions;//店铺下优惠活动

	private BasePageJumpPOJO transitionInfo;//跳转信息
	
	
	@Override
	public boolean equals(Object obj) {
		ShopCartPOJO objPOJO = (ShopCartPOJO)obj;
		// Groups match on shop id and group-buy id together; for example, shop 5 with group buy 0
		// and shop 5 with group buy 9 are different groups.
		return this.getShopId() == objPOJO.getShopId() && this.getGroupBuyId() == objPOJO.getGroupBuyId();
	}
	

	public List<String> getExpFeeDesc() {
		return expFeeDesc;
	}

	public String getExpFeeTip() {
		return expFeeTip;
	}

	public String getGroupBuyActivityName() {
		return groupBuyActivityName;
	}

	/**
	 * Unlike getGroupBuyId in ShopCartListPOJO, this returns the raw value, so a negative id is
	 * not mapped to 0 and compares unequal to 0 in equals.
	 */
	public long getGroupBuyId() {
		return groupBuyId;
	}

	public List<LabelPOJO> getLabelPOJOList() {
		return labelPOJOList;
	}

	public String getLinkName() {
		return linkName;
	}

	public ShopCarWaterFallPOJO getShopCarWaterFallPOJO() {
		return shopCarWaterFallPOJO;
	}

	public String getShopDesc() {
		return shopDesc;
	}

	public long getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public List<ShopCartListPOJO> getShoppingCartListPOJOs() {
		return shoppingCartListPOJOs;
	}

	public List<SomeShopSalesActivitiesPOJO> getSomeShopSalesActivitys() {
		return someShopSalesActivitys;
	}

	public List<String> getSomeShopSalesPromotions() {
		return someShopSalesPromotions;
	}

	public BasePageJumpPOJO getTransitionInfo() {
		return transitionInfo;
	}

	@Override
	public int hashCode() {
		// Joins the two ids as decimal text before hashing, so shop 5 with group buy 9 hashes as
		// "59"; these are the same fields that equals compares.
		return (String.valueOf(this.getShopId()) + String.valueOf(this.getGroupBuyId())).hashCode();
	}

	public boolean isAllDisabled() {
		return allDisabled;
	}

	public boolean isCheckAllByShop() {
		return isCheckAllByShop;
	}

	public void setAllDisabled(boolean allDisabled) {
		this.allDisabled = allDisabled;
	}

	public void setCheckAllByShop(boolean isChecked) {
		this.isCheckAllByShop = isChecked;
	}

	public void setExpFeeDesc(List<String> expFeeDesc) {
		this.expFeeDesc = expFeeDesc;
	}

	public void setExpFeeTip(String expFeeTip) {
		this.expFeeTip = expFeeTip;
	}

	public void setGroupBuyActivityName(String groupBuyActivityName) {
		this.groupBuyActivityName = groupBuyActivityName;
	}

	public void setGroupBuyId(long groupBuyId) {
		this.groupBuyId = groupBuyId;
	}

	public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
		this.labelPOJOList = labelPOJOList;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public void setShopCarWaterFallPOJO(ShopCarWaterFallPOJO shopCarWaterFallPOJO) {
		this.shopCarWaterFallPOJO = shopCarWaterFallPOJO;
	}

	public void setShopDesc(String shopDesc) {
		this.shopDesc = shopDesc;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * Keeps the caller's list as passed, so later edits to it show through
	 * getShoppingCartListPOJOs; nothing here updates allDisabled or the select-all flag from the
	 * list.
	 */
	public void setShoppingCartListPOJOs(
			List<ShopCartListPOJO> shoppingCartListPOJOs) {
		this.shoppingCartListPOJOs = shoppingCartListPOJOs;
	}

	public void setSomeShopSalesActivitys(
			List<SomeShopSalesActivitiesPOJO> someShopSalesActivitys) {
		this.someShopSalesActivitys = someShopSalesActivitys;
	}

	public void setSomeShopSalesPromotions(List<String> someShopSalesPromotions) {
		this.someShopSalesPromotions = someShopSalesPromotions;
	}

	public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
		this.transitionInfo = transitionInfo;
	}

}
