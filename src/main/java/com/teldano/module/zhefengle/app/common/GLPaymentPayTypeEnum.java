/*
 * Classifies what a payment is for (order, replenishment, tariff or VIP) by integer code, and
 * supplies a Chinese label for each.
 */
package com.teldano.module.zhefengle.app.common;

public enum GLPaymentPayTypeEnum {

    PAY_ORDER(0),
    PAY_REPLENISHMENT(1),
    PAY_TARIFF(2),
    PAY_VIP(3);

    public final int value;

    GLPaymentPayTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Unknown codes decode to PAY_ORDER, so a new or bad code is handled as a plain order payment.
     * readableName() likewise labels 0 and every other unlisted value as an order payment.
     */
    public static GLPaymentPayTypeEnum valueOf(int value) {
        switch (value) {
            case 0:
                return PAY_ORDER;
            case 1:
                return PAY_REPLENISHMENT;
            case 2:
                return PAY_TARIFF;
            case 3:
                return PAY_VIP;
            default:
                return PAY_ORDER;
        }
    }

    public String readableName(){
        switch (value) {
            case 1:
                return "补款支付";
            case 2:
                return "关税支付";
            case 3:
                return "VIP支付";
            case 0:
            default:
                return "订单支付";
        }
    }
}
