/*
 * Lists extra charges the buyer must pay, one row per charge, each with a button that reports its
 * pay type and amount to OnReplenishmentClickListener. setReplenishmentTips rebuilds all rows and
 * skips models that are hidden or whose price is zero or less. It hides the bottom line of the
 * last row shown, and shows the view only if at least one row was added. Tariff charges use their
 * own title and tip strings, while every other pay type shares the replenishment strings.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.common.GLPaymentPayTypeEnum;
import com.teldano.module.zhefengle.app.model.GLReplenishmentModel;

import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.WebTextUtil;

import java.util.ArrayList;
import java.util.List;

public class GLOrderReplenishmentView extends LinearLayout {
    private final LayoutInflater mInflater;
    /**
     * Read when a button is tapped, so it may be set after the rows are built.
     */
    private OnReplenishmentClickListener mClickListener = null;

    public GLOrderReplenishmentView(Context context) {
        this(context, null);
    }

    public GLOrderReplenishmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderReplenishmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
    }

    private View getView() {
        return mInflater.inflate(R.layout.item_order_replenishment_layout, this, false);
    }

    /**
     * Pay type and price are captured per row, so each button reports its own charge.
     */
    private void setClick(View view, final GLPaymentPayTypeEnum payType, final double price) {
        FastClickGuard.setOnNoFastClickListener(view, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(payType, price);
                }
            }
        });
    }

    private void setDescVisible(String desc, TextView tvDesc) {
        // A blank description hides the text view instead of leaving an empty line.
        if (WebTextUtil.isBlank(desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 最大设置最大显示比例
     */
    private static final float MAX_WIDTH_RATIO = 0.8f;

    /**
     * 设置税文本信息
     */
    private void setReplenishmentText(double price, GLPaymentPayTypeEnum payType, TextView tvTips, TextView tvReplenishment) {
        // Caps the tip width at 80% of the screen width, for example 864px on a 1080px-wide
        // screen.
        tvTips.setMaxWidth((int) (DeviceUtils.getScreenWidth() * MAX_WIDTH_RATIO));
        String title;
        String tips;
        switch (payType) {
            case PAY_TARIFF:
                title = ResUtil.getString(R.string.bu_tariff);
                tips = ResUtil.getString(R.string.bu_tariff_tips);
                break;
            default:
                title = ResUtil.getString(R.string.replenishment);
                tips = ResUtil.getString(R.string.replenishment_tips);
                break;
        }

        // The tip string is a format pattern that receives the price with two decimals, and the
        // result is rendered as HTML.
        tvTips.setText(Html.fromHtml(String.format(tips, NumberUtil.formatTwoDecimals(price))));
        tvReplenishment.setText(title);
    }

    /**
     * 设置线的隐藏与否
     *
     * @param viewList
     */
    private void setViewLinesVisible(List<View> viewList) {
        // An empty list does nothing; otherwise only the last line is hidden.
        int len = viewList.size();
        View view = null;
        for (int i = 0; i < len; i++) {
            view = viewList.get(i);
            if (i == len - 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置补差价或补运费
     *
     * @param replenishmentModelList
     */
    public void setReplenishmentTips(List<GLReplenishmentModel> replenishmentModelList) {
        removeAllViews();
        if (CollectionUtils.isCollectionEmpty(replenishmentModelList)) {
            setVisibility(View.GONE);
            return;
        }

        int len = replenishmentModelList.size();
        List<View> viewList = new ArrayList<>();
        View view;
        TextView tvDesc;
        TextView tvReplenishmentTips;
        TextView tvReplenishment;
        View viewLine;
        GLReplenishmentModel replenishmentModel;
        GLPaymentPayTypeEnum payType;
        String desc;
        double price;
        boolean hasTips = false;
        for (int i = 0; i < len; i++) {
            replenishmentModel = replenishmentModelList.get(i);
            desc = replenishmentModel.getDesc();
            price = replenishmentModel.getPrice();

            // Hidden or non-positive charges add no row, and the visibility set here is replaced
            // after the loop.
            if (!replenishmentModel.isShow() || price <= 0) {
                setVisibility(View.GONE);
                continue;
            }

            payType = replenishmentModel.getPaymentPayType();
            view = getView();
            tvDesc = (TextView) ResUtil.findView(view, R.id.tvDesc);
            tvReplenishmentTips = (TextView) ResUtil.findView(view, R.id.tvReplenishmentTips);
            tvReplenishment = (TextView) ResUtil.findView(view, R.id.tvReplenishment);
            viewLine = ResUtil.findView(view, R.id.viewBottomLine);

            setClick(tvReplenishment, payType, price);
            setDescVisible(desc, tvDesc);

            // Only lines of rows actually added are collected, so the hidden line always belongs
            // to the last visible row.
            viewList.add(viewLine);

            setReplenishmentText(price, payType, tvReplenishmentTips, tvReplenishment);
            addView(view);

            hasTips = true;
        }

        setViewLinesVisible(viewList);
        // Shown only when at least one row was added.
        setVisibility(hasTips ? View.VISIBLE : View.GONE);
    }

    public void setClickListener(OnReplenishmentClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface OnReplenishmentClickListener {
        void onClick(GLPaymentPayTypeEnum payType, double price);
    }
}
