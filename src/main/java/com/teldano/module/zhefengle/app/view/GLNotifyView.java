package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivonor.im.protocal.common.MOYUUnReadMsg;
import com.teldano.module.zhefengle.app.R;

import app.util.FastClickGuard;

public class GLNotifyView extends LinearLayout {

    private TextView tvUnread;
    private TextView tvTime;
    private TextView tvContent;
    private TextView tvReply;

    public GLNotifyView(Context context) {
        this(context, null);
    }

    public GLNotifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLNotifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_notify_view, this, false);
        tvUnread = view.findViewById(R.id.tvUnread);
        tvTime = view.findViewById(R.id.tvTime);
        tvContent = view.findViewById(R.id.tvContent);
        tvReply = view.findViewById(R.id.tvReply);
    }

    /**
     * The time label is always "现在". The reply tap goes through FastClickGuard so rapid repeats
     * skip the listener. The listener must not be null.
     */
    public void setVaule(MOYUUnReadMsg msg, OnClickListener listener) {
        // Concatenation keeps the int from being read as a string resource id.
        tvUnread.setText("" + msg.getUnReadMessageCount());
        tvTime.setText("现在");
        tvContent.setText(msg.getLastSessionMessagePayload());
        FastClickGuard.setOnNoFastClickListener(tvReply, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
