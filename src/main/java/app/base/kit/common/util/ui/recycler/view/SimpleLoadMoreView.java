package app.base.kit.common.util.ui.recycler.view;

/**
 * The plain "loading more" row of the chat list: a progress line while a page loads, nothing when
 * no page is left.
 */
public class SimpleLoadMoreView {
}
