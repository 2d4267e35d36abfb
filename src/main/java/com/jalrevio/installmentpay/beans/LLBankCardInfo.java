package com.jalrevio.installmentpay.beans;

/**
 * One bank the lender supports, from the init reply's bankList.
 */
public class LLBankCardInfo extends LLBaseInfo {
    private String bankCode;
    private String bankName;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
