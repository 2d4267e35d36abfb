/*
 * Shows a permission prompt built from the permisssion_dialog layout. PermissionViewHandler binds
 * its text and buttons and sends clicks back to the PermissionCallback; the callback may be null,
 * since both button handlers check it.
 */
package app.common.util;

import android.content.Context;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.view.ApiAlertDialog;

/**
 * 权限管理，封装对话框
 */
public class PermissionDialog {

    /**
     * @param context      上下文
     * @param permissionDes 对话框显示提示信息
     * @param containCancel 为true时隐藏取消按钮
     * @param listener       点击监听事件
     */
    public static void show(Context context, String permissionDes, boolean containCancel, final PermissionCallback listener) {
        final ApiAlertDialog dialog = new ApiAlertDialog(context,
                R.layout.permisssion_dialog, false, false);
        dialog.setListener(new PermissionViewHandler(permissionDes,containCancel,dialog,listener));
        dialog.show();
    }

    /*
     回调接口
     */
    public interface PermissionCallback {
        void onConfirm();
        void cancel();
    }
}
