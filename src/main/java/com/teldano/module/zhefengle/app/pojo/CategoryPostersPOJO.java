/*
 * Holds one top-level category number together with the list of page-jump posters shown under it.
 * It is filled and read only through its getters and setters, with no logic between them.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 分类模块实体类
 * 
 */

public class CategoryPostersPOJO implements Serializable{
	private int firstCategory;

	/**
	 * The list is stored and returned by reference, so the caller and this object share the same
	 * list. It is null until setListPosterPOJOs is called.
	 */
	private List<BasePageJumpPOJO> listPosterPOJOs;

	public int getFirstCategory() {
		return firstCategory;
	}

	public List<BasePageJumpPOJO> getListPosterPOJOs() {
		return listPosterPOJOs;
	}

	public void setFirstCategory(int firstCategory) {
		this.firstCategory = firstCategory;
	}

	public void setListPosterPOJOs(List<BasePageJumpPOJO> listPosterPOJOs) {
		this.listPosterPOJOs = listPosterPOJOs;
	}



}
