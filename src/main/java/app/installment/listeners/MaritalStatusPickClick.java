/*
 * Click handler for the person info screen that hides the keyboard and opens the shared option
 * dialog for choosing marital status, using the screen's marital text view and option list.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLPersonInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLPersonInfoActivity
 * Output：展开婚姻状况控件
 */
public class MaritalStatusPickClick implements View.OnClickListener {

    public final LLPersonInfoActivity activity;

    public MaritalStatusPickClick(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        activity.hideKeyboard();
        // This is the same call as in the other pickers with a different title, text view and
        // list, so a change to openOptionDialog affects it too.
        LLPersonInfoActivity.openOptionDialog(activity, "选择婚姻状况", LLPersonInfoActivity.getMaritalText(activity),
                LLPersonInfoActivity.getMaritalList(activity));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
