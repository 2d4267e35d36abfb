/*
 * Shows a list of category tabs. Each tab is an image that switches between a before-click and an
 * after-click picture, and the rows next to the selected tab get a rounded corner facing it.
 * selectedPosition starts at 0, and clear resets it to 0. setSelectedPosition works out which rows
 * depend on the old and the new selection: the two selected rows and their neighbours. Only those
 * rows are rebound with a payload, and bindItem then recomputes each one's corners and image from
 * selectedPosition.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.pojo.AggregationCategoriesPOJO;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.FastClickGuard;
import app.util.AppLog;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class GLFirstCategoryAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, AggregationCategoriesPOJO> {
    private int selectedPosition = 0;

    public GLFirstCategoryAdapter(Context context, List<AggregationCategoriesPOJO> list, ItemClickListener itemClickListener) {
        super(context, list, itemClickListener);
    }

    @Override
    public void clear() {
        super.clear();
        selectedPosition = 0;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public void onBindViewHolder(@NonNull UltimateRecyclerviewViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        AppLog.debug("ll__", "2");
    }

    /**
     * Does nothing with one row or fewer, or when the position is already selected. Otherwise it
     * collects each affected row with its neighbours: two rows at either end, three in the middle.
     * Neighbours are included because bindItem shapes their corners from the selection. Example
     * with 5 rows, old 0 and new 3: [0,1] plus [2,3,4] gives rows 0 to 4. With old 1 and new 2 the
     * list is [0,1,2,1,2,3], reduced to 0,1,2,3 after removing duplicates. Callers must pass an
     * index within the data.
     */
    public void setSelectedPosition(int position) {
        if (getDataSize() <= 1) {
            return;
        }
        if (position == selectedPosition) {
            return;
        }

        // refresh the old and the new selection together with their neighbours
        List<Integer> indexList = new ArrayList<Integer>();
        int old = selectedPosition;
        selectedPosition = position;
        if (old == 0) {
            indexList.add(0);
            indexList.add(1);
        } else if (old == getDataSize() - 1) {
            indexList.add(getDataSize() - 1);
            indexList.add(getDataSize() - 2);
        } else {
            indexList.add(old - 1);
            indexList.add(old);
            indexList.add(old + 1);
        }
        if (selectedPosition == 0) {
            indexList.add(0);
            indexList.add(1);
        } else if (selectedPosition == getDataSize() - 1) {
            indexList.add(getDataSize() - 1);
            indexList.add(getDataSize() - 2);
        } else {
            indexList.add(selectedPosition - 1);
            indexList.add(selectedPosition);
            indexList.add(selectedPosition + 1);
        }
        List<Integer> list = CollectionUtils.removeDuplicates(indexList);
        AppLog.debug("ll__", old + "  " + selectedPosition + " " + list.toString() + "  " + getDataSize());
        for (int i = 0; i < list.size(); i++) {
            // Each row is rebound with the "notify" payload, which goes to the payload-taking
            // onBindViewHolder above.
            super.notifyItemChanged(list.get(i), "notify");
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (GLFirstCategoryAdapter.CategoryViewHolder) holder;
        viewHolder.bindItem(position, getItem(position), mData);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_first_category, parent, false);
        return new CategoryViewHolder(view, mListItemClickListener);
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

    public class CategoryViewHolder extends UltimateRecyclerviewViewHolder {

        public CategoryViewHolder(View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            categoryName = (TextView) ResUtil.findView(view, R.id.tvCategoryName);
            tabImage = (YLCircleImageView) ResUtil.findView(view, R.id.tab);
            tabImage.setCircle(true);
            // Taps on the tab image go through this holder's click handling, with rapid repeats
            // filtered.
            FastClickGuard.setOnNoFastClickListener(tabImage, this);
        }

        private final TextView categoryName;
        /**
         * Corner radius of 10dp, converted to pixels with the application context.
         */
        private int radiusPx = DensityUtils.dpToPx(ZFLApplication.getApplication(), 10.0F);
        private YLCircleImageView tabImage;

        /**
         * Sets the name, then the shape and image from selectedPosition. Every non-selected row
         * other than the two neighbours gets radius 0, so a recycled row drops its old corners.
         * With 5 rows and selection 2, row 1 gets a rounded bottom-right corner and row 3 a
         * rounded top-right corner. With selection 0 only row 1 is rounded, top-right; with
         * selection 4 only row 3 is rounded, bottom-right. The selected row is then forced to
         * radius 0 and loads the after-click image, while the others load the before-click image.
         */
        public void bindItem(int position, AggregationCategoriesPOJO pojo, List<AggregationCategoriesPOJO> list) {
            AppLog.debug("ll__", "1");
            this.mPosition = position;
            categoryName.setText(pojo.getName());
            // round the corner of the items next to the selected one
            int count = getDataSize();
            // With one row there are no neighbours, so no neighbour corners are set.
            if (count > 1) {
                if (selectedPosition == 0) {
                    if (position == 1) {
                        tabImage.setBottomRightRadius(0);
                        tabImage.setTopRightRadius(radiusPx);
                    } else {
                        tabImage.setRadius(0);
                    }
                } else if (selectedPosition == count - 1) {
                    if (position == count - 2) {
                        tabImage.setTopRightRadius(0);
                        tabImage.setBottomRightRadius(radiusPx);
                    } else {
                        tabImage.setRadius(0);
                    }
                } else {
                    if (position == selectedPosition - 1) {
                        tabImage.setTopRightRadius(0);
                        tabImage.setBottomRightRadius(radiusPx);
                    } else if (position == selectedPosition + 1) {
                        tabImage.setBottomRightRadius(0);
                        tabImage.setTopRightRadius(radiusPx);
                    } else {
                        tabImage.setRadius(0);
                    }
                }
            }
            if (position == selectedPosition) {
                tabImage.setRadius(0);
                Glide.with(mContext).load(pojo.getAfterClickImg()).into(tabImage);
            } else {
                Glide.with(mContext).load(pojo.getBeforeClickImg()).into(tabImage);
            }
            // Forces a redraw with the corner radii set above.
            tabImage.invalidate();
        }
    }

}
