/*
 * Click handler for the instalment view screen that opens its security dialog with a fixed
 * cardholder-notice title, then records the click.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLInstalmentViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLInstalmentViewActivity
 */
public class CardholderNoticeClick implements View.OnClickListener {

    public final LLInstalmentViewActivity activity;

    public CardholderNoticeClick(LLInstalmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // The title is the only value passed; everything else the dialog shows is decided by
        // showSecurityDialog.
        activity.showSecurityDialog("持卡人说明");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
