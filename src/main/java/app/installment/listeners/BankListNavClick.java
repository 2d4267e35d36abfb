/*
 * Click handler for the instalment screen that opens the bank list screen and hands it the whole
 * init info object as a serializable "initInfo" extra.
 */
package app.installment.listeners;

import android.os.Bundle;
import android.view.View;

import com.jalrevio.installmentpay.activities.LLBankListActivity;
import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.IntentNavigator;

/**
 * Activity：LLInstalmentActivity
 * Output：跳转到银行列表界面
 */
public class BankListNavClick implements View.OnClickListener {

    public final LLInstalmentActivity activity;

    public BankListNavClick(LLInstalmentActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // This reassigns the screen's shared extras field to a fresh bundle. Earlier keys, such as
        // the "url" set by AgreementNavClick, are dropped, and later handlers that use extras see
        // this new bundle.
        activity.extras = new Bundle();
        // The init info is read at click time, so the bank list screen gets whatever the screen
        // holds when the user taps.
        activity.extras.putSerializable("initInfo", LLInstalmentActivity.getInitInfo(activity));

        IntentNavigator.startActivityWithExtras(activity.activity,
                LLBankListActivity.class,
                activity.extras);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
