package com.tellevik.upbc.cashier;

/**
 * The end of a payment, with its default text.
 */
public enum TellevikPayResult {
    SUCCESS("支付成功"),
    FAILURE("支付失败");

    private final String msg;

    TellevikPayResult(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
