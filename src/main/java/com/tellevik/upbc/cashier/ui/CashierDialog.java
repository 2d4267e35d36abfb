/*
 * Shows one order, with its merchant, amount and subject, above a row for each pay method, and
 * starts the payment for the row the user taps. setOrder and setListener must be called before the
 * view is built, because onCreateView and pay read order with no null check. A tap closes the
 * chooser, shows the shared spinner and hands the activity, method and order to PayLauncher. Its
 * callback hides the spinner and reports SUCCESS or FAILURE to the listener; on failure it also
 * shows the message as a toast.
 */
package com.tellevik.upbc.cashier.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevik.upbc.cashier.TellevikPayListener;
import com.tellevik.upbc.cashier.TellevikPayResult;
import com.tellevik.upbc.cashier.flow.model.OrderInfo;
import com.tellevik.upbc.cashier.flow.model.PayMethod;

import app.common.LoadingHelper;
import app.common.ToastHelper;
import app.pay.PayLauncher;

/**
 * The cashier's chooser: the merchant, amount and subject of the order, then one row per pay
 * method in the server's order. A tap hands the order to that method and tells the listener how
 * the hand-off went.
 */
public class CashierDialog extends DialogFragment {
    private OrderInfo order;
    private TellevikPayListener listener;

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public void setListener(TellevikPayListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The amount is shown exactly as OrderInfo gives it, after a yuan sign; no formatting
        // happens here.
        addText(layout, order.getMerchantName(), 16, Color.parseColor("#333333"));
        addText(layout, "￥" + order.getAmount(), 22, Color.parseColor("#333333"));
        addText(layout, order.getSubject(), 13, Color.parseColor("#999999"));
        // Rows keep the order of getPayMethods(). An empty list leaves only the three header
        // lines, with nothing to tap.
        for (final PayMethod method : order.getPayMethods()) {
            TextView row = addText(layout, method.getLabel(), 15, Color.parseColor("#028ad7"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay(method);
                }
            });
        }
        return layout;
    }

    private TextView addText(LinearLayout layout, String text, int sizeDp, int color) {
        TextView view = new TextView(layout.getContext());
        // Converts 12dp to pixels for the current screen. For example, at density 2.0 this is 24px
        // of padding on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        // The size is in dip rather than sp, so these rows do not grow with the user's font-size
        // setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setTextColor(color);
        view.setText(text);
        layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void pay(PayMethod method) {
        // The activity is read before the dialog is dismissed, so PayLauncher still gets the
        // screen after this fragment is removed.
        Activity activity = getActivity();
        // Dismissing with state loss allowed means a tap that arrives after the host has saved its
        // state does not throw.
        dismissAllowingStateLoss();
        LoadingHelper.showLoading();
        PayLauncher.pay(activity, method, order, new PayLauncher.PayCallback() {
            @Override
            public void onSuccess() {
                LoadingHelper.dismissLoading();
                report(TellevikPayResult.SUCCESS, null);
            }

            @Override
            public void onFailure(String message) {
                LoadingHelper.dismissLoading();
                ToastHelper.showLong(message);
                report(TellevikPayResult.FAILURE, message);
            }
        });
    }

    private void report(TellevikPayResult result, String message) {
        if (listener != null) {
            // A null or empty message is replaced by the result's own text. onSuccess always
            // passes null, and onFailure("") also falls back to FAILURE.getMsg(). With no listener
            // set, the result is dropped, although the failure toast still shows.
            listener.onTellevikPayResult(result, message == null || message.isEmpty() ? result.getMsg() : message);
        }
    }
}
