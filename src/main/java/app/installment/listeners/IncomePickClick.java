/*
 * Click handler for the person info screen that hides the keyboard and opens the shared option
 * dialog for choosing the income level, using the screen's income text view and option list.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLPersonInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLPersonInfoActivity
 * Output：展开收入水平控件
 */
public class IncomePickClick implements View.OnClickListener {

    public final LLPersonInfoActivity activity;

    public IncomePickClick(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        activity.hideKeyboard();
        // This is the same call as in the other pickers with a different title, text view and
        // list, so a change to openOptionDialog affects it too.
        LLPersonInfoActivity.openOptionDialog(activity, "选择收入水平", LLPersonInfoActivity.getIncomeText(activity),
                LLPersonInfoActivity.getIncomeList(activity));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
