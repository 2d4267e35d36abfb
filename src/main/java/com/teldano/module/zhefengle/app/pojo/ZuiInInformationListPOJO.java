/*
 * Extends ZuiInTopicListPOJO with the fields of one information list item: ids, an image with its
 * size ratio, publish time, title, view count and a flag for showing that count.
 * ZuiInInformationDetailPOJO builds on it, and search results hold lists of it.
 */
package com.teldano.module.zhefengle.app.pojo;

public class ZuiInInformationListPOJO extends ZuiInTopicListPOJO {

	private int browseNum;// 游览量

	private long favoriteId; // 当前资讯的收藏ID字段

	private long informationId; // 资讯ID

	private String informationImg; // 資訊圖片

	private double informationImgProportion; // 資訊圖片尺寸比

	/**
	 * Kept as a String here, while ZuiInHotListPOJO and ZuiInHotListPOJOS store a field of the
	 * same name as a long, so values cannot be copied between them without conversion.
	 */
	private String informationPublishTime; // 資訊發布時間

	private String informationTitle; // 資訊標題

	/**
	 * A flag that callers read; browseNum keeps its value whether this is true or false.
	 */
	private boolean showBrowseNum; // 是否显示游览量、false 不显示、 true 显示

	public int getBrowseNum() {
		return this.browseNum;
	}

	public long getFavoriteId() {
		return this.favoriteId;
	}

	public long getInformationId() {
		return this.informationId;
	}

	public String getInformationImg() {
		return this.informationImg;
	}

	public double getInformationImgProportion() {
		return this.informationImgProportion;
	}

	public String getInformationPublishTime() {
		return this.informationPublishTime;
	}

	public String getInformationTitle() {
		return this.informationTitle;
	}

	public boolean isShowBrowseNum() {
		return this.showBrowseNum;
	}

	public void setBrowseNum(int browseNum) {
		this.browseNum = browseNum;
	}

	public void setFavoriteId(long favoriteId) {
		this.favoriteId = favoriteId;
	}

	public void setInformationId(long informationId) {
		this.informationId = informationId;
	}

	public void setInformationImg(String informationImg) {
		this.informationImg = informationImg;
	}

	public void setInformationImgProportion(double informationImgProportion) {
		this.informationImgProportion = informationImgProportion;
	}

	public void setInformationPublishTime(String informationPublishTime) {
		this.informationPublishTime = informationPublishTime;
	}

	public void setInformationTitle(String informationTitle) {
		this.informationTitle = informationTitle;
	}

	public void setShowBrowseNum(boolean showBrowseNum) {
		this.showBrowseNum = showBrowseNum;
	}

}
