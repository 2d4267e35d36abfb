/*
 * Request parameters adding card number, cell phone, credential name, number and type, a
 * four-element id and a period to the trader number, order number and token inherited from
 * LLBaseParam. Every field, the period included, is a plain string with a getter and setter.
 * Setters store values as given, with no checks, so null or empty strings pass straight through to
 * whatever builds the request.
 */
package com.jalrevio.installmentpay.beans;

public class LLApplyParam extends LLBaseParam{
    private String cardNumber;
    private String cellPhone;
    private String credentialName;
    private String credentialNumber;
    private String credentialType;
    private String fourElementId;
    private String period;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getCredentialName() {
        return credentialName;
    }

    public String getCredentialNumber() {
        return credentialNumber;
    }

    public String getCredentialType() {
        return credentialType;
    }

    public String getFourElementId() {
        return fourElementId;
    }

    public String getPeriod() {
        return period;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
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

    public void setFourElementId(String fourElementId) {
        this.fourElementId = fourElementId;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
