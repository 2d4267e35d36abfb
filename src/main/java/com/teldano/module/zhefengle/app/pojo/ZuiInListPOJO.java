/*
 * Holds two separate lists of ZuiInTopicListPOJO, a recommended list and a main topic list. Each
 * is null until set and is returned as the stored reference.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInListPOJO implements Serializable{
	
	private List<ZuiInTopicListPOJO> recommendTopicList;
	
	private List<ZuiInTopicListPOJO> topicList;

	public List<ZuiInTopicListPOJO> getRecommendTopicList() {
		return recommendTopicList;
	}

	public List<ZuiInTopicListPOJO> getTopicList() {
		return topicList;
	}

	public void setRecommendTopicList(List<ZuiInTopicListPOJO> recommendTopicList) {
		this.recommendTopicList = recommendTopicList;
	}

	public void setTopicList(List<ZuiInTopicListPOJO> topicList) {
		this.topicList = topicList;
	}	
}
