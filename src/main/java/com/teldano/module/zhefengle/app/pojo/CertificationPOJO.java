/*
 * Holds one identity-verification record: an id, a name, an ID card number, a phone number,
 * strings for the front and back ID card images, and a selected int. Each member is a direct field
 * get or set with no validation.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

/**
 * 认证的POJO
 * 
 */

public class CertificationPOJO implements Serializable {
	/**
	 * ID
	 */
	private long id;
	/**
	 * 名字
	 */
	private String name;
	
	/**
	 * 身份证号
	 */
	private String idCard;
	
	/**
	 * 手机号
	 */
	private String phone;
	
	/**
	 * 身份证正面
	 */
	private String idCardFront;
	
	/**
	 * 身份证反面
	 */
	private String idCardBack;
	
	/**
	 * 副身份信息识别！=0有效
	 */
	private int selected;

	/**
	 * Returns 0 when setId was never called.
	 */
	public long getId() {
		return id;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getIdCardBack() {
		return idCardBack;
	}

	public String getIdCardFront() {
		return idCardFront;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public int getSelected() {
		return selected;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setIdCardBack(String idCardBack) {
		this.idCardBack = idCardBack;
	}

	public void setIdCardFront(String idCardFront) {
		this.idCardFront = idCardFront;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Stored as given with no range check, so any int, including a negative one, passes through.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	
	
	
	
	
	
}
