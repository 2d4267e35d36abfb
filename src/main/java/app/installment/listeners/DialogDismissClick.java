/*
 * Click handler that closes the AlertDialog given at construction. It also holds an instalment
 * view screen, but onClick uses only the dialog.
 */
package app.installment.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.jalrevio.installmentpay.activities.LLInstalmentViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLInstalmentViewActivity
 */
public class DialogDismissClick implements View.OnClickListener {

    public final LLInstalmentViewActivity activity;
    /**
     * The dialog has to exist before this listener is built, because it is passed in; a null
     * dialog makes onClick throw NullPointerException.
     */
    public final AlertDialog dialog;

    public DialogDismissClick(LLInstalmentViewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
