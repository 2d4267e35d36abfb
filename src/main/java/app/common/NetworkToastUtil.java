/*
 * Checks network availability through the connectivity service, shows messages through ToastUtils,
 * and opens the system settings screen.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import app.util.ToastUtils;

import com.teldano.module.zhefengle.app.application.ZFLApplication;

/**
 * 网络扛把子，管理网络连接Toast
 *
 */
public class NetworkToastUtil {
    /**
     * Only cancelToast uses this field; it cancels and clears it when it is set.
     */
    private static Toast toast = null;

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context is treated as no network.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // No active network (null info) also counts as unavailable.
        return net != null && net.isAvailable();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(ZFLApplication.getInstance());
    }

    /**
     * The context argument is ignored; the text goes straight to ToastUtils.
     */
    public static void showToast(Context context, String text) {
        ToastUtils.showMessage(text);
    }

    public static void showMessage(Context context, String msg) {
        showToast(context, msg);
    }

    /**
     * 跳转到系统设置页面
     *
     * @param context
     */
    public static void openSystemSettings(Context context) {
        // Returns without doing anything when the context is null.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }
}
