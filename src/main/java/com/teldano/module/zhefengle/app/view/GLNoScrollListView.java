/*
 * Makes a ListView take the full height of all its rows instead of scrolling itself. It replaces
 * the parent's height spec with a very large AT_MOST bound, so an enclosing ScrollView does the
 * scrolling.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在ScrollView中使用的ListView，测量时展开全部内容，自身不再滚动。
 */
public class GLNoScrollListView extends ListView {

	public GLNoScrollListView(Context context) {
		super(context);
	}

	public GLNoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLNoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * 以 AT_MOST 和一个很大的高度 (Integer.MAX_VALUE >> 2) 测量，使列表完整显示。
	 **/
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within the 30 bits that MeasureSpec reserves for size, since
		// the top two bits carry the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
