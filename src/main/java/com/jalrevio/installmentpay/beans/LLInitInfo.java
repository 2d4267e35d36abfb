/*
 * Groups order details, credential fields, lists of bank cards, bound cards and installment rate
 * options, plus a token and query timing values, on top of LLBaseInfo. It adds only plain fields
 * with getters and setters, so no field is checked, converted or derived here. Every field is null
 * until set, the three lists included, so callers must handle a null list as well as an empty one.
 */
package com.jalrevio.installmentpay.beans;

import java.util.ArrayList;

public class LLInitInfo extends LLBaseInfo {
    private ArrayList<LLBankCardInfo> bankList;
    private ArrayList<LLBindingCardInfo> bindingInfoList;
    private String credentialName;
    private String credentialNumber;
    private String credentialType;
    private String installmentAgreementUrl;
    /**
     * isHasActivity and isVerify are strings, not booleans, so callers compare text, and no
     * particular value is enforced here.
     */
    private String isHasActivity;
    private String isVerify;
    private String oidTraderName;
    private String oidTraderNo;
    /**
     * The order amount is kept as text, so any numeric parsing, rounding or currency handling
     * happens outside this class.
     */
    private String orderAmt;
    private String orderNo;
    /**
     * Both query timing values are strings with no unit stated in this code, so whoever schedules
     * queries from them must parse them and settle the unit.
     */
    private String queryBeginTime;
    private String queryIntervalTime;
    /**
     * Each entry is an LLInstallmentPayInfo option, and nothing here ensures that at most one of
     * them is marked as the default.
     */
    private ArrayList<LLInstallmentPayInfo> rateList;
    private String token;

    public LLInitInfo() {
    }

    public ArrayList<LLBankCardInfo> getBankList() {
        return this.bankList;
    }

    public ArrayList<LLBindingCardInfo> getBindingInfoList() {
        return this.bindingInfoList;
    }

    public String getCredentialName() {
        return this.credentialName;
    }

    public String getCredentialNumber() {
        return this.credentialNumber;
    }

    public String getCredentialType() {
        return this.credentialType;
    }

    public String getInstallmentAgreementUrl() {
        return this.installmentAgreementUrl;
    }

    public String getIsHasActivity() {
        return this.isHasActivity;
    }

    public String getIsVerify() {
        return this.isVerify;
    }

    public String getOidTraderName() {
        return this.oidTraderName;
    }

    public String getOidTraderNo() {
        return this.oidTraderNo;
    }

    public String getOrderAmt() {
        return this.orderAmt;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getQueryBeginTime() {
        return this.queryBeginTime;
    }

    public String getQueryIntervalTime() {
        return this.queryIntervalTime;
    }

    public ArrayList<LLInstallmentPayInfo> getRateList() {
        return this.rateList;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * The list setters store the given reference, not a copy, so the caller and this object share
     * the same list afterwards.
     */
    public void setBankList(ArrayList<LLBankCardInfo> bankList) {
        this.bankList = bankList;
    }

    public void setBindingInfoList(ArrayList<LLBindingCardInfo> bindingInfoList) {
        this.bindingInfoList = bindingInfoList;
    }

    public void setCredentialName(String credentialName) {
        this.credentialName = credentialName;
    }

    public void setCredentialNumber(String credentialNumber) {
        this.credentialNumber = credentialNumber;
    }

    public void setCredentialType(String credentialType) {
        this.credentialType = credentialType;
    }

    public void setInstallmentAgreementUrl(String installmentAgreementUrl) {
        this.installmentAgreementUrl = installmentAgreementUrl;
    }

    public void setIsHasActivity(String isHasActivity) {
        this.isHasActivity = isHasActivity;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public void setOidTraderName(String oidTraderName) {
        this.oidTraderName = oidTraderName;
    }

    public void setOidTraderNo(String oidTraderNo) {
        this.oidTraderNo = oidTraderNo;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setQueryBeginTime(String queryBeginTime) {
        this.queryBeginTime = queryBeginTime;
    }

    public void setQueryIntervalTime(String queryIntervalTime) {
        this.queryIntervalTime = queryIntervalTime;
    }

    public void setRateList(ArrayList<LLInstallmentPayInfo> rateList) {
        this.rateList = rateList;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
