/*
 * Serializable index page payload: a search input string, a list of tab descriptions, a map from
 * string key to per-tab content, and a long time value.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class IndexTabPOJO implements Serializable {
	private String searchInput;
	private List<IndexLabPOJO> tabs;
	/**
	 * get returns null for a key that is not in the map, so callers must handle a tab with no
	 * content.
	 */
	private Map<String, IndexTabInfoPOJO> tabInfos;
	private long nowTime;

	public long getNowTime() {
		return nowTime;
	}

	public String getSearchInput() {
		return searchInput;
	}

	public Map<String, IndexTabInfoPOJO> getTabInfos() {
		return tabInfos;
	}

	public List<IndexLabPOJO> getTabs() {
		return tabs;
	}

	public void setNowTime(long nowTime) {
		this.nowTime = nowTime;
	}

	public void setSearchInput(String searchInput) {
		this.searchInput = searchInput;
	}

	public void setTabInfos(Map<String, IndexTabInfoPOJO> tabInfos) {
		this.tabInfos = tabInfos;
	}

	public void setTabs(List<IndexLabPOJO> tabs) {
		this.tabs = tabs;
	}
}
