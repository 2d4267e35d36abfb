/*
 * Click handler that opens the installment more-information page in LLBrowserActivity, handing the
 * page address to that screen in the activity's extras under url.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLBaseActivity;
import com.jalrevio.installmentpay.activities.LLBrowserActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.IntentNavigator;

public class MoreLinkClickListener implements View.OnClickListener {
    public final LLBaseActivity activity;

    public MoreLinkClickListener(LLBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // This overwrites url in the shared bundle; any other keys already in the bundle are
        // passed to the browser screen too.
        activity.extras.putString("url", "https://static.paysdk.example/instalment/more/instalment_more.html");
        IntentNavigator.startActivityWithExtras(activity.activity,
                LLBrowserActivity.class, activity.extras);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
