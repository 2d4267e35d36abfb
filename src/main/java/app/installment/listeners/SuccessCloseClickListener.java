/*
 * Close handler on the success screen that opens the success page and then finishes the current
 * Activity; the page is opened before finish is called, and the click is reported last.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLInstalmentSuccessActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SuccessCloseClickListener implements View.OnClickListener {
    public final LLInstalmentSuccessActivity activity;

    public SuccessCloseClickListener(LLInstalmentSuccessActivity activity) {
        this.activity=activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        activity.openSuccessPage();
        activity.activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
