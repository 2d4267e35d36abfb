/*
 * Lists order-cancel reasons as a single-choice list whose check flags live on the POJOs
 * themselves. Tapping an unchecked reason clears every flag, checks that one and tells the
 * listener true. Tapping the checked reason unchecks it and tells the listener false. Each tap
 * redraws every row, so icons and backgrounds follow the flags. getSelectedReason reads the text
 * of the first checked item back.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.OrderCancelPOJO;

import java.util.List;

public class OrderCancelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference. Taps change the check flags of these objects in place, and getList
     * returns this same list.
     */
    private List<OrderCancelPOJO> items;
    private Context context;
    /**
     * Called on every tap without a null check, so it must be set.
     */
    private OnSelectListener listener;

    public OrderCancelAdapter(Context context, List<OrderCancelPOJO> items, OnSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_order_cancel, parent, false);
        return new ReasonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReason((ReasonViewHolder) holder, position);
    }

    private void bindReason(ReasonViewHolder holder, final int posiont) {
        final OrderCancelPOJO pojo = items.get(posiont);
        holder.reasonText.setText(pojo.getReason());
        // Both the icon and the background are set in each branch, so a recycled row never keeps
        // the previous row's look.
        if (pojo.isCheck()) {
            holder.selectIcon.setImageResource(R.drawable.icon_selected);
            holder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.grey10));
        } else {
            holder.selectIcon.setImageResource(R.drawable.icon_unselect);
            holder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // A new click listener is attached on each bind and captures this row's POJO, so a tap
        // always acts on the item currently shown.
        holder.itemLayout.setOnClickListener(v -> onItemClick(pojo,v));
    }

    @SensorsDataInstrumented
    private void onItemClick(OrderCancelPOJO pojo, View view) {
        // A tap on the checked reason turns it off, which leaves no reason selected.
        if (pojo.isCheck()) {
            pojo.setCheck(false);
            listener.onSelected(false);
        } else {
            // All flags are cleared first, so at most one reason stays checked.
            clearChecked();
            pojo.setCheck(true);
            listener.onSelected(true);
        }
        // The whole list is refreshed because clearing may have changed a row other than the one
        // tapped.
        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void clearChecked() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setCheck(false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<OrderCancelPOJO> getList() {
        return items;
    }

    public interface OnSelectListener {
        void onSelected(boolean selected);
    }

    /**
     * Returns the text of the first checked reason, or an empty string when none is checked (for
     * example, right after the only checked reason was tapped again).
     */
    public String getSelectedReason() {
        for (int i = 0; i < items.size(); i++) {
            OrderCancelPOJO pojo = items.get(i);
            if (pojo.isCheck()) {
                return pojo.getReason();
            }
        }
        return "";
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView reasonText;
        public ImageView selectIcon;

        public ReasonViewHolder(View view) {
            super(view);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.item);
            this.reasonText = (TextView) view.findViewById(R.id.reason);
            this.selectIcon = (ImageView) view.findViewById(R.id.select);
        }
    }
}
