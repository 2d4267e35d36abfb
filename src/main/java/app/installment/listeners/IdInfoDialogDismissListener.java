/*
 * Click handler for a dialog on the ID information screen: the click dismisses the given
 * AlertDialog and reports to Sensors Data, leaving the ID information activity open.
 */
package app.installment.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.jalrevio.installmentpay.activities.LLIdInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IdInfoDialogDismissListener implements View.OnClickListener {
    public final LLIdInfoActivity activity;
    public final AlertDialog dialog;

    public IdInfoDialogDismissListener(LLIdInfoActivity activity, AlertDialog dialog) {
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
