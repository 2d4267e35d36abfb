package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal goods strip of the favourites' recommendations; it behaves as a
 * HorizontalRecyclerView.
 */
public class MyHorizonList extends HorizontalRecyclerView {

    public MyHorizonList(Context context) {
        super(context);
    }

    public MyHorizonList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
