/*
 * Describes one user in a relation list: id, name, avatar, summary and labels. It also holds UI
 * state flags for checked, followed and selected, plus a key with a numeric keyId. It is a plain
 * serializable holder with no logic.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class UserRelPOJO implements Serializable {
	
	private long userId;
	private String userName;
	private String userAvatar;
	/**
	 * The explicit false matches the default a boolean field would get anyway.
	 */
	private boolean isCheck = false;
	private String key;
	private boolean isFollowed;
	private boolean isSelected;
	private int keyId;
	
	private List<LabelPOJO> userLabelList;//用户标签列表
	
	private String userSummary;//用户简介

	public String getKey() {
		return key;
	}
	public int getKeyId() {
		return keyId;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public long getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public boolean isFollowed() {
		return isFollowed;
	}
	public boolean isSelected() {
		return isSelected;
	}
	/**
	 * The setter names keep the Is prefix, so the matching pair is isCheck() and setIsCheck(), and
	 * the same holds for followed and selected.
	 */
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public void setIsFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getUserSummary() {
		return userSummary;
	}
	
	public void setUserSummary(String userSummary) {
		this.userSummary = userSummary;
	}
	public List<LabelPOJO> getUserLabelList() {
		return userLabelList;
	}
	public void setUserLabelList(List<LabelPOJO> userLabelList) {
		this.userLabelList = userLabelList;
	}
}
