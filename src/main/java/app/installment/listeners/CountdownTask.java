/*
 * Timer task that, on each run, decrements the verify screen's repeat count and posts the returned
 * value as the message's what. TimerTask runs on the timer's background thread, so any UI work is
 * left to the activity's handler.
 */
package app.installment.listeners;

import android.os.Message;

import com.jalrevio.installmentpay.activities.LLVerifyCodeActivity;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {

    public final LLVerifyCodeActivity activity;

    public CountdownTask(LLVerifyCodeActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what=LLVerifyCodeActivity.decreaseRepeatCount(activity);
        activity.handler.sendMessage(msg);
    }
}
