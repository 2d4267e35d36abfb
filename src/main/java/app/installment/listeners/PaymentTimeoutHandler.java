/*
 * Handler for the verify screen's countdown messages, whose what field holds the remaining count.
 * While time is left, each message triggers an order query. At zero or below, it stops the timer,
 * opens the failure screen with a timeout message flagged as a network error, and closes this
 * screen.
 */
package app.installment.listeners;

import android.os.Handler;
import android.os.Message;

import com.jalrevio.installmentpay.activities.LLInstalmentFailedActivity;
import com.jalrevio.installmentpay.activities.LLVerifyCodeActivity;

import app.common.IntentNavigator;

public class PaymentTimeoutHandler extends Handler {

    public final LLVerifyCodeActivity activity;

    public PaymentTimeoutHandler(LLVerifyCodeActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // a positive count means there is time left; otherwise the payment has timed out
        if(msg.what>0) {
            LLVerifyCodeActivity.queryOrderInfo(activity);
        }else{
            // The timer is cancelled first so no more messages are queued for a closing activity.
            LLVerifyCodeActivity.getTimer(activity).cancel();
            activity.extras.putBoolean("isNetError",true);
            activity.extras.putString("errorMsg","支付超时，请重新支付");
            IntentNavigator.startActivityWithExtras(activity.activity, LLInstalmentFailedActivity.class,activity.extras);
            activity.activity.finish();
        }
    }
}
