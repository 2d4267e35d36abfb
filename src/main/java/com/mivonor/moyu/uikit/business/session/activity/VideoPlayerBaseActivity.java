package com.mivonor.moyu.uikit.business.session.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 播放器Activity基类，全屏显示并保持屏幕常亮
 */

public class VideoPlayerBaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system UI flags are applied only on API level 19 and above. Older devices skip them.
        if (Build.VERSION.SDK_INT >= 19) {
            this.getWindow().getDecorView().setSystemUiVisibility(4102);
        }

        this.getWindow().addFlags(128);
    }

}
