/*
 * Lays out a 24dp square icon and a 14sp title side by side, vertically centred, with 12dp padding
 * and a 12dp gap. setImageUrl loads the icon from a url through ImageLoaderHelper, and setTitle
 * sets the text.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ImageLoaderHelper;

/**
 * One entry of the user centre's menu grid: an icon from a url over its title.
 */
public class UserCenterItemView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;

    public UserCenterItemView(Context context) {
        this(context, null);
    }

    public UserCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One 24dp size drives the layout: at density 2 it is 48px, which gives a 48px icon, 24px
        // padding on each side and a 24px gap before the title.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(size / 2, size / 2, size / 2, size / 2);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextSize(14);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = size / 2;
        addView(titleView, params);
    }

    public void setImageUrl(String url) {
        ImageLoaderHelper.displayDefault(url, iconView);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
