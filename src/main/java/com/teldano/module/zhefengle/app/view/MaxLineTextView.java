/*
 * Reports from onDraw whether the view's plain text wraps past a line limit or fits on one line.
 * setTextStr stores a plain copy of the text and the listener. Each draw while mViewStatus is 0
 * lays that copy out at the view's width with a StaticLayout. It calls onOutLine when the line
 * count exceeds maxLineCount, or onOneLine for a single line when the listener is a LineListener.
 * refreshStatus turns this check off, and resetStatus turns it back on.
 */
package com.teldano.module.zhefengle.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.teldano.module.zhefengle.app.R;

public class MaxLineTextView extends AppCompatTextView {

    private int maxLineCount;
    private final int DEFAULT_MAXLINE = 2;
    private String mTxtStr;
    private OutLineListener lineListener;

    /*0：初始状态，非0时不再检测行数*/
    private int mViewStatus;

    public MaxLineTextView(Context context) {
        this(context, null);
    }

    public MaxLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxLineTextView);
        // The limit comes from the first styleable attribute and defaults to 2 lines when that
        // attribute is absent.
        maxLineCount = a.getLayoutDimension(0, DEFAULT_MAXLINE);
        a.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Without text from setTextStr, nothing is drawn at all, even if setText was called
        // directly.
        if (mTxtStr == null || mTxtStr.isEmpty()) return;
        int width = getWidth();
        StaticLayout staticLayout = null;
        // The check repeats on every draw until refreshStatus, so the listener can fire many times
        // for the same text.
        if (mViewStatus == 0) {
            // Measures at the view's full width with its paint, a spacing multiplier of 1 and no
            // extra spacing or padding.
            staticLayout = new StaticLayout(mTxtStr, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
            if (staticLayout.getLineCount() > maxLineCount) {//超过最大行数
                if (lineListener != null) {
                    lineListener.onOutLine();
                }
            } else {
                if (staticLayout.getLineCount() == 1) {
                    //单行
                    if (lineListener != null && (lineListener instanceof LineListener)) {
                        ((LineListener) lineListener).onOneLine();
                    }
                }
            }
        }
        super.onDraw(canvas);

    }

    public void refreshStatus() {

        requestLayout();
        // Any non-zero status stops the line check.
        mViewStatus = 2;
    }

    /**
     * Status 0 again, so onDraw checks the line count of the next text.
     */
    public void resetStatus() {
        mViewStatus = 0;
    }

    public void setTextStr(String txtStr, OutLineListener listener) {
        mTxtStr = txtStr;
        setText(txtStr);
        lineListener = listener;
    }

    public void setTextStr(SpannableStringBuilder txtStr, OutLineListener listener) {
        // Spans are kept for display, but the line check measures only the plain characters.
        mTxtStr = txtStr.toString();
        setText(txtStr);
        lineListener = listener;
    }

    public interface OutLineListener {
        void onOutLine();
    }

    public interface LineListener extends OutLineListener {

        void onOneLine();
    }
}
