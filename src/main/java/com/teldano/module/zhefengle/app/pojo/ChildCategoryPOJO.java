/*
 * Holds one child category: its own id, its parent's id and name, a display name, an image link, a
 * frame-disable flag and a mask key string. There is no logic beyond field access.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 分类下子分类
 * 
 */

public class ChildCategoryPOJO implements Serializable{
	
	
	/**
	 * The int ids default to 0 when unset, so here a 0 id cannot be told apart from a missing one.
	 */
	private int childCategoryId;
	
	private int parentCategoryId;
	
	private String parentCategoryName;
	/**
	 * 子分类的名称
	 */
	private String name;
	/**
	 * 子分类的图片链接
	 */
	private String img;
	
	/*
	 * 是否禁用框架
	 */
	private boolean disableFrame;
	/**
	 * Stored and returned unchanged; nothing here interprets it.
	 */
	private String maskKey;

	public int getChildCategoryId() {
		return childCategoryId;
	}

	public String getImg() {
		return img;
	}

	public String getMaskKey() {
		return maskKey;
	}

	public String getName() {
		return name;
	}

	public int getParentCategoryId() {
		return parentCategoryId;
	}

	public String getParentCategoryName() {
		return parentCategoryName;
	}

	public boolean isDisableFrame() {
		return disableFrame;
	}

	public void setChildCategoryId(int childCategoryId) {
		this.childCategoryId = childCategoryId;
	}

	public void setDisableFrame(boolean disableFrame) {
		this.disableFrame = disableFrame;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setMaskKey(String maskKey) {
		this.maskKey = maskKey;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public void setParentCategoryName(String parentCategoryName) {
		this.parentCategoryName = parentCategoryName;
	}



}
