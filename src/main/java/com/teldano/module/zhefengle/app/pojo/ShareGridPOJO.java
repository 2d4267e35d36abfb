/*
 * Represents one cell in a share grid: a label and an int drawable id.
 */
package com.teldano.module.zhefengle.app.pojo;

import app.util.ObjectUtil;

public class ShareGridPOJO {
	private String mName;// 文字
	private int mImgDrawable;// 图片ID

	public ShareGridPOJO(String name, int drawable) {
		this.mName = name;
		this.mImgDrawable = drawable;
	}

	/**
	 * Equality and hashCode use only the name, so two cells with the same name and different
	 * images count as equal; the getClass check keeps subclasses from matching.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ShareGridPOJO that = (ShareGridPOJO) obj;
		return ObjectUtil.isEqual(this.mName, that.mName);
	}

	public int getImgDrawable() {
		return this.mImgDrawable;
	}

	public String getName() {
		return this.mName;
	}

	@Override
	public int hashCode() {
		return ObjectUtil.hashOf(this.mName);
	}

	public void setImgDrawable(int resId) {
		this.mImgDrawable = resId;
	}

	public void setName(String name) {
		this.mName = name;
	}
}
