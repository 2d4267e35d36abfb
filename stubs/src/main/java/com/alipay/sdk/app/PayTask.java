// Stand-in for Alipay's PayTask (the Alipay SDK is not served by Maven Central). Billing is not
// rebuilt: pay() makes no payment and answers in Alipay's result format with resultStatus 4000
// (order not paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Runs on the caller's worker thread, like the real call, and returns at once.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
