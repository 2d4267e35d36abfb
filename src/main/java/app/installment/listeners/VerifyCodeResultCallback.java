/*
 * Handles the result of submitting a verification code. Failures fall into three cases: an input
 * error clears the entered code and shows the message so the user can retry, a business error
 * opens the failure screen with the server message, and any other code is treated as a network
 * error. Success passes the credit-availability flag to the activity's onCodeResult.
 */
package app.installment.listeners;

import com.jalrevio.installmentpay.activities.LLInstalmentFailedActivity;
import com.jalrevio.installmentpay.activities.LLVerifyCodeActivity;
import com.jalrevio.installmentpay.beans.LLApproveInfo;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.squareup.okhttp.Request;

import app.installment.sdk.util.MessageUtil;
import app.installment.sdk.util.ResponseCodeChecker;
import app.common.IntentNavigator;
import app.http.listener.ResponseCallback;

public class VerifyCodeResultCallback extends ResponseCallback<LLApproveInfo>{
    public final LLVerifyCodeActivity activity;

    public VerifyCodeResultCallback(LLVerifyCodeActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onFailure(Request request, LLBaseEntity e){
        activity.hideLoading();
        if (ResponseCodeChecker.isInputError(e.getResCode())){
            // Clearing happens only when a code is stored. The edit boxes are emptied along with
            // it so the stored code and the visible boxes agree.
            if(LLVerifyCodeActivity.getCode(activity)!=null) {
                LLVerifyCodeActivity.setCode(activity,"");
                for (int i=0;i<LLVerifyCodeActivity.getCodeEdits(activity).length;i++) {
                    LLVerifyCodeActivity.getCodeEdits(activity)[i].setText("");
                }
            }

            // The message is shown whether or not a code was stored.
            MessageUtil.showMessage(activity.activity,e.getResMsg());

        }else if (ResponseCodeChecker.isBusinessError(e.getResCode())) {
            // A business error is flagged as not a network error and carries the server's own
            // message.
            activity.extras.putBoolean("isNetError",false);
            activity.extras.putString("errorMsg",e.getResMsg());
            IntentNavigator.startActivityWithExtras(activity.activity, LLInstalmentFailedActivity.class,activity.extras);
            activity.activity.finish();
        }else{
            // Here the server message is replaced with a fixed network-error text, and the failure
            // is flagged as a network error.
            activity.extras.putBoolean("isNetError",true);
            activity.extras.putString("errorMsg","网络异常，请检查网络");
            IntentNavigator.startActivityWithExtras(activity.activity, LLInstalmentFailedActivity.class,activity.extras);
            activity.activity.finish();
        }
    }

    @Override
    public void onSuccess(LLApproveInfo result) {
        handleApproveInfo(result);
    }

    public void handleApproveInfo(LLApproveInfo result){
        LLVerifyCodeActivity.onCodeResult(activity,result.getIsCreditAvail());
    }

}
