/*
 * Lists address strings in a RecyclerView, highlights at most one row and forwards row clicks to a
 * ViewItemListener. The selected index lives in selectedPosition and changes only through
 * setSelectedPosition. Clicking a row does not change it, so the caller must update it and notify
 * the adapter to redraw the highlight.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import app.callback.ViewItemListener;
import app.util.CollectionUtils;
import app.common.NetworkToastUtil;

import java.util.List;

public class AddressChooseDialogAdapter extends RecyclerView.Adapter<AddressChooseDialogAdapter.ViewHolder> {

    private List<String> mAddress;
    private LayoutInflater mLayoutInflater;
    private ViewItemListener itemClickListener;
    /**
     * -1 matches no adapter position, so no row starts highlighted.
     */
    private int selectedPosition = -1;


    public AddressChooseDialogAdapter(Context context, List<String> address) {
        this.mAddress = address;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.sizeOf(mAddress);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_dialog_address_choose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.mAddressTextView.setText(mAddress.get(position));
        // Each bind resets the selected state, so a recycled view never keeps the highlight of the
        // row it showed before.
        holder.mAddressTextView.setSelected(selectedPosition == position);
        holder.mAddressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clicks are dropped while the network is unavailable or no listener is set. The
                // position is read at click time with getAdapterPosition, so it reflects moves
                // since binding. It can be RecyclerView.NO_POSITION while a layout is pending.
                if (NetworkToastUtil.isNetworkAvailable() && itemClickListener != null) {
                    itemClickListener.onItemClicked(v, holder.getAdapterPosition());
                }
                // Tracking runs on every click, including clicks that were ignored above.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setItemClickListener(ViewItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_dialog_address)
        public TextView mAddressTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
