/*
 * A PopupWindow as wide as its parent and as tall as its content, made focusable so the back key
 * and outside touches close it. showPopupWindow places it only for SHOW_AT_LOCATION, and ignores a
 * call while the popup is already showing.
 */
package com.teldano.module.zhefengle.app.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 全宽弹窗：内容由调用方传入，点击外部或返回键关闭。
 */
public class PopUpWindow extends PopupWindow {

    public enum ShowType {
        /**
         * 相对 anchor 所在窗口按 gravity 和偏移显示
         */
        SHOW_AT_LOCATION
    }

    public PopUpWindow(View contentView) {
        // The last argument makes the popup focusable, which is what lets the back key close it.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * anchor 只用来取得窗口 token，为 null 时不显示。
     */
    public void showPopupWindow(View anchor, int gravity, int x, int y, ShowType showType) {
        // A call while the popup is already open is ignored, so it is not moved to the new place.
        if (anchor == null || isShowing()) {
            return;
        }
        if (showType == ShowType.SHOW_AT_LOCATION) {
            showAtLocation(anchor, gravity, x, y);
        }
    }
}
