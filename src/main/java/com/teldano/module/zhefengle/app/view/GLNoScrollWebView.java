/*
 * Makes a GLWebView measure to its whole content height by overriding the parent's height
 * constraint, so an enclosing ScrollView scrolls it.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌套在ScrollView中使用的WebView。
 * 测量时使用 AT_MOST 和一个很大的高度，使WebView完整显示。
 */
public class GLNoScrollWebView extends GLWebView {

    public GLNoScrollWebView(Context context) {
        this(context, null);
    }

    public GLNoScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLNoScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever height spec the parent passed is discarded; the width spec is kept as given.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
