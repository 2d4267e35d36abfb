/*
 * Holds one repayment period as strings: period, principal, interest and total amounts, a deadline
 * and a status. It has the same five amount and time fields as LLRepayPlanInfo plus status, but
 * neither class extends the other, so moving data between them means copying each field.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

public class LLRepayPlan implements Serializable {
    private String period;
    private String repayCapitalAmt;
    private String repayInterestAmt;
    private String repayTimeDeadline;
    /**
     * The total is stored on its own and not computed from capital and interest here, so nothing
     * keeps it equal to their sum.
     */
    private String repayTotalAmt;
    private String status;

    public LLRepayPlan() {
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

    public String getStatus() {
        return this.status;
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

    public void setStatus(String status) {
        this.status = status;
    }
}
