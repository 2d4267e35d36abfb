/*
 * Holds the display data for one label as a mutable, serializable bean. It carries the label text,
 * whether it reacts to taps and the text used when it does, a background colour and alpha, a font
 * colour and an image address. Each value has a plain getter and setter with no checks.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 标签.
 * 详情标签.
 */
public class DetailItemLabelsPOJO implements Serializable {

    private String text;
    /**
     * 样式是否可以点击
     */
    private boolean isClick;

    private String clickText;

    /**
     * The alpha is 0.0 until set, and no range is enforced here, so any float is stored as given.
     */
    private float backgroundAlpha;
    private String backgroundColor;

    private String fontColor;

    private String imgUrl;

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

    public String getText() {
        return text;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setBackgroundAlpha(float backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * The setter drops the is prefix of the isClick field, so a fresh instance reports false from
     * isClick() until this is called with true.
     */
    public void setClick(boolean click) {
        isClick = click;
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

    public void setText(String text) {
        this.text = text;
    }
}
