/*
 * Click handler for the ID info screen that passes submission to the screen's static
 * submitFromActivity and then records the click.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLIdInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLIdInfoActivity
 */
public class IdInfoSubmitClick implements View.OnClickListener {

    public final LLIdInfoActivity activity;

    public IdInfoSubmitClick(LLIdInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // All validation and request building are left to submitFromActivity; this listener adds
        // no checks of its own.
        LLIdInfoActivity.submitFromActivity(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
