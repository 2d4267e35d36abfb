package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.MessageSwitchPoJo;
import com.teldano.module.zhefengle.app.view.GLFontTextView;
import com.zcw.togglebutton.ToggleButton;

import app.callback.ItemClickListener;
import app.util.DensityUtils;
import app.util.GlideLoader;
import app.util.ResUtil;

import java.util.List;

/**
 * 说明：消息设置列表
 */
public class GLMessageCenterSettingListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, MessageSwitchPoJo> {

    private final String tag = "GLMessageCenterSettingListAdapter";

    /**
     * Called after a user toggle with the item's switch key, the new state and the bound position.
     */
    public interface ToggleListener {
        public void toggleClick(String switchKey, boolean status, int position);
    }

    private ToggleListener listener;

    public GLMessageCenterSettingListAdapter(Context context, List<MessageSwitchPoJo> dataSet, ToggleListener listener) {
        // No item click listener is given. User actions reach the caller only through
        // ToggleListener.
        super(context, dataSet, null);
        this.listener = listener;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    private final int switchViewType = 10;
    private final int noDisturbViewType = 20;

    /**
     * The layout is chosen by the display name. Only the row named "消息免打扰" gets the no-disturb
     * layout; every other row gets the switch layout. Renaming that entry changes which layout it
     * uses.
     */
    @Override
    public int getItemViewType(int position) {
        String switchName = mData.get(position).getSwitchName();
        if ("消息免打扰".equals(switchName)) {
            return noDisturbViewType;
        } else {
            return switchViewType;
        }

    }

    /**
     * Sets the same enable flag on every item and redraws the whole list. Disabled rows show the
     * inert mirror toggle instead of the live switch.
     */
    public void setItemsEnable(boolean enable) {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setEnable(enable);
        }
        notifyDataSetChanged();
    }

