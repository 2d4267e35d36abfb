/*
 * Shows an order's number, payment, creation time and optional delivery type in one inflated
 * block, with a button that copies the order number. The constructor inflates the block once and
 * wires the copy button through FastClickGuard. setOrderPayInfo fills the fields and stores the
 * order number that onNoFastClick later copies. Until an order number is set, pressing copy does
 * nothing.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;

import app.common.NetworkToastUtil;
import app.util.FastClickGuard;
import app.util.WebTextUtil;
import app.util.ResUtil;

public class GLOrderDetailPayInfoView extends LinearLayout implements FastClickGuard.OnNoFastClickListener {

    private final Context mContext;
    private TextView tvOrderNumber = null;
    private TextView tvOrderPayment = null;
    private TextView tvOrderTime = null;
    private LinearLayout llExpressType = null;
    private TextView tvExpressType = null;

    /**
     * Set by setOrderPayInfo; while it is null or empty, the copy click is ignored.
     */
    private String mOrderNumber = null;

    public GLOrderDetailPayInfoView(Context context) {
        this(context, null);
    }

    public GLOrderDetailPayInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderDetailPayInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false and then added as this layout's only child.
        View view = inflater.inflate(R.layout.item_order_detail_pay_info_view, this, false);
        tvOrderNumber = ResUtil.findView(view, R.id.tvOrderNumber);
        TextView tvCopyOrderNumber = ResUtil.findView(view, R.id.tvCopyOrderNumber);
        tvOrderPayment = ResUtil.findView(view, R.id.tvOrderPayment);
        tvOrderTime = ResUtil.findView(view, R.id.tvOrderTime);
        llExpressType = ResUtil.findView(view, R.id.llExpressType);
        tvExpressType = ResUtil.findView(view, R.id.tvExpressType);

        // FastClickGuard filters rapid repeats before calling onNoFastClick.
        FastClickGuard.setOnNoFastClickListener(tvCopyOrderNumber, this);

        addView(view);
    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        // Both a matching id and a stored order number are needed, so a click before
        // setOrderPayInfo shows no toast either.
        if (id == R.id.tvCopyOrderNumber && !TextUtils.isEmpty(mOrderNumber)) {
            // 复制订单号
            String value = String.format(ResUtil.getString(R.string.zflorder_num_is), mOrderNumber);
            WebTextUtil.copyToClipboard(mContext, value);

            NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.copy_success));
        }
    }

    /**
     * The order number and time are always shown; String.format writes "null" for a null argument.
     * The payment and delivery rows are hidden when their text is empty, for example orderPayment
     * "" makes tvOrderPayment GONE.
     */
    public void setOrderPayInfo(String orderNumber, String orderPayment, String orderTime, String expressText) {
        mOrderNumber = orderNumber;
        String orderSn = String.format(ResUtil.getString(R.string.order_number1), orderNumber);
        tvOrderNumber.setText(orderSn);

        if (TextUtils.isEmpty(orderPayment)) {
            tvOrderPayment.setVisibility(View.GONE);
        } else {
            String amount = String.format(ResUtil.getString(R.string.order_payment), orderPayment);
            tvOrderPayment.setText(amount);
            tvOrderPayment.setVisibility(View.VISIBLE);
        }

        String time = String.format(ResUtil.getString(R.string.order_create_time), orderTime);
        tvOrderTime.setText(time);

        if (TextUtils.isEmpty(expressText)) {
            // GONE and VISIBLE here are the View constants this layout inherits.
            llExpressType.setVisibility(GONE);
        } else {
            llExpressType.setVisibility(VISIBLE);
            tvExpressType.setText(expressText);
        }
    }
}
