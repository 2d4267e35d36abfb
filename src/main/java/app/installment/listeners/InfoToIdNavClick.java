/*
 * Click handler for the info screen that opens the ID info screen for a result, tagged with
 * request code 594.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLIdInfoActivity;
import com.jalrevio.installmentpay.activities.LLInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.IntentNavigator;

/**
 * Activity：LLInfoActivity
 * Output：跳转到证件信息界面，等待结果
 */
public class InfoToIdNavClick implements View.OnClickListener {

    public final LLInfoActivity activity;

    public InfoToIdNavClick(LLInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // The result comes back to the info screen's result handler tagged 594, which is different
        // from the 593 used by InfoToPersonNavClick, so the two results can be told apart; a
        // change to either code must keep them distinct.
        IntentNavigator.startActivityForResult(activity.activity,
                LLIdInfoActivity.class,
                594);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
