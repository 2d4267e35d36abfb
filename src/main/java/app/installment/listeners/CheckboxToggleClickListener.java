/*
 * Click handler that toggles the payment agreement checkbox on the view activity; it has the same
 * shape as the installment agreement toggle but works on paymentAgreementBox.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLInstalmentViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CheckboxToggleClickListener implements View.OnClickListener {
    public final LLInstalmentViewActivity activity;

    public CheckboxToggleClickListener(LLInstalmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Sets the opposite of the current checked state, so the box can be flipped from any view
        // this listener is attached to.
        if (activity.paymentAgreementBox.isChecked()) {
            activity.paymentAgreementBox.setChecked(false);
        } else {
            activity.paymentAgreementBox.setChecked(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
