/*
 * Click handler for the person info screen that opens the shared option dialog for choosing the
 * contact relationship, using the screen's contact text view and contact option list.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLPersonInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLPersonInfoActivity
 * Output：展开联系人关系控件
 */
public class ContactRelationPickClick implements View.OnClickListener {

    public final LLPersonInfoActivity activity;

    public ContactRelationPickClick(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // The keyboard is hidden before the dialog opens, so it is not left up over the options.
        activity.hideKeyboard();
        // EducationPickClick, IncomePickClick and MaritalStatusPickClick make this same call with
        // their own title, text view and list.
        LLPersonInfoActivity.openOptionDialog(activity, "选择联系人关系", LLPersonInfoActivity.getContactText(activity),
                LLPersonInfoActivity.getContactList(activity));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
