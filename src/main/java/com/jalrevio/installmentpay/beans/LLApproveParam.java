package com.jalrevio.installmentpay.beans;

/**
 * Request of credit_approve: the SMS code the user typed.
 */
public class LLApproveParam extends LLBaseParam {
    private String verifyCode;

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
