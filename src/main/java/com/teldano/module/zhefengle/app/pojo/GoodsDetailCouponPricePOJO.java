/*
 * Holds the price after a coupon, the text shown after that price, the price colour and the coupon
 * ID as a serializable value object. It is filled by either constructor and changed through plain
 * setters.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 商品详情页-价格-(优惠券)实体类
 */
public class GoodsDetailCouponPricePOJO implements Serializable {

	// 优惠券金额后的价格
	private String couponAfterPrice;

	// 价格后面的文字
	private String textBehindPrice;

	// 价格颜色
	private String priceColor;

	// 优惠券ID
	private long couponId;

	/**
	 * Leaves priceColor null and couponId at 0, so callers that need them must use the
	 * four-argument constructor or the setters.
	 */
	public GoodsDetailCouponPricePOJO(String couponAfterPrice, String textBehindPrice) {
		super();
		this.couponAfterPrice = couponAfterPrice;
		this.textBehindPrice = textBehindPrice;
	}

	public String getCouponAfterPrice() {
		return couponAfterPrice;
	}

	public long getCouponId() {
		return couponId;
	}

	public String getPriceColor() {
		return priceColor;
	}

	public String getTextBehindPrice() {
		return textBehindPrice;
	}

	public void setCouponAfterPrice(String couponAfterPrice) {
		this.couponAfterPrice = couponAfterPrice;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public void setPriceColor(String priceColor) {
		this.priceColor = priceColor;
	}

	public void setTextBehindPrice(String textBehindPrice) {
		this.textBehindPrice = textBehindPrice;
	}

	/**
	 * Sets all four fields at once without checking them, so a null price or text is stored as
	 * given.
	 */
	public GoodsDetailCouponPricePOJO(String couponAfterPrice, String textBehindPrice, String priceColor,
			long couponId) {
		super();
		this.couponAfterPrice = couponAfterPrice;
		this.textBehindPrice = textBehindPrice;
		this.priceColor = priceColor;
		this.couponId = couponId;
	}

}
