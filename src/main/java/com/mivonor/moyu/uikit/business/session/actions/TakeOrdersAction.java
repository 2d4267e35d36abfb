/*
 * Abstract input-panel action for the order button. The subclass provides a title once, at
 * construction. On click, it either runs its own handler or shows the built-in
 * MOYUDefaultOrderDialog with that title.
 */
package com.mivonor.moyu.uikit.business.session.actions;

import app.session.ToastUtil;

import android.content.Intent;
import android.text.TextUtils;

import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.view.dialog.MOYUDefaultOrderDialog;

/**
 * 点击订单弹窗
 */
public abstract class TakeOrdersAction extends BaseAction {

    private String title;

    public TakeOrdersAction() {
        this(R.drawable.icon_order, R.string.input_take_order, true);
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
     * 初始化 数据
     */
    public abstract String initTitle();

    public TakeOrdersAction(int iconResId, int titleId, boolean customize) {
        super(iconResId, titleId);
        // initTitle is called during construction, before subclass fields are initialized, so it
        // must not read them.
        title = initTitle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick() {
        makeRequestCode(10);
        if (isCustomize()) {
            onCustomViewClick();
        } else {
            // A null or empty title shows a toast and skips the default dialog.
            if (TextUtils.isEmpty(title)) {
                ToastUtil.showShortText(getContainer().activity, "标题不能为空");
                return;
            }
            MOYUDefaultOrderDialog orderDefaultDialogFragment = new MOYUDefaultOrderDialog(getContainer(), title);
            orderDefaultDialogFragment.show();
        }
    }

}
