/*
 * Serializable style description for one cart label: colours, alpha, image, scale, text, and
 * whether it can be clicked along with its button text. Values are stored as given and read back
 * by the getters; no colour parsing or range checking happens here.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 购物车标签列表model
 */
public class ShopCartLablePOJO implements Serializable {

	/**
	 * A float alpha with no clamping here, so out-of-range values pass straight through to
	 * whatever renders the label.
	 */
	private float backgroundAlpha;//背景颜色透明度

	private String backgroundColor;//标签背景色

	/**
	 * When false, which is the default, clickText is still stored; the flag and the text are
	 * independent.
	 */
	private boolean click;//是否可点击

	private String clickText;//点击按钮文案

	private String fontColor;//标签文字颜色

	private String imgUrl;//图片地址

	private float proportion;//图片等比例缩放比例

	private String text;//标签文字

	public float getBackgroundAlpha() {
		return backgroundAlpha;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getClickText() {
		return clickText;
	}

	public String getFontColor() {
		return fontColor;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public float getProportion() {
		return proportion;
	}

	public String getText() {
		return text;
	}

	public boolean isClick() {
		return click;
	}

	public void setBackgroundAlpha(float backgroundAlpha) {
		this.backgroundAlpha = backgroundAlpha;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public void setClickText(String clickText) {
		this.clickText = clickText;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setProportion(float proportion) {
		this.proportion = proportion;
	}

	public void setText(String text) {
		this.text = text;
	}

}
