/*
 * Describes one image to share, with an int type set at construction and three possible sources: a
 * local drawable resource, a network URL and a file path.
 */
package com.teldano.module.zhefengle.app.pojo;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

public class ShareImagePOJO implements Serializable {

	private int mDrawableRes;// 本地图片资源
	private String mImageUrl;// 图片网络地址
	private String mImagePath;// 图片文件路径
	private int mImageType;// 图片类型


	public ShareImagePOJO(int imageType){
		mImageType = imageType;
	}

	@DrawableRes
	public int getDrawableRes() {
		return mDrawableRes;
	}

	public String getImagePath() {
		return mImagePath;
	}

	public int getImageType() {
		return mImageType;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setDrawableRes(@DrawableRes int drawableRes) {
		mDrawableRes = drawableRes;
	}

	public void setImagePath(String imagePath) {
		mImagePath = imagePath;
	}

	public void setImageType(int imageType) {
		mImageType = imageType;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}
}
