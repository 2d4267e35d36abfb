/*
 * Click handler for the person info screen that only closes the screen's current popup window and
 * records the click.
 */
package app.installment.listeners;

import android.view.View;

import com.jalrevio.installmentpay.activities.LLPersonInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Activity：LLPersonInfoActivity
 */
public class PersonInfoDialogDismissClick implements View.OnClickListener {

    public final LLPersonInfoActivity activity;

    public PersonInfoDialogDismissClick(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // The field is read at click time, so the popup assigned at that moment is the one closed;
        // a null field throws NullPointerException.
        activity.popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
