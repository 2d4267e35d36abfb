/*
 * Shows size options as a horizontal row of toggle chips, each labelled with its size and item
 * count. The selection state lives on each SizeConditionBean in sizeList. Tapping a chip flips its
 * flag, redraws the row and reports the selected size strings, with their summed counts, to
 * ItemClickListener. setData clears the selections on the incoming list before showing it, and
 * selectSizes marks a given set afterwards, so restoring a saved choice means calling setData and
 * then selectSizes.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.CategorySizeListPOJO;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class SkuHorizontalListAdapter extends RecyclerView.Adapter<SkuHorizontalListAdapter.SizeViewHolder> {

    private Context context;
    /**
     * The beans are changed in place, so whoever shares this list sees the same selection flags.
     */
    public List<CategorySizeListPOJO.SizeConditionBean> sizeList;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Sums getCount over selected beans only: selected counts 12 and 5 with an unselected 30 give
     * 17; with nothing selected the sum is 0.
     */
    private int computeSelectedCount() {
        int sum = 0;
        for (int i = 0; i < sizeList.size(); i++) {
            if (sizeList.get(i).isSelect()){
                sum += sizeList.get(i).getCount();
            }
        }
        return sum;
    }
    public SkuHorizontalListAdapter(Context context, List<CategorySizeListPOJO.SizeConditionBean> sizeList) {
        this.context = context;
        this.sizeList = sizeList;
    }
    @Override
    public int getItemCount() {
        return sizeList.size();
    }

    /**
     * Unselects every bean of the passed list in place and returns that same list; the parameter
     * hides the sizeList field.
     */
    public List<CategorySizeListPOJO.SizeConditionBean> clearSelection(List<CategorySizeListPOJO.SizeConditionBean> sizeList){
        for (int i = 0; i < sizeList.size(); i++) {
            sizeList.get(i).setSelect(false);
        }
        return sizeList;
    }

    /**
     * Returns the selected beans themselves, in list order.
     */
    public List<CategorySizeListPOJO.SizeConditionBean> getSelectedItems() {
        List<CategorySizeListPOJO.SizeConditionBean> selectedItems = new ArrayList<>();
        for (int i = 0; i < sizeList.size(); i++) {
            if (sizeList.get(i).isSelect()){
                selectedItems.add(sizeList.get(i));
            }
        }
        return selectedItems;
    }

    public List<String> getSelectedSizes() {
        List<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < sizeList.size(); i++) {
            if (sizeList.get(i).isSelect()){
                selectedItems.add(sizeList.get(i).getSize());
            }
        }
        return selectedItems;
    }


    @NonNull
    @Override
    public SizeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_sku_tttt, parent, false);
        return new SizeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SizeViewHolder holder, final int position) {
        final CategorySizeListPOJO.SizeConditionBean item = sizeList.get(position);
        // For example, size "M" with count 12 shows as "M (12款)".
        holder.sizeText.setText(item.getSize() + " ("+item.getCount() +"款)");
        // Both branches set the colour and the background, so a recycled chip never keeps the
        // previous item's look.
        if (item.isSelect()) {
            holder.sizeText.setTextColor(ContextCompat.getColor(context, R.color.color_e61228));
            holder.sizeText.setBackground(context.getResources().getDrawable(R.drawable.shape_sku_round_check_bg));
        } else {
            holder.sizeText.setTextColor(ContextCompat.getColor(context, R.color.standard_text_black));
            holder.sizeText.setBackground(context.getResources().getDrawable(R.drawable.shape_sku_round_uncheck_bg));
        }
        holder.sizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads the bean at the position captured when this row was bound and flips its
                // flag.
                CategorySizeListPOJO.SizeConditionBean item = sizeList.get(position);
                item.setSelect(!item.isSelect());
                notifyDataSetChanged();
                if (itemClickListener!=null){
                    // The listener gets the sizes and the summed count as they stand after this
                    // toggle.
                    itemClickListener.itemClick(getSelectedSizes(),computeSelectedCount());
                    AppLog.debug("uuuu",getSelectedSizes().toString());
                }
                // Reports the click to the Sensors Data analytics auto-tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    public interface  ItemClickListener{
        void itemClick(List<String> selectedItems,int totalNums);
    }

    public class SizeViewHolder extends RecyclerView.ViewHolder {
        public TextView sizeText;

        public SizeViewHolder(View itemView) {
            super(itemView);
            sizeText = (TextView) itemView.findViewById(R.id.text);
        }

    }

    /**
     * For each wanted size, the first bean with an equal size string is marked; sizes with no
     * match are skipped. Existing selections are never cleared, so this adds to the current
     * choice.
     */
    public void selectSizes(List<String> selectedSizes){
        for (int i = 0; i < selectedSizes.size(); i++) {
            for (int j = 0; j < sizeList.size(); j++) {
                if (selectedSizes.get(i).equals(sizeList.get(j).getSize())){
                    sizeList.get(j).setSelect(true);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adopts the given list only after unselecting all of its beans, so earlier picks held on
     * those beans do not carry over.
     */
    public void setData(List<CategorySizeListPOJO.SizeConditionBean> sizeCondList) {
        this.sizeList = clearSelection(sizeCondList);
        notifyDataSetChanged();
    }
}
