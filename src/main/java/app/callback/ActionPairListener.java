package app.callback;

/**
 * A pair of callback actions.
 * 
 *
 */
public interface ActionPairListener {

	/**
	 * Which action counts as first or second is decided by each caller.
	 */
	public void onFirstAction();

	public void onSecondAction();
}
