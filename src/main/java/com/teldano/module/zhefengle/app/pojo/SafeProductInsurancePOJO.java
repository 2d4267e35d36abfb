/*
 * Extends BasePageJumpPOJO with an icon string and a description text, and adds nothing beyond
 * getters and setters.
 */
package com.teldano.module.zhefengle.app.pojo;

public class SafeProductInsurancePOJO extends BasePageJumpPOJO {

	/**
	 * Pins the serialization version id explicitly instead of letting Java compute it from the
	 * class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String safeIcon;// 保险图标
	/**
	 * 保险描述文案
	 */
	private String content;

	public String getContent() {
		return content;
	}

	public String getSafeIcon() {
		return safeIcon;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSafeIcon(String safeIcon) {
		this.safeIcon = safeIcon;
	}

}
