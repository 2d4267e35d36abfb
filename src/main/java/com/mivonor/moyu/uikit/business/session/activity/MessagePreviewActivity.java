package com.mivonor.moyu.uikit.business.session.activity;

import android.os.Bundle;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivonor.moyu.uikit.business.session.emoji.MoonUtil;
import com.mivonor.moyu.uikit.common.activity.UIActivity;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;

/**
 * A quoted text message in full: the extra "content"; a tap closes it.
 */
public class MessagePreviewActivity extends UIActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        TextView text = new TextView(this);
        int pad = ScreenUtil.dp2px(this, 20);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextIsSelectable(true);
        scroll.setFillViewport(true);
        scroll.addView(text);
        setContentView(scroll);
        MoonUtil.identifyFaceExpression(this, text, getIntent().getStringExtra("content"), ImageSpan.ALIGN_BOTTOM);
        scroll.setOnClickListener(v -> finish());
        text.setOnClickListener(v -> finish());
        // Focused already, so the first tap is a click rather than the tap that takes focus.
        text.requestFocus();
    }
}
