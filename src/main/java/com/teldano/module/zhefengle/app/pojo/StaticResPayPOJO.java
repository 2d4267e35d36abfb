/*
 * Groups payment settings per channel, one ResourcePaymentInfoPOJO in each of seven channel
 * fields, plus an integer list for ordering. No code here links the integers in order to the
 * channel fields; that mapping and any null handling belong to whatever reads this object.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class StaticResPayPOJO implements Serializable {

	/**
	 * Each channel field stays null when its settings were not supplied, so a reader must check
	 * before dereferencing.
	 */
	private ResourcePaymentInfoPOJO aliAppay;
	private ResourcePaymentInfoPOJO alipay;
	private ResourcePaymentInfoPOJO alipayH5;
	private ResourcePaymentInfoPOJO jalrevio;
	// 用于确定支付顺序
	private List<Integer> order;
	private ResourcePaymentInfoPOJO unionpay;
	private ResourcePaymentInfoPOJO wxpay;
	private ResourcePaymentInfoPOJO wxprogrampay;

	public ResourcePaymentInfoPOJO getAliAppay() {
		return aliAppay;
	}

	public ResourcePaymentInfoPOJO getAlipay() {
		return alipay;
	}

	public ResourcePaymentInfoPOJO getAlipayH5() {
		return alipayH5;
	}

	public ResourcePaymentInfoPOJO getJalrevio() {
		return jalrevio;
	}

	public List<Integer> getOrder() {
		return order;
	}

	public ResourcePaymentInfoPOJO getUnionpay() {
		return unionpay;
	}

	public ResourcePaymentInfoPOJO getWxpay() {
		return wxpay;
	}

	public ResourcePaymentInfoPOJO getWxprogrampay() {
		return wxprogrampay;
	}

	public void setAliAppay(ResourcePaymentInfoPOJO aliAppay) {
		this.aliAppay = aliAppay;
	}

	public void setAlipay(ResourcePaymentInfoPOJO alipay) {
		this.alipay = alipay;
	}

	public void setAlipayH5(ResourcePaymentInfoPOJO alipayH5) {
		this.alipayH5 = alipayH5;
	}

	public void setJalrevio(ResourcePaymentInfoPOJO jalrevio) {
		this.jalrevio = jalrevio;
	}

	/**
	 * Keeps the caller's list reference without copying; passing null leaves no ordering at all.
	 */
	public void setOrder(List<Integer> order) {
		this.order = order;
	}

	public void setUnionpay(ResourcePaymentInfoPOJO unionpay) {
		this.unionpay = unionpay;
	}

	public void setWxpay(ResourcePaymentInfoPOJO wxpay) {
		this.wxpay = wxpay;
	}

	public void setWxprogrampay(ResourcePaymentInfoPOJO wxprogrampay) {
		this.wxprogrampay = wxprogrampay;
	}

}
