/*
 * Click handler for the verify code screen that calls the screen's static sendSmsCode and then
 * records the click.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLVerifyCodeActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLVerifyCodeActivity
 */
public class VerifyCodeClick implements View.OnClickListener {

    public final LLVerifyCodeActivity activity;

    public VerifyCodeClick(LLVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Each click calls sendSmsCode again; this listener keeps no state to limit repeated taps.
        LLVerifyCodeActivity.sendSmsCode(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
