/*
 * Renders a vertical list of permission rows from PermissionInfo objects. setValue discards all
 * existing rows and builds one row per entry. Each row has a left column with the title over the
 * description, which takes the spare width, and a right status label chosen by the granted flag.
 * Clicking a row passes that row's permission string to the listener given in the same call.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 系统权限列表：每行显示权限名称、用途说明和当前状态（已开启 / 去设置），点击一行回调该行的权限。
 */
public class GLPermissionView extends LinearLayout {

    public interface OnPermissionClickListener {
        void onPermissionClick(String permission);
    }

    /**
     * Immutable holder for one row: the display title and description, whether the permission is
     * granted, and the permission string handed back on click.
     */
    public static class PermissionInfo {
        private final String title;
        private final String desc;
        private final boolean granted;
        private final String permission;

        public PermissionInfo(String title, String desc, boolean granted, String permission) {
            this.title = title;
            this.desc = desc;
            this.granted = granted;
            this.permission = permission;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isGranted() {
            return granted;
        }

        public String getPermission() {
            return permission;
        }
    }

    public GLPermissionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public GLPermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 重新生成全部行
     */
    public void setValue(List<PermissionInfo> infos, final OnPermissionClickListener listener) {
        // Rows are rebuilt from scratch on each call, so a second call replaces the list rather
        // than adding to it.
        removeAllViews();
        // A null list leaves the view empty.
        if (infos == null) {
            return;
        }
        // 15dp of padding around each row's contents.
        int padding = dp(15);
        for (final PermissionInfo info : infos) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);

            LinearLayout texts = new LinearLayout(getContext());
            texts.setOrientation(VERTICAL);
            TextView title = new TextView(getContext());
            title.setText(info.getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(Color.parseColor("#333333"));
            TextView desc = new TextView(getContext());
            desc.setText(info.getDesc());
            desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            desc.setTextColor(Color.parseColor("#999999"));
            texts.addView(title);
            texts.addView(desc);
            // Width 0 with weight 1 lets the texts take all the width the status label leaves,
            // which pushes the label to the right edge.
            row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            TextView state = new TextView(getContext());
            // The label depends only on the granted flag stored in the info, so it stays the same
            // until setValue runs again.
            state.setText(info.isGranted() ? "已开启" : "去设置");
            state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            state.setTextColor(Color.parseColor("#999999"));
            row.addView(state);

            // Each row's click handler captures its own info, and with a null listener a tap does
            // nothing.
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPermissionClick(info.getPermission());
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
