package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * The vertical recommendation list, with its empty view; it behaves as an UltimateRecyclerView.
 */
public class MyVerticalList extends UltimateRecyclerView {

    public MyVerticalList(Context context) {
        super(context);
    }

    public MyVerticalList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
