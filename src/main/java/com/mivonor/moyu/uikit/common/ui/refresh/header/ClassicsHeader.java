/*
 * A centred LinearLayout holding one TextView with fixed refreshing text and no state to update.
 */
package com.mivonor.moyu.uikit.common.ui.refresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-line header shown while refreshing.
 */
public class ClassicsHeader extends LinearLayout {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText("正在刷新…");
        addView(title);
    }
}
