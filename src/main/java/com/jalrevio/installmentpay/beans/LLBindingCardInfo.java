/*
 * Serializable holder for one bound bank card. It stores bank and card names, card number and
 * type, the holder's credential name, a four-element id, phone number, a logo image source, two
 * gradient strings and a checked flag. Every field except isChecked is a string kept exactly as
 * set, and LLBankList collects these objects in its resultList.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

public class LLBindingCardInfo implements Serializable {
    private String bankName;
    private String cardName;
    private String cardNumber;
    private String cardType;
    private String credentialName;
    private String fourElementId;
    /**
     * Start and end gradient values are raw strings; any parsing happens wherever they are read.
     */
    private String gradientEnds;
    private String gradientStarts;
    /**
     * Defaults to false until setChecked is called; its getter is isChecked rather than
     * getChecked.
     */
    private boolean isChecked;
    private String logoImgSrc;
    /**
     * The number is stored as given; masking for display, as the activity does with MaskUtil, is
     * left to the reader.
     */
    private String phoneNumber;

    public String getBankName() {
        return bankName;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCredentialName() {
        return credentialName;
    }

    public String getFourElementId() {
        return fourElementId;
    }

    public String getGradientEnds() {
        return gradientEnds;
    }

    public String getGradientStarts() {
        return gradientStarts;
    }

    public String getLogoImgSrc() {
        return logoImgSrc;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setCredentialName(String credentialName) {
        this.credentialName = credentialName;
    }

    public void setFourElementId(String fourElementId) {
        this.fourElementId = fourElementId;
    }

    public void setGradientEnds(String gradientEnds) {
        this.gradientEnds = gradientEnds;
    }

    public void setGradientStarts(String gradientStarts) {
        this.gradientStarts = gradientStarts;
    }

    public void setLogoImgSrc(String logoImgSrc) {
        this.logoImgSrc = logoImgSrc;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
