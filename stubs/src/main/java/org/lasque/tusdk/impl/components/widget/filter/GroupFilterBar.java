// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): GroupFilterBar, the filter strip with its selection; written from its callers.
package org.lasque.tusdk.impl.components.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItem;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItemViewBase;

/**
 * Keeps which cell is selected. The stand-in applies no filter when a cell is chosen.
 */
public class GroupFilterBar extends FrameLayout {

    private GroupFilterItemViewBase selectedView;

    public GroupFilterBar(Context context) {
        super(context);
    }

    public GroupFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupFilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A cell was chosen: the previous one is deselected and the new one selected. */
    public void onFilterItemSeleced(GroupFilterItem item, GroupFilterItemViewBase view, int position) {
        if (selectedView != null && selectedView != view) {
            selectedView.onCellDeselected();
        }
        selectedView = view;
        if (view != null) {
            view.onCellSelected();
        }
    }
}
