/*
 * Shows a screen with one button whose click uploads a fixed local screenshot path through the
 * shared upload manager; the callback methods have empty bodies, so start, finish and failure
 * cause no visible change.
 */
package com.mivonor.wj.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mivonor.moyu.uikit.R;
import com.mivonor.wj.base.UploadCallBack;
import com.mivonor.wj.manager.WJUploadManager;
import com.mivonor.wj.pojo.UploadResult;

public class FirstActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        findViewById(R.id.btn).setOnClickListener(v -> onUploadClick(v));
    }

    private void onUploadClick(View v) {
        upload();
    }

    private void upload() {
        // Uses the one-argument getInstance, so the app key must already have been stored by the
        // three-argument overload for its check to pass.
        WJUploadManager.getInstance(this)
                .uploadFile("/storage/emulated/0/Pictures/Screenshots/Screenshot_20211013_223415_com.huawei.android.launcher.jpg", new UploadCallBack() {
                    @Override
                    public void onUploadStart() {

                    }

                    @Override
                    public void onUploadFinish(UploadResult uploadResult) {}

                    @Override
                    public void onFailed(String err) {

                    }
                });
    }
}
