package com.mivonor.moyu.uikit.common.ui.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.base.kit.common.util.ui.recycler.view.SimpleLoadMoreView;

import com.mivonor.moyu.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that asks for older rows ("fetch more") when its first row is shown and for
 * newer rows ("load more") when its last row is shown, until told that no more are left.
 */
public abstract class BaseFetchLoadAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    protected final RecyclerView recyclerView;
    protected List<T> mData;
    private RequestLoadMoreListener loadMoreListener;
    private RequestFetchMoreListener fetchMoreListener;
    private boolean loading;
    private boolean fetching;
    private boolean loadMoreEnd;
    private boolean fetchMoreEnd;
    private SimpleLoadMoreView loadMoreView;
    private SimpleLoadMoreView fetchMoreView;

    public BaseFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return mData;
    }

    public int getDataSize() {
        return mData.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** this adapter shows no header rows */
    public int getHeaderLayoutCount() {
        return 0;
    }

    /** the adapter position of the last data row */
    public int getBottomDataPosition() {
        return getHeaderLayoutCount() + mData.size() - 1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        fetchMoreListener = listener;
    }

    public void setLoadMoreView(SimpleLoadMoreView view) {
        loadMoreView = view;
    }

    public void setFetchMoreView(SimpleLoadMoreView view) {
        fetchMoreView = view;
    }

    public void appendData(T item) {
        mData.add(item);
        notifyItemInserted(getHeaderLayoutCount() + mData.size() - 1);
    }

    public void clearData() {
        mData.clear();
        loadMoreEnd = false;
        fetchMoreEnd = false;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(getHeaderLayoutCount() + position);
    }

    public void notifyDataItemChanged(int dataIndex) {
        notifyItemChanged(getHeaderLayoutCount() + dataIndex);
    }

    /** older rows arrived; they go on top */
    public void fetchMoreComplete(List<T> newData) {
        mData.addAll(0, newData);
        notifyItemRangeInserted(getHeaderLayoutCount(), newData.size());
        fetching = false;
    }

    /** the last older rows arrived; no more are asked for */
    public void fetchMoreEndVisible(List<T> newData, int headerHeight) {
        fetchMoreComplete(newData);
        fetchMoreEnd = true;
    }

    /** newer rows arrived; they go at the bottom */
    public void loadMoreComplete(List<T> newData) {
        int start = getHeaderLayoutCount() + mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
        loading = false;
    }

    /** the last newer rows arrived; no more are asked for */
    public void loadMoreEnd(List<T> newData, boolean gone) {
        loadMoreComplete(newData);
        loadMoreEnd = true;
    }

    /** asks for more rows when the first or last row is shown */
    protected void autoRequest(int position) {
        if (position == 0 && fetchMoreListener != null && !fetchMoreEnd && !fetching) {
            fetching = true;
            recyclerView.post(() -> fetchMoreListener.onFetchMoreRequested());
        } else if (position == getItemCount() - 1 && loadMoreListener != null && !loadMoreEnd && !loading) {
            loading = true;
            recyclerView.post(() -> loadMoreListener.onLoadMoreRequested());
        }
    }
}
