/*
 * Activity that only shows the activity_select_new layout when created, with no other state or
 * behavior.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teldano.module.zhefengle.app.R;

public class SelectNewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_new);
    }
}
