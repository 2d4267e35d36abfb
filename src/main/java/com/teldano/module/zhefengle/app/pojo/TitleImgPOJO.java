/*
 * Holds an image URL with int top, left, width and height and a double proportion, through
 * accessors that only read or assign. It has the same fields as TagImgPOJO but is a separate class
 * with no shared parent, so a change to one leaves the other untouched. The proportion is never
 * derived from width and height here.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class TitleImgPOJO implements Serializable {
    private int top;
    private int left;
    private int width;
    private int height;
    private double proportion;
    private String imgUrl;

    public int getHeight() {
        return height;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLeft() {
        return left;
    }

    public double getProportion() {
        return proportion;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
