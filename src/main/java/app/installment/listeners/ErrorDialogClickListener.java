/*
 * Click handler for a message dialog's button that picks a next screen from a result code,
 * dismisses the dialog, and can finish the current screen. The code, message, dialog and finish
 * flag are all fixed at construction, so one listener serves one dialog.
 */
package app.installment.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.jalrevio.installmentpay.activities.LLBaseActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentFailedActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentSuccessActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.IntentNavigator;

public class ErrorDialogClickListener implements View.OnClickListener {
    public final LLBaseActivity activity;
    public final String code;
    public final String message;
    public final AlertDialog dialog;
    public final boolean finishActivity;

    public ErrorDialogClickListener(LLBaseActivity activity, String code, String message, AlertDialog alertDialog,
                                    boolean finishActivity) {
        this.activity = activity;
        this.code = code;
        this.message = message;
        this.dialog = alertDialog;
        this.finishActivity = finishActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each code is compared with the literal first, so a null code matches none of the three
        // branches and the click only dismisses the dialog and maybe finishes the screen.
        boolean isNotVerify = "4012".equals(code);
        if (isNotVerify) {
            // Code 4012 starts the success screen without extras; IP0003 opens the failure screen
            // with isNetError false and this message as errorMsg; 1001 asks the activity to open
            // its success page.
            IntentNavigator.startActivity(activity.activity, LLInstalmentSuccessActivity.class);
        } else if ("IP0003".equals(code)) {
            activity.extras.putBoolean("isNetError", false);
            activity.extras.putString("errorMsg", message);
            IntentNavigator.startActivityWithExtras(activity.activity,
                    LLInstalmentFailedActivity.class, activity.extras);
        } else if ("1001".equals(code)) {
            activity.openSuccessPage();
        }
        // This runs for every code, after any new screen has been started, so the dialog is closed
        // before the screen is finished.
        dialog.dismiss();
        if (finishActivity) {
            activity.activity.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
