/*
 * Common request parameters: trader number, order number and token, held as public strings that
 * can also be set through accessors. The activity hands a bare instance to
 * RequestParamBuilder.build, and subclasses add their own fields.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

public class LLBaseParam implements Serializable {
    public String oidTraderNo;
    public String orderNo;
    public String token;

    public String getOidTraderNo() {
        return this.oidTraderNo;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getToken() {
        return this.token;
    }

    public void setOidTraderNo(String oidTraderNo) {
        this.oidTraderNo = oidTraderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
