/*
 * Shows share items in a pop-up list with an image, a title, a fee line and a check box, and
 * allows one choice at a time. The check state is kept on each ShareItemPOJO in the list the
 * adapter was given. Tapping an unchecked item clears every flag, checks the tapped one and
 * redraws the list. Tapping the item that is already checked changes nothing and only records the
 * click for tracking.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.SharePayPOJO.ShareItemPOJO;

import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.NumberUtil;

import java.util.List;

public class PayPopupWindowAdapter extends RecyclerView.Adapter<PayPopupWindowAdapter.ShareItemViewHolder> {
    private final LayoutInflater inflater;
    private final DisplayImageOptions imageOptions;
    /**
     * Held by reference, so the check flags set by taps are visible to whoever passed the list in.
     */
    private List<ShareItemPOJO> shareItemPOJOList;

    public PayPopupWindowAdapter(List<ShareItemPOJO> shareItemPOJOList, Context context) {
        this.shareItemPOJOList = shareItemPOJOList;
        this.inflater = LayoutInflater.from(context);

        // One set of image options is built here and shared by every row.
        this.imageOptions = ImageUtil.placeholderOptionsRgb565();
    }

    @Override
    public ShareItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.coustom_pay_popup_item, parent, false);
        return new ShareItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShareItemViewHolder holder, int position) {
        final ShareItemPOJO shareItemPOJO = shareItemPOJOList.get(position);
        // The item image is loaded into each row with the shared options.
        ImageLoaderHelper.displayWithOptions(shareItemPOJO.getImgUrl(), holder.image, imageOptions);

        holder.titleText.setText(shareItemPOJO.getItemTitle());
        // The share fee is rounded by NumberUtil.roundToTwoDecimals, turned into a string by
        // toTrimmedString and wrapped between 赚 and 元.
        String fee = "赚" + NumberUtil.toTrimmedString(NumberUtil.roundToTwoDecimals(shareItemPOJO.getShareFee())) +
                "元";
        holder.freeText.setText(fee);

        // Each bind sets the check icon from the item's flag, so recycled rows match their data.
        if (shareItemPOJO.isCheck()) {
            holder.checkbox.setImageResource(R.drawable.icon_checked);
        } else {
            holder.checkbox.setImageResource(R.drawable.icon_unchecked);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // An item that is already checked cannot be unchecked by tapping it again, so one
                // item stays selected once any has been chosen. Only the click tracking runs.
                if (shareItemPOJO.isCheck()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int size = PayPopupWindowAdapter.this.shareItemPOJOList.size();
                // Every flag is cleared before the tapped item is set, so at most one item is
                // checked.
                for (int i = 0; i < size; i++) {
                    PayPopupWindowAdapter.this.shareItemPOJOList.get(i).setCheck(false);
                }
                // This row's icon is updated at once, and the full refresh below then redraws the
                // others from their flags.
                holder.checkbox.setImageResource(R.drawable.icon_checked);
                shareItemPOJO.setCheck(true);
                PayPopupWindowAdapter.this.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.shareItemPOJOList.size();
    }

    public class ShareItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkbox;
        public ImageView image;
        public LinearLayout layout;
        public TextView titleText;
        public TextView freeText;

        public ShareItemViewHolder(View view) {
            super(view);
            this.layout = (LinearLayout) view.findViewById(R.id.share_pay_layout);
            this.checkbox = (ImageView) view.findViewById(R.id.share_pay_checkbox);
            this.image = (ImageView) view.findViewById(R.id.share_pay_img);
            this.titleText = (TextView) view.findViewById(R.id.share_pay_title);
            this.freeText = (TextView) view.findViewById(R.id.share_pay_free);
        }
    }
}
