/*
 * Shows the activity_mc layout and nothing else; it keeps no state of its own and handles no
 * input.
 */
package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teldano.module.zhefengle.app.R;

public class MCActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc);

    }
}
