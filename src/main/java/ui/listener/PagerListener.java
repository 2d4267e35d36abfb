/*
 * Callback for setting the current page and reporting position with pixel offset.
 */
package ui.listener;

public interface PagerListener {
    void setCurrent(int i);

    void onPositionChanged(int position, int positionOffsetPixels);
}
