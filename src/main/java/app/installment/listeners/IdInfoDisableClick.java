/*
 * Click handler for the ID info screen that sets the screen's ID-card mode to false and then
 * launches the camera.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLIdInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLIdInfoActivity
 */
public class IdInfoDisableClick implements View.OnClickListener {

    public final LLIdInfoActivity activity;

    public IdInfoDisableClick(LLIdInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // The mode is set before launchCameraFor runs, so that call and everything after it see
        // false. IdInfoEnableClick differs only in passing true.
        LLIdInfoActivity.setIdCardMode(activity, false);
        LLIdInfoActivity.launchCameraFor(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
