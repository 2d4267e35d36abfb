/*
 * Click handler for the person info screen that runs the screen's static performSubmit and then
 * records the click.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLPersonInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLPersonInfoActivity
 */
public class PersonInfoNextClick implements View.OnClickListener {

    public final LLPersonInfoActivity activity;

    public PersonInfoNextClick(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Any validation is up to performSubmit; this listener passes only the activity and makes
        // no checks of its own.
        LLPersonInfoActivity.performSubmit(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
