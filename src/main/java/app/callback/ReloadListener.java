/*
 * Single callback asking the implementer to reload data for a given sub-tab.
 */
package app.callback;

public interface ReloadListener {

	public void onReloadData(int subTab);

}
