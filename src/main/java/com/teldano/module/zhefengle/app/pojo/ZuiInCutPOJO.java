/*
 * Groups one price-cut activity: an end time, a helper count, a theme label and the list of
 * ZuiInCutListPOJO items taking part.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInCutPOJO implements Serializable{

	/**
	 * A raw long with no unit or conversion here. A value of 0 means it was never set or was set
	 * to 0.
	 */
	private long activityEndTime;

	private int addCutPriceNum;//帮砍人数

	private List<ZuiInCutListPOJO> bargainActivityPOJOList;

	private String labelText;//砍价活动主题

	public long getActivityEndTime() {
		return activityEndTime;
	}

	public int getAddCutPriceNum() {
		return addCutPriceNum;
	}

	public List<ZuiInCutListPOJO> getBargainActivityPOJOList() {
		return bargainActivityPOJOList;
	}

	public String getLabelText() {
		return labelText;
	}
	
	public void setActivityEndTime(long activityEndTime) {
		this.activityEndTime = activityEndTime;
	}

	public void setAddCutPriceNum(int addCutPriceNum) {
		this.addCutPriceNum = addCutPriceNum;
	}


	public void setBargainActivityPOJOList(
			List<ZuiInCutListPOJO> bargainActivityPOJOList) {
		this.bargainActivityPOJOList = bargainActivityPOJOList;
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}
	
	
}
