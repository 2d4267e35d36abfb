/*
 * Holds one user's id, name, avatar, summary, key and label list together with two booleans,
 * isBlacked and isFollowed, behind getters and setters, and implements Serializable.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SearchNewFriendListPOJO implements Serializable {
	private boolean isBlacked;
	private boolean isFollowed;
	private String key;
	private String userAvatar;
	private int userId;
	/**
	 * Elements are untyped. For Java serialization to succeed they must themselves be
	 * serializable.
	 */
	private List<?> userLabelList;
	private String userName;
	private String userSummary;
	
	public String getKey() {
		return key;
	}
	
	public String getUserAvatar() {
		return userAvatar;
	}
	
	public int getUserId() {
		return userId;
	}
	
	public List<?> getUserLabelList() {
		return userLabelList;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public String getUserSummary() {
		return userSummary;
	}
	
	/**
	 * The field is already named isBlacked, so the getter becomes isIsBlacked and the setter
	 * setIsBlacked. Bean introspection therefore reports a property named isBlacked, and the same
	 * holds for isFollowed below.
	 */
	public boolean isIsBlacked() {
		return isBlacked;
	}
	
	public boolean isIsFollowed() {
		return isFollowed;
	}
	
	public void setIsBlacked(boolean isBlacked) {
		this.isBlacked = isBlacked;
	}
	
	public void setIsFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public void setUserLabelList(List<?> userLabelList) {
		this.userLabelList = userLabelList;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public void setUserSummary(String userSummary) {
		this.userSummary = userSummary;
	}
	
	
}
