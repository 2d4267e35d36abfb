package com.tellevik.upbc.cashier.flow.model;

import com.tellevik.upbc.cashier.TellevikPayChannel;

/**
 * A pay method the cashier can offer: its merPayType code as the server names it, the channel it
 * pays through, the label shown in the chooser and its place (seq) in the server's list.
 */
public enum PayMethod {
    WX("WX", TellevikPayChannel.WXPAY, "微信支付"),
    ALIPAY("ALIPAY", TellevikPayChannel.ALIPAY, "支付宝支付"),
    CUPPAY("CUPPAY", TellevikPayChannel.CUPPAY, "云闪付");

    private final String code;
    private final TellevikPayChannel channel;
    private final String label;
    private int seq;

    PayMethod(String code, TellevikPayChannel channel, String label) {
        this.code = code;
        this.channel = channel;
        this.label = label;
    }

    /** The method with this merPayType code, or null. */
    public static PayMethod fromCode(String code) {
        for (PayMethod method : values()) {
            if (method.code.equals(code)) {
                return method;
            }
        }
        return null;
    }

    /** The method that pays through this channel, or null (CASHIER has none). */
    public static PayMethod fromChannel(TellevikPayChannel channel) {
        for (PayMethod method : values()) {
            if (method.channel == channel) {
                return method;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public TellevikPayChannel getChannel() {
        return channel;
    }

    public String getLabel() {
        return label;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
