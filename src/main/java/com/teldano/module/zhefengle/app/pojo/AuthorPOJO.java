/*
 * A plain serializable record for one display entry. It holds an id, a display image and title, a
 * description, time text, author and module names, an avatar, a BasePageJumpPOJO used for
 * navigation, and a position index. Each field has a matching getter and setter, and no method
 * checks or transforms a value.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 版权专区pojo
 */
public class AuthorPOJO implements Serializable{

	/**
	 * A primitive long, so a missing id reads as 0.
	 */
	private long authorRecId;
	private String displayImageUrl;
	private String displayTitle;
	
	private String desc;
	/**
	 * Kept as a String, with no parsing or format check here.
	 */
	private String time;
	private String authorName;
	private String authorModuleName;
	private String userAvatar;
	/**
	 * When this object goes through Java serialization, a non-null value here must also be
	 * serializable at runtime, or NotSerializableException is thrown.
	 */
	private BasePageJumpPOJO skipInfomation;
	/**
	 * A primitive int that defaults to 0, so a missing position cannot be told apart from position
	 * 0.
	 */
	private int modulePosition;

	public String getAuthorModuleName() {
		return authorModuleName;
	}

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

	public int getModulePosition() {
		return modulePosition;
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

	public void setAuthorModuleName(String authorModuleName) {
		this.authorModuleName = authorModuleName;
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

	public void setModulePosition(int modulePosition) {
		this.modulePosition = modulePosition;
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
