/*
 * Shows a list of user-relation records in a sticky-header recycler view. Each row shows a round
 * avatar, a name, a check icon that can be hidden and a row of labels; each header shows the
 * record's key text. The constructor builds one image-options object and one label layouter, and
 * every bound row reuses them. Data is swapped by replaceList or extended by appendList, and both
 * then refresh the whole list with notifyDataSetChanged.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.UserRelPOJO;

import app.callback.ItemClickListener;
import app.album.logic.ProductLabelLayouter;
import app.image.CircleBitmapDisplayer;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.List;

public class MyFocusListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, UserRelPOJO> {
    /**
     * Set from the constructor argument, so the true default never applies. It is read on every
     * bind to show or hide each row's check icon.
     */
    private boolean hideCheck = true;
    private ProductLabelLayouter labelRenderer;
    /**
     * Built once in the constructor. The same default-avatar drawable goes into all three drawable
     * slots, and a CircleBitmapDisplayer makes loaded avatars render as circles.
     */
    private final DisplayImageOptions imageOptions;

    public MyFocusListAdapter(Context context, List<UserRelPOJO> list, boolean hideCheck, ItemClickListener listener) {
        super(context, list, listener);
        this.hideCheck = hideCheck;

        imageOptions = ImageUtil.displayerOptions(
                R.drawable.ease_default_avatar,
                R.drawable.ease_default_avatar,
                R.drawable.ease_default_avatar,
                new CircleBitmapDisplayer());

        labelRenderer = new ProductLabelLayouter(mContext);
    }

    @Override
    public long generateHeaderId(int position) {
        // Returns 0 when there is no data list; otherwise returns the key id of the record at this
        // position. Unlike onBindViewHolder, the position is used here without subtracting a
        // custom header.
        return null == mData ? 0 : mData.get(position).getKeyId();
    }

    @Override
    public int getAdapterItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void appendList(List<UserRelPOJO> list) {
        // Appends only when both the new list and mData exist; otherwise nothing changes and no
        // refresh is sent.
        if (null != list & null != mData) {
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void replaceList(List<UserRelPOJO> list) {
        if (null != list) {
            // Keeps the caller's list object rather than copying it, so later changes the caller
            // makes to that list show up here too. A null argument leaves the current data in
            // place.
            mData = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * The cast holds because header holders come only from onCreateHeaderViewHolder, which always
     * builds a HeaderViewHolder.
     */
    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        ((HeaderViewHolder) holder).bindItem(position, getItem(position));
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Positions at or past getItemCount are skipped and bind nothing.
        if (position < getItemCount()) {
            // A custom header view takes adapter position 0, so data shifts down by one. For
            // example, adapter position 3 reads mData index 2.
            UserRelPOJO item = this.mData.get(this.customHeaderView != null ? position - 1 : position);
            ((ViewHolder) holder).bind(mContext, position, item, hideCheck, imageOptions, labelRenderer);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View header = mInflater.inflate(R.layout.brand_recommend_index_header, parent, false);
        return new MyFocusListAdapter.HeaderViewHolder(header);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = this.mInflater.inflate(R.layout.screen_rc_item, parent, false);
        // The adapter's click listener is handed to every row holder so row clicks reach it.
        return new ViewHolder(view, mListItemClickListener);
    }

    public class HeaderViewHolder extends UltimateRecyclerviewViewHolder {
        public TextView indexText;

        public HeaderViewHolder(View headerView) {
            super(headerView);

            indexText = (TextView) ResUtil.findView(headerView, R.id.item_index);
        }

        public void bindItem(int position, UserRelPOJO item) {
            // Stores the adapter position in the holder's mPosition.
            mPosition = position;
            indexText.setText(item.getKey());
        }
    }

    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        public ImageView checkIcon;
        public ImageView avatar;
        public TextView nameText;
        public LinearLayout labelLayout;

        public ViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);

            checkIcon = (ImageView) ResUtil.findView(itemView, R.id.itemCheck);
            avatar = (ImageView) ResUtil.findView(itemView, R.id.itemIcon);
            nameText = (TextView) ResUtil.findView(itemView, R.id.itemName);
            labelLayout = (LinearLayout) ResUtil.findView(itemView, R.id.llLableList);

            // Registers this holder as the item view's click handler through FastClickGuard.
            FastClickGuard.setOnNoFastClickListener(itemView, this);
        }

        public void bind(Context context, int position, UserRelPOJO item,
                  boolean hideCheck, DisplayImageOptions options,
                  ProductLabelLayouter labelRenderer) {
            mPosition = position;

            // Set to visible on every bind because holders are recycled.
            avatar.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayWithOptions(item.getUserAvatar(), avatar, options);
            nameText.setText(item.getUserName());

            // Visibility follows the adapter-wide flag. The drawable below follows each item's own
            // check state, so it is set even while the icon is hidden.
            if (hideCheck) {
                checkIcon.setVisibility(View.GONE);
            } else {
                checkIcon.setVisibility(View.VISIBLE);
            }

            if (item.isCheck()) {
                checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_checked));
            } else {
                checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_unchecked));
            }
            // The label row is refilled from this user's label list on every bind.
            labelRenderer.fillLabelsWithSpacing(labelLayout, item.getUserLabelList());
        }
    }

}
