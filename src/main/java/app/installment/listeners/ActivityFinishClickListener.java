/*
 * Click handler that closes the screen it was built with: each click finishes the Activity held in
 * the given activity's activity field, then reports the click to the Sensors Data auto-track
 * helper.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivityFinishClickListener implements View.OnClickListener {
    public final LLBaseActivity activity;

    public ActivityFinishClickListener(LLBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        activity.activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
