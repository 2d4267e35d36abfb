// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): GroupFilterTableView, the horizontal list of filter cells; written from its callers.
package org.lasque.tusdk.modules.view.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Lays one GroupFilterItemViewBase per item in a scrolling row and calls onViewBinded for each.
 */
public class GroupFilterTableView extends HorizontalScrollView {

    private final LinearLayout row;

    public GroupFilterTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setItems(List<GroupFilterItem> items) {
        row.removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            GroupFilterItemViewBase view = new GroupFilterItemViewBase(getContext(), null, 0);
            view.setItem(items.get(i));
            row.addView(view);
            onViewBinded(view, i);
        }
    }

    /** Called after a cell is filled; subclasses adjust its look. */
    public void onViewBinded(GroupFilterItemViewBase view, int position) {
    }
}
