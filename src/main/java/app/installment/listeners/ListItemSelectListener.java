/*
 * Item click handler for a list in the person info popup. It writes the tapped item into the
 * target text view and closes the popup.
 */
package app.installment.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrevio.installmentpay.activities.LLPersonInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * Activity：LLPersonInfoActivity
 * Input：用户点击某个Item
 * Output：用选中的Item数据更新TextView
 */
public class ListItemSelectListener implements AdapterView.OnItemClickListener {

    public final LLPersonInfoActivity activity;
    public final TextView view;
    /**
     * This is a raw list. Every entry must be a CharSequence, and its order must match the
     * adapter's rows, because position indexes it directly.
     */
    public final ArrayList items;

    public ListItemSelectListener(LLPersonInfoActivity activity, TextView view, ArrayList items) {
        this.activity = activity;
        this.view = view;
        this.items = items;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Example: position 2 of [A, B, C] writes C. A non-text item throws ClassCastException,
        // and a position past the end of the list throws IndexOutOfBoundsException.
        view.setText((CharSequence) items.get(position));
        // The popup field is read at click time, so whichever popup the screen holds then is
        // closed.
        activity.popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackListView(parent, v, position);

    }

}
