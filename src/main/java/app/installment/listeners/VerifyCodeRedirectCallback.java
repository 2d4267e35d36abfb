/*
 * Callback for the request that comes before the verify-code step. Both outcomes hide the loading
 * indicator. A failure shows the server message and keeps the user on the instalment screen, while
 * a success opens the verify-code screen. The result body is never read.
 */
package app.installment.listeners;

import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.jalrevio.installmentpay.activities.LLVerifyCodeActivity;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.squareup.okhttp.Request;

import app.common.IntentNavigator;
import app.installment.sdk.util.MessageUtil;
import app.http.listener.ResponseCallback;

public class VerifyCodeRedirectCallback extends ResponseCallback<LLBaseInfo> {
    public final LLInstalmentActivity activity;

    public VerifyCodeRedirectCallback(LLInstalmentActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onFailure(Request request, LLBaseEntity e) {
        activity.hideLoading();
        MessageUtil.showMessage(activity.activity,e.getResMsg());
    }

    @Override
    public void onSuccess(LLBaseInfo result) {
        navigateToVerifyCode(result);
    }

    public void navigateToVerifyCode(LLBaseInfo result){
        activity.hideLoading();
        IntentNavigator.startActivity(activity.activity, LLVerifyCodeActivity.class);
        // Finishing removes the instalment screen, so back does not return to it.
        activity.activity.finish();
    }
}
