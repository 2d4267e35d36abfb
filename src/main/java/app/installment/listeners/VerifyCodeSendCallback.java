/*
 * Callback for sending a verification code. A failure only shows the server message. A success
 * starts a new countdown on the activity's code button, using two rounded drawables built from the
 * button and border colours.
 */
package app.installment.listeners;

import com.jalrevio.installmentpay.activities.LLVerifyCodeActivity;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.squareup.okhttp.Request;

import app.installment.sdk.util.MessageUtil;
import app.installment.sdk.util.VerifyCountdownTimer;
import app.http.listener.ResponseCallback;

public class VerifyCodeSendCallback extends ResponseCallback<LLBaseInfo> {
    public final LLVerifyCodeActivity activity;

    public VerifyCodeSendCallback(LLVerifyCodeActivity activity){
        this.activity=activity;
    }

    @Override
    public void onFailure(Request request, LLBaseEntity errMsg) {
        MessageUtil.showMessage(activity.activity,errMsg.getResMsg());
    }

    @Override
    public void onSuccess(LLBaseInfo result) {
        startCountdown(result);
    }

    public void startCountdown(LLBaseInfo result){
        // A total of 60 * 1000 ms with 1000 ms ticks gives a 60-second countdown of one-second
        // steps. Both drawables use radius 5, one filled with colorButton and the other with
        // colorBorder.
        VerifyCountdownTimer timer = new VerifyCountdownTimer(60 *1000,1000,LLVerifyCodeActivity.getCodeButton(activity),
                activity.createFilledRoundDrawable(5, activity.colorButton), activity.createFilledRoundDrawable(5, activity.colorBorder));
        timer.start();
    }
}
