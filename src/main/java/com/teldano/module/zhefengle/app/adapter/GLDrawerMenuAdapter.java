/*
 * Feeds a menu of tag images, one row per JunTuanTagPOJO, and marks one row as selected with a
 * line. The selection index lives in selectedPosition. appendData(List) sets it to a boutique
 * item, setSelectedPosition changes it and rebinds every row, and clear resets it to -1. Each
 * DrawerMenuViewHolder reads that index when it is bound and shows or hides its line.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.JunTuanTagPOJO;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ResUtil;

import java.util.List;

public class GLDrawerMenuAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, JunTuanTagPOJO> {
    /**
     * -1 means no row is selected, so no row shows its line.
     */
    private int selectedPosition = -1;

    public GLDrawerMenuAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public void clear() {
        super.clear();
        selectedPosition = -1;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Rebinds every row, because both the old and the new selected row must update their line.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void appendData(List<JunTuanTagPOJO> list) {
        if (!CollectionUtils.isCollectionEmpty(list)) {
            JunTuanTagPOJO pojo;
            for (int i = 0, count = list.size(); i < count; i++) {
                pojo = list.get(i);
                if (pojo.isBoutique()) {
                    selectedPosition = i;
                }
                appendData(pojo);
            }
        }
    }

    @Override
    public void appendData(JunTuanTagPOJO element) {
        super.appendData(element);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        DrawerMenuViewHolder menuViewHolder = (GLDrawerMenuAdapter.DrawerMenuViewHolder) holder;
        menuViewHolder.bindItem(position, getItem(position));
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_drawer_menu_layout, parent, false);
        return new DrawerMenuViewHolder(view, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    public class DrawerMenuViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * Both the whole row and its image send taps to this holder, with rapid repeats filtered.
         */
        public DrawerMenuViewHolder(View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            tagImage = (ImageView) ResUtil.findView(view, R.id.ivTagImg);
            currentLine = ResUtil.findView(view, R.id.viewCurrentLine);
            FastClickGuard.setOnNoFastClickListener(view, this);
            FastClickGuard.setOnNoFastClickListener(tagImage, this);
        }

        private final ImageView tagImage;
        private final View currentLine;

        /**
         * Margins are set on every bind because recycled rows keep their last layout params. The
         * first row gets 20dp on top and the others 3dp; bottom is reset to 0 and only the last
         * row gets 20dp. With 5 rows, row 0 has top 20dp, and row 4 has top 3dp and bottom 20dp. A
         * single row gets 20dp both on top and below.
         */
        public void bindItem(int position, JunTuanTagPOJO pojo) {
            this.mPosition = position;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (position == 0) {
                lp.topMargin = DeviceUtils.dpToPx(20f);
            } else {
                lp.topMargin = DeviceUtils.dpToPx(3f);
            }
            lp.bottomMargin = 0;
            if (position == getDataSize() - 1) {
                lp.bottomMargin = DeviceUtils.dpToPx(20f);
            }
            itemView.setLayoutParams(lp);
            ImageLoaderHelper.displayDefault(pojo.getIndexImg(), tagImage);
            // The image's tag carries the row position for click handling.
            tagImage.setTag(position);
            // Only the selected row shows the current line; -1 matches no row.
            if (position == getSelectedPosition()) {
                currentLine.setVisibility(View.VISIBLE);
            } else {
                currentLine.setVisibility(View.GONE);
            }
        }
    }
}
