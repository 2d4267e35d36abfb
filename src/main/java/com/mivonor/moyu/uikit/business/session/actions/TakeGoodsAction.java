/*
 * Abstract input-panel action for the goods button. A subclass supplies the goods tab data and
 * decides whether its own popup replaces the built-in one. The data is fetched once, in the
 * constructor. On click, either the subclass handler runs or a GoodsDefaultDialogFragment is shown
 * for that stored data.
 */
package com.mivonor.moyu.uikit.business.session.actions;

import app.session.ToastUtil;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.actions.pojo.MOYUGoodsTypePOJO;
import com.mivonor.moyu.uikit.business.session.view.dialog.GoodsDefaultDialogFragment;

/**
 * 点击商品弹窗
 */
public abstract class TakeGoodsAction extends BaseAction {

    private MOYUGoodsTypePOJO goodsTypePOJO;

    public TakeGoodsAction() {
        this(R.drawable.icon_take_goods, R.string.input_take_goods, true);
    }

    public TakeGoodsAction(int iconResId, int titleId, boolean customize) {
        super(iconResId, titleId);
        // initGoodsListData runs while this constructor is still executing, before the subclass's
        // own field initializers, so an implementation must not depend on its instance fields.
        goodsTypePOJO = initGoodsListData();
    }

    /**
     * 是否自定义弹窗
     */
    public abstract boolean isCustomize();

    /**
     * 设置弹窗样式
     */
    public abstract void onCustomViewClick();

    /**
     * 设置数据
     */
    public abstract MOYUGoodsTypePOJO initGoodsListData();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick() {
        if (isCustomize()) {
            onCustomViewClick();
        } else {
            // Null data from initGoodsListData shows a toast instead of the default dialog.
            if (goodsTypePOJO == null) {
                ToastUtil.showShortText(getContainer().activity, "数据不能为空");
                return;
            }
            // Requires the host activity to be a FragmentActivity; any other activity throws
            // ClassCastException here.
            FragmentActivity fragmentActivity = (FragmentActivity) getContainer().activity;
            GoodsDefaultDialogFragment goodsDefaultDialogFragment = new GoodsDefaultDialogFragment(fragmentActivity, goodsTypePOJO, getContainer());
            goodsDefaultDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "android");
        }
    }
}
