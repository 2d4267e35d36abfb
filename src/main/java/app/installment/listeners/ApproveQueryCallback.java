/*
 * Handles the response of an approval-status query for the verify-code screen. A business-error
 * failure stops the activity's timer and opens the failure screen with the server message. A
 * success whose status is "1" stops the timer and moves on to fetching the order. Other failure
 * codes and other statuses do nothing here, so the timer is left running.
 */
package app.installment.listeners;

import com.jalrevio.installmentpay.activities.LLInstalmentFailedActivity;
import com.jalrevio.installmentpay.activities.LLVerifyCodeActivity;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLQueryApproveInfo;
import com.squareup.okhttp.Request;

import app.common.IntentNavigator;
import app.installment.sdk.util.ResponseCodeChecker;
import app.http.listener.ResponseCallback;

public class ApproveQueryCallback extends ResponseCallback<LLQueryApproveInfo> {

    public final LLVerifyCodeActivity activity;

    public ApproveQueryCallback(LLVerifyCodeActivity activity){
        this.activity=activity;
    }
    @Override
    public void onFailure(Request request, LLBaseEntity e) {
        // Only business errors end the flow; any other failure code is ignored by this callback.
        if(ResponseCodeChecker.isBusinessError(e.getResCode())){
            // The timer is cancelled before leaving so no further ticks are scheduled for a
            // finished activity.
            LLVerifyCodeActivity.getTimer(activity).cancel();
            // The failure is marked as not a network error, and the server message travels in the
            // activity's shared extras bundle.
            activity.extras.putBoolean("isNetError",false);
            activity.extras.putString("errorMsg",e.getResMsg());
            IntentNavigator.startActivityWithExtras(activity.activity, LLInstalmentFailedActivity.class,activity.extras);
            activity.activity.finish();
        }
    }

    @Override
    public void onSuccess(LLQueryApproveInfo result) {
        handleQueryApprove(result);
    }

    public void handleQueryApprove(LLQueryApproveInfo result){
        // The literal comes first, so a null status counts as no match instead of throwing.
        if("1".equals(result.getStatus())) {
            LLVerifyCodeActivity.getTimer(activity).cancel();
            LLVerifyCodeActivity.fetchOrder(activity);
        }
    }
}
