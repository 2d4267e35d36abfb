/*
 * Mutable holder for one cashier order. CashierFlow fills in the merchant name, amount, subject
 * and the seq-sorted pay methods after the order query, and the getters expose them.
 */
package com.tellevik.upbc.cashier.flow.model;

import java.util.ArrayList;
import java.util.List;

public class OrderInfo extends BaseOrder {
    private String merchantName;
    private String amount;
    private String subject;
    /**
     * Starts as an empty list, so getPayMethods is never null before parsing. The setter swaps in
     * the caller's list reference.
     */
    private List<PayMethod> payMethods = new ArrayList<PayMethod>();

    public void setPayMethods(List<PayMethod> payMethods) {
        this.payMethods = payMethods;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getSubject() {
        return subject;
    }

    public List<PayMethod> getPayMethods() {
        return payMethods;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDescription(String description) {
    }

    public void setCurrency(String currency) {
    }

}
