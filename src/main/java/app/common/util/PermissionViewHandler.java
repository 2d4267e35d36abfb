/*
 * Binds the permission dialog's view. It fills in the message, shows or hides the cancel button
 * together with its divider, and wires both buttons. Cancel goes through CancelClickListener,
 * which reads this handler's public fields.
 */
package app.common.util;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.view.ApiAlertDialog;

import app.util.ResUtil;

/**
 * 权限对话框的视图处理
 */
public final class PermissionViewHandler implements ApiAlertDialog.HandleViewEvent {

    /**
     * 对话框要显示的内容
     */
    public final String text;

    /**
     * 是否显示取消按钮，true不显示，false显示
     */
    public final boolean hideCancel;

    public final ApiAlertDialog dialog;

    public final PermissionDialog.PermissionCallback callback;

    public PermissionViewHandler(String text, boolean hideCancel, ApiAlertDialog dialog,PermissionDialog.PermissionCallback callback) {
        this.text = text;
        this.hideCancel = hideCancel;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void handleView(View view) {
        TextView cancel = ResUtil.findView(view, R.id.cancel);
        TextView allow = ResUtil.findView(view, R.id.go_allow);
        TextView des = ResUtil.findView(view, R.id.des);
        // The divider id comes from another package's R class, so the dialog layout must contain a
        // view with that id.
        View divider = ResUtil.findView(view, com.huawei.updatesdk.R.id.divider);
        des.setText(text);
        if (hideCancel){
            cancel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }else {
            cancel.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        cancel.setOnClickListener(new CancelClickListener(this));
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Allow dismisses the dialog instead of cancelling it, so the cancel path does not
                // run; then onConfirm is called, and the click is tracked last.
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
