/*
 * Holds one row of an income list: the related user's avatar and nick, an income status with its
 * display name, the amount, an order fee with its label, and the creation time. It is a plain
 * serializable holder with getters and setters and no logic.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class UserIncomeListPOJO implements Serializable {

	private String userAvatar;
	private String userNick;
	private String incomeStatusDesc;
	/**
	 * amount and orderFee are doubles, so a value such as 0.1 is held only approximately and sums
	 * built from them carry binary rounding.
	 */
	private double amount;
	private String incomeStatusDescName;
	private String orderFeeName;
	private double orderFee;
	
	/**
	 * Kept as text, in whatever format the producer writes.
	 */
	private String createTime;

	public double getAmount() {
		return amount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getIncomeStatusDesc() {
		return incomeStatusDesc;
	}

	public String getIncomeStatusDescName() {
		return incomeStatusDescName;
	}

	public double getOrderFee() {
		return orderFee;
	}

	public String getOrderFeeName() {
		return orderFeeName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setIncomeStatusDesc(String incomeStatusDesc) {
		this.incomeStatusDesc = incomeStatusDesc;
	}

	public void setIncomeStatusDescName(String incomeStatusDescName) {
		this.incomeStatusDescName = incomeStatusDescName;
	}

	public void setOrderFee(double orderFee) {
		this.orderFee = orderFee;
	}

	public void setOrderFeeName(String orderFeeName) {
		this.orderFeeName = orderFeeName;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

}
