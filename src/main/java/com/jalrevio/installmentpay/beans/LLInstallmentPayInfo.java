/*
 * Describes one installment option: its period count, rate, fee, price, discount details, a
 * default flag, a remark and its repayment schedule as a list of LLRepayPlanInfo. All values are
 * strings that are set and read without checks, so any arithmetic between them is done by callers.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class LLInstallmentPayInfo implements Serializable {
    private String discountAmt;
    private String discountType;
    private String installmentFee;
    private String installmentPrice;
    /**
     * Kept as text, so how it is read as yes or no is left to the caller.
     */
    private String isDefault;
    /**
     * periods is a string, so this class does not tie it to the number of entries in
     * repayPlanList, and nothing here keeps the two in step.
     */
    private String periods;
    private String rate;
    private String remark;
    private ArrayList<LLRepayPlanInfo> repayPlanList;

    public LLInstallmentPayInfo() {
    }

    public String getDiscountAmt() {
        return this.discountAmt;
    }

    public String getDiscountType() {
        return this.discountType;
    }

    public String getInstallmentFee() {
        return this.installmentFee;
    }

    public String getInstallmentPrice() {
        return this.installmentPrice;
    }

    public String getIsDefault() {
        return this.isDefault;
    }

    public String getPeriods() {
        return this.periods;
    }

    public String getRate() {
        return this.rate;
    }

    public String getRemark() {
        return this.remark;
    }

    public ArrayList<LLRepayPlanInfo> getRepayPlanList() {
        return this.repayPlanList;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setInstallmentFee(String installmentFee) {
        this.installmentFee = installmentFee;
    }

    public void setInstallmentPrice(String installmentPrice) {
        this.installmentPrice = installmentPrice;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stores the list reference itself, so changes made through it are visible from
     * getRepayPlanList.
     */
    public void setRepayPlanList(ArrayList<LLRepayPlanInfo> repayPlanList) {
        this.repayPlanList = repayPlanList;
    }
}
