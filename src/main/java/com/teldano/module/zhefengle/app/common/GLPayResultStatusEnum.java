/*
 * Decodes integer payment-result codes 1-3 into success, failure and cancel constants, with
 * PAY_UNKOWN (-2) for anything else, and gives each a Chinese label.
 */
package com.teldano.module.zhefengle.app.common;

public enum GLPayResultStatusEnum {


    PAY_SUCCESS(1),
    PAY_FAILED(2),
    PAY_CANCEL(3),
    PAY_UNKOWN(-2);

    public final int value;

    GLPayResultStatusEnum(int value) {
        this.value = value;
    }

    /**
     * Any value outside 1-3, such as 0 or -2, yields PAY_UNKOWN, whose label is the unknown text.
     */
    public static GLPayResultStatusEnum valueOf(int value) {
        switch (value) {
            case 1:
                return PAY_SUCCESS;
            case 2:
                return PAY_FAILED;
            case 3:
                return PAY_CANCEL;
            default:
                return PAY_UNKOWN;
        }
    }

    public String readableName(){
        switch (value) {
            case 1:
                return "支付成功";
            case 2:
                return "支付失败";
            case 3:
                return "取消支付";
            default:
                return "未知";
        }
    }

}
