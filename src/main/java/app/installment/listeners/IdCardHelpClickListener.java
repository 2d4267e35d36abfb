/*
 * Click handler that asks the view activity to show its security dialog with the fixed ID card
 * number note title, then reports the click to Sensors Data.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLInstalmentViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IdCardHelpClickListener implements View.OnClickListener {
    public final LLInstalmentViewActivity activity;

    public IdCardHelpClickListener(LLInstalmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        activity.showSecurityDialog("身份证号说明");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
