/*
 * Single-method callback invoked with the view that was clicked.
 */
package app.common.adapter;

import android.view.View;

public interface ViewClickListener {
    void onViewClick(View v);
}
