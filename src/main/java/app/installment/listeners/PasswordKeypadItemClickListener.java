/*
 * Keypad grid handler for the verification code screen. Entry keys fill the code box chosen by
 * increaseIndex with the key item's name and submit when the index reaches 5. The clear key
 * empties the box chosen by decreaseIndex. The index lives on the activity and is read and changed
 * only through its static helpers.
 */
package app.installment.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrevio.installmentpay.activities.LLVerifyCodeActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

public class PasswordKeypadItemClickListener implements AdapterView.OnItemClickListener {
    public final LLVerifyCodeActivity activity;

    public PasswordKeypadItemClickListener(LLVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(
            AdapterView<?> adapterView, View view, int position, long id) {
        // Key positions below 11 (except 9) enter a character; position 11 clears the last one.
        if (position < 11 && position != 9) {
            // Entries are accepted only while the index is from -1 to 4; at 5 further digits are
            // dropped until a clear.
            if (LLVerifyCodeActivity.getIndex(activity) >= -1
                    && LLVerifyCodeActivity.getIndex(activity) < 5) {
                TextView[] textViewArr = LLVerifyCodeActivity.getCodeEdits(activity);
                textViewArr[LLVerifyCodeActivity.increaseIndex(activity)]
                        .setText((CharSequence) ((Map) LLVerifyCodeActivity.getKeyItems(activity).get(position)).get("name"));
                // The index is read again after the move, so the entry that brings it to 5
                // triggers one submit.
                if (LLVerifyCodeActivity.getIndex(activity) == 5) {
                    LLVerifyCodeActivity.submitCode(activity);
                }
            }
        } else if (position == 11 && LLVerifyCodeActivity.getIndex(activity) - 1 >= -1) {
            LLVerifyCodeActivity.getCodeEdits(activity)[LLVerifyCodeActivity.decreaseIndex(activity)].setText("");
        }

        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }
}
