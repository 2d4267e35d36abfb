/*
 * Extends ItemClickListener, so implementers supply both overloads, the second adding an item
 * position.
 */
package app.callback;

import android.view.View;

public interface PositionItemClickListener extends ItemClickListener {

	public void onClickItem(int groupPosition, int position, View v);

}
