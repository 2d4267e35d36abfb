// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): GroupFilterItemView, the default cell of the filter strip; written from its callers.
package org.lasque.tusdk.impl.components.widget.filter;

import android.content.Context;
import android.util.AttributeSet;

import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItemViewBase;

public class GroupFilterItemView extends GroupFilterItemViewBase {

    public GroupFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
