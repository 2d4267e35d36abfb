package com.tellevik.upbc.cashier;

/**
 * How a payment is made: straight through WeChat Pay, Alipay or UnionPay, or through the cashier,
 * which asks the server for the order's pay methods first.
 */
public enum TellevikPayChannel {
    WXPAY,
    ALIPAY,
    CUPPAY,
    CASHIER
}
