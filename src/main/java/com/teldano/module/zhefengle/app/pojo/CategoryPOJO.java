/*
 * Holds one category entry: an id, name, image, maskKey, a float proportion, an isBrand flag and a
 * list of ChildCategoryPOJO children. It is a serializable bean with getters and setters and no
 * logic.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class CategoryPOJO implements Serializable{

	private int categoryId;
	/**
	 * Exposed through isBrand()/setBrand, so JavaBeans naming sees the property as brand.
	 */
	private boolean isBrand;
	private String name;
	private float proportion;
	private String img;
	private String maskKey;
	/**
	 * Null until setChildCategories runs; the setter keeps the caller's list reference.
	 */
	private List<ChildCategoryPOJO> childCategories;

	public int getCategoryId() {
		return categoryId;
	}

	public List<ChildCategoryPOJO> getChildCategories() {
		return childCategories;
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

	public float getProportion() {
		return proportion;
	}

	public boolean isBrand() {
		return isBrand;
	}

	public void setBrand(boolean isBrand) {
		this.isBrand = isBrand;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setChildCategories(List<ChildCategoryPOJO> childCategories) {
		this.childCategories = childCategories;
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

	public void setProportion(float proportion) {
		this.proportion = proportion;
	}

	
	
}
