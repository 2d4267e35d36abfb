// Stand-in for Alipay's PayTask (the Alipay SDK is not served by Maven Central). Billing is not
// rebuilt: pay() makes no payment and answers in Alipay's result format with resultStatus 4000
// (order not paid). Only a test's own call to setAnswerPaidForTest makes it answer 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /**
     * Runs on the caller's worker thread, like the real call, and returns at once.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (answerPaid && orderInfo != null && orderInfo.length() > 0) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }

    /** For tests only: makes later payments answer paid (true) or not paid (false). */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }
}
