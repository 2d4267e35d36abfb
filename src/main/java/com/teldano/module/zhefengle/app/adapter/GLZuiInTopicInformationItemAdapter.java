/*
 * Builds a list of information cards from ZuiInInformationListPOJO entries, optionally followed by
 * one "more" tile. setTopicItems wraps each entry in a ListItem tagged with its batch index and
 * batch size and appends it to the inherited mData. getItemViewType reads the tag back, the
 * onCreateViewHolder pair builds an InformationViewHolder or a MoreViewHolder, and
 * onBindViewHolder dispatches to their bind methods. The showMoreItem flag stored by setTopicItems
 * is shared with InformationViewHolder, which uses it to decide whether the last card gets its own
 * right margin. Clicks on either holder go to the ItemClickListener passed to the constructor,
 * registered through FastClickGuard.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;

import app.callback.ItemClickListener;
import app.util.ImageLoaderHelper;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ResUtil;

import java.util.List;

public class GLZuiInTopicInformationItemAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLZuiInTopicInformationItemAdapter.ListItem> {
    /**
     * Starts as true until setTopicItems overwrites it; InformationViewHolder reads it through
     * isShowMore while binding.
     */
    private boolean showMoreItem = true;

    public GLZuiInTopicInformationItemAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        // Positions with no ListItem, where getItem returns null, fall back to the type the base
        // adapter assigns.
        return item != null ? item.itemType : super.getItemViewType(position);
    }

    /**
     * Appends and does not replace: existing mData entries are kept, and no change notification is
     * sent, so the caller has to refresh the RecyclerView. The flag is stored before the empty
     * check, so an empty list still changes how later binds treat the last card, but adds no more
     * tile. Example: three entries with showMoreItem true add four items, indices 0 to 2 each with
     * count 3, then one MORE_TYPE item.
     */
    public void setTopicItems(List<ZuiInInformationListPOJO> items, boolean showMoreItem) {
        this.showMoreItem = showMoreItem;
        if (CollectionUtils.isCollectionEmpty(items)) {
            return;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ListItem item = new ListItem(VIEW_TYPES.NORMAL);
            // The batch index and batch size let bind find the first and last cards without
            // looking at neighbouring items.
            item.position = i;
            item.count = size;
            item.info = items.get(i);
            mData.add(item);
        }
        if (this.showMoreItem) {
            // The more tile carries no info, position or count, and only MoreViewHolder handles
            // it, so it never reaches InformationViewHolder.bind.
            ListItem moreItem = new ListItem(ItemTypes.MORE_TYPE);
            mData.add(moreItem);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        final ListItem item = getItem(position);
        int viewType = getItemViewType(position);
        // Each branch makes the cell span the full width before binding. The casts below rely on
        // the holder for that type having been built by the matching onCreateViewHolder.
        switch (viewType) {
            case VIEW_TYPES.HEADER:
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            case VIEW_TYPES.NORMAL:
                setFullSpan(holder.itemView);
                ((InformationViewHolder) holder).bind(position, item);
                break;
            case VIEW_TYPES.FOOTER:
            case VIEW_TYPES.CHANGED_FOOTER:
                setFullSpan(holder.itemView);
                break;
            // MORE_TYPE has to differ from the four VIEW_TYPES values above, because duplicate
            // case labels would not compile.
            case ItemTypes.MORE_TYPE:
                setFullSpan(holder.itemView);
                ((MoreViewHolder) holder).bindLayout(position);
                break;
        }
    }

    /**
     * 判断是否显示查看更多
     */
    public static boolean isShowMore(GLZuiInTopicInformationItemAdapter adpter) {
        // Static accessor that InformationViewHolder calls through
        // GLZuiInTopicInformationItemAdapter.this.
        return adpter.showMoreItem;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // The single-argument variant inflates the information card layout and wires it to the
        // adapter's click listener.
        View view = mInflater.inflate(R.layout.item_topic_item_information, parent, false);
        return new InformationViewHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ItemTypes.MORE_TYPE:
                view = mInflater.inflate(R.layout.item_fight_alone_more_view_zui_list, parent,
                        false);
                return new MoreViewHolder(view, mListItemClickListener);
            default:
                // Every type other than MORE_TYPE is left to the base adapter.
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is built here. onBindHeaderViewHolder is empty and generateHeaderId
        // returns a constant, so no header support is provided.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public long generateHeaderId(int position) {
        return 0L;
    }

    /**
     * Holds one information card. The row, the image and the title all report clicks to the same
     * listener, each registered through FastClickGuard.
     */
    public class InformationViewHolder extends UltimateRecyclerviewViewHolder {
        private final LinearLayout layoutItem;
        private final ImageView imageView;
        private final TextView titleView;

        public InformationViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            layoutItem = (LinearLayout) ResUtil.findView(itemView, R.id.llInformationItem);
            imageView = (ImageView) ResUtil.findView(itemView, R.id.ivInformationImg);
            titleView = (TextView) ResUtil.findView(itemView, R.id.tvInformationTitle);
            FastClickGuard.setOnNoFastClickListener(layoutItem, this);
            FastClickGuard.setOnNoFastClickListener(imageView, this);
            FastClickGuard.setOnNoFastClickListener(titleView, this);
        }

        /**
         * Sets margins from the batch index and count, then loads the rounded image and the title.
         * Every card gets a 10dp left margin. The first card takes the first branch, so a batch of
         * one never gets a right margin. Otherwise the adapter position, not the batch index, is
         * compared with count - 1. Example: count 3 and showMoreItem false at adapter position 2:
         * count drops to 2, position equals it, and the right margin becomes 10dp. With
         * showMoreItem true the same card gets 0.
         */
        public void bind(int position, ListItem item) {
            this.mPosition = position;
            // The cast assumes the parent is a RecyclerView. Margins are rewritten on every bind
            // because a recycled holder may move between first, middle and last slots.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int current = item.position;
            int count = item.count;
            ZuiInInformationListPOJO info = item.info;
            if (current == 0) {
                layoutParams.leftMargin = DeviceUtils.dpToPx(10F);
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.leftMargin = DeviceUtils.dpToPx(10F);
                count--;
                if (!isShowMore(GLZuiInTopicInformationItemAdapter.this) && position == count) {
                    layoutParams.rightMargin = DeviceUtils.dpToPx(10F);
                } else {
                    layoutParams.rightMargin = 0;
                }
            }
            // Reapplying the params makes the view lay out again with the new margins.
            itemView.setLayoutParams(layoutParams);
            ImageLoaderHelper.displayRounded(info.getInformationImg(), imageView);
            titleView.setText(info.getInformationTitle());
        }
    }

    public class MoreViewHolder extends UltimateRecyclerviewViewHolder {
        /**
         * Fixed tile size, computed once per holder. bindLayout forces it onto the item view
         * whatever size the inflated layout declares.
         */
        private final int itemWidth = DeviceUtils.dpToPx(80.0F);
        private final int itemHeight = DeviceUtils.dpToPx(98.0F);

        public MoreViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            LinearLayout llClosetMore = (LinearLayout) ResUtil.findView(itemView, R.id.llClosetMore);
            FastClickGuard.setOnNoFastClickListener(llClosetMore, this);
        }

        public void bindLayout(int position) {
            this.mPosition = position;
            DeviceUtils.dpToPx(1.0F);
            DeviceUtils.dpToPx(0.5F);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            // Margins are 10dp on the left, the same as the cards' left margin, and 20dp on the
            // right.
            layoutParams.leftMargin = DeviceUtils.dpToPx(10.0F);
            layoutParams.rightMargin = DeviceUtils.dpToPx(20.0F);
            itemView.setLayoutParams(layoutParams);
        }

    }

    /**
     * One adapter row. itemType selects the holder, and info, position and count are filled only
     * for NORMAL rows.
     */
    public class ListItem {
        public final int itemType;
        // 资讯信息
        public ZuiInInformationListPOJO info;
        // 当前索引
        public int position;
        // 数量
        public int count;

        public ListItem(int type) {
            this.itemType = type;
        }
    }

    /**
     * 新增item类型
     */
    public final class ItemTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLZuiInTopicInformationItemAdapter.ListItem>.VIEW_TYPES {
        // 显示更多
        public static final int MORE_TYPE = 1000;

        /**
         * The private constructor leaves ItemTypes as a holder for the MORE_TYPE constant only.
         */
        private ItemTypes() {
            super();
        }
    }

}
