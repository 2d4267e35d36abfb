/*
 * Holds one hot-list news entry: a list of image strings, a publish time as a long, a title and a
 * jump target, all exposed through plain accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInHotListPOJO implements Serializable{
	
	/**
	 * In ZuiInHotListPOJOS the field with this name is a single String, but here it is a List. It
	 * stays null until setInformationImg is called.
	 */
	private List<String> informationImg;//资讯图片，可能有多张、1张或没有、
			
	private long informationPublishTime;//资讯发布时间

	private String informationTitle;//资讯标题
	
	private BasePageJumpPOJO transitionInfo;//页面跳转配置

	public List<String> getInformationImg() {
		return informationImg;
	}

	public long getInformationPublishTime() {
		return informationPublishTime;
	}

	public String getInformationTitle() {
		return informationTitle;
	}

	public BasePageJumpPOJO getTransitionInfo() {
		return transitionInfo;
	}

	public void setInformationImg(List<String> informationImg) {
		this.informationImg = informationImg;
	}

	public void setInformationPublishTime(long informationPublishTime) {
		this.informationPublishTime = informationPublishTime;
	}

	public void setInformationTitle(String informationTitle) {
		this.informationTitle = informationTitle;
	}

	public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
		this.transitionInfo = transitionInfo;
	}

	
}
