/*
 * Single callback reporting a clicked item's group position and its View.
 */
package app.callback;

import android.view.View;

public interface ItemClickListener {

	public void onClickItem(int groupPosition, View v);

}
