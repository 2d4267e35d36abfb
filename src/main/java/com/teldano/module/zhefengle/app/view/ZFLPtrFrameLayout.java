/*
 * A PtrFrameLayout subclass whose three constructors only pass their arguments to the library
 * class. Layouts that name it get the library's pull-to-refresh behaviour unchanged.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The app's pull-to-refresh frame; screens give it their header and handler.
 */
public class ZFLPtrFrameLayout extends PtrFrameLayout {

    public ZFLPtrFrameLayout(Context context) {
        super(context);
    }

    public ZFLPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZFLPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
