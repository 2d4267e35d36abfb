/*
 * Serializable record of one author recommendation: author name, avatar and a long id, a display
 * title, image url and description, a time string, a list of shared items and a jump object.
 * Accessors do no checks, and lists and nested objects are held by reference, so changing a
 * returned list changes this record.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class IndexAuthorRecComplexPOJO implements Serializable {
	private String		authorName;			// 作者名
	/**
	 * A long, so an unset id reads as 0 rather than null.
	 */
	private long		authorRecId;		// 作者推荐id
	private String		desc;
	private String		displayImageUrl;	// 展示图地址
	private String		displayTitle;
	private List<USAListPOJO> shares;
	private BasePageJumpPOJO skipInfomation;
	/**
	 * Time is held as text; nothing here parses or orders it.
	 */
	private String		time;
	private String		userAvatar;

	public String getAuthorName() {
		return authorName;
	}

	public long getAuthorRecId() {
		return authorRecId;
	}

	public String getDesc() {
		return desc;
	}

	public String getDisplayImageUrl() {
		return displayImageUrl;
	}

	public String getDisplayTitle() {
		return displayTitle;
	}

	public List<USAListPOJO> getShares() {
		return shares;
	}

	public BasePageJumpPOJO getSkipInfomation() {
		return skipInfomation;
	}

	public String getTime() {
		return time;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setAuthorRecId(long authorRecId) {
		this.authorRecId = authorRecId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDisplayImageUrl(String displayImageUrl) {
		this.displayImageUrl = displayImageUrl;
	}

	public void setDisplayTitle(String displayTitle) {
		this.displayTitle = displayTitle;
	}

	public void setShares(List<USAListPOJO> shares) {
		this.shares = shares;
	}

	public void setSkipInfomation(BasePageJumpPOJO skipInfomation) {
		this.skipInfomation = skipInfomation;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

}
