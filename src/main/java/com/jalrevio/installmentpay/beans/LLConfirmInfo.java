/*
 * Response data for an installment confirmation, extending LLBaseInfo. It holds order, loan and
 * discount amounts, the merchant, financing and risk channel names, a business serial number, a
 * settle date, an activity name with a flag for whether one exists, and a list of LLRepayPlan
 * entries. Every value is kept exactly as set, with no parsing or checks.
 */
package com.jalrevio.installmentpay.beans;

import java.util.List;

public class LLConfirmInfo extends LLBaseInfo {
    private String activityName;
    private String bizSerialno;
    /**
     * Amounts are strings, so any arithmetic or formatting must parse them first.
     */
    private String discountAmt;
    private String finChnlName;
    /**
     * A String rather than a boolean; its accepted values are decided by whoever sets and reads
     * it.
     */
    private String isHasActivity;
    private String loanAmt;
    private String oidTraderName;
    private String orderAmt;
    /**
     * Null until setRepayPlanList is called; the getter returns the same list reference it was
     * given.
     */
    private List<LLRepayPlan> repayPlanList;
    private String riskChnlName;
    private String settleDate;

    public String getActivityName() {
        return this.activityName;
    }

    public String getBizSerialno() {
        return this.bizSerialno;
    }

    public String getDiscountAmt() {
        return this.discountAmt;
    }

    public String getFinChnlName() {
        return this.finChnlName;
    }

    public String getIsHasActivity() {
        return this.isHasActivity;
    }

    public String getLoanAmt() {
        return this.loanAmt;
    }

    public String getOidTraderName() {
        return this.oidTraderName;
    }

    public String getOrderAmt() {
        return this.orderAmt;
    }

    public List<LLRepayPlan> getRepayPlanList() {
        return this.repayPlanList;
    }

    public String getRiskChnlName() {
        return this.riskChnlName;
    }

    public String getSettleDate() {
        return this.settleDate;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setBizSerialno(String bizSerialno) {
        this.bizSerialno = bizSerialno;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public void setFinChnlName(String finChnlName) {
        this.finChnlName = finChnlName;
    }

    public void setIsHasActivity(String isHasActivity) {
        this.isHasActivity = isHasActivity;
    }

    public void setLoanAmt(String loanAmt) {
        this.loanAmt = loanAmt;
    }

    public void setOidTraderName(String oidTraderName) {
        this.oidTraderName = oidTraderName;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public void setRepayPlanList(List<LLRepayPlan> repayPlanList) {
        this.repayPlanList = repayPlanList;
    }

    public void setRiskChnlName(String riskChnlName) {
        this.riskChnlName = riskChnlName;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }
}
