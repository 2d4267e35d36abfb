/*
 * Receives a list row's click or long click with its position and item.
 */
package app.common.adapter;

import android.view.View;

public interface ItemClickListener<T> {
    void onClick(View view, int pos, T item);

    boolean onLongClick(View view, int pos, T item);
}
