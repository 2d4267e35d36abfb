/*
 * Click handler that flips the installment agreement checkbox on the given view activity, so any
 * view this is set on toggles that box.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLInstalmentViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AltCheckboxClickListener implements View.OnClickListener {
    public final LLInstalmentViewActivity activity;

    public AltCheckboxClickListener(LLInstalmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Reads the current state and sets the opposite, so two clicks return the box to where it
        // started.
        if (activity.installmentAgreementBox.isChecked()) {
            activity.installmentAgreementBox.setChecked(false);
        } else {
            activity.installmentAgreementBox.setChecked(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
