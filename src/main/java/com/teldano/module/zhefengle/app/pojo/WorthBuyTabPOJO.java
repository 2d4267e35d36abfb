/*
 * Bundles a tab configuration as a list of ChannelItem categories, a list of LabelPOJO labels and
 * a long version, held as plain fields with accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class WorthBuyTabPOJO implements Serializable {

	private List<ChannelItem> categoryList;

	private List<LabelPOJO> labelList;

	/**
	 * Set and read as given; no code here compares it or increments it.
	 */
	private long version;

	public List<ChannelItem> getCategoryList() {
		return categoryList;
	}

	public List<LabelPOJO> getLabelList() {
		return labelList;
	}

	public long getVersion() {
		return version;
	}

	public void setCategoryList(List<ChannelItem> categoryList) {
		this.categoryList = categoryList;
	}

	public void setLabelList(List<LabelPOJO> labelList) {
		this.labelList = labelList;
	}

	public void setVersion(long version) {
		this.version = version;
	}


}
