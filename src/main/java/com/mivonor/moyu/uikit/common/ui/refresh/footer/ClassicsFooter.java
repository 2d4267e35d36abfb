/*
 * A centred single TextView that starts with the loading text, switches to the configurable
 * nothing-more text on setNoMoreData(true), and switches back on false.
 */
package com.mivonor.moyu.uikit.common.ui.refresh.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.moyu.uikit.common.ui.refresh.api.RefreshFooter;

/**
 * A one-line footer: "加载中…" while loading, the nothing-more text at the end.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final TextView titleText;
    private String nothingText = "没有更多数据了";
    private int finishDuration;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setText("加载中…");
        addView(titleText);
    }

    public TextView getTitleText() {
        return titleText;
    }

    /**
     * Takes effect at the next setNoMoreData(true); text already on screen stays until then.
     */
    public ClassicsFooter setRefreshFooterNothingStr(String text) {
        nothingText = text;
        return this;
    }

    /** how long (ms) the finished state stays before the footer resets */
    public ClassicsFooter setFinishDuration(int duration) {
        finishDuration = duration;
        return this;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        // Any call with false restores the fixed loading text, whatever was shown before.
        titleText.setText(noMoreData ? nothingText : "加载中…");
    }
}
