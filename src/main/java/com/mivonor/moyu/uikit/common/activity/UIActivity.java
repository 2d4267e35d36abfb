package com.mivonor.moyu.uikit.common.activity;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the kit's screens; fragments set the title bar through it.
 */
public abstract class UIActivity extends AppCompatActivity {
    /** the action bar's back icon (0 = none), title and logo (0 = none) */
    public void setToolBar(int leftBtnSrc, int title, int rightResId) {
        ActionBar bar = getSupportActionBar();
        if (bar == null) {
            setTitle(title);
            return;
        }
        bar.setDisplayHomeAsUpEnabled(leftBtnSrc != 0);
        if (leftBtnSrc != 0) {
            bar.setHomeAsUpIndicator(leftBtnSrc);
        }
        bar.setTitle(title);
        if (rightResId != 0) {
            bar.setLogo(rightResId);
            bar.setDisplayUseLogoEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
