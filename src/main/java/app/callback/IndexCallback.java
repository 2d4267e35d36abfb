/*
 * Single callback that reports a selected index to its implementer.
 */
package app.callback;

public interface IndexCallback {

	public void onIndexSelected(int index);

}
