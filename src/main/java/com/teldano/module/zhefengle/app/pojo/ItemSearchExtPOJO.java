/*
 * Serializable search result page: the result list, paging counters, several side lists (hot
 * sellers, activities, shown products), a mask, a banner and an int indicator type. Everything is
 * set and read through plain accessors, and nothing derives one count from another, so totalPage,
 * totalCount, pageSize and currentPage keep whatever the setters gave.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ItemSearchExtPOJO implements Serializable {
	private int						indicatorType;
	private MaskInfoPOJO			maskInfo;
	private BannerIntroducePOJO		bannerIntroduce;
	private List<SellHotListPOJO>	sellHotList;
	private List<SearchActivityResultPOJO>		activityList;
	private List<ShareProductPOJO>	showProductList;
	private List<USAListPOJO> searchList; //商品搜索结果列表
	/**
	 * The paging values are independent ints. With totalCount 45 and pageSize 20, the code that
	 * fills this object must supply totalPage 3 itself, because nothing here computes it.
	 */
	private int totalCount;
	private int totalPage;
	/**
	 * Nothing checks currentPage against totalPage; any int is kept.
	 */
	private int currentPage;
	private int pageSize;

	public List<SearchActivityResultPOJO> getActivityList() {
		return activityList;
	}

	public BannerIntroducePOJO getBannerIntroduce() {
		return bannerIntroduce;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getIndicatorType() {
		return indicatorType;
	}

	public MaskInfoPOJO getMaskInfo() {
		return maskInfo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<USAListPOJO> getSearchList() {
		return searchList;
	}

	public List<SellHotListPOJO> getSellHotList() {
		return sellHotList;
	}

	public List<ShareProductPOJO> getShowProductList() {
		return showProductList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setActivityList(List<SearchActivityResultPOJO> activityList) {
		this.activityList = activityList;
	}

	public void setBannerIntroduce(BannerIntroducePOJO bannerIntroduce) {
		this.bannerIntroduce = bannerIntroduce;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setIndicatorType(int indicatorType) {
		this.indicatorType = indicatorType;
	}

	public void setMaskInfo(MaskInfoPOJO maskInfo) {
		this.maskInfo = maskInfo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Replaces the list reference outright; items are not appended to an earlier page.
	 */
	public void setSearchList(List<USAListPOJO> searchList) {
		this.searchList = searchList;
	}

	public void setSellHotList(List<SellHotListPOJO> sellHotList) {
		this.sellHotList = sellHotList;
	}

	public void setShowProductList(List<ShareProductPOJO> showProductList) {
		this.showProductList = showProductList;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
