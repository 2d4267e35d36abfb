/*
 * Two text settings stored and returned unchanged with no validation; each stays null until a
 * setter or deserializer assigns it.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class StaticResourceAddressPOJO implements Serializable {

	/**
	 * 身份证录入提示
	 */
	private String idCardInfo;

	/**
	 * 身份证录入弹窗标题
	 */
	private String idCardTitle;

	public String getIdCardInfo() {
		return idCardInfo;
	}

	public String getIdCardTitle() {
		return idCardTitle;
	}

	public void setIdCardInfo(String idCardInfo) {
		this.idCardInfo = idCardInfo;
	}

	public void setIdCardTitle(String idCardTitle) {
		this.idCardTitle = idCardTitle;
	}

}
