/*
 * Single header tab showing a title and an indicator view below it, with colours and sizes from
 * styled attributes or defaults. The constructor reads the attributes, inflates the item layout,
 * then passes the values it read to the matching setters, so XML and code take the same path.
 * setSelected then switches the title colour and shows or hides the indicator. The text colour
 * setters only store values, so a change shows on the next setSelected call.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.teldano.module.zhefengle.app.R;

import app.util.DeviceUtils;

public class GoodsDetailHeaderTabItemView extends LinearLayout {

    private static final int DEFAULT_TEXT_SIZE = 15;
    private static final int DEFAULT_NORMAL_COLOR = 0xFF333333;
    private static final int DEFAULT_SELECTED_COLOR = 0xFFE61128;
    private static final float DEFAULT_INDICATOR_HEIGHT = 4.5F;
    private static final int DEFAULT_INDICATOR_TOP_MARGIN = 0;
    private static final int DEFAULT_INDICATOR_LEFT_MARGIN = 0;
    private String mText;
    private int mTextSize;
    private int mTextNormalColor;
    private int mTextSelectedColor;

    private int mIndicatorHeight;
    private int mIndicatorColor;
    private int mIndicatorTopMargin;
    private int mIndicatorLeftAndRightMargin;

    private View mIndicatorView;
    private TextView mTextView;

    public GoodsDetailHeaderTabItemView(Context context) {
        this(context, null);
    }

    public GoodsDetailHeaderTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailHeaderTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values are read by index into the GoodsDetailHeaderTabItemView styleable array; recycle
        // must come after the last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GoodsDetailHeaderTabItemView);

        mText = typedArray.getString(5);
        mTextNormalColor = typedArray.getColor(6, DEFAULT_NORMAL_COLOR);
        mTextSelectedColor = typedArray.getColor(7, DEFAULT_SELECTED_COLOR);
        // Dimension defaults go through DeviceUtils, so 15 sp and 4.5 dp are turned into pixels
        // for the current screen.
        mTextSize = typedArray.getDimensionPixelSize(8, DeviceUtils.spToPx(DEFAULT_TEXT_SIZE));
        mIndicatorHeight = typedArray.getDimensionPixelSize(1, DeviceUtils.dpToPx(DEFAULT_INDICATOR_HEIGHT));
        mIndicatorColor = typedArray.getColor(0, DEFAULT_SELECTED_COLOR);
        mIndicatorTopMargin = typedArray.getDimensionPixelSize(3, DeviceUtils.dpToPx(DEFAULT_INDICATOR_TOP_MARGIN));
        mIndicatorLeftAndRightMargin = typedArray.getDimensionPixelSize(2, DeviceUtils.dpToPx(DEFAULT_INDICATOR_LEFT_MARGIN));
        // Without the attribute the tab starts unselected.
        boolean isSelect = typedArray.getBoolean(4, false);

        typedArray.recycle();

        // Inflated with this view as root, so the title and indicator become children that
        // findViewById can reach.
        LayoutInflater.from(context).inflate(R.layout.layout_tab_view_item, this);

        mTextView = findViewById(R.id.tab_text);
        mIndicatorView = findViewById(R.id.tab_indicator);

        // The setters run only after inflation, because each one touches mTextView or
        // mIndicatorView.
        setText(mText);
        setTextNormalColor(mTextNormalColor);
        setTextSelectedColor(mTextSelectedColor);
        setTextSize(mTextSize);
        setIndicatorHeight(mIndicatorHeight);
        setIndicatorTopMargin(mIndicatorTopMargin);
        setIndicatorLeftAndRightMargin(mIndicatorLeftAndRightMargin);
        setSelected(isSelect);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mTextView.setTextColor(mTextSelectedColor);
            mIndicatorView.setVisibility(VISIBLE);
        } else {
            mTextView.setTextColor(mTextNormalColor);
            mIndicatorView.setVisibility(INVISIBLE);
        }
    }

    public void setText(String text) {
        mText = text;
        // A null title shows as empty text while mText keeps null.
        mTextView.setText(null == text ? "" : text);
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
        // The size is applied in pixels, matching the pixel value read with getDimensionPixelSize.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Stores the colour only; the text changes on the next setSelected.
     */
    public void setTextNormalColor(@ColorInt int color) {
        mTextNormalColor = color;
    }

    public void setTextSelectedColor(@ColorInt int color) {
        mTextSelectedColor = color;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
        // The cast requires the indicator's parent to supply MarginLayoutParams; setLayoutParams
        // makes the new height take effect.
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mIndicatorView.getLayoutParams();
        marginLayoutParams.height = mIndicatorHeight;
        mIndicatorView.setLayoutParams(marginLayoutParams);
    }

    public void setIndicatorColor(@ColorInt int color) {
        mIndicatorColor = color;
        mIndicatorView.setBackgroundColor(mIndicatorColor);
    }

    public void setIndicatorTopMargin(int indicatorTopMargin) {
        mIndicatorTopMargin = indicatorTopMargin;
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mIndicatorView.getLayoutParams();
        marginLayoutParams.topMargin = mIndicatorTopMargin;
        mIndicatorView.setLayoutParams(marginLayoutParams);
    }

    public void setIndicatorLeftAndRightMargin(int indicatorLeftAndRightMargin) {
        mIndicatorLeftAndRightMargin = indicatorLeftAndRightMargin;
        // Sets the margin on both sides of the title text view, not on the indicator view.
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mTextView.getLayoutParams();
        marginLayoutParams.leftMargin = mIndicatorLeftAndRightMargin;
        marginLayoutParams.rightMargin = mIndicatorLeftAndRightMargin;
        mTextView.setLayoutParams(marginLayoutParams);
    }
}
