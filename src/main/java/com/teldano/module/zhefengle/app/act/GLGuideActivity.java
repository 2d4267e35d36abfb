/*
 * A first-run guide that shows three full-screen images in a pager, choosing the image set by
 * screen height, and opens the privacy dialog when the screen is created. The back key is
 * consumed, so it cannot close this screen. The page indicator follows the pager but stays hidden.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLGuideAdapter;
import com.teldano.module.zhefengle.app.view.PrivacyDialog;
import com.viewpagerindicator.GuideCirclePageIndicator;

import app.util.DeviceUtils;
import app.util.ResUtil;

public class GLGuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private Context mContext;

    private ViewPager vpPager = null;
    private GuideCirclePageIndicator indicator = null;

    private void showPrivacyDialog() {
        PrivacyDialog privacyDialog = new PrivacyDialog();
        privacyDialog.showDialog(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and above, content is laid out under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);

        }

        setContentView(R.layout.activity_guide);

        mContext = this;

        vpPager = (ViewPager) findViewById(R.id.lead_viewPager);
        indicator = (GuideCirclePageIndicator) findViewById(R.id.indicator);

        int[] pics1x2x = new int[]{
                R.drawable.guide2, R.drawable.guide3,
                R.drawable.guide4,};

        int[] pics1000 = new int[]{
                R.drawable.guide2_2000, R.drawable.guide3_2000,
                R.drawable.guide4_2000,};

        int height = DeviceUtils.getScreenHeight();
        // A height above 2000 picks the _2000 images. For example, 2340 gives that set and 1920
        // gives the other.
        if (height > 2000) {
            vpPager.setAdapter(new GLGuideAdapter(this, pics1000));
        } else {
            vpPager.setAdapter(new GLGuideAdapter(this, pics1x2x));
        }

        indicator.setViewPager(vpPager, 0);
        vpPager.addOnPageChangeListener(this);
        indicator.setFillColor(ResUtil.getColor(R.color.standard_white));
        // The indicator stays wired to the pager and is updated in onPageSelected, but is never
        // shown.
        indicator.setVisibility(View.GONE);

        // The dialog opens on every creation of this activity, including when it is recreated.
        showPrivacyDialog();
    }

    @Override
    public void onDestroy() {
        // Removes the page listener added in onCreate.
        if (vpPager != null) {
            vpPager.removeOnPageChangeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down is consumed by returning true, so the default handling never sees it.
        // All other key events pass to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCurrentItem(position);
    }

}
