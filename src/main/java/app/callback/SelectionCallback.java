/*
 * A callback for reporting one selected Long key, and a loaded Long-to-Long map with the total
 * data size.
 */
package app.callback;

import java.util.HashMap;

public interface SelectionCallback {

	public void onItemSelected(Long key);

	public void onItemsLoaded(HashMap<Long, Long> map, int totalDataSize);

}
