/*
 * Network response handler for the info screen. Failure hides the loading indicator and shows the
 * server message. Success hides loading, opens the verify code screen and finishes the info
 * screen.
 */
package app.installment.listeners;

import com.jalrevio.installmentpay.activities.LLInfoActivity;
import com.jalrevio.installmentpay.activities.LLVerifyCodeActivity;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.squareup.okhttp.Request;

import app.common.IntentNavigator;
import app.http.listener.ResponseCallback;
import app.installment.sdk.util.MessageUtil;

/**
 * Activity：LLInfoActivity
 */
public class InfoResultCallback extends ResponseCallback<LLBaseInfo> {

    public final LLInfoActivity activity;

    public InfoResultCallback(LLInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request request, LLBaseEntity entity) {
        activity.hideLoading();

        MessageUtil.showMessage(activity.activity, entity.getResMsg());
    }

    @Override
    public void onSuccess(LLBaseInfo initInfo) {
        // The parsed info is passed along, but openVerifyCodeAndFinish does not read it.
        openVerifyCodeAndFinish(initInfo);
    }

    public void openVerifyCodeAndFinish(LLBaseInfo initInfo) {

        activity.hideLoading();

        // This is a plain start, not a start for a result, so the verify code screen sends nothing
        // back here.
        IntentNavigator.startActivity(activity.activity, LLVerifyCodeActivity.class);
        // Finishing right after the start takes the info screen off the back stack, so going back
        // from verify code does not return to it.
        activity.activity.finish();

    }

}
