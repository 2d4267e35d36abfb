/*
 * Carries a card number, an identifier and a list of LLComponent entries on top of LLBaseInfo,
 * storing and returning each value unchanged.
 */
package com.jalrevio.installmentpay.beans;

import java.util.ArrayList;

public class LLFourElementInfo extends LLBaseInfo {
    private String cardNumber;
    private ArrayList<LLComponent> components;
    private String fourElementId;

    public LLFourElementInfo() {
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public ArrayList<LLComponent> getComponents() {
        return this.components;
    }

    public String getFourElementId() {
        return this.fourElementId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * The list reference itself is kept, so later changes the caller makes to that list show
     * through getComponents.
     */
    public void setComponents(ArrayList<LLComponent> components) {
        this.components = components;
    }

    public void setFourElementId(String fourElementId) {
        this.fourElementId = fourElementId;
    }
}
