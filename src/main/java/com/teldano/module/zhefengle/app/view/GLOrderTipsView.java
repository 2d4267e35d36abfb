/*
 * Shows order tips below an optional dashed line. The constructor inflates a fixed container once,
 * and setTipsData refills its item list on each call. A non-empty tipsList adds one row per entry
 * and ignores tips. Otherwise the single tips string becomes one row, and the whole view hides
 * when both are empty.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import app.util.CollectionUtils;
import app.util.ResUtil;

import java.util.List;

public class GLOrderTipsView extends LinearLayout{
    private final LayoutInflater mInflater;
    private View viewDashLine = null;
    private LinearLayout llTipsItem = null;

    public GLOrderTipsView(Context context) {
        this(context, null);
    }

    public GLOrderTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLOrderTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
        // Runs in the constructor so viewDashLine and llTipsItem are set before any setTipsData
        // call.
        setTipsView();
    }

    private View getTipsItemView(ViewGroup container) {
        return mInflater.inflate(R.layout.item_order_tips_item_layout, container, false);
    }

    private TextView getTipsTextView(View view) {
        return (TextView) ResUtil.findView(view, R.id.tvTips);
    }

    private void setTipsText(TextView tvTip, String tipText) {
        tvTip.setText(tipText);
    }

    private void setTipsView() {
        View tipsView = mInflater.inflate(R.layout.item_order_tips_layout, this, false);
        viewDashLine = ResUtil.findView(tipsView, R.id.viewDashLine);
        llTipsItem= (LinearLayout) ResUtil.findView(tipsView, R.id.llTipsItem);
        addView(tipsView);
    }

    public void setTipsData(String tips, boolean showDashLine) {
        // Single-tip shortcut: with no list passed, the tips string is used.
        setTipsData(tips, null, showDashLine);
    }

    public void setTipsData(String tips, List<String> tipsList, boolean showDashLine) {
        if (showDashLine) {
            viewDashLine.setVisibility(VISIBLE);
        } else {
            viewDashLine.setVisibility(GONE);
        }

        // Old rows are cleared first so repeated calls do not stack rows.
        llTipsItem.removeAllViews();

        if (CollectionUtils.isCollectionEmpty(tipsList)) {
            if (TextUtils.isEmpty(tips)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                View itemView = getTipsItemView(llTipsItem);
                setTipsText(getTipsTextView(itemView), tips);
                llTipsItem.addView(itemView);
            }
            return;
        }

        setVisibility(VISIBLE);
        View itemView = null;
        // Entries are added as given, including empty strings.
        for (String tip : tipsList) {
            itemView = getTipsItemView(llTipsItem);
            setTipsText(getTipsTextView(itemView), tip);
            llTipsItem.addView(itemView);
        }
    }
}
