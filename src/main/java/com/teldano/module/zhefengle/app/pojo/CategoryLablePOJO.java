/*
 * Holds one label's image URL and its placement values: left, top and proportion as floats, and
 * width and height as ints. It is a serializable bean with no logic or range checks.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class CategoryLablePOJO implements Serializable {
	
	/**
	 * All five numbers default to 0 and accept any value, negatives included.
	 */
	private float left;
	private float top;
	private float proportion;
	private int width;
	private int height;
	private String imgUrl;
	public int getHeight() {
		return height;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public float getLeft() {
		return left;
	}
	public float getProportion() {
		return proportion;
	}
	public float getTop() {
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
	public void setLeft(float left) {
		this.left = left;
	}
	public void setProportion(float proportion) {
		this.proportion = proportion;
	}
	public void setTop(float top) {
		this.top = top;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
	
}
