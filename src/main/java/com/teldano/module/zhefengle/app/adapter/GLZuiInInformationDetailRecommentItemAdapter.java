/*
 * Shows a list of information cards, each with a rounded image and a title, filled from
 * ZuiInInformationListPOJO items. onCreateViewHolder makes an InformationItemViewHolder for each
 * card, and onBindViewHolder sends type 0 rows to that holder's bind. The holder sets the card's
 * side margins from its place in the data list, so the first and last cards get wider outer gaps.
 * Taps on the card, its image or its title all reach the shared ItemClickListener through the
 * holder.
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
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ResUtil;

public class GLZuiInInformationDetailRecommentItemAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ZuiInInformationListPOJO> {
    public GLZuiInInformationDetailRecommentItemAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Types 2 and 3 only get full span. Type 1 goes to onBindHeaderViewHolder, which does
        // nothing here. Type 0 is a card, and any other type is left unbound.
        int type = getItemViewType(position);
        switch (type) {
            case 2:
            case 3: {
                setFullSpan(holder.itemView);
                break;
            }
            case 1: {
                setFullSpan(holder.itemView);
                onBindHeaderViewHolder(holder, position);
                break;
            }
            case 0: {
                setFullSpan(holder.itemView);
                // The cast relies on the type 0 holder being an InformationItemViewHolder, as
                // onCreateViewHolder builds it; any other holder class would throw
                // ClassCastException here.
                InformationItemViewHolder informationItemViewHolder = (InformationItemViewHolder) holder;
                informationItemViewHolder.bind(position, getItem(position));
                break;
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_topic_item_information, parent, false);
        return new InformationItemViewHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * It is an inner class so that bind can call the adapter's getDataSize to find the last card.
     */
    public class InformationItemViewHolder extends UltimateRecyclerviewViewHolder {
        private final LinearLayout layout;
        private final ImageView image;
        private final TextView title;

        public InformationItemViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            layout = (LinearLayout) ResUtil.findView(itemView, R.id.llInformationItem);
            image = (ImageView) ResUtil.findView(itemView, R.id.ivInformationImg);
            title = (TextView) ResUtil.findView(itemView, R.id.tvInformationTitle);
            // All three views register this holder through FastClickGuard, so a tap on any of them
            // goes to the same click handling, using the position that bind stores.
            FastClickGuard.setOnNoFastClickListener(layout, this);
            FastClickGuard.setOnNoFastClickListener(image, this);
            FastClickGuard.setOnNoFastClickListener(title, this);
        }

        public void bind(int position, ZuiInInformationListPOJO informationListPOJO) {
            // The position must be stored on every bind, because a recycled holder still carries
            // the position of its previous card.
            this.mPosition = position;
            // The cast only succeeds if llInformationItem is the view the RecyclerView lays out
            // directly, since only that view carries RecyclerView.LayoutParams.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) layout.getLayoutParams();
            // For example, with 4 cards: position 0 gets 20dp left and 0 right, positions 1 and 2
            // get 10dp left and 0 right, and position 3 gets 10dp left and 20dp right. A single
            // card takes the first branch, so it gets no right margin.
            if (position == 0) {
                lp.leftMargin = DeviceUtils.dpToPx(20.0F);
                lp.rightMargin = 0;
            } else {
                lp.leftMargin = DeviceUtils.dpToPx(10.0F);
                if (position == getDataSize() - 1) {
                    lp.rightMargin = DeviceUtils.dpToPx(20.0F);
                } else {
                    lp.rightMargin = 0;
                }
            }
            // Every branch sets both margins, so no stale margin survives when a holder is reused;
            // setting the params again applies the change.
            layout.setLayoutParams(lp);
            ImageLoaderHelper.displayRounded(informationListPOJO.getInformationImg(), image);
            title.setText(informationListPOJO.getInformationTitle());
        }
    }
}
