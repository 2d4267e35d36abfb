/*
 * Serializable description of one index tab: an int page type, a string id, a label, a title and a
 * url. It uses plain accessors with no validation.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class IndexLabPOJO implements Serializable {

	private int pageType;	// 页面类型
	/**
	 * Kept as a String, the same key type that IndexTabPOJO uses for its tab-info map.
	 */
	private String tabId;
	private String tabLabel;
	private String title;
	private String url;

	public int getPageType() {
		return pageType;
	}

	public String getTabId() {
		return tabId;
	}

	public String getTabLabel() {
		return tabLabel;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public void setTabLabel(String tabLabel) {
		this.tabLabel = tabLabel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
