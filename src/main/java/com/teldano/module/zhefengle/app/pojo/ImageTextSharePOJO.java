/*
 * Serializable bundle of strings for an image-and-text share card: item title, image, description
 * and prices, shop name and logo, a summary title and body, a trademark image and a QR code url.
 * Every field is a String that is set and read as is, with no defaults, so unset fields are null.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class ImageTextSharePOJO implements Serializable {

	private String description;
	/**
	 * Both prices are Strings, so comparing or summing them needs parsing first. Nothing here
	 * checks that they hold numbers.
	 */
	private String curPrice;
	private String oriPrice;
	private String shopName;
	private String shopLogo;
	private String summaryTitle;
	private String summaryContent;
	private String itemImg;
	private String trademarkImg;
	private String qrCodeUrl;
	private String itemTitle;

	/**
	 * Accessors are listed alphabetically rather than in field order, and each one only returns or
	 * replaces its field.
	 */
	public String getCurPrice() {
		return curPrice;
	}

	public String getDescription() {
		return description;
	}

	public String getItemImg() {
		return itemImg;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public String getOriPrice() {
		return oriPrice;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public String getShopName() {
		return shopName;
	}

	public String getSummaryContent() {
		return summaryContent;
	}

	public String getSummaryTitle() {
		return summaryTitle;
	}

	public String getTrademarkImg() {
		return trademarkImg;
	}

	public void setCurPrice(String curPrice) {
		this.curPrice = curPrice;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setItemImg(String itemImg) {
		this.itemImg = itemImg;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public void setOriPrice(String oriPrice) {
		this.oriPrice = oriPrice;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setSummaryContent(String summaryContent) {
		this.summaryContent = summaryContent;
	}

	public void setSummaryTitle(String summaryTitle) {
		this.summaryTitle = summaryTitle;
	}

	public void setTrademarkImg(String trademarkImg) {
		this.trademarkImg = trademarkImg;
	}

}
