/*
 * Attaches a long-press menu to a view. init only installs a long-click listener. Each long press
 * builds a fresh horizontal strip of item labels on a rounded, translucent dark background,
 * measures it, and shows it in a PopupWindow centred above the anchor. The latest window is kept
 * in mPopupWindow so that tapping an item can report its index and close the window.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 长按弹出的横向菜单：长按 anchorView 时在其上方列出各项，点击一项回调并关闭。
 */
public class GLPopUpList {

    public interface OnPopupListClickListener {
        /**
         * @param contextView     init 时传入的视图
         * @param contextPosition contextView 在列表中的位置，这里固定为 0
         * @param position        点击的菜单项下标
         */
        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    /**
     * The most recent popup, which item clicks dismiss.
     */
    private PopupWindow mPopupWindow;

    public void init(final Context context, final View anchorView, final List<String> popupItemList,
                     final View contextView, final OnPopupListClickListener listener) {
        anchorView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show(context, anchorView, popupItemList, contextView, listener);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    private void show(Context context, View anchorView, List<String> popupItemList,
                      final View contextView, final OnPopupListClickListener listener) {
        // With no items, nothing is shown.
        if (popupItemList == null || popupItemList.isEmpty()) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(context, 5));
        layout.setBackground(background);
        int padding = dp(context, 10);
        for (int i = 0; i < popupItemList.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(popupItemList.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Each item gets half the horizontal padding above and below.
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener runs before the popup closes.
                        listener.onPopupListClick(contextView, 0, position);
                    }
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                }
            });
            layout.addView(item);
        }
        // The popup is created focusable, so it takes touch and key input while shown.
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // Passing UNSPECIFIED as both specs measures the strip at its natural size, which the
        // position math below needs before the window is shown.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // Centres the strip on the anchor: an anchor at x 100 that is 200 wide, with a strip 120
        // wide, gives x = 100 + 40 = 140. A strip wider than the anchor extends past both of its
        // sides.
        int x = location[0] + (anchorView.getWidth() - layout.getMeasuredWidth()) / 2;
        // Puts the strip's bottom edge on the anchor's top edge.
        int y = location[1] - layout.getMeasuredHeight();
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
