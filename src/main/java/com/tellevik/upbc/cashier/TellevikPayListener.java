package com.tellevik.upbc.cashier;

/**
 * Told how a payment ended, with the text to show.
 */
public interface TellevikPayListener {
    void onTellevikPayResult(TellevikPayResult result, String message);
}
