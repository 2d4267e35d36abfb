package com.jalrevio.installmentpay.beans;

/**
 * Reply of credit_approve. isCreditAvail "0" means approved at once, "1" that the approval is
 * still running and must be polled.
 */
public class LLApproveInfo extends LLBaseInfo {
    private String isCreditAvail;

    public String getIsCreditAvail() {
        return isCreditAvail;
    }

}
