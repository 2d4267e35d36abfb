/*
 * Click handler for the permission dialog's cancel button: it cancels the handler's dialog, passes
 * the cancel on to the callback when one is set, and then reports the click to the analytics
 * tracker.
 */
package app.common.util;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 取消点击事件
 *
 */
public class CancelClickListener implements View.OnClickListener {

    private final PermissionViewHandler handler;

    public CancelClickListener(PermissionViewHandler handler) {
        this.handler = handler;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        handler.dialog.cancel();
        if(handler.callback!=null){
            handler.dialog.cancel();
            handler.callback.cancel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
