/*
 * Adds nothing to ListView but three constructors that pass straight through to the matching
 * ListView ones, so height and scrolling are left to the caller as with any ListView.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 拼团用户轮播列表：高度由调用方设定，列表由代码定时滚动。
 */
public class MyListViewGroup extends ListView {

    public MyListViewGroup(Context context) {
        super(context);
    }

    public MyListViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
