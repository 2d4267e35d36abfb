/*
 * Serializable page of recommendation results: paging counters, indicator settings and the
 * USAListPOJO entries for the current page, each stored and returned unchanged.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ShopCarRecommandPOJO implements Serializable {
	
	/**
	 * The paging values are independent ints; nothing here checks that currentPage stays within
	 * totalPage or that searchList holds at most pageSize entries.
	 */
	private int currentPage;
	
	private int indicatorPosition;
	
	private int indicatorType;

	private int pageSize;
	
	/**
	 * The list reference is kept as passed and is null until set.
	 */
	private List<USAListPOJO> searchList;
	
	private int totalPage;

	public int getCurrentPage() {
		return currentPage;
	}

	public int getIndicatorPosition() {
		return indicatorPosition;
	}

	public int getIndicatorType() {
		return indicatorType;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<USAListPOJO> getSearchList() {
		return searchList;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setIndicatorPosition(int indicatorPosition) {
		this.indicatorPosition = indicatorPosition;
	}

	public void setIndicatorType(int indicatorType) {
		this.indicatorType = indicatorType;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSearchList(List<USAListPOJO> searchList) {
		this.searchList = searchList;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

}
