/*
 * A callback notifying separate primary and secondary show or hide changes.
 */
package app.callback;

public interface ToggleCallback {

	public void onPrimaryChanged(boolean show);

	public void onSecondaryChanged(boolean show);

}
