/*
 * Pairs a reason string with a check flag; the flag starts false and changes only through
 * setCheck, while the constructor takes the reason up front.
 */
package com.teldano.module.zhefengle.app.pojo;

public class OrderCancelPOJO {
    private String reason;
    private boolean check;

    public OrderCancelPOJO(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
