/*
 * Shows a single tip dialog as a popup-style activity with no toolbar and no swipe-back, fading in
 * on entry and fading out on finish. The confirm button and any other dismissal both clear
 * ConnectionLogic.isKickHandling and finish the activity through ActivityNavigator.
 */
package com.teldano.module.zhefengle.app.act;

import android.app.Dialog;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;

import app.album.logic.ConnectionLogic;
import app.common.DialogUtils;
import app.share.ActivityNavigator;
import app.util.ResUtil;

public class GLConnectionDialogActivity extends GLParentActivity {

    @Override
    public void initData() {
    }


    @Override
    public void finish() {
        super.finish();
        // Applies the fade-out after finishing; the matching fade-in is set at the start of
        // initView.
        overridePendingTransition(0, R.anim.popupwindow_exit_alpha);
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean isPopupActivity() {
        return true;
    }

    @Override
    public void initView() {
        overridePendingTransition(R.anim.popupwindow_enter_alpha, 0);

        Dialog dialog = DialogUtils.createCustomDialog(this, ResUtil.getString(R.string.title_tips), ResUtil.getString(R.string.kicked_offline_by_other_client_tips), ResUtil.getString(R.string.got_it), "", false, new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Clears the shared kick-handling flag before the dialog closes and the activity
                // finishes.
                ConnectionLogic.isKickHandling = false;
                dialog.dismiss();
                ActivityNavigator.getInstance().finishActivity(GLConnectionDialogActivity.this);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, null);

        // Covers any dismissal that does not go through the button, so the flag is reset and the
        // activity finished however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ConnectionLogic.isKickHandling = false;
                ActivityNavigator.getInstance().finishActivity(GLConnectionDialogActivity.this);

            }
        });

        dialog.show();
    }

}
