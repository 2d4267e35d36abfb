/*
 * Click handler for the person info screen that joins the province, city and district names held
 * on the activity into one line, writes that line to the region text view and closes the popup.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLPersonInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLPersonInfoActivity
 * Output：用选择的地区信息更新TextView
 */
public class ContactSummaryClick implements View.OnClickListener {

    public final LLPersonInfoActivity activity;

    public ContactSummaryClick(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Example: the names A, B and C give "A B C". A null name is written as the text "null" by
        // string concatenation.
        LLPersonInfoActivity.getRegionText(activity).setText(activity.provinceName + " "
                + activity.cityName + " " + activity.districtName);
        // This is the same popupWindow field that ListItemSelectListener and
        // PersonInfoDialogDismissClick close. A null field throws NullPointerException.
        activity.popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
