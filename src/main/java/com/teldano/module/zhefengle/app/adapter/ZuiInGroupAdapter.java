/*
 * Fills a recycler list with group-buy activity rows, each wrapped in a ListItem that carries its
 * own view type. setData appends type-0 items holding a POJO, and appendNoMore appends one footer
 * item of type 5 with no POJO. getItemViewType reads the type from the ListItem. The two-argument
 * onCreateViewHolder inflates the footer layout for type 5 and otherwise defers to the base class,
 * while the one-argument overload builds an ItemViewHolder for the row layout. onBindViewHolder
 * binds only type-0 rows, and one shared, UTC-pinned date format renders every row's end time.
 * Headers are off: every header id is 0 and no header holder is made.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.GroupBuyInfoListPOJO;

import app.callback.ItemClickListener;
import app.album.logic.ProductLabelLayouter;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * mData holds ListItem entries in display order, and getAdapterItemCount reports getDataSize(), so
 * a footer added by appendNoMore counts as an item.
 */
public class ZuiInGroupAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ZuiInGroupAdapter.ListItem> {

    // Holds the view type of the trailing "no more" row.
    public final class NoMoreViewHolder extends VIEW_TYPES {
        /**
         * Differs from 0, the type setData gives content rows, so getItemViewType and both
         * switches can tell the footer apart.
         */
        public static final int VIEW_TYPE_NO_MORE = 5;

        /**
         * Private constructor: the class is used only for its constant.
         */
        private NoMoreViewHolder() {
            super();
        }
    }

    /**
     * pojo stays null for the footer item, because only setData fills it; code that reads it must
     * check the type first.
     */
    public class ListItem {
        public int viewType;
        public GroupBuyInfoListPOJO pojo;

        public ListItem(int viewType) {
            this.viewType = viewType;
        }
    }

    public ZuiInGroupAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
        // Field initializers run after super(context, itemClickListener) returns and before this
        // line, so dateFormat already exists here. SimpleDateFormat uses the device time zone by
        // default; pinning it to GMT+00:00 makes one end-time value show the same clock time on
        // every device.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    private LayoutInflater inflater = LayoutInflater.from(this.mContext);
    private ProductLabelLayouter labelRenderer = new ProductLabelLayouter(this.mContext);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * Adds the footer straight to mData and calls no notify method here. Each call adds another
     * footer.
     */
    public void appendNoMore() {
        ListItem noMoreItem = new ListItem(NoMoreViewHolder.VIEW_TYPE_NO_MORE);
        this.mData.add(noMoreItem);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // When getItem gives null, the type comes from the base class instead of a ListItem.
        ListItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    /**
     * Appends and does not replace: each POJO becomes a type-0 ListItem through appendData, so two
     * calls show both batches in order. A null list throws NullPointerException in the for-each.
     */
    public void setData(List<GroupBuyInfoListPOJO> pojoList) {
        for (GroupBuyInfoListPOJO pojo : pojoList) {
            ListItem item = new ListItem(0);
            item.pojo = pojo;
            appendData(item);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

        // Only type 0 is bound. The footer holder keeps its inflated layout unchanged.
        int viewType = this.getItemViewType(position);
        switch (viewType) {
            case 0:
                // The cast needs type-0 holders to be ItemViewHolder instances, which the
                // one-argument onCreateViewHolder creates.
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                ListItem item = this.getItem(position);
                itemViewHolder.bind(position, item.pojo);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_zui_in_group, viewGroup, false);
        return new ItemViewHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case NoMoreViewHolder.VIEW_TYPE_NO_MORE:
                View noMoreView = inflater.inflate(R.layout.item_comments_no_more, parent, false);
                return new UltimateRecyclerviewViewHolder(noMoreView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position gets the same header id 0.
        return 0;
    }

    @Override
    public ItemViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {

    }

    public class ItemViewHolder extends UltimateRecyclerviewViewHolder {
        private View rootView;

        private ImageView imageView;
        private RelativeLayout labelLayout;
        private TextView titleView;
        private TextView descView;
        private TextView timeView;
        private TextView peopleCountView;
        private TextView newPriceView;
        private TextView oldPriceView;

        public ItemViewHolder(View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            rootView = view;
            imageView = (ImageView) view.findViewById(R.id.item_zui_in_group_img);
            labelLayout = (RelativeLayout) view.findViewById(R.id.item_zui_in_group_label);
            titleView = (TextView) view.findViewById(R.id.item_zui_in_group_title);
            descView = (TextView) view.findViewById(R.id.item_zui_in_group_desc);
            timeView = (TextView) view.findViewById(R.id.item_zui_in_group_time);
            peopleCountView = (TextView) view.findViewById(R.id.item_zui_in_group_people_count);
            newPriceView = (TextView) view.findViewById(R.id.item_zui_in_group_new_price);
            oldPriceView = (TextView) view.findViewById(R.id.item_zui_in_group_old_price);
        }

        /**
         * Reloads the image, lays out the labels, sets every text and replaces the click listener
         * on each call, so a recycled holder keeps nothing from its previous row.
         */
        public void bind(final int position, final GroupBuyInfoListPOJO pojo) {
            Glide.with(mContext)
                    .load(pojo.getItemPCMainImage())
                    .into(imageView);

            // Labels are placed in an area 110dp wide and 110dp high, converted to pixels for this
            // device.
            int imagePx = DeviceUtils.dpToPx(110);
            labelRenderer.layoutLabelsAbsolute(labelLayout, imagePx, imagePx, pojo.getLabelPOJOList());

            String title = pojo.getActivityName();
            titleView.setText(title == null ? "" : title);
            String desc = pojo.getActivitySubName();
            descView.setText(desc == null ? "" : desc);
            String startTimeDate = dateFormat.format(pojo.getEndTime());
            // The resource text is a format pattern that receives the formatted end time as its
            // one argument.
            startTimeDate = startTimeDate != null ? String.format(ResUtil.getString(R.string.zui_in_group_end_time), startTimeDate) : "";
            timeView.setText(startTimeDate);
            peopleCountView.setText(String.format(ResUtil.getString(R.string.zui_in_group_people_count), pojo.getJoinPeople()));
            // The int cast drops any fractional part, so a price of 19.9 shows as 19.
            int newPriceNumber = (int) pojo.getGroupPrice();
            newPriceView.setText(String.valueOf(newPriceNumber));
            int oldPriceNumber = (int) pojo.getOriPrice();
            oldPriceView.setText(String.format(ResUtil.getString(R.string.single_buy), oldPriceNumber));

            // The reported position is the value captured when this row was bound.
            FastClickGuard.setOnNoFastClickListener(rootView, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (mListItemClickListener != null) {
                        mListItemClickListener.onClickItem(position, v);
                    }
                }
            });
        }

    }

}
