/*
 * Wraps RxPermissions to request one runtime permission at a time and report the outcome through
 * PermissionCallback. Each request subscribes to requestEach. A grant calls work. A plain denial
 * shows PermissionDialog with the caller's tip, and confirming it asks again. A "don't ask again"
 * denial leads to one more tip, to PermissionSettingsDialog, or straight to cancel, depending on
 * which method started the flow. getPermissionRationale builds a tip sentence that callers can
 * pass as permissionTip, and openAppSettings jumps to the system page for this app.
 */
package app.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.common.PermissionSettingsDialog;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 权限管理类
 */
public class PermissionHelper {
    /**
     * The %1s slot receives the label chosen by getPermissionRationale, e.g. 拨打电话 for CALL_PHONE.
     */
    public static final String PERMISSION_TIP_FORMAT = "为保证您正常地使用此功能，需要获取您的%1s使用权限，请允许。";


    /**
     * Both storage permissions share one label. A permission not listed leaves the builder empty,
     * so the sentence is formatted with an empty label.
     */
    public static String getPermissionRationale(String permission) {
        StringBuilder rationale = new StringBuilder();
        switch (permission) {
            case "android.permission.CAMERA":
                rationale.append("拍摄照片和录制视频");
                break;
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.READ_EXTERNAL_STORAGE":
                rationale.append("存储空间");
                break;
            case "android.permission.CALL_PHONE":
                rationale.append("拨打电话");
                break;
        }
        return String.format(PERMISSION_TIP_FORMAT, rationale.toString());
    }

