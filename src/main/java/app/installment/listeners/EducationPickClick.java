/*
 * Click handler for the person info screen that hides the keyboard and opens the shared option
 * dialog for choosing the education level, using the screen's education text view and option list.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLPersonInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLPersonInfoActivity
 * Output：展开文化程度控件
 */
public class EducationPickClick implements View.OnClickListener {

    public final LLPersonInfoActivity activity;

    public EducationPickClick(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        activity.hideKeyboard();
        // This has the same call shape as ContactRelationPickClick, with only the title, text view
        // and list changed, so a change to openOptionDialog affects all four pickers.
        LLPersonInfoActivity.openOptionDialog(activity, "选择文化程度", LLPersonInfoActivity.getEducationText(activity),
                LLPersonInfoActivity.getEducationList(activity));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
