/*
 * Holds one entry of a repayment schedule as strings: period, capital, interest, total and
 * deadline, and LLInstallmentPayInfo keeps a list of these. It matches LLRepayPlan minus the
 * status field, and values are stored and returned unchanged.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

public class LLRepayPlanInfo implements Serializable {
    private String period;
    private String repayCapitalAmt;
    private String repayInterestAmt;
    /**
     * The deadline is text with no format checked, so turning it into a date is left to whoever
     * reads it.
     */
    private String repayTimeDeadline;
    private String repayTotalAmt;

    public LLRepayPlanInfo() {
    }

    public String getPeriod() {
        return this.period;
    }

    public String getRepayCapitalAmt() {
        return this.repayCapitalAmt;
    }

    public String getRepayInterestAmt() {
        return this.repayInterestAmt;
    }

    public String getRepayTimeDeadline() {
        return this.repayTimeDeadline;
    }

    public String getRepayTotalAmt() {
        return this.repayTotalAmt;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setRepayCapitalAmt(String repayCapitalAmt) {
        this.repayCapitalAmt = repayCapitalAmt;
    }

    public void setRepayInterestAmt(String repayInterestAmt) {
        this.repayInterestAmt = repayInterestAmt;
    }

    public void setRepayTimeDeadline(String repayTimeDeadline) {
        this.repayTimeDeadline = repayTimeDeadline;
    }

    public void setRepayTotalAmt(String repayTotalAmt) {
        this.repayTotalAmt = repayTotalAmt;
    }
}
