/*
 * A serializable record for one list entry. It holds an id, a title, an author name, an image
 * string with a double proportion and two int paddings, label and share lists, and a share count.
 * The accessors only store and return values.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class AuthorRecLuxuryListPOJO implements Serializable {
	private long authorRecId;
	private String title;
	private String authorName;
	private String imgUrl;
	/**
	 * A double here, while AuthorRecActivityListPOJO keeps its proportion as a float. It reads as
	 * 0.0 when never set.
	 */
	private double proportion;
	private List<LabelPOJO> labelPOJOList;
	/**
	 * For Java serialization of this object to succeed, this list and its SharePOJO elements must
	 * be serializable at runtime.
	 */
	private List<SharePOJO> shares;
	/**
	 * Stored separately and not computed from shares.size(), so the two values are only as
	 * consistent as the code that fills them.
	 */
	private int totalShareNum;
	/**
	 * Both paddings are plain ints with no unit or range check here, and an unset value reads as
	 * 0.
	 */
	private int imageBothSidePadding;
	private int imageBottomPadding;
	public String getAuthorName() {
		return authorName;
	}
	public long getAuthorRecId() {
		return authorRecId;
	}
	public int getImageBothSidePadding() {
		return imageBothSidePadding;
	}
	public int getImageBottomPadding() {
		return imageBottomPadding;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public List<LabelPOJO> getLabelPOJOList() {
		return labelPOJOList;
	}
	public double getProportion() {
		return proportion;
	}
	public List<SharePOJO> getShares() {
		return shares;
	}
	public String getTitle() {
		return title;
	}
	public int getTotalShareNum() {
		return totalShareNum;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public void setAuthorRecId(long authorRecId) {
		this.authorRecId = authorRecId;
	}
	public void setImageBothSidePadding(int imageBothSidePadding) {
		this.imageBothSidePadding = imageBothSidePadding;
	}
	public void setImageBottomPadding(int imageBottomPadding) {
		this.imageBottomPadding = imageBottomPadding;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
		this.labelPOJOList = labelPOJOList;
	}
	public void setProportion(double proportion) {
		this.proportion = proportion;
	}
	public void setShares(List<SharePOJO> shares) {
		this.shares = shares;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotalShareNum(int totalShareNum) {
		this.totalShareNum = totalShareNum;
	}
	
}
