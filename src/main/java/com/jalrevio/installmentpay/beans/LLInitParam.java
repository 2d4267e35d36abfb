/*
 * Adds one traderData string to LLBaseParam and stores and returns it exactly as given.
 */
package com.jalrevio.installmentpay.beans;

public class LLInitParam extends LLBaseParam {
    private String traderData;

    public LLInitParam() {
    }

    public String getTraderData() {
        return this.traderData;
    }

    public void setTraderData(String traderData) {
        this.traderData = traderData;
    }
}
