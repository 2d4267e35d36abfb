package scroll.observable;

import com.marshalchen.ultimaterecyclerview.ObservableScrollState;

public interface ObservableScrollCallbacks {

	/**
	 * Called when the observed view scrolls.
	 * 
	 * @param scrollY The estimated scroll offset.
	 * @param firstScroll True if the user just began scrolling (first scroll event), false otherwise.
	 * @param dragging True if the user is dragging the view, false otherwise.
	 */
	void onScrolled(int scrollY, boolean firstScroll, boolean dragging);

	/**
	 * Reports the scroll state of the observed view.
	 *
	 * @param e The ObservableScrollState
	 */
	void onScrollChanged(ObservableScrollState e);

	/**
	 * Declares the down motion event.
	 */
	void onDownMotionEvent();
}
