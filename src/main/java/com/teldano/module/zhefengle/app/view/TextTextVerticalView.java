/*
 * Builds two centred text views stacked vertically. A 16sp value line starts at "0" and changes
 * only through setDataText. Below it, a 12sp title is read once from the android:text attribute of
 * the XML tag.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A count over its label, as in the user centre's cart, favourites, history and coupon
 * entries. The label is the view's android:text; setDataText sets the count.
 */
public class TextTextVerticalView extends LinearLayout {

    private final TextView dataView;
    private final TextView titleView;

    public TextTextVerticalView(Context context) {
        this(context, null);
    }

    public TextTextVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        dataView = new TextView(context);
        dataView.setTextSize(16);
        dataView.setGravity(Gravity.CENTER);
        dataView.setText("0");
        addView(dataView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextSize(12);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            // Reading android:text through a styled-attributes array takes the label from the
            // layout, and the array must be recycled after use. A view created in code without
            // attributes gets no title.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(a.getText(0));
            a.recycle();
        }
    }

    public void setDataText(CharSequence text) {
        dataView.setText(text);
    }
}
