/*
 * Extends the base jump object with an image name and an int bottom padding, and adds nothing
 * beyond accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

public class ItemIconPageJumpPOJO extends BasePageJumpPOJO {
	/**
	 * Fixes the serialization version for this class.
	 */
	private static final long serialVersionUID = 1L;
	private String imageName;
	private int bottomPadding;

	public int getBottomPadding() {
		return bottomPadding;
	}

	public String getImageName() {
		return imageName;
	}

	public void setBottomPadding(int bottomPadding) {
		this.bottomPadding = bottomPadding;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
