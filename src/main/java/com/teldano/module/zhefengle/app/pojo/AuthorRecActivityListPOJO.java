/*
 * Describes one activity entry in a list: ids, image strings, a request URL, start and end times
 * as strings, labels, shares, main and sub titles, and two float size values. It extends
 * GLLocalTimerTaskPOJO and inherits that class's members. The fields added here are only stored
 * and returned. No method here reads the start or end time or ties them to anything inherited.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.util.List;

public class AuthorRecActivityListPOJO extends GLLocalTimerTaskPOJO {
	private long actId;
	private String imgUrl;
	private String requestUrl;
	@Deprecated
	private String requestDetailUrl;
	/**
	 * 活动开始时间
	 */
	private String startTime;
	/**
	 * 活动结束时间
	 */
	private String endTime;
	/**
	 * Both lists are stored and returned by reference, and a null is not turned into an empty
	 * list.
	 */
	private List<LabelPOJO> labelPOJOList;
	private List<SharePOJO> shares;
	private String newImgUrl;
	/**
	 * ratio and proportion are separate floats with no relation enforced between them. Each reads
	 * as 0.0f when never set.
	 */
	private float ratio;
	private String subTitle;
	/**
	 * A long that defaults to 0, like actId. Nothing links it to actId.
	 */
	private long authorRecId;
	private String mainTitle;
	private float proportion;

	public long getActId() {
		return actId;
	}

	public long getAuthorRecId() {
		return authorRecId;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public List<LabelPOJO> getLabelPOJOList() {
		return labelPOJOList;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public String getNewImgUrl() {
		return newImgUrl;
	}

	public float getProportion() {
		return proportion;
	}

	public float getRatio() {
		return ratio;
	}

	@Deprecated
	public String getRequestDetailUrl() {
		return requestDetailUrl;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public List<SharePOJO> getShares() {
		return shares;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setActId(long actId) {
		this.actId = actId;
	}

	public void setAuthorRecId(long authorRecId) {
		this.authorRecId = authorRecId;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
		this.labelPOJOList = labelPOJOList;
	}

	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}

	public void setNewImgUrl(String newImgUrl) {
		this.newImgUrl = newImgUrl;
	}

	public void setProportion(float proportion) {
		this.proportion = proportion;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	@Deprecated
	public void setRequestDetailUrl(String requestDetailUrl) {
		this.requestDetailUrl = requestDetailUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void setShares(List<SharePOJO> shares) {
		this.shares = shares;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

}
