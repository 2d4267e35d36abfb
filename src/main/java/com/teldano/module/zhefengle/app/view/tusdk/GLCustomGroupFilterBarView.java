/*
 * Extends the SDK group filter bar so it remembers the index of the last filter item the user
 * selected. getSelectedPosition reports that index afterwards.
 */
package com.teldano.module.zhefengle.app.view.tusdk;

import android.content.Context;
import android.util.AttributeSet;

import org.lasque.tusdk.impl.components.widget.filter.GroupFilterBar;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItem;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItemViewBase;

public class GLCustomGroupFilterBarView extends GroupFilterBar
{
    /**
     * Starts at 0, so until a selection happens the first position is reported.
     */
    private int mSelectedPosition = 0;

    public GLCustomGroupFilterBarView(Context context)
    {
        super(context);
    }

    public GLCustomGroupFilterBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GLCustomGroupFilterBarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
	
	public int getSelectedPosition(){
		return mSelectedPosition;
	}
	
	@Override
	public void onFilterItemSeleced(GroupFilterItem item, GroupFilterItemViewBase view,
			int position) {
		// Recorded before delegating, so the value is already current if the base selection
		// handling reads getSelectedPosition.
		mSelectedPosition = position;
		super.onFilterItemSeleced(item, view, position);
	}
}
