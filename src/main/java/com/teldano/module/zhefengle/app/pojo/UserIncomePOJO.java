/*
 * Carries a user's income summary: an expected income, a remaining balance, the amount currently
 * being withdrawn and the text of the deposit rule. toString prints all four fields.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class UserIncomePOJO implements Serializable {	
	
	/**
	 * The three amounts are doubles that read 0.0 when not set. The code does not relate them to
	 * each other, so nothing keeps the balance and the amount being withdrawn consistent.
	 */
	private double preIncome;
	private double remainingSum;
	
	private double withdrawingDeposit;//正在提现中金额
	private String depositRule;//保证金规则说明

	public String getDepositRule() {
		return depositRule;
	}
	public double getPreIncome() {
		return preIncome;
	}
	public double getRemainingSum() {
		return remainingSum;
	}
	public double getWithdrawingDeposit() {
		return withdrawingDeposit;
	}
	public void setDepositRule(String depositRule) {
		this.depositRule = depositRule;
	}
	public void setPreIncome(double preIncome) {
		this.preIncome = preIncome;
	}
	
	public void setRemainingSum(double remainingSum) {
		this.remainingSum = remainingSum;
	}
	public void setWithdrawingDeposit(double withdrawingDeposit) {
		this.withdrawingDeposit = withdrawingDeposit;
	}
	@Override
	public String toString() {
		return "UserIncomePOJO{" +
				"preIncome=" + preIncome +
				", remainingSum=" + remainingSum +
				", withdrawingDeposit=" + withdrawingDeposit +
				", depositRule='" + depositRule + '\'' +
				'}';
	}
}
