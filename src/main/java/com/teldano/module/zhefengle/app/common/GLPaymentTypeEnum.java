/*
 * Maps payment-channel codes to enum constants, with two decoding variants and two labeling
 * variants. valueOf(int) and readableName() treat unmatched values as bank card. valueOf1(int) and
 * readableName1() treat unmatched values as unknown, and valueOf1 also recognizes Apple Pay (4).
 * Code 6 has no constant.
 */
package com.teldano.module.zhefengle.app.common;

public enum  GLPaymentTypeEnum {

    PAY_UNKOWN(-1),	//未知
    PAY_ALIPAY(1),
    PAY_WXPAY(2),
    PAY_UNIONPAY(3),
    PAY_APPLEPAY(4),
    PAY_LIANLIAN(5),
    PAY_MINIPROGRAM(7),		//小程序支付
    PAY_ALIPAYWEB(8),
    PAY_ALIPAYAPP(9);

    public final int value;

    GLPaymentTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Code 4 has no case here, so valueOf(4) returns PAY_UNIONPAY rather than PAY_APPLEPAY. Only
     * -1 gives PAY_UNKOWN.
     */
    public static GLPaymentTypeEnum valueOf(int value) {
        switch (value) {
            case 1:
                return PAY_ALIPAY;
            case 2:
                return PAY_WXPAY;
            case 3:
                return PAY_UNIONPAY;
            case 5:
                return PAY_LIANLIAN;
            case 7:
                return PAY_MINIPROGRAM;
            case 8:
                return PAY_ALIPAYWEB;
            case 9:
                return PAY_ALIPAYAPP;
            case -1:
                return PAY_UNKOWN;
            default:
                return PAY_UNIONPAY;
        }
    }
    /**
     * Strict variant: every unlisted code, such as 0 or 6, decodes to PAY_UNKOWN, and 4 maps to
     * PAY_APPLEPAY.
     */
    public static GLPaymentTypeEnum valueOf1(int value) {
        switch (value) {
            case 1:
                return PAY_ALIPAY;
            case 2:
                return PAY_WXPAY;
            case 3:
                return PAY_UNIONPAY;
            case 4:
                return PAY_APPLEPAY;
            case 5:
                return PAY_LIANLIAN;
            case 7:
                return PAY_MINIPROGRAM;
            case 8:
                return PAY_ALIPAYWEB;
            case 9:
                return PAY_ALIPAYAPP;
            default:
                return PAY_UNKOWN;
        }
    }

    /**
     * The constants for codes 8 and 9 have no case here, so they get the unknown label, as do -1
     * and any other value.
     */
    public String readableName1(){
        switch (value) {
            case 1:
                return "支付宝支付";
            case 2:
                return "微信支付";
            case 3:
                return "银行卡支付";
            case 4:
                return "Apple Pay支付";
            case 5:
                return "连连支付";
            case 7:
                return "小程序支付";
            default:
                return "未知";
        }
    }
    /**
     * Here only -1 gets the unknown label. Every other unlisted value, including 3, 4, 8 and 9,
     * gets the bank-card label.
     */
    public String readableName(){
        switch (value) {
            case -1:
                return "未知";
            case 1:
                return "支付宝支付";
            case 2:
                return "微信支付";
            case 5:
                return "连连支付";
            case 7:
                return "小程序支付";
            default:
                return "银行卡支付";
        }
    }
}
