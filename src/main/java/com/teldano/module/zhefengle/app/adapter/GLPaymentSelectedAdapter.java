/*
 * Shows a list of payment options, one row each with an icon, a name, an optional description and
 * a checkbox, and keeps at most one of them checked. bindData records each row's CheckBox in the
 * shared checkBoxes map under its data position. A checkbox toggle reaches onCheckedChanged and a
 * debounced row tap reaches onNoFastClick, and both end in setSelectedPosition. That method walks
 * the map to check one box, uncheck the rest and copy the result into each model's isCheck flag,
 * then redraws every row from the models. applySelectedPayType reads the first checked model and
 * saves its pay type as the default.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.common.GLPaymentTypeEnum;
import com.teldano.module.zhefengle.app.model.GLOrderPaymentModel;

import app.album.logic.PaymentManager;
import app.util.DensityUtils;
import app.util.ImageUtil;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ResUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLPaymentSelectedAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLOrderPaymentModel> {
    private final DisplayImageOptions imageOptions;
    /**
     * Data position to the CheckBox last bound for it, shared by every PaymentViewHolder;
     * setSelectedPosition only reaches positions that have been bound at least once.
     */
    private Map<Integer, CheckBox> checkBoxes = new LinkedHashMap<>();

    public GLPaymentSelectedAdapter(Context context, List<GLOrderPaymentModel> paymentList) {
        super(context, paymentList);
        imageOptions = ImageUtil.placeholderOptionsRgb565();
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int newPosition;
        // With a header view, adapter position 0 is the header, so data items start one later:
        // adapter position 3 maps to item 2.
        if (hasHeaderView()) {
            newPosition = position - 1;
        } else {
            newPosition = position;
        }

        int holderType = getItemViewType(position);
        switch (holderType) {
            // Type 0 rows are created by onCreateViewHolder(parent) as PaymentViewHolder, which
            // makes this cast hold; types 2 and 3 only get full span.
            case 0:
                PaymentViewHolder paymentHolder = (PaymentViewHolder) holder;
                paymentHolder.bindData(newPosition, getItem(newPosition));
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View primaryHolder = mInflater.inflate(R.layout.item_payment_list_layout, parent, false);
        return new PaymentViewHolder(primaryHolder);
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

    public class PaymentViewHolder extends UltimateRecyclerviewViewHolder implements CompoundButton.OnCheckedChangeListener {
        private final LinearLayout payItem;

        private ImageView icon = null;
        private TextView accountType = null;
        private TextView balance = null;
        private TextView payTypeDesc = null;
        private CheckBox checkBox = null;
        private ImageView recommend = null;

        private LinearLayout parentLayout;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            payItem = (LinearLayout) ResUtil.findView(itemView, R.id.llPayItem);
            icon = (ImageView) ResUtil.findView(itemView, R.id.ivPayIcon);
            accountType = (TextView) ResUtil.findView(itemView, R.id.tvAccountType);
            balance = (TextView) ResUtil.findView(itemView, R.id.tvBalance);
            payTypeDesc = (TextView) ResUtil.findView(itemView, R.id.tvPayTypeDesc);
            checkBox = (CheckBox) ResUtil.findView(itemView, R.id.cbChecked);
            recommend = (ImageView) ResUtil.findView(itemView, R.id.recommend);
            parentLayout = (LinearLayout) ResUtil.findView(itemView, R.id.parent);
        }

        /**
         * Checks the box at selectedPosition when isChecked is true and unchecks every other box
         * in the map, updating each model to match. When isChecked is false, the model at
         * selectedPosition is left as it was, so the rebind from notifyDataSetChanged sets that
         * box back from the model. For example, unchecking checked row 1 leaves item 1 marked and
         * it shows checked again.
         */
        private void setSelectedPosition(int selectedPosition, boolean isChecked) {
            for (Map.Entry<Integer, CheckBox> entry : checkBoxes.entrySet()) {
                int position = entry.getKey();
                CheckBox checkBox = entry.getValue();
                // The listener is detached so these programmatic setChecked calls do not re-enter
                // onCheckedChanged and recurse; it is attached again below.
                checkBox.setOnCheckedChangeListener(null);
                if (position == selectedPosition) {
                    if (isChecked) {
                        checkBox.setChecked(true);
                        getItem(position).setIsCheck(true);
                    }
                } else {
                    checkBox.setChecked(false);
                    getItem(position).setIsCheck(false);
                }
                checkBox.setOnCheckedChangeListener(this);
            }
            notifyDataSetChanged();
        }

        /**
         * -1 marks "nothing checked" and returns early without saving. Otherwise the first checked
         * model's stored pay type goes through GLPaymentTypeEnum.valueOf to get the value passed
         * to PaymentManager.
         */
        private void applySelectedPayType() {
            int selectedType = -1;
            for (int i = 0, j = getAdapterItemCount(); i < j; i++) {
                GLOrderPaymentModel paymentModel = getItem(i);
                if (paymentModel.isCheck()) {
                    selectedType = paymentModel.getPayType();
                    break;
                }
            }
            if (selectedType == -1) {
                return;
            }

            GLPaymentTypeEnum paymentType = GLPaymentTypeEnum.valueOf(selectedType);
            int payTypeValue = paymentType.value;
            // pay type value 5 is never stored as the default
            if (payTypeValue != 5) {
                PaymentManager.saveDefaultPayment(payTypeValue);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        public void bindData(int position, GLOrderPaymentModel data) {
            // mPosition is the data index, not the adapter position, because onBindViewHolder has
            // already removed the header offset.
            mPosition = position;
            balance.setVisibility(View.GONE);
            payTypeDesc.setVisibility(View.GONE);

            // The tag carries the position to onNoFastClick. Disabled rows get no click listener
            // and are disabled, so only enabled rows can be selected by tapping.
            payItem.setTag(position);
            if (!data.isEnabled()) {
                payItem.setOnClickListener(null);
            } else {
                FastClickGuard.setOnNoFastClickListener(payItem, this);
            }
            payItem.setEnabled(data.isEnabled());

            String payIconUrl = data.getPayIconUrl();
            // A remote icon URL wins; with no URL the row falls back to the model's local drawable
            // resource.
            if (TextUtils.isEmpty(payIconUrl)) {
                icon.setImageResource(data.getPayIcon());
            } else {
                ImageLoaderHelper.displayWithOptions(payIconUrl, icon, imageOptions);
            }

            accountType.setText(data.getPayName());
            balance.setVisibility(View.VISIBLE);

            String recommendUrl = data.getImgUrl();
            if (!TextUtils.isEmpty(recommendUrl)) {
                ImageLoaderHelper.displayWithOptions(data.getImgUrl(), recommend, imageOptions);
            } else {
                // Cancelling the pending load keeps a recycled view from later showing the image
                // requested for an earlier row.
                ImageLoader.getInstance().cancelDisplayTask(recommend);
                recommend.setImageDrawable(null);
            }

            Drawable checkDrawable = ContextCompat.getDrawable(mContext, R.drawable.selector_new_red_gouxuan_button);
            // setCompoundDrawables draws nothing without bounds, so the selector is sized here to
            // 22dp square.
            checkDrawable.setBounds(0, 0, DensityUtils.dpToPx(mContext, 22), DensityUtils.dpToPx(mContext, 22));
            checkBox.setCompoundDrawables(checkDrawable, null, null, null);
            boolean isChecked = data.isCheck();
            if (isChecked) {
                parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey10));
            } else {
                parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }

            // Detaching before setChecked keeps binding from firing onCheckedChanged and changing
            // the selection while rows are redrawn.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(isChecked);
            checkBox.setEnabled(data.isEnabled());
            // onCheckedChanged reads this tag to know which data position was toggled.
            checkBox.setTag(position);
            checkBoxes.put(mPosition, checkBox);
            checkBox.setOnCheckedChangeListener(this);
            if (!TextUtils.isEmpty(data.getPayDesc())) {
                payTypeDesc.setVisibility(View.VISIBLE);
                payTypeDesc.setText(data.getPayDesc());
            } else {
                payTypeDesc.setVisibility(View.GONE);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int selectedPosition = (Integer) buttonView.getTag();
            setSelectedPosition(selectedPosition, isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }

        @Override
        public void onNoFastClick(View v) {
            // A tap on an already checked row does nothing; otherwise the row's box is selected as
            // if the user had checked it. Other view ids fall through to the base handler.
            if (v.getId() == R.id.llPayItem) {
                int position = (Integer) payItem.getTag();
                CheckBox checkBox = checkBoxes.get(position);
                if (!checkBox.isChecked()) {
                    setSelectedPosition(position, !checkBox.isChecked());
                }
            } else {
                super.onNoFastClick(v);
            }
        }
    }

}
