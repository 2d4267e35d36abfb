/*
 * Shows size options as a vertical filter list, where a selected row shows a check icon and bold
 * text. The selection is kept on each SizeConditionBean in sizeList. Tapping a row toggles its
 * flag, redraws the list and passes FilterListener the summed counts of all selected sizes.
 * getSelectedItems and getSelectedSizes read the same flags back in list order.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.CategorySizeListPOJO;

import java.util.ArrayList;
import java.util.List;

public class SkuListAdapter extends RecyclerView.Adapter<SkuListAdapter.FilterViewHolder> {

    private Context context;
    /**
     * The beans in this list are changed in place, so the caller's list shares the selection
     * flags.
     */
    public List<CategorySizeListPOJO.SizeConditionBean> sizeList=new ArrayList<>();

    private FilterListener filterListener;


    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public SkuListAdapter(Context context, List<CategorySizeListPOJO.SizeConditionBean> sizeList) {
        this.context = context;
        this.sizeList = sizeList;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_sku_list_filter, parent, false);
        return new FilterViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return sizeList.size();
    }

    /**
     * Adds getCount for selected beans only: selected counts 7 and 3 give 10; with nothing
     * selected the sum is 0.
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
    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, final int position) {
        final CategorySizeListPOJO.SizeConditionBean item = sizeList.get(position);
        // For example, size "L" with count 7 shows as "L(7款)".
        holder.labelText.setText(item.getSize()+"("+item.getCount()+"款)");
        // Bold is faked on this text view's paint, and both branches reset the icon and the bold,
        // so a recycled row shows only its own state.
        if(item.isSelect()){
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.labelText.getPaint().setFakeBoldText(true);
        }else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.labelText.getPaint().setFakeBoldText(false);
        }
        holder.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads the bean at the position captured when this row was bound and flips its
                // flag.
                CategorySizeListPOJO.SizeConditionBean item = sizeList.get(position);
                item.setSelect(!item.isSelect());
                notifyDataSetChanged();
                if (filterListener!=null){
                    // Only the summed count is passed on; callers read the chosen sizes through
                    // getSelectedSizes.
                    filterListener.onFilterSelected(computeSelectedCount());
                }
                // Reports the click to the Sensors Data analytics auto-tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns the selected beans themselves, so changes to them show up in this adapter.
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

    /**
     * Collects the size strings of the selected beans, in list order.
     */
    public List<String> getSelectedSizes() {
        List<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < sizeList.size(); i++) {
            if (sizeList.get(i).isSelect()){
                selectedItems.add(sizeList.get(i).getSize());
            }
        }
        return selectedItems;
    }

    public interface FilterListener{
        void onFilterSelected(int count);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public TextView labelText;

        public FilterViewHolder(View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.leftIv);
            labelText = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
