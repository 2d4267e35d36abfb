/*
 * Item-click listener for the instalment plan list that marks the tapped plan as the chosen one
 * and redraws the list.
 */
package app.installment.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.jalrevio.installmentpay.activities.LLInstalmentActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InstalmentPlanItemClickListener implements AdapterView.OnItemClickListener {

    public final LLInstalmentActivity activity;

    public InstalmentPlanItemClickListener(LLInstalmentActivity activity){
        this.activity=activity;
    }
    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every plan is first set to "1", then only the tapped position is set to "0", so exactly
        // one plan carries "0" afterwards. Example: with three plans and a tap on position 2, the
        // flags end as "1", "1", "0".
        for(int i=0;i<LLInstalmentActivity.getInstallPayInfos(activity).size();i++){
            LLInstalmentActivity.getInstallPayInfos(activity).get(i).setIsDefault("1");
        }
        // The position must be within the list's size, or get throws.
        LLInstalmentActivity.getInstallPayInfos(activity).get(position).setIsDefault("0");
        // Redraws the rows so they show the new flags.
        LLInstalmentActivity.getPayInfoAdapter(activity).notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
