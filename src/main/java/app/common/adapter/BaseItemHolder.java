/*
 * Base class for list-row holders. A caller injects the fragment, context, adapter and position
 * through the setters, then calls inflateView. inflateView inflates the subclass layout and runs
 * initViews, after which findView can look up child views. bindData fills the row for one item,
 * and onRecycle runs before the holder returns to a pool. The start/stop hooks do nothing by
 * default.
 */
package app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * listview条目holder
 */

public abstract class BaseItemHolder implements StateCallback {
    public Fragment fragment;
    public View rootView;//条目根视图
    public ItemListAdapter adapter;
    public int position;
    public Context context;

    public BaseItemHolder() {

    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ItemListAdapter getAdapter() {
        return adapter;
    }

    public boolean isFirst() {
        return position == 0;
    }

    public boolean isLast() {
        // Depends on setAdapter having been called, because a null adapter throws here. For
        // example, with 5 items only position 4 counts as last.
        return position == adapter.getCount() - 1;
    }

    public boolean isAdapterEmpty() {
        return adapter.isDataEmpty();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAdapter(ItemListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 加载item，并初始化
     *
     * @return item根部局view
     */
    public View inflateView(LayoutInflater inflater) {
        // The layout is inflated with no parent, so the root's layout params are not resolved
        // against a container. rootView must be assigned before initViews runs, because findView
        // reads it.
        rootView = inflater.inflate(getLayoutId(), null);
        initViews();
        return rootView;
    }

    /**
     * 通过id找条目内控件
     *
     * @param id 控件id
     * @param <T> 控件类型
     * @return 相应类型的控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller's
        // assignment rather than here.
        return (T) rootView.findViewById(id);
    }

    /**
     * 条目初始化
     */
    public abstract void initViews();

    /**
     * 相关的数据绑定
     *
     * @param item 相关的数据
     */
    public abstract void bindData(Object item);

    /**
     * 将holder放到对象池前的回收
     */
    public void onRecycle() {
    }

    /**
     * 返回条目使用的布局id
     *
     * @return 布局id
     */
    public abstract int getLayoutId();

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
