/*
 * Holds title, description and icon strings plus an icon label of type TagImgPOJO, all stored as
 * given.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class DetailDescPOJO implements Serializable {
	private String title;
	private String desc;
	private String icon;
	/**
	 * iconLabel stays null until set and is kept separately from icon; nothing links the two.
	 */
	private TagImgPOJO iconLabel;

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	public TagImgPOJO getIconLabel() {
		return iconLabel;
	}

	public String getTitle() {
		return title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIconLabel(TagImgPOJO iconLabel) {
		this.iconLabel = iconLabel;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
