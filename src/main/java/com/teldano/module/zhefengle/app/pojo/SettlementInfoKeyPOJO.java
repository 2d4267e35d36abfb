/*
 * Carries the styled title text for one settlement info entry: a main title and a sub title, each
 * with its own font colour and font size. Sizes and colours are plain strings, so units and colour
 * format are left to whoever reads them, and every field is null until set.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class SettlementInfoKeyPOJO implements Serializable {
	private String mainFontColor; // 主标题字体颜色
	private String mainFontSize; // 主标题 字体大小
	private String mainTitle; // 主标题
	private String subFontColor; // 副标题字体颜色
	private String subFontSize; // 副标题字体大小
	private String subTitle; // 副标题

	public String getMainFontColor() {
		return mainFontColor;
	}
	public String getMainFontSize() {
		return mainFontSize;
	}
	public String getMainTitle() {
		return mainTitle;
	}
	public String getSubFontColor() {
		return subFontColor;
	}
	public String getSubFontSize() {
		return subFontSize;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setMainFontColor(String mainFontColor) {
		this.mainFontColor = mainFontColor;
	}
	public void setMainFontSize(String mainFontSize) {
		this.mainFontSize = mainFontSize;
	}
	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}
	public void setSubFontColor(String subFontColor) {
		this.subFontColor = subFontColor;
	}
	public void setSubFontSize(String subFontSize) {
		this.subFontSize = subFontSize;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
}
