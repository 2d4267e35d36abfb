/*
 * Click handler for the info screen that opens the person info screen for a result, tagged with
 * request code 593.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLInfoActivity;
import com.jalrevio.installmentpay.activities.LLPersonInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.IntentNavigator;

/**
 * Activity：LLInfoActivity
 * Output：跳转到个人信息界面，等待结果
 */
public class InfoToPersonNavClick implements View.OnClickListener {

    public final LLInfoActivity activity;

    public InfoToPersonNavClick(LLInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // The result comes back to the info screen's result handler tagged 593, which is different
        // from the 594 used by InfoToIdNavClick, so the two results can be told apart; a change to
        // either code must keep them distinct.
        IntentNavigator.startActivityForResult(activity.activity,
                LLPersonInfoActivity.class,
                593);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
