/*
 * Shows a single inflated row holding a text and an optional selected marker, and rebuilds that
 * row on every setData call. Taps on the row pass through FastClickGuard and reach the listener
 * stored by setClickListener. The listener is read only when a tap happens, so it can be set
 * before or after setData.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;

import app.util.FastClickGuard;

public class GLGoodsDetailSpecialView extends LinearLayout {
    public Context mContext;
    /**
     * 默认显示行数：3
     */
    private final int DEFALUTSHOWLINES = 3;
    private OnClickListener mClicklistener;

    public GLGoodsDetailSpecialView(Context context) {
        this(context, null);
    }

    public GLGoodsDetailSpecialView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLGoodsDetailSpecialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Forwards a tap to the stored listener, passing the first argument, which setData fills with
     * the inflated row. Taps are dropped while no listener is set.
     */
    private void dispatchClick(View v, View item) {
        if (mClicklistener != null) {
            mClicklistener.onClick(v);
        }
    }

    public void setClickListener(OnClickListener listener) {
        mClicklistener = listener;
    }

    /**
     * Clears the row first, so repeated calls leave exactly one row. isLast true shows the
     * selected marker, and false hides it with GONE so it takes no space. The title is set in both
     * cases.
     */
    public void setData(boolean isLast, String title) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with this as parent but without attaching lets the layout's own parameters
        // apply, and addView at the end attaches the row.
        View view = inflater.inflate(R.layout.item_goods_detail_special, this, false);
        TextView tvRecommend = view.findViewById(R.id.selected);
        TextView tvValue = view.findViewById(R.id.content);
        if (isLast) {
            tvValue.setText(title);
            tvRecommend.setVisibility(VISIBLE);
        } else {
            tvRecommend.setVisibility(GONE);
            tvValue.setText(title);
        }
        FastClickGuard.setOnNoFastClickListener(view, (v) -> dispatchClick(view, v));
        this.addView(view);
    }
}
