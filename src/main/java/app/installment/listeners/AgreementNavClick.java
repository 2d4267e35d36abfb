/*
 * Click handler for the instalment screen that opens the browser screen with the instalment
 * agreement URL, which it takes from the screen's init info and passes through the screen's shared
 * extras bundle.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLBrowserActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.IntentNavigator;

/**
 * Activity：LLInstalmentActivity
 * Output：跳转到浏览器界面
 */
public class AgreementNavClick implements View.OnClickListener {

    /**
     * The screen whose extras bundle and init info this handler reads at click time.
     */
    public final LLInstalmentActivity activity;

    public AgreementNavClick(LLInstalmentActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // This writes into the existing extras bundle instead of making a new one, so keys already
        // in it go to the browser screen as well; BankListNavClick replaces this bundle.
        activity.extras.putString("url", LLInstalmentActivity.getInitInfo(activity).getInstallmentAgreementUrl());

        IntentNavigator.startActivityWithExtras(activity.activity,
                LLBrowserActivity.class,
                activity.extras);
        // The click is recorded last, after navigation has been requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
