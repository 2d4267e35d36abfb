package com.teldano.module.zhefengle.app.view.tageditor;

import android.content.Context;
import android.util.AttributeSet;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Container for tag chips: children are laid out left to right and wrap onto a new line when
 * the row is full.
 */
public class AutoWrapLineLayout extends FlowLayout {

    public AutoWrapLineLayout(Context context) {
        super(context);
    }

    public AutoWrapLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWrapLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
