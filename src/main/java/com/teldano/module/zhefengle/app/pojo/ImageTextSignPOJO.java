/*
 * Serializable sign made of text, an image url, a count and an optional jump object. The two
 * shorter constructors delegate to the four-argument one with count 0, and the first also passes a
 * null jump.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class ImageTextSignPOJO implements Serializable {
	private String mImageUrl;
	private String mText;
	private int mCount;
	private BasePageJumpPOJO mJumpPOJO;

	public ImageTextSignPOJO(String text, String imageUrl) {
		this(0, text, imageUrl, null);
	}

	public ImageTextSignPOJO(String text, String imageUrl, BasePageJumpPOJO jumpPOJO) {
		this(0, text, imageUrl, jumpPOJO);
	}

	/**
	 * The only constructor that assigns fields; the other two pass through it, so any new field
	 * needs setting here.
	 */
	public ImageTextSignPOJO(int count, String text, String imageUrl, BasePageJumpPOJO jumpPOJO) {
		mCount = count;
		mText = text;
		mImageUrl = imageUrl;
		mJumpPOJO = jumpPOJO;
	}

	public int getCount() {
		return mCount;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public BasePageJumpPOJO getJumpPOJO() {
		return mJumpPOJO;
	}

	public String getText() {
		return mText;
	}

	public void setCount(int mCount) {
		this.mCount = mCount;
	}

	public void setImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public void setJumpPOJO(BasePageJumpPOJO mJumpPOJO) {
		this.mJumpPOJO = mJumpPOJO;
	}

	public void setText(String mText) {
		this.mText = mText;
	}
}
