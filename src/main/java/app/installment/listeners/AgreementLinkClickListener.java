/*
 * Click handler that opens the payment agreement page in LLBrowserActivity, passing the page
 * address to that screen through the activity's extras bundle under the key url.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLBrowserActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.IntentNavigator;

public class AgreementLinkClickListener implements View.OnClickListener {
    public final LLInstalmentViewActivity activity;

    public AgreementLinkClickListener(LLInstalmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // This writes into the activity's own extras bundle, so url replaces any earlier value and
        // stays in that bundle for later starts that reuse it.
        activity.extras.putString("url", "https://static.paysdk.example/instalment/agreement/payagreement.html");
        IntentNavigator.startActivityWithExtras(activity.activity, LLBrowserActivity.class, activity.extras);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
