/*
 * Chart marker popup that shows the highlighted value in one text view, centered above the touched
 * point. refreshContent sets the text for each highlight, and the two offset methods shift the
 * popup by its own measured size.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.teldano.module.zhefengle.app.R;

/**
 * Description:K线 交互信息显示弹出 View
 */
public class GLChartMarkerView extends MarkerView {
    private TextView tvContent;

    private GLChartMarkerView(Context context) {
        this(context, 0);
    }

    public GLChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public int getXOffset(float xpos) {
        // Shifting left by half the width centers the marker, e.g. a 200 px wide marker shifts by
        // -100.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // Shifting up by the full height puts the marker's bottom edge at the point.
        return -getHeight();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle entries show the close and other entries show the value. Both are rounded to whole numbers
        // with thousands separators.
        if (e instanceof CandleEntry) {
            CandleEntry candleEntry = (CandleEntry) e;
            float valueClose = candleEntry.getClose();

            String close = Utils.formatNumber(valueClose, 0, true);
            tvContent.setText(close);

        } else {
            float value = e.getVal();
            String content = Utils.formatNumber(value, 0, true);
            tvContent.setText(content);
        }
    }
}
