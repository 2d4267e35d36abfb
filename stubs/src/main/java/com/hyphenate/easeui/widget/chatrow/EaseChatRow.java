// Stand-in for EaseUI's EaseChatRow (EaseMob is not served by Maven Central): one message row. The
// subclass inflates its frame in onInflateView; this base then adds the send-progress and status
// marks and the bubble (a RelativeLayout the subclass fills in onFindViewById), and calls
// onSetUpView and onUpdateView for the message. A tap on the bubble goes to onBubbleClick unless
// the bubble listener took it.
package com.hyphenate.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {

    /** Told of a bubble tap first; returning true stops onBubbleClick. */
    public interface BubbleClickListener {
        boolean onBubbleClick(EMMessage message);
    }

    protected final Context context;
    protected final LayoutInflater inflater;
    protected Activity activity;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    private BubbleClickListener bubbleClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        setOrientation(VERTICAL);
        if (message == null) {
            return;
        }
        onInflateView();
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(INVISIBLE);
        statusView = new ImageView(context);
        statusView.setImageResource(android.R.drawable.stat_notify_error);
        statusView.setVisibility(INVISIBLE);
        RelativeLayout bubble = new RelativeLayout(context);
        bubbleLayout = bubble;
        if (message.direct() == EMMessage.Direct.SEND) {
            line.addView(progressBar);
            line.addView(statusView);
            line.addView(bubble);
        } else {
            line.addView(bubble);
        }
        addView(line);
        onFindViewById();
        bubbleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bubbleClickListener == null || !bubbleClickListener.onBubbleClick(EaseChatRow.this.message)) {
                    onBubbleClick();
                }
            }
        });
    }

    /** Binds the row to a message and draws it. */
    public void setUpView(EMMessage message, int position, BubbleClickListener listener) {
        this.message = message;
        this.position = position;
        this.bubbleClickListener = listener;
        onSetUpView();
        onUpdateView();
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();

    /** A sent message's state is final once sendMessage returns here, so there is nothing to wait for. */
    protected void setMessageSendCallback() {
    }
}
