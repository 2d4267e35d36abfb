/*
 * Cleanup run when the activity's popup closes: if a WebView is set, it loads about:blank, reports
 * that load, and drops the WebView. It always clears popupWindow, so later checks for a showing
 * popup find none.
 */
package app.installment.listeners;

import android.widget.PopupWindow;

import com.jalrevio.installmentpay.activities.LLBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final LLBaseActivity activity;

    public PopupDismissListener(LLBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (LLBaseActivity.getWebView(activity) != null) {
            LLBaseActivity.getWebView(activity)
                    .loadUrl("about:blank");
            SensorsDataAutoTrackHelper.loadUrl2(LLBaseActivity.getWebView(activity), "about:blank");
            LLBaseActivity.setWebView(activity, null);
        }
        activity.popupWindow = null;
    }
}
