// Stand-in for StickyGridHeaders's StickyGridHeadersSimpleAdapter, from com.tonicartos:stickygridheaders, not served by Maven Central; written from its callers (class comment below).
package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Stand-in for StickyGridHeaders' simple adapter contract (com.tonicartos:stickygridheaders, not
 * served by Maven Central): neighbouring items with the same header id form a section that gets
 * one header, built from the section's first item.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
