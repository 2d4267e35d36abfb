/*
 * Click handler for the ID info screen that sets the screen's ID-card mode to true and then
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
public class IdInfoEnableClick implements View.OnClickListener {

    public final LLIdInfoActivity activity;

    public IdInfoEnableClick(LLIdInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // The mode is set before launchCameraFor runs, so that call and everything after it see
        // true. IdInfoDisableClick differs only in passing false.
        LLIdInfoActivity.setIdCardMode(activity, true);
        LLIdInfoActivity.launchCameraFor(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
