package com.tellevik.upbc.cashier;

/**
 * One payment to run: the channel and, for the cashier, the order's cashier link (chnlUrl).
 */
public class TellevikPayRequest {
    public TellevikPayChannel payChannel;
    public String chnlUrl;
}
