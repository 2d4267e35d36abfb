/*
 * Serializable pair of an image url and a float aspect ratio, both stored as given; an unset ratio
 * reads as 0.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class ItemImagePOJO implements Serializable {

	private String imageUrl; //图片地址
	private float aspectRatio;//图片比例

	public float getAspectRatio() {
		return aspectRatio;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
