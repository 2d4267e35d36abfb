/*
 * Single callback reporting a clicked View together with its position.
 */
package app.callback;

import android.view.View;

public interface ViewItemListener {

	public void onItemClicked(View v, int position);
}
