/*
 * Maps view-type ids to BaseItemHolder subclasses and reports how many types exist.
 */
package app.common.adapter;

public interface ViewTypeProvider {
    boolean isEnabledViewType(int viewType);

    int getViewTypeCount();

    Class<? extends BaseItemHolder> getViewClass(int viewType);
}
