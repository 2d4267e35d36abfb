package com.teldano.module.zhefengle.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.teldano.module.zhefengle.app.act.GLWebViewShowPrivacyActivity;
import com.teldano.module.zhefengle.app.pojo.StaticResourcePOJO;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.common.util.UserSession;
import app.share.ActivityNavigator;

/**
 * Asks the user to accept the user agreement and privacy policy when it has not been accepted
 * yet or has changed since (UserSession.isPrivacyUpdateNeeded). Accepting records the
 * agreement's change time; declining closes the app. The agreement itself opens in
 * GLWebViewShowPrivacyActivity.
 */
public class PrivacyDialog {

    /** Saved instead of a change time when none is known yet. */
    private static final String AGREED_WITHOUT_TIME = "first";

    private static boolean showing;

    /** Whether the static resources holding the agreement's address have been asked for. */
    private static boolean asked;

    /** Asked for on a first run: the answer's first save records the change time as agreed, yet the user has not answered. */
    private static boolean pending;

    public void showDialog(Context context) {
        if (showing || !(pending || UserSession.isPrivacyUpdateNeeded())) {
            return;
        }
        final Activity activity = context instanceof Activity ? (Activity) context
                : ActivityNavigator.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The agreement's address comes with the static resources: fetch them first; the fetch
        // shows this dialog again when it answers, either way.
        if (GLStaticResourceUtil.getInstance().getCachedResource() == null && !asked) {
            asked = true;
            pending = true;
            GLStaticResourceUtil.getInstance().init(activity);
            return;
        }
        pending = false;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请您阅读并同意《用户协议》与《隐私政策》，以便我们为您提供购物、支付和售后等服务。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        StaticResourcePOJO pojo = GLStaticResourceUtil.getInstance().getCachedResource();
                        String time = pojo == null ? null : pojo.getPrivacy_agreement_change_time();
                        UserSession.savePrivacyAgreed(time == null ? AGREED_WITHOUT_TIME : time);
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        UserSession.savePrivacyAgreed("");
                        ActivityNavigator.getInstance().finishAll();
                    }
                })
                .setNeutralButton("查看协议", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                showing = false;
            }
        });
        dialog.show();
        showing = true;
        // The agreement link leaves the dialog open, so the user still has to answer it.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> {
            Intent intent = new Intent(activity, GLWebViewShowPrivacyActivity.class);
            intent.putExtra("url", GLStaticResourceUtil.getInstance().getUserProtocol());
            intent.putExtra("title", "用户协议");
            activity.startActivity(intent);
        });
    }
}
