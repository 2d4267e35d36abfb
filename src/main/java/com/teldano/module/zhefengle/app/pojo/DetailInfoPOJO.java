/*
 * Holds a title, a subtitle, a description, an image URL with its proportion, and a list of
 * DetailDescPOJO entries under a detail title.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class DetailInfoPOJO implements Serializable {
	private String title;
	private String subTitle;
	private String desc;
	/**
	 * imgProportion is a primitive double, so an unset value reads as 0.0, unlike DescPOJO's
	 * nullable Double. A caller multiplying 300 by an unset value gets 0.0, and dividing 300 by it
	 * gives Infinity.
	 */
	private double imgProportion;
	private String imgUrl;
	private String detailTitle;
	/**
	 * detailDesc stays null until set, so iterating it needs a null check first.
	 */
	private List<DetailDescPOJO> detailDesc;

	public String getDesc() {
		return desc;
	}

	public List<DetailDescPOJO> getDetailDesc() {
		return detailDesc;
	}

	public String getDetailTitle() {
		return detailTitle;
	}

	public double getImgProportion() {
		return imgProportion;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDetailDesc(List<DetailDescPOJO> detailDesc) {
		this.detailDesc = detailDesc;
	}

	public void setDetailTitle(String detailTitle) {
		this.detailTitle = detailTitle;
	}

	public void setImgProportion(double imgProportion) {
		this.imgProportion = imgProportion;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
