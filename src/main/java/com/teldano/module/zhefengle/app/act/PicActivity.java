/*
 * Shows a bottom-anchored choice dialog for taking a photo or picking one, and reports the choice
 * to the caller through the result code. Taking a photo first asks for the camera permission and
 * then finishes with code 10000. Picking first asks for write access to external storage and then
 * finishes with code 20000. Both return the intent that started this activity, so its extras
 * travel back to the caller. Cancel, or a touch that no child view handles, closes the dialog
 * without setting a result.
 */
package com.teldano.module.zhefengle.app.act;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;

import app.common.util.PermissionHelper;
import app.util.FastClickGuard;

public class PicActivity extends GLParentDiaActivity {

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set here rather than in initView, which is empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);

        Window window = PicActivity.this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Makes the window span the screen width, wrap its content height and sit at the bottom
        // edge.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);

        tv_teke = (TextView) findView(R.id.tv_teke);
        tv_select = (TextView) findView(R.id.tv_select);
        tv_cancel = (TextView) findView(R.id.tv_cancel);
        setListeners();
    }

    private TextView tv_teke, tv_select, tv_cancel;

    private void setListeners() {
        FastClickGuard.setOnNoFastClickListener(tv_teke, this);
        FastClickGuard.setOnNoFastClickListener(tv_select, this);
        FastClickGuard.setOnNoFastClickListener(tv_cancel, this);
    }

    @Override
    public void onNoFastClick(View v) {
        // The launching intent itself is handed back with the result, not a new one.
        final Intent intent = getIntent();

        switch (v.getId()) {
            case R.id.tv_teke:
                final PermissionHelper permissionHelper = new PermissionHelper();
                permissionHelper.requestPermission(
                        this,
                        PermissionHelper.getPermissionRationale(Manifest.permission.CAMERA),
                        Manifest.permission.CAMERA,
                        false,
                        0,
                        new PermissionHelper.PermissionCallback() {
                            // A denied or cancelled camera request leaves the dialog open and sets
                            // no result.
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void work() {
                                setResult(10000, intent);
                                finish();
                            }
                        }
                );
                break;
            case R.id.tv_select:
                final PermissionHelper writePermissionHelper = new PermissionHelper();
                writePermissionHelper.requestPermission(
                        this,
                        PermissionHelper.getPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        false,
                        0,
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void work() {
                                setResult(20000, intent);
                                finish();
                            }

                            // As with the camera, denial keeps the dialog open with no result.
                            @Override
                            public void cancel() {

                            }
                        }
                );

                break;
            case R.id.tv_cancel:
                finish();
                break;

        }

    }

    /**
     * Any touch event that reaches the activity, meaning no view consumed it, closes the dialog;
     * returning true marks it handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
