/*
 * Extends ZuiInTopicListPOJO with detail fields: a follower count, a summary, a share-disable
 * flag, and a nested list of ZuiInTopicListPOJO items with an int that places that list.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.util.List;

public class ZuiInTopicDetailPOJO extends ZuiInTopicListPOJO{
	
	private int followNum;//关注人数
	
	/**
	 * Stored with no range check against topicList. A value larger than the list size, or a null
	 * list, is not rejected here.
	 */
	private int showTopicListPosition;//当前话题下话题（热点）列表展示位置
	
	private List<ZuiInTopicListPOJO> topicList;//当前话题下话题（热点）列表
	
	private String topicSummary;//话题摘要
	
    private boolean disableShare;

	public int getFollowNum() {
		return followNum;
	}

	public int getShowTopicListPosition() {
		return showTopicListPosition;
	}

	public List<ZuiInTopicListPOJO> getTopicList() {
		return topicList;
	}

	public String getTopicSummary() {
		return topicSummary;
	}

	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	public void setShowTopicListPosition(int showTopicListPosition) {
		this.showTopicListPosition = showTopicListPosition;
	}

	public void setTopicList(List<ZuiInTopicListPOJO> topicList) {
		this.topicList = topicList;
	}

	public void setTopicSummary(String topicSummary) {
		this.topicSummary = topicSummary;
	}

	public boolean isDisableShare() {
		return disableShare;
	}

	public void setDisableShare(boolean disableShare) {
		this.disableShare = disableShare;
	}
}
