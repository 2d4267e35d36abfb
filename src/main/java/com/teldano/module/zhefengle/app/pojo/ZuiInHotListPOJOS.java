/*
 * Holds one entry of the hot information list that ZuiInHotPOJO keeps: a cover image, title,
 * summary text, view count, labels, a corner image with its size ratio, two publish-time fields
 * and a jump target. All are plain fields with accessors.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class ZuiInHotListPOJOS implements Serializable{
	
	private int browseNum;//浏览次数
	
	private String contents;//正文摘要
	
	private String informationImg;//封面图片
			
	/**
	 * Two publish-time fields exist side by side: this long and the publishTime String below.
	 * Neither is derived from the other, so a writer must fill whichever one the reader uses.
	 */
	private long informationPublishTime;//资讯发布时间
	
	private String informationTitle;//资讯标题
	
	private List<LabelPOJO> labelPOJOList;//标签列表
	
	private String publishTime;//发布时间
	
	private String signImg;//角标图片
	
	/**
	 * Stored as given with no check, and it reads 0.0 if never set. Nothing ties it to signImg, so
	 * a ratio can be present without an image, or an image without a ratio.
	 */
	private double signImgProportion;//尺寸比
	
	private BasePageJumpPOJO transitionInfo;//页面跳转配置

	public int getBrowseNum() {
		return browseNum;
	}

	public String getContents() {
		return contents;
	}

	public String getInformationImg() {
		return informationImg;
	}

	public long getInformationPublishTime() {
		return informationPublishTime;
	}

	public String getInformationTitle() {
		return informationTitle;
	}

	public List<LabelPOJO> getLabelPOJOList() {
		return labelPOJOList;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getSignImg() {
		return signImg;
	}

	public double getSignImgProportion() {
		return signImgProportion;
	}

	public BasePageJumpPOJO getTransitionInfo() {
		return transitionInfo;
	}

	public void setBrowseNum(int browseNum) {
		this.browseNum = browseNum;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setInformationImg(String informationImg) {
		this.informationImg = informationImg;
	}

	public void setInformationPublishTime(long informationPublishTime) {
		this.informationPublishTime = informationPublishTime;
	}

	public void setInformationTitle(String informationTitle) {
		this.informationTitle = informationTitle;
	}

	public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
		this.labelPOJOList = labelPOJOList;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setSignImg(String signImg) {
		this.signImg = signImg;
	}

	public void setSignImgProportion(double signImgProportion) {
		this.signImgProportion = signImgProportion;
	}

	public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
		this.transitionInfo = transitionInfo;
	}
	
	
}
