/*
 * Serializable image description: a url and a local path, float width and height, a double
 * proportion, detail-page sizes and a list of tags. The detail sizes start at -1 rather than 0, so
 * an unset size can be told apart from a real one.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ImagePOJO implements Serializable{
	private String			url;
	/**
	 * These are floats, while the detail sizes are ints and the proportion is a double, so
	 * arithmetic that mixes them widens the values or needs a cast.
	 */
	private float			width;
	private float			height;
	private double			proportion;		// 比例
	private String			path;
	private int				deatilWidth	= -1;	// 详情页的图片宽度
	private int				deatilHeight = -1;	// 详情页的图片高度
	private List<JunTuanImageTagPOJO> imgTag;	// 图片标签

	public int getDeatilHeight() {
		return deatilHeight;
	}

	public int getDeatilWidth() {
		return deatilWidth;
	}

	public float getHeight() {
		return height;
	}

	public List<JunTuanImageTagPOJO> getImgTag() {
		return imgTag;
	}

	public String getPath() {
		return path;
	}

	public double getProportion() {
		return proportion;
	}

	public String getUrl() {
		return url;
	}

	public float getWidth() {
		return width;
	}

	public void setDeatilHeight(int deatilHeight) {
		this.deatilHeight = deatilHeight;
	}

	public void setDeatilWidth(int deatilWidth) {
		this.deatilWidth = deatilWidth;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setImgTag(List<JunTuanImageTagPOJO> imgTag) {
		this.imgTag = imgTag;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setProportion(double proportion) {
		this.proportion = proportion;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	@Override
	public String toString() {
		// Reports only url, width and height. Path, proportion, detail sizes and tags are left out
		// of the string.
		return "TestA{" +
				"url='" + url + '\'' +
				", width=" + width +
				", height=" + height +
				'}';
	}
}
