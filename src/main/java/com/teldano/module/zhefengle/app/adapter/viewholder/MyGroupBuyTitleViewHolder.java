/*
 * Section header in the group-buy list showing a date and a state. bindTitle turns null into empty
 * text so a recycled header does not show stale values.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;

import app.util.ResUtil;

/**
 * 描述：我的团 -- 列表使用的section
 */
public class MyGroupBuyTitleViewHolder extends UltimateRecyclerviewViewHolder {

    private TextView dateText;
    private TextView stateText;

    public MyGroupBuyTitleViewHolder(View itemView) {
        super(itemView);

        dateText = (TextView) ResUtil.findView(itemView, R.id.item_group_buy_title_date);
        stateText = (TextView) ResUtil.findView(itemView, R.id.item_group_buy_title_state);
    }

    public void bindTitle(String date, String state) {
        dateText.setText(date == null ? "" : date);
        stateText.setText(state == null ? "" : state);
    }
}
