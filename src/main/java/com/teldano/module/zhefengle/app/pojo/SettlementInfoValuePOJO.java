/*
 * Carries the styled value text for one settlement info entry: a main text with an optional image
 * and a sub text, each with a font colour, a font size and a strikethrough setting. It mirrors the
 * main and sub split of SettlementInfoKeyPOJO and adds the image and the strikethrough values, so
 * a key and a value object can be paired as one styled line.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class SettlementInfoValuePOJO implements Serializable {

	private String mainFontColor; // 主文本字体颜色
	private String mainFontSize; // 主文本字体大小
	private String mainImage; // 主文本图片
	/**
	 * Strikethrough is kept as a String rather than a boolean, so callers must agree on the text
	 * that turns it on; null when unset.
	 */
	private String mainStrikethrough; // 主文本是否显示删除线
	private String mainText; // 主文本内容
	private String subFontColor; // 副文本字体颜色
	private String subFontSize; // 副文本字体大小
	/**
	 * Same string-typed setting as mainStrikethrough, applied to the sub text independently.
	 */
	private String subStrikethrough; // 副文本是否显示删除线
	private String subText; // 副文本内容
	public String getMainFontColor() {
		return mainFontColor;
	}
	public String getMainFontSize() {
		return mainFontSize;
	}
	public String getMainImage() {
		return mainImage;
	}
	public String getMainStrikethrough() {
		return mainStrikethrough;
	}
	public String getMainText() {
		return mainText;
	}
	public String getSubFontColor() {
		return subFontColor;
	}
	public String getSubFontSize() {
		return subFontSize;
	}
	public String getSubStrikethrough() {
		return subStrikethrough;
	}
	public String getSubText() {
		return subText;
	}
	public void setMainFontColor(String mainFontColor) {
		this.mainFontColor = mainFontColor;
	}
	public void setMainFontSize(String mainFontSize) {
		this.mainFontSize = mainFontSize;
	}
	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}
	public void setMainStrikethrough(String mainStrikethrough) {
		this.mainStrikethrough = mainStrikethrough;
	}
	public void setMainText(String mainText) {
		this.mainText = mainText;
	}
	public void setSubFontColor(String subFontColor) {
		this.subFontColor = subFontColor;
	}
	public void setSubFontSize(String subFontSize) {
		this.subFontSize = subFontSize;
	}
	public void setSubStrikethrough(String subStrikethrough) {
		this.subStrikethrough = subStrikethrough;
	}
	public void setSubText(String subText) {
		this.subText = subText;
	}

}
