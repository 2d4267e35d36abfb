/*
 * Holds what a share action needs: the link, image, description, message and title, which share
 * buttons to show, whether login is required, and the settings for opening a mini program instead.
 * Every field is a plain property with no checks, so unset strings read back as null, loginNeeded
 * as false and wechatLink as 0.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class ShareContentPOJO implements Serializable {

	private String content; // 描述
	private String img; // 图片
	private boolean loginNeeded; // 是否需要登录分享
	private String message; // 信息
	private String selfTitle; // 标题
	private String shareUrl; // 分享URL
	private String showShareButton; // 显示什么分享按钮
	private String wechatAppImg; // 微信小程序图片
	private String wechatAppUrl; // 微信小程序地址
	private String wechatAppUserName; // 微信小程序原始id
	/**
	 * Held as an int rather than a boolean, so the values that open the mini program are a
	 * convention shared by the callers; 0 when unset.
	 */
	private int wechatLink; // 是否调起微信小程序

	public String getContent() {
		return content;
	}

	public String getImg() {
		return img;
	}
	public String getMessage() {
		return message;
	}

	public String getSelfTitle() {
		return selfTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShowShareButton() {
		return showShareButton;
	}

	public String getWechatAppImg() {
		return wechatAppImg;
	}

	public String getWechatAppUrl() {
		return wechatAppUrl;
	}

	public String getWechatAppUserName() {
		return wechatAppUserName;
	}

	public int getWechatLink() {
		return wechatLink;
	}

	public boolean isLoginNeeded() {
		return loginNeeded;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLoginNeeded(boolean loginNeeded) {
		this.loginNeeded = loginNeeded;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSelfTitle(String selfTitle) {
		this.selfTitle = selfTitle;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShowShareButton(String showShareButton) {
		this.showShareButton = showShareButton;
	}

	public void setWechatAppImg(String wechatAppImg) {
		this.wechatAppImg = wechatAppImg;
	}

	public void setWechatAppUrl(String wechatAppUrl) {
		this.wechatAppUrl = wechatAppUrl;
	}

	public void setWechatAppUserName(String wechatAppUserName) {
		this.wechatAppUserName = wechatAppUserName;
	}

	public void setWechatLink(int wechatLink) {
		this.wechatLink = wechatLink;
	}

	/**
	 * Prints only the first seven share fields; the four wechat-prefixed fields are left out, so
	 * they never appear in text built from toString.
	 */
	@Override
	public String toString() {
		return "ShareContentPOJO{" +
				"shareUrl='" + shareUrl + '\'' +
				", img='" + img + '\'' +
				", content='" + content + '\'' +
				", message='" + message + '\'' +
				", selfTitle='" + selfTitle + '\'' +
				", showShareButton='" + showShareButton + '\'' +
				", loginNeeded=" + loginNeeded +
				'}';
	}
}
