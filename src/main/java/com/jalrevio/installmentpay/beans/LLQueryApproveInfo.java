package com.jalrevio.installmentpay.beans;

/**
 * Reply of credit_result_query; status "1" ends the polling.
 */
public class LLQueryApproveInfo extends LLBaseInfo {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
