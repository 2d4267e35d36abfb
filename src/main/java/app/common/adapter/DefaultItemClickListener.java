/*
 * Empty ItemClickListener: clicks are ignored and long clicks return false, so they are not
 * consumed.
 */
package app.common.adapter;

import android.view.View;

public class DefaultItemClickListener<T> implements ItemClickListener<T> {
    public DefaultItemClickListener() {
    }

    @Override
    public void onClick(View view, int position, T data) {
    }

    @Override
    public boolean onLongClick(View view, int position, T data) {
        return false;
    }
}
