package app.chat.recycler;

/**
 * Fills one row of a multi-kind list: A is the adapter, H the row's view holder, T the item.
 */
public abstract class BaseItemBinder<A, H, T> {
    private final A adapter;

    public BaseItemBinder(A adapter) {
        this.adapter = adapter;
    }

    public A getAdapter() {
        return adapter;
    }

    public abstract void bind(H holder, T data, int position, boolean isScrolling);
}
