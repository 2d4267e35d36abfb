package com.jalrevio.installmentpay.beans;

/**
 * Reply of bankcard_query: the bank behind a card number and the card's kind. cardType "0" is a
 * debit card; cardLen is the card number's length as text.
 */
public class LLCardBinInfo extends LLBankCardInfo {
    private String cardType;
    private String cardLen;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardLen() {
        return cardLen;
    }

}
