/*
 * Click handler that closes a given AlertDialog and reports the click; the activity is kept in a
 * field, but the click touches only the dialog, so the screen under it stays open.
 */
package app.installment.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.jalrevio.installmentpay.activities.LLBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogDismissClickListener implements View.OnClickListener {
    public final LLBaseActivity activity;
    public final AlertDialog dialog;

    public DialogDismissClickListener(LLBaseActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
