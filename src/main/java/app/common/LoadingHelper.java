/*
 * Shows and hides one shared loading dialog over the Context last passed to setContext.
 * showLoading does nothing unless that Context is an Activity, so setContext must be called with
 * an Activity first.
 */
package app.common;

import android.app.Activity;
import android.content.Context;

import com.tellevik.upbc.cashier.ui.LoadingDialog;

public class LoadingHelper {
    private static LoadingDialog loadingDialog = new LoadingDialog();
    private static Context context;

    public static void showLoading() {
        if (context instanceof Activity) {
            loadingDialog.show(((Activity)context).getFragmentManager(), "TELLEVIK_LOADING");
        }
    }

    public static void dismissLoading() {
        loadingDialog.dismiss();
    }

    public static void setContext(Context context) {
        LoadingHelper.context = context;
    }
}
