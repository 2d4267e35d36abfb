/*
 * Response handler for a verification code submit. onSuccess hands the LLConfirmInfo to
 * navigateToSuccess, which puts it in the activity's extras as confirmInfo, starts the success
 * screen and finishes this one. onResponse branches on the result code: 1001 keeps the screen and
 * shows a message dialog, while any other code opens the failure screen and finishes this one.
 */
package app.installment.listeners;

import com.jalrevio.installmentpay.activities.LLInstalmentFailedActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentSuccessActivity;
import com.jalrevio.installmentpay.activities.LLVerifyCodeActivity;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLConfirmInfo;
import com.squareup.okhttp.Request;

import app.common.IntentNavigator;
import app.http.listener.ResponseCallback;

public class VerifyCodeCallback extends ResponseCallback<LLConfirmInfo> {
    public final LLVerifyCodeActivity activity;

    public VerifyCodeCallback(LLVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Request request, LLBaseEntity llBaseEntity) {
        activity.hideLoading();

        String str = "1001";
        // The literal comes first, so a null result code takes the failure path.
        if (str.equals(llBaseEntity.getResCode())) {
            // Any showing popup is closed and its reference cleared before the dialog appears; the
            // return keeps this screen open.
            if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
                activity.popupWindow = null;
            }
            activity.showMessageDialog(llBaseEntity.getResCode(), llBaseEntity.getResMsg(), true);
            return;
        }
        // Extras is the activity's own bundle, so isNetError and errorMsg stay in it after the
        // failure screen starts.
        activity.extras.putBoolean("isNetError", false);
        activity.extras.putString("errorMsg", llBaseEntity.getResMsg());
        IntentNavigator.startActivityWithExtras(
                activity.activity,
                LLInstalmentFailedActivity.class,
                activity.extras);
        activity.activity.finish();
    }

    @Override
    public void onSuccess(LLConfirmInfo entity) {
        navigateToSuccess(entity);
    }

    public void navigateToSuccess(LLConfirmInfo info) {
        activity.hideLoading();
        // Stored in the same shared bundle, so any keys put there earlier also reach the success
        // screen.
        activity.extras.putSerializable("confirmInfo", info);
        IntentNavigator.startActivityWithExtras(activity.activity,
                LLInstalmentSuccessActivity.class, activity.extras);
        activity.activity.finish();
    }
}
