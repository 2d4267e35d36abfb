/*
 * Click handler that asks the view activity to show its security dialog with the fixed bank card
 * note title, then reports the click to Sensors Data.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLInstalmentViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BankCardHelpClickListener implements View.OnClickListener {
    public final LLInstalmentViewActivity activity;

    public BankCardHelpClickListener(LLInstalmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        activity.showSecurityDialog("银行卡说明");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
