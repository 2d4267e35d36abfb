/*
 * Serializable content for a banner introduction: short and full introduction text, main and sub
 * headings, and main and sub image strings, with a ratio for the main image only. The accessors
 * store and return values unchanged.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class BannerIntroducePOJO implements Serializable {


	private String shortIntroduce;
	private String mainImg;
	/**
	 * A double that reads as 0.0 when never set. No ratio is kept for subImg, so this object gives
	 * no sizing data for that image.
	 */
	private double mainImgRatio;
	private String subImg;
	private String mainHead;
	private String subHead;
	private String introduce;

	public String getIntroduce() {
		return introduce;
	}

	public String getMainHead() {
		return mainHead;
	}

	public String getMainImg() {
		return mainImg;
	}

	public double getMainImgRatio() {
		return mainImgRatio;
	}

	public String getShortIntroduce() {
		return shortIntroduce;
	}

	public String getSubHead() {
		return subHead;
	}

	public String getSubImg() {
		return subImg;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setMainHead(String mainHead) {
		this.mainHead = mainHead;
	}

	public void setMainImg(String mainImg) {
		this.mainImg = mainImg;
	}

	public void setMainImgRatio(double mainImgRatio) {
		this.mainImgRatio = mainImgRatio;
	}

	public void setShortIntroduce(String shortIntroduce) {
		this.shortIntroduce = shortIntroduce;
	}

	public void setSubHead(String subHead) {
		this.subHead = subHead;
	}

	public void setSubImg(String subImg) {
		this.subImg = subImg;
	}
}
