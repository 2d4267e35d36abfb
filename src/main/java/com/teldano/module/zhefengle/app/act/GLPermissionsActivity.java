/*
 * Turns a runtime permission request into an activity result for whichever screen started it. The
 * caller passes its own request code to startActivityForResult. onCreate reads the permission
 * array back from the extra and asks for it, and onRequestPermissionsResult sets the result and
 * closes the screen.
 */
package com.teldano.module.zhefengle.app.act;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * 权限申请页：申请传入的权限，全部授予时返回 RESULT_OK，否则返回 RESULT_CANCELED。
 */
public class GLPermissionsActivity extends AppCompatActivity {

    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Used only for this screen's own permission request; the caller's request code is the one
     * given to startActivityForResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, GLPermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // An absent or empty array counts as all granted, so the caller gets RESULT_OK without any
        // system dialog.
        if (permissions == null || permissions.length == 0) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, from an interrupted request, starts false and gives
        // RESULT_CANCELED; otherwise a single denied entry cancels.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        setResult(allGranted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
