/*
 * Adapter for a menu of ZuiInRecommendTypeListPOJO icons, with the selected entry marked by an
 * indicator line. bind sets each row's margins from its position, so the first and last rows get
 * extra space. It then loads the icon, tags the icon with its row index and shows the indicator
 * only on selectedPosition. Appending a list selects the last recommended entry in it.
 * setSelectedPosition moves the selection and redraws every row, and clear resets to -1.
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
import com.teldano.module.zhefengle.app.pojo.ZuiInRecommendTypeListPOJO;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ResUtil;

import java.util.List;

public class GLZuiInDrawerMenuAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ZuiInRecommendTypeListPOJO> {

    /**
     * -1 matches no row, so every indicator is hidden.
     */
    private int selectedPosition = -1;

    public GLZuiInDrawerMenuAdapter (Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * 子项的holder
     */
    public class DrawerMenuViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView icon;

        private final View currentLine;

        public DrawerMenuViewHolder (View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);

            icon = ResUtil.findView(itemView, R.id.ivTagImg);
            currentLine = ResUtil.findView(itemView, R.id.viewCurrentLine);

            // The row and the icon both use the holder as listener, so a tap on either reaches the
            // same handler.
            FastClickGuard.setOnNoFastClickListener(itemView, this);
            FastClickGuard.setOnNoFastClickListener(icon, this);


        }

        public void bind(int position, ZuiInRecommendTypeListPOJO tagPOJO) {
            mPosition = position;

            // Params are edited in place on every bind, because a recycled holder keeps the
            // margins of its previous position.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (position == 0) {
                // The first row gets 20 dp above it. Every later row is separated by 3 dp.
                params.topMargin = DeviceUtils.dpToPx(20.0F);
            } else {
                params.topMargin = DeviceUtils.dpToPx(3.0F);
            }
            // Reset first, so a holder that was last row does not keep its 20 dp bottom margin
            // when reused mid-list.
            params.bottomMargin = 0;
            // With a single item, position 0 is also the last row and gets 20 dp on both sides.
            if (position == getDataSize() - 1) {
                params.bottomMargin = DeviceUtils.dpToPx(20.0F);
            }
            itemView.setLayoutParams(params);

            ImageLoaderHelper.displayDefault(tagPOJO.getImg(), icon);
            // Lets code that receives the icon view read which row it belongs to.
            icon.setTag(position);
            // Visibility is set on both branches so recycled holders do not keep a stale
            // indicator.
            if (position == selectedPosition) {
                currentLine.setVisibility(View.VISIBLE);
            } else {
                currentLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Resetting here stops an old index from marking a row of the next data set.
        selectedPosition = -1;
    }

    @Override
    public int getAdapterItemCount () {
        return getDataSize();
    }

    @Override
    public void appendData(ZuiInRecommendTypeListPOJO item) {
        super.appendData(item);
    }

    public int getSelectedPosition () {
        return selectedPosition;
    }

    public void setSelectedPosition (int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed because both the old and the new selected rows change their
        // indicator.
        this.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<ZuiInRecommendTypeListPOJO> item) {
        // An empty list appends nothing and leaves the selection unchanged.
        if (CollectionUtils.isCollectionEmpty(item)) {
            return;
        }
        int size = item.size();
        for (int i = 0; i < size; i++) {
            ZuiInRecommendTypeListPOJO tagPOJO = item.get(i);
            // Later recommended entries overwrite earlier ones, so the last one wins. i is the
            // index within this list, starting from 0.
            if (tagPOJO.isRecommend()) {
                selectedPosition = i;
            }
            appendData(tagPOJO);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder (View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder (UltimateRecyclerviewViewHolder holder, int position) {
        // The cast relies on the holder coming from onCreateViewHolder, which builds a
        // DrawerMenuViewHolder.
        DrawerMenuViewHolder viewHolder = (DrawerMenuViewHolder) holder;
        ZuiInRecommendTypeListPOJO tagPOJO = getItem(position);

        viewHolder.bind(position, tagPOJO);
    }

    @Override
    public long generateHeaderId (int i) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder (ViewGroup viewGroup) {
        View itemView = mInflater.inflate(R.layout.item_drawer_menu_layout, viewGroup, false);
        return new DrawerMenuViewHolder(itemView, mListItemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder (ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder (UltimateRecyclerviewViewHolder holder, int position) {

    }
}
