/*
 * Click listener that starts the instalment application through the activity's startApply and then
 * reports the click to Sensors Data tracking. Because tracking comes second, it runs only if
 * startApply returns normally.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InstalmentClickListener implements View.OnClickListener{
    public final LLInstalmentActivity activity;

    public InstalmentClickListener(LLInstalmentActivity activity){
        this.activity=activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LLInstalmentActivity.startApply(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
