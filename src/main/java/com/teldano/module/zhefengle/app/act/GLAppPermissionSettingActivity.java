/*
 * Lists three system permissions (camera, storage and drawing over other apps), each with whether
 * it is currently granted, in a GLPermissionView. The states are read again in every onResume, so
 * coming back from the system settings page refreshes them. A tap on a row passes that row's
 * permission string to openPermissionSettings, which opens the app's system settings page for the
 * permissions it recognises. The other lifecycle overrides only log before or after calling super.
 */
package com.teldano.module.zhefengle.app.act;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.view.GLPermissionView;

import app.share.ActivityNavigator;
import app.common.util.PermissionHelper;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class GLAppPermissionSettingActivity extends GLParentActivity {
    /**
     * Looked up in initView; showSetting uses it from onResume, so it depends on initView having
     * run first.
     */
    private GLPermissionView glPermissionView;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_glapp_permission_setting);
        initHeaderBar();
        glPermissionView = (GLPermissionView) findView(R.id.glPermissionView);

    }


    /**
     * Only these four permission strings open the app settings page; any other string falls out of
     * the switch and nothing happens.
     */
    private void openPermissionSettings(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
            case Manifest.permission.RECORD_AUDIO:
                PermissionHelper.openAppSettings(GLAppPermissionSettingActivity.this);
                break;
        }

    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitle("系统权限设置");
        // Only a click id of 10001 is acted on, finishing the current activity; every other id is
        // ignored.
        mToolbarLogic.setOnViewClickListener(id -> {
            // 返回按钮
            if (id == 10001) {
                ActivityNavigator.getInstance().finishCurrentActivity();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logs the process id before super.onCreate, so the log line comes ahead of any work done
        // by the base class.
        AppLog.debug("life__", "onCreate " + android.os.Process.myPid() );
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        AppLog.debug("life__", "onResume ");
        super.onResume();
        // Called after super.onResume so each return to the foreground, such as coming back from
        // the settings page, rebuilds the rows with fresh grant states.
        showSetting();
    }

    private boolean overlayPermission() {
        // Below API level 23 (M) this returns false, so the overlay row always shows as not
        // granted on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 只有6.0+ 系统需要
            return Settings.canDrawOverlays(this);
        }
        return false;
    }

    private void showSetting(){

        // Camera and storage go through PermissionHelper, while the overlay state comes from
        // overlayPermission because it is checked through Settings.
        boolean cameraPer = PermissionHelper.hasPermission(this, Manifest.permission.CAMERA);
        boolean sdp = PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean ovelayP = overlayPermission();


        AppLog.debug("permisssion__", "cameraPermission: " + cameraPer + " writeExternalStoragePermission: " + sdp);
        // Rows are added in the order camera, storage, overlay, and each row carries its
        // permission string so a tap can be routed by it.
        List<GLPermissionView.PermissionInfo> permissionInfos = new ArrayList<>();
        GLPermissionView.PermissionInfo cameraInfo = new GLPermissionView.PermissionInfo("允许海淘免税店访问相机权限",
                "进行扫码、拍摄，用于发布评价等情况",
                cameraPer, Manifest.permission.CAMERA);
        permissionInfos.add(cameraInfo);
        GLPermissionView.PermissionInfo writeInfo = new GLPermissionView.PermissionInfo("允许海淘免税店访问存储权限",
                "帮助您实现图片和视频的保存及读取", sdp,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionInfos.add(writeInfo);
        GLPermissionView.PermissionInfo safeInfo = new GLPermissionView.PermissionInfo("允许海淘免税店访问悬浮框权限",
                "以推送的方式即时通知您客服等消息", ovelayP,
                Manifest.permission.SYSTEM_ALERT_WINDOW);
        permissionInfos.add(safeInfo);
        // The callback passes the permission string it receives straight to
        // openPermissionSettings.
        glPermissionView.setValue(permissionInfos, permission -> openPermissionSettings(permission));
    }

    @Override
    public void onPause() {
        AppLog.debug("life__", "onPause" );
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppLog.debug("life__", "onRequestPermissionsResult:  " + requestCode + " " + permissions.toString() );
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        AppLog.debug("life__", "onStart");
        super.onStart();
    }

    @Override
    public void onDestroy() {
        AppLog.debug("life__", "onDestroy" );
        super.onDestroy();
    }

    @Override
    public void onStop() {
        AppLog.debug("life__", "onStop"  );
        super.onStop();
    }

}
