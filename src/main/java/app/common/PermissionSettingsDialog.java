package app.common;

import android.app.Activity;
import android.content.DialogInterface;

import app.common.util.PermissionHelper;

/**
 * Shown when the user chose "don't ask again" for a permission: it offers this app's system
 * settings screen, where the permission can still be granted.
 */
public class PermissionSettingsDialog {

    public static void show(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogUtils.createCustomDialog(activity, "权限申请", "所需权限已被禁止，请在设置中开启后再使用此功能。",
                "去设置", "取消", true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionHelper.openAppSettings(activity);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
