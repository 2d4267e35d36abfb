/*
 * Click handler for the instalment screen that shows the repayment plan dialog for the pay option
 * currently selected on the screen.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLInstalmentActivity
 * Output：显示还款计划
 */
public class RepayPlanClick implements View.OnClickListener {

    public final LLInstalmentActivity activity;

    public RepayPlanClick(LLInstalmentActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // The selection is read at click time, so the plan shown matches the latest choice; if the
        // getter returns null, this throws NullPointerException.
        activity.showRepayPlanDialog(LLInstalmentActivity.getSelectedPayInfo(activity).getRepayPlanList());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
