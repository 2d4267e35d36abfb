package scroll.observable;

import android.view.ViewGroup;

/**
 * Observable for scroll view such as ScrollView, listener is defined in ObservableScrollCallbacks
 */
public interface ObservableScroller {

	/**
	 * Sets a listener for the scrollable view.
	 * 
	 * @param listener Callbacks to notify of scroll events.
	 */
	void setScrollViewCallbacks(ObservableScrollCallbacks listener);

	/**
	 * Returns the current scroll position.
	 * 
	 * @return The current y scroll position.
	 */
	int getCurrentScrollY();

	/**
	 * Scrolls the scrollable view to the y scroll position.
	 * 
	 * @param scrollY The target y scroll position.
	 */
	void scrollVerticallyTo(int scrollY);

	/**
	 * Sets the view group that receives intercepted touch events.
	 * 
	 * @param touchInterceptionViewGroup ViewGroup that should register to touch events
	 */
	void setTouchInterceptionViewGroup(ViewGroup touchInterceptionViewGroup);
}
