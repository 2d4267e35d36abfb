/*
 * Builds its children in code: a 36 dp square image with a count badge pinned to its top-end
 * corner inside a FrameLayout, above a single-line text. setSignPOJO fills all three from one
 * ImageTextSignPOJO and shows or hides the badge by the count.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.pojo.ImageTextSignPOJO;

import app.util.ImageLoaderHelper;

/**
 * One entry of an icon row: the sign's picture with its count as a badge (when above 0), and
 * its text underneath.
 */
public class ImageTextSignView extends LinearLayout {

    private final ImageView imageView;
    private final TextView countView;
    private final TextView textView;

    public ImageTextSignView(Context context) {
        this(context, null);
    }

    public ImageTextSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 36 dp in pixels, truncated: density 2 gives 72 px, density 1.5 gives 54 px.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(imageView, new FrameLayout.LayoutParams(size, size));
        countView = new TextView(context);
        countView.setTextSize(9);
        countView.setTextColor(0xFFFFFFFF);
        countView.setBackgroundColor(0xFFFF4965);
        // Hidden until a sign with a positive count is set.
        countView.setVisibility(GONE);
        // Added after the image, so in the FrameLayout the badge draws on top of the picture's
        // corner.
        frame.addView(countView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSignPOJO(ImageTextSignPOJO sign) {
        if (sign == null) {
            // A null sign leaves the text, picture and badge as they were.
            return;
        }
        textView.setText(sign.getText());
        // An empty address leaves whatever picture the image view already holds.
        if (!TextUtils.isEmpty(sign.getImageUrl())) {
            ImageLoaderHelper.displayDefault(sign.getImageUrl(), imageView);
        }
        if (sign.getCount() > 0) {
            // Capped at two digits: 5 shows "5", 99 shows "99", 150 shows "99+".
            countView.setText(sign.getCount() > 99 ? "99+" : String.valueOf(sign.getCount()));
            countView.setVisibility(VISIBLE);
        } else {
            // Zero or a negative count hides the badge.
            countView.setVisibility(GONE);
        }
    }
}
