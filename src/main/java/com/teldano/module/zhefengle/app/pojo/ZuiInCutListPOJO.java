/*
 * Describes one item in a price-cut listing: its prices, discount, image, title, stock state, jump
 * target, labels and share id. All are independent fields behind plain accessors, and none is
 * derived from another.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInCutListPOJO implements Serializable{
	
	private double curPrice;//商品折前价
	
	/**
	 * Stored separately from curPrice and minPrice. For example, setting minPrice to 80 while
	 * curPrice is 100 leaves discount unchanged, so a caller that changes the prices must set this
	 * as well.
	 */
	private double discount;//折扣
	
	private String itemPCMainImage;//商品形象图
	
	/**
	 * This status text and stockNum are not linked. A stockNum of 0 does not change this string,
	 * so a reader may need to check both.
	 */
	private String itemStatus;//商品库存已售完已抢光、暂时售罄
	
	private String itemTitle;//商品标题
	
	private BasePageJumpPOJO jumpInfo;//跳转地址
	
	/**
	 * Defaults to null and is assigned only by its setter, so callers must handle a missing list.
	 */
	private List<LabelPOJO> labelPOJOList;//标签
	
	private double minPrice;//商品折后价

	private String overImgUrl;//专场落地页图片
	
	private long shareId;//分享id
	
	private int stockNum;//库存

	public double getCurPrice() {
		return curPrice;
	}

	public double getDiscount() {
		return discount;
	}

	public String getItemPCMainImage() {
		return itemPCMainImage;
	}

	public String getItemStatus() {
		return itemStatus;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public BasePageJumpPOJO getJumpInfo() {
		return jumpInfo;
	}

	public List<LabelPOJO> getLabelPOJOList() {
		return labelPOJOList;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public String getOverImgUrl() {
		return overImgUrl;
	}

	public long getShareId() {
		return shareId;
	}

	public int getStockNum() {
		return stockNum;
	}

	public void setCurPrice(double curPrice) {
		this.curPrice = curPrice;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setItemPCMainImage(String itemPCMainImage) {
		this.itemPCMainImage = itemPCMainImage;
	}

	public void setItemStatus(String itemStatus) {
		this.itemStatus = itemStatus;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public void setJumpInfo(BasePageJumpPOJO jumpInfo) {
		this.jumpInfo = jumpInfo;
	}

	public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
		this.labelPOJOList = labelPOJOList;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public void setOverImgUrl(String overImgUrl) {
		this.overImgUrl = overImgUrl;
	}

	public void setShareId(long shareId) {
		this.shareId = shareId;
	}

	public void setStockNum(int stockNum) {
		this.stockNum = stockNum;
	}
}
