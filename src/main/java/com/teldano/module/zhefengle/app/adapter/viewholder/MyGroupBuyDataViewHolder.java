/*
 * Shows one entry in the "my group" purchase list: image, name, group price, struck-through single
 * price, joined count and status. It opens the entry's transition target on a guarded click. The
 * constructor looks up the views once, and bindData reads every field from the given info and
 * writes it into them.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.MyGroupBuyInfoPOJO;

import app.util.AdvertClickAction;
import app.util.FastClickGuard;
import app.util.ResUtil;

/**
 * 描述：我的团 -- 列表使用的item
 */
public class MyGroupBuyDataViewHolder extends UltimateRecyclerviewViewHolder {

    /**
     * Taken from the item view; used for image loading and for click handling.
     */
    private Context context;

    private ImageView goodsImage;
    private TextView goodsName;
    private TextView groupPrice;
    private TextView singlePrice;
    private TextView peopleCount;
    private TextView statusText;
    private View rootView;

    public MyGroupBuyDataViewHolder(View itemView) {
        super(itemView);

        rootView = itemView;

        context = itemView.getContext();
        goodsImage = (ImageView) ResUtil.findView(itemView, R.id.item_group_buy_goods_img);
        goodsName = (TextView) ResUtil.findView(itemView, R.id.item_group_buy_goods_name);
        groupPrice = (TextView) ResUtil.findView(itemView, R.id.item_group_buy_group_price);
        singlePrice = (TextView) ResUtil.findView(itemView, R.id.item_group_buy_single_price);
        peopleCount = (TextView) ResUtil.findView(itemView, R.id.item_group_buy_people_count);
        statusText = (TextView) ResUtil.findView(itemView, R.id.item_group_buy_status);
    }

    public void bindData(final MyGroupBuyInfoPOJO info) {
        // Set again on every bind, so a recycled row opens the info it currently shows.
        FastClickGuard.setOnNoFastClickListener(rootView, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                AdvertClickAction.handleClick(context, info.getTransitionInfo());
            }
        });

        String url = info.getGroupBuyItemImg();
        String name = info.getGroupBuyName();
        String groupPrice = info.getGroupBuyPrice();
        String price = info.getItemCurPrice();
        int peopleCount = info.getJoinPeople();
        int status = info.getGroupStatus();

        // With a null url a null model is loaded, which replaces any earlier request and clears the image view.
        if (url != null) {
            Glide.with(context).load(info.getGroupBuyItemImg()).into(this.goodsImage);
        } else {
            Glide.with(context).load((String) null).into(this.goodsImage);
        }
        // Null strings become empty text so a recycled row does not keep the earlier entry's
        // values. Prices get the ¥ prefix only when present, e.g. "39.9" shows "¥39.9".
        this.goodsName.setText(name == null ? "" : name);
        this.groupPrice.setText(groupPrice == null ? "" : ("¥" + groupPrice));
        // Replaces all paint flags with strike-through plus anti-alias, so the single price is
        // drawn crossed out.
        this.singlePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        this.singlePrice.setText(price == null ? "" : ("¥" + price));
        // The count is substituted into a format string resource.
        this.peopleCount.setText(String.format(ResUtil.getString(R.string.count_group_buy), peopleCount));

        // Every status except 2 sets the selected state. A status outside 0 to 2 matches no case,
        // so the text from the previous bind stays.
        statusText.setSelected(status != 2);
        switch (status) {
            case 0:
                statusText.setText(R.string.group_buy_continue);
                break;
            case 1:
                statusText.setText(R.string.group_buy_success);
                break;
            case 2:
                statusText.setText(R.string.group_buy_failed);
                break;
        }
    }
}
