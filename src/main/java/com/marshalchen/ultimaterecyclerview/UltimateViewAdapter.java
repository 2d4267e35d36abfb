package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import app.callback.ItemClickListener;

/**
 * Base of the app's list adapters: a data list, an optional header view at position 0 and an
 * optional load-more footer after the data. The data index is the raw index into mData;
 * subclasses shift it by one themselves when a header view is present.
 */
public abstract class UltimateViewAdapter<VH extends UltimateRecyclerviewViewHolder, T>
        extends RecyclerView.Adapter<VH> implements StickyRecyclerHeadersAdapter<VH> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mData;
    protected ItemClickListener mListItemClickListener;
    /** Shown at adapter position 0 while it is set. */
    protected View customHeaderView = null;
    /** Shown after the data while the footer is enabled. */
    protected View customLoadMoreView = null;
    private boolean footerEnabled = false;

    public UltimateViewAdapter(Context context) {
        this(context, null, null);
    }

    public UltimateViewAdapter(Context context, ItemClickListener listener) {
        this(context, null, listener);
    }

    public UltimateViewAdapter(Context context, List<T> data) {
        this(context, data, null);
    }

    public UltimateViewAdapter(Context context, List<T> data, ItemClickListener listener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data != null ? data : new ArrayList<T>();
        this.mListItemClickListener = listener;
    }

    /** Number of rows the subclass shows, header and footer left out. */
    public abstract int getAdapterItemCount();

    /** Builds the holder of a normal (type 0) row. */
    public abstract VH onCreateViewHolder(ViewGroup parent);

    /** Wraps the header or footer view in a holder. */
    @SuppressWarnings("unchecked")
    public VH getViewHolder(View view, int viewType) {
        return (VH) new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPES.HEADER && customHeaderView != null) {
            return getViewHolder(detach(customHeaderView), viewType);
        }
        if ((viewType == VIEW_TYPES.FOOTER || viewType == VIEW_TYPES.CHANGED_FOOTER) && customLoadMoreView != null) {
            return getViewHolder(detach(customLoadMoreView), viewType);
        }
        return onCreateViewHolder(parent);
    }

    /** A header or footer view can be handed to a new holder only once it has left its old parent. */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.mPosition = position;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (hasHeaderView() ? 1 : 0) + (hasFooterView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeaderView() && position == 0) {
            return VIEW_TYPES.HEADER;
        }
        if (hasFooterView() && position == getItemCount() - 1) {
            return VIEW_TYPES.FOOTER;
        }
        return VIEW_TYPES.NORMAL;
    }

    @Override
    public long getHeaderId(int position) {
        return generateHeaderId(position);
    }

    public abstract long generateHeaderId(int position);

    public boolean hasHeaderView() {
        return customHeaderView != null;
    }

    private boolean hasFooterView() {
        return footerEnabled && customLoadMoreView != null;
    }

    /** Sets the load-more view and shows it after the data. */
    public void setCustomLoadMoreView(View loadMoreView) {
        customLoadMoreView = loadMoreView;
        footerEnabled = loadMoreView != null;
    }

    /** Back to the state setCustomLoadMoreView leaves: the footer shows when a load-more view is set. */
    public void resetLoadMoreState() {
        footerEnabled = customLoadMoreView != null;
    }

    /** Hides the load-more footer; the view is kept for the next setCustomLoadMoreView. */
    public void disableFooterView() {
        footerEnabled = false;
    }

    public T getItem(int index) {
        if (mData == null || index < 0 || index >= mData.size()) {
            return null;
        }
        return mData.get(index);
    }

    public int getDataSize() {
        return mData == null ? 0 : mData.size();
    }

    public List<T> getList() {
        return mData;
    }

    public List<T> getData() {
        return mData;
    }

    public void appendData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void appendData(List<T> items) {
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Removes the data row at the index and tells the list. */
    public void remove(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(hasHeaderView() ? position + 1 : position);
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /** Lets the row span every column of a StaggeredGridLayoutManager. */
    protected void setFullSpan(View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * Like setFullSpan, for rows whose view was not inflated against the list: they are given
     * staggered layout params first.
     */
    protected void setFullSpan2(View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        StaggeredGridLayoutManager.LayoutParams slp;
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            slp = (StaggeredGridLayoutManager.LayoutParams) lp;
        } else if (lp != null) {
            slp = new StaggeredGridLayoutManager.LayoutParams(lp);
        } else {
            slp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        slp.setFullSpan(true);
        itemView.setLayoutParams(slp);
    }

    /** View types of the base rows; subclasses add their own above these. */
    public class VIEW_TYPES {
        public static final int NORMAL = 0;
        public static final int HEADER = 1;
        public static final int FOOTER = 2;
        public static final int CHANGED_FOOTER = 3;

        protected VIEW_TYPES() {
        }
    }
}
