/*
 * Request parameters adding a card id and a query type string to the base trader number, order
 * number and token.
 */
package com.jalrevio.installmentpay.beans;

public class LLCardBinParam extends LLBaseParam {
    private String cardid;
    private String queryType;

    public String getCardid() {
        return this.cardid;
    }

    public String getQueryType() {
        return this.queryType;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
