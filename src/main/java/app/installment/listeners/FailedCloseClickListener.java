/*
 * Click handler on the failure screen that finishes the Activity in its activity field and reports
 * the click to Sensors Data; it starts no other screen.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLInstalmentFailedActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FailedCloseClickListener implements View.OnClickListener {
    public final LLInstalmentFailedActivity activity;

    public FailedCloseClickListener(LLInstalmentFailedActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        activity.activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