    public static void openAppSettings(Activity activity){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI built from the activity's own package name makes the settings screen
        // open on this app's details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**判断指定的权限是否已被授权*/
    public static boolean hasPermission(FragmentActivity activity,String permission){
        // A new RxPermissions is built on every call, bound to the given activity.
        RxPermissions rxPermissions = new RxPermissions(activity);

        // This only reads the current grant state and shows no system prompt, so callers can test
        // before deciding whether to request.
        return rxPermissions.isGranted(permission);
    }

    /**
     * Confirming asks again through requestPermission with requestTime 1. A later "don't ask again"
     * result then goes to the settings dialog instead of looping. Cancelling reaches
     * callback.cancel.
     */
    private void requestWithDialog(final FragmentActivity activity, final String permissionTip, final String permission, final boolean hasPermissionDialog, final PermissionCallback callback){
        PermissionDialog.show(activity, permissionTip, hasPermissionDialog, new PermissionDialog.PermissionCallback() {
            @Override
            public void onConfirm() {
                requestPermission(activity, permissionTip, permission, hasPermissionDialog, 1, callback);
            }

            @Override
            public void cancel() {
                if(null != callback){
                    callback.cancel();
                }
            }
        });
    }

    /**
     * Same dialog as requestWithDialog, but confirming goes back to checkAndRequestNoRetry, so
     * this loop never reaches the settings dialog.
     */
    private void requestWithDialogNoRetry(final FragmentActivity activity, final String permissionTip, final String permission, final boolean hasPermissionDialog, final PermissionCallback callback){
        PermissionDialog.show(activity, permissionTip, hasPermissionDialog, new PermissionDialog.PermissionCallback() {
            @Override
            public void onConfirm() {
                checkAndRequestNoRetry(activity, permissionTip, permission, hasPermissionDialog, 1, callback);
            }

            @Override
            public void cancel() {
                if(null != callback){
                    callback.cancel();
                }
            }
        });
    }

    /**
     * requestTime tells a first request (0) from a retry made after the tip dialog (1). Example:
     * the user ticks "don't ask again" on the first request, so granted and rationale are both
     * false and requestTime is 0, and the tip dialog shows. After confirm, the result comes back
     * denied with requestTime 1, and PermissionSettingsDialog opens. The Disposable from subscribe
     * is not kept, which is why CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    public void requestPermission(final FragmentActivity activity, final String permissionTip, final String permission, final boolean hasPermissionDialog, final int requestTime, final PermissionCallback callback){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEach(permission).subscribe(
                new Consumer<Permission>() {
                    @Override
                    public void accept(Permission result) throws Exception {
                        // granted is tested first. shouldShowRequestPermissionRationale true marks
                        // a plain denial that can still be asked again, while false after a denial
                        // is treated as "don't ask again".
                        if (result.granted) {
                            // callback is optional. With null, the permission is still requested,
                            // but nobody is told the outcome.
                            if(null != callback){
                                callback.work();
                            }
                        } else if(result.shouldShowRequestPermissionRationale){
                            //拒绝，下次还弹出来
                            requestWithDialog(activity, permissionTip, permission, hasPermissionDialog, callback);
                        }else {
                            //点击了不再询问：第一次请求时再弹一次提示，之后打开设置引导
                            if(requestTime == 0){
                                requestWithDialog(activity, permissionTip, permission, hasPermissionDialog, callback);
                            }else {
                                // Neither work nor cancel runs on this branch, so the caller gets
                                // no callback from this request.
                                PermissionSettingsDialog.show(activity);
                            }
                        }
                    }
                });
    }

    /**
     * Like requestPermission, but when the permission is neither granted nor to be explained again, callback.cancel runs
     * instead of a settings prompt. requestTime is not read here.
     */
    public void checkAndRequestNoRetry(final FragmentActivity activity, final String permissionTip, final String permission, final boolean hasPermissionDialog, final int requestTime, final PermissionCallback callback){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEach(permission).subscribe(
                new Consumer<Permission>() {
                    @Override
                    public void accept(Permission result) throws Exception {
                        if (result.granted) {
                            if(null != callback){
                                callback.work();
                            }
                        } else if(result.shouldShowRequestPermissionRationale){
                            //拒绝，下次还弹出来
                            requestWithDialogNoRetry(activity, permissionTip, permission, hasPermissionDialog, callback);
                        }else {
                            //点击了不再询问，直接取消
                            if(null != callback){
                                // Here a permanent denial ends the flow at once, with no tip
                                // dialog and no settings dialog.
                                callback.cancel();
                            }
                        }
                    }
                });
    }

    /**
     * Fragment form of the six-argument requestPermission, with the same branches. RxPermissions
     * is bound to the fragment, while both dialogs are shown on fragment.getActivity().
     */
    public void requestPermission(final Fragment fragment, final String permissionTip, final String permission, final boolean hasPermissionDialog, final int requestTime, final PermissionCallback callback){
        RxPermissions rxPermissions = new RxPermissions(fragment);

        rxPermissions.requestEach(permission).subscribe(
                new Consumer<Permission>() {
                    @Override
                    public void accept(Permission result) throws Exception {
                        if (result.granted) {
                            if(null != callback){
                                callback.work();
                            }
                        } else if(result.shouldShowRequestPermissionRationale){
                            //拒绝，下次还弹出来
                            requestWithDialog(fragment.getActivity(), permissionTip, permission, hasPermissionDialog, callback);
                        }else {
                            //点击了不再询问：第一次请求时再弹一次提示，之后打开设置引导
                            if(requestTime == 0){
                                requestWithDialog(fragment.getActivity(), permissionTip, permission, hasPermissionDialog, callback);
                            }else {
                                PermissionSettingsDialog.show(fragment.getActivity());
                            }
                        }
                    }
                });
    }

    /**
     * This form shows no tip and no dialogs. Every result other than a grant, including "don't ask
     * again", goes straight to cancel.
     */
    @SuppressLint("CheckResult")
    public void requestPermission(final FragmentActivity activity, final String permission, final PermissionCallback callback){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEach(permission).subscribe(
                new Consumer<Permission>() {
                    @Override
                    public void accept(Permission result) {
                        if (result.granted) {
                            if(null != callback){
                                callback.work();
                            }
                        } else {
                            if(null != callback){
                                callback.cancel();
                            }
                        }
                    }
                });
    }

    /**
     * A caller may receive neither method, because the settings-dialog path in requestPermission
     * calls none.
     */
    public interface PermissionCallback{
        /**
         * Runs when the result is granted, whether on the first request or after a retry through
         * the tip dialog.
         */
        void work();

        /**
         * Runs when the tip dialog is cancelled, on any denial in the three-argument
         * requestPermission, and on a permanent denial in checkAndRequestNoRetry.
         */
        void cancel();
    }
}
