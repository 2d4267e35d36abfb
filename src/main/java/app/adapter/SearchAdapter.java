/*
 * Backs a list of search suggestions. Each row inflates the search item layout once, keeps its two
 * text views in a SearchViewHolder stored as the row's tag, and on every call fills them with the
 * item's type name and text. The adapter also holds a page counter and header, footer and has-more
 * flags for its caller. setItems resets the counter and the has-more flag, nextPage and resetPage
 * move the counter, and the flags are only stored and returned.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.SearchItemPOJO;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    /**
     * Held by reference, so appendItems adds into the caller's own list. A null list makes the
     * adapter report zero rows.
     */
    private List<SearchItemPOJO> items;

    private final Context context;

    private boolean hasMore;
    private boolean showHeader;
    private boolean showFooter;

    /**
     * One-based page number. setItems and resetPage put it back to 1, and each nextPage call adds
     * one (1, 2, 3, and so on).
     */
    private int page = 1;

    /**
     * Created lazily from the constructor's context the first time a row has no recycled view.
     */
    private LayoutInflater inflater;

    private View headerView;

    public SearchAdapter(Context context, List<SearchItemPOJO> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder viewHolder;
        // No recycled row exists yet. The layout is inflated with attachToRoot false, so the
        // parent's layout params apply while the list still adds the row itself.
        if (convertView == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            convertView = inflater.inflate(R.layout.search_nearl_item, parent, false);
            viewHolder = new SearchViewHolder();
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.search_nearly_content);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.search_nearly_type);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows already carry their holder, so the findViewById lookups are skipped.
            viewHolder = (SearchViewHolder) convertView.getTag();
        }
        SearchItemPOJO item = items.get(position);
        bindItem(viewHolder, item);
        return convertView;
    }

    private void bindItem(SearchViewHolder viewHolder, SearchItemPOJO item) {
        viewHolder.typeText.setText(item.getTypeName());
        viewHolder.contentText.setText(item.getText());
    }

    public static class SearchViewHolder {
        public TextView typeText;
        public TextView contentText;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setItems(List<SearchItemPOJO> items) {
        // A null list is ignored and the current items, page and flag stay as they were. Otherwise
        // paging restarts at page 1 with hasMore cleared.
        if (items != null) {
            this.page = 1;
            this.hasMore = false;
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void nextPage() {
        // Changes only the counter. It loads nothing and does not refresh the list.
        this.page = this.page + 1;
    }

    public void resetPage() {
        this.page = 1;
    }

    public void appendItems(List<SearchItemPOJO> items) {
        // Both lists must be non-null, or nothing is added and no refresh happens.
        if (items != null && this.items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getPage() {
        return page;
    }

}
