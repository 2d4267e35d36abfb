/*
 * Click handler for the info screen that runs the screen's static submitFromActivity and then
 * records the click.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLInfoActivity
 */
public class InfoSubmitClick implements View.OnClickListener {

    public final LLInfoActivity activity;

    public InfoSubmitClick(LLInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Validation and the request itself happen inside submitFromActivity; nothing is checked
        // here first.
        LLInfoActivity.submitFromActivity(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
