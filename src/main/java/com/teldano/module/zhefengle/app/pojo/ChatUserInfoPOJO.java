/*
 * Carries the user shown on a chat page: an id that belongs to either a user or a designer, a
 * name, an avatar, a label list, and a type int that tells which of the two the id belongs to. The
 * accessors only store and return fields.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天页面用户信息
 * 
 */

public class ChatUserInfoPOJO implements Serializable{
	/**
	 * 用户ID、设计师ID
	 */
	private long userId;
	
	private String userName;
	
	private String userAvatar;
	
	/**
	 * Kept as the caller's list reference; getUserLables hands back that same list.
	 */
	private List<LabelPOJO> userLables;
	/**
	 * 1:用户 2：设计师
	 */
	private int type;
	/**
	 * @return 用户ID、设计师ID
	 */
	public long getUserId() {
		return userId;
	}
	/**
	 * @param userId 用户ID、设计师ID
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public int getType() {
		return type;
	}
	/**
	 * @param type 1:用户 2：设计师
	 */
	public void setType(int type) {
		this.type = type;
	}
	public List<LabelPOJO> getUserLables() {
		return userLables;
	}
	public void setUserLables(List<LabelPOJO> userLables) {
		this.userLables = userLables;
	}
	
	
	
	
	
}
