/*
 * Builds one tag chip entirely in code, with no layout file: a single-line, centred TextView with
 * 13sp dark text, a white rounded background with a light 1dp outline, 5dp outer margins and the
 * caller's click listener. Each call returns a new view, so chips share no state.
 */
package com.teldano.module.zhefengle.app.view.tageditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DeviceUtils;

/**
 * Builds the chip views shown in a tag container.
 */
public class TagViewUtils {

    /**
     * A rounded, outlined chip with the tag text; a tap calls listener.
     */
    public static View getTagLayout(Context context, String tagName, View.OnClickListener listener) {
        TextView textView = new TextView(context);
        textView.setText(tagName);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // The horizontal padding is more than twice the vertical padding (12dp against 5dp), which
        // gives the text room at both rounded ends.
        int padH = DeviceUtils.dpToPx(12f);
        int padV = DeviceUtils.dpToPx(5f);
        textView.setPadding(padH, padV, padH, padV);

        // A new drawable is made for each chip, so changing one chip's background never changes
        // another's.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DeviceUtils.dpToPx(14f));
        background.setStroke(DeviceUtils.dpToPx(1f), Color.parseColor("#DDDDDD"));
        background.setColor(Color.WHITE);
        textView.setBackground(background);

        // MarginLayoutParams carries the margins to a container that reads them. With 5dp on every
        // side, two neighbouring chips end up 10dp apart.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DeviceUtils.dpToPx(5f);
        params.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(params);

        textView.setOnClickListener(listener);
        return textView;
    }
}
