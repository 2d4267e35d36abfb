package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLPersonInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLPersonInfoActivity
 * Output：首次点击时先初始化，然后显示选择控件
 */
public class PersonInfoSubmitClick implements View.OnClickListener {

    public final LLPersonInfoActivity activity;

    public PersonInfoSubmitClick(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // The keyboard is hidden before the popup opens.
        activity.hideKeyboard();
        // The area data is loaded on the first click only. The flag is set after that, so later
        // clicks go straight to the popup.
        if (!LLPersonInfoActivity.isAreaDataLoaded(activity)) {
            activity.loadAreaData();
            LLPersonInfoActivity.setAreaDataLoaded(activity, true);
        }
        activity.showPopup(LLPersonInfoActivity.buildPickerView(activity));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