    /**
     * Unrecognised view types fall back to the base adapter.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == switchViewType) {
            View view = mInflater.inflate(R.layout.item_message_center_list, parent, false);
            return new SwitchViewHolder(mContext, view, mListItemClickListener);
        } else if (viewType == noDisturbViewType) {
            View view = mInflater.inflate(R.layout.item_message_setting_no_disturb, parent, false);
            return new NoDisturbViewHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getAdapterItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        final MessageSwitchPoJo data = mData.get(position);
        if (viewType == switchViewType) {
            final SwitchViewHolder viewHolder = (SwitchViewHolder) holder;
            // This layout is shared with the message center list. The time view is hidden and the
            // switch is forced visible here, before the enable check decides the final visibility.
            viewHolder.getTimeView().setVisibility(View.GONE);
            viewHolder.getSwitchButton().setVisibility(View.VISIBLE);
            // The URL is passed without an empty check. Base options get 4dp rounded corners.
            Glide.with(mContext)
                    .load(data.getImgUrl())
                    .apply(GlideLoader.baseOptions().transform(new RoundedCorners(DensityUtils.dpToPx(mContext, 4.0F))))
                    .into(viewHolder.getLeftImage());
            viewHolder.getTitleView().setText(data.getSwitchName());
            viewHolder.getSubtitleView().setText(data.getText());
            // disableSwitch never takes input. It only displays the current state while the item
            // is disabled, in place of the live switch.
            viewHolder.getDisableSwitch().setEnabled(false);
            // isEnable picks which toggle is visible; exactly one of the two is shown.
            if (data.isEnable()) {
                viewHolder.getSwitchButton().setVisibility(View.VISIBLE);
                viewHolder.getDisableSwitch().setVisibility(View.GONE);
            } else {
                viewHolder.getSwitchButton().setVisibility(View.GONE);
                viewHolder.getDisableSwitch().setVisibility(View.VISIBLE);
            }
            // Both toggles get the same state, so switching which one is visible never shows a
            // different value.
            if (data.getSwitchStatus() == 1) {
                viewHolder.getSwitchButton().setToggleOn();
                viewHolder.getDisableSwitch().setToggleOn();
            } else {
                viewHolder.getSwitchButton().setToggleOff();
                viewHolder.getDisableSwitch().setToggleOff();
            }
            // The listener is replaced on each bind, so a recycled holder reports the item it now
            // shows. The item's status and the mirror toggle are updated before the callback. If
            // no ToggleListener is set, the user's toggle changes neither the stored status nor
            // the mirror.
            viewHolder.getSwitchButton().setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    if (listener != null) {
                        if (on) {
                            data.setSwitchStatus(1);
                            viewHolder.getDisableSwitch().setToggleOn();
                        } else {
                            data.setSwitchStatus(0);
                            viewHolder.getDisableSwitch().setToggleOff();
                        }

                        listener.toggleClick(data.getSwitchKey(), on, position);
                    }
                }
            });
        } else {
            // Any type other than the switch type is bound as no-disturb. It uses the same enable
            // and status rules but has no image or time view.
            final NoDisturbViewHolder viewHolder = (NoDisturbViewHolder) holder;
            viewHolder.getTitleView().setText(data.getSwitchName());
            viewHolder.getSubtitleView().setText(data.getText());
            viewHolder.getDisableSwitch().setEnabled(false);
            if (data.isEnable()) {
                viewHolder.getSwitchButton().setVisibility(View.VISIBLE);
                viewHolder.getDisableSwitch().setVisibility(View.GONE);
            } else {
                viewHolder.getSwitchButton().setVisibility(View.GONE);
                viewHolder.getDisableSwitch().setVisibility(View.VISIBLE);
            }
            if (data.getSwitchStatus() == 1) {
                viewHolder.getSwitchButton().setToggleOn();
                viewHolder.getDisableSwitch().setToggleOn();
            } else {
                viewHolder.getSwitchButton().setToggleOff();
                viewHolder.getDisableSwitch().setToggleOff();
            }
            // Same flow as the switch rows: local status first, then the callback with key, new
            // state and the position from this bind.
            viewHolder.getSwitchButton().setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    if (listener != null) {
                        if (on) {
                            data.setSwitchStatus(1);
                            viewHolder.getDisableSwitch().setToggleOn();
                        } else {
                            data.setSwitchStatus(0);
                            viewHolder.getDisableSwitch().setToggleOff();
                        }

                        listener.toggleClick(data.getSwitchKey(), on, position);
                    }
                }
            });
        }

    }

    public class SwitchViewHolder extends UltimateRecyclerviewViewHolder {
        private ImageView leftImage;
        private TextView titleView;
        private TextView subtitleView;
        private TextView timeView;
        private ToggleButton switchButton;
        private GLFontTextView redPoint;
        private Context context;
        private ToggleButton disableSwitch;

        public SwitchViewHolder(Context context, View itemView, ItemClickListener listItemClickListener) {
            super(itemView, listItemClickListener);
            this.context = context;
            leftImage = (ImageView) ResUtil.findView(itemView, R.id.center_left_img);
            titleView = (TextView) ResUtil.findView(itemView, R.id.center_title);
            subtitleView = (TextView) ResUtil.findView(itemView, R.id.center_subtitle);
            timeView = (TextView) ResUtil.findView(itemView, R.id.center_time);
            switchButton = (ToggleButton) ResUtil.findView(itemView, R.id.cneter_switch);
            redPoint = (GLFontTextView) ResUtil.findView(itemView, R.id.center_red_point);
            disableSwitch = (ToggleButton) ResUtil.findView(itemView, R.id.disenable_switch);
        }

        public TextView getTimeView() {
            return timeView;
        }

        public ToggleButton getSwitchButton() {
            return switchButton;
        }

        public ImageView getLeftImage() {
            return leftImage;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getSubtitleView() {
            return subtitleView;
        }

        public ToggleButton getDisableSwitch() {
            return disableSwitch;
        }
    }

    /**
     * Uses its own layout ids for title and subtitle. Only the two toggles share ids with the
     * switch row.
     */
    public class NoDisturbViewHolder extends UltimateRecyclerviewViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private ToggleButton switchButton;
        private ToggleButton disableSwitch;

        public NoDisturbViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) ResUtil.findView(itemView, R.id.ttt);
            subtitleView = (TextView) ResUtil.findView(itemView, R.id.subTitle);
            switchButton = (ToggleButton) ResUtil.findView(itemView, R.id.cneter_switch);
            disableSwitch = (ToggleButton) ResUtil.findView(itemView, R.id.disenable_switch);
        }

        public ToggleButton getSwitchButton() {
            return switchButton;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getSubtitleView() {
            return subtitleView;
        }

        public ToggleButton getDisableSwitch() {
            return disableSwitch;
        }
    }

}
