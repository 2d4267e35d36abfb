package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture-set page of the goods gallery: its pictures lie on top of each other, and once
 * started each one fades into the next every few seconds, round and round. A tap reports the
 * picture shown.
 */
public class Gradient extends FrameLayout {

    /**
     * Told the index of the picture on show when the view is tapped.
     */
    public interface onClickListner {
        void setonClick(int position);
    }

    private static final long SHOW_MILLIS = 3000L;
    private static final long FADE_MILLIS = 800L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> imageViews = new ArrayList<>();
    private onClickListner listener;
    private int current;
    private boolean running;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running || imageViews.size() < 2) {
                return;
            }
            int next = (current + 1) % imageViews.size();
            final ImageView outgoing = imageViews.get(current);
            ImageView incoming = imageViews.get(next);
            incoming.setAlpha(0f);
            incoming.setVisibility(VISIBLE);
            incoming.bringToFront();
            incoming.animate().alpha(1f).setDuration(FADE_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    outgoing.setVisibility(INVISIBLE);
                }
            }).start();
            current = next;
            handler.postDelayed(this, SHOW_MILLIS);
        }
    };

    public Gradient(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setonClick(current);
                }
            }
        });
    }

    public void setListner(onClickListner listener) {
        this.listener = listener;
    }

    /**
     * Replaces the pictures; the first one is shown.
     */
    public void setImageViews(List<ImageView> views) {
        stop();
        removeAllViews();
        imageViews.clear();
        if (views != null) {
            imageViews.addAll(views);
        }
        for (int i = imageViews.size() - 1; i >= 0; i--) {
            ImageView view = imageViews.get(i);
            view.setAlpha(1f);
            view.setVisibility(i == 0 ? VISIBLE : INVISIBLE);
            addView(view);
        }
        current = 0;
    }

    /**
     * Starts the fading; it may be called from any thread.
     */
    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    running = true;
                    handler.postDelayed(nextRunnable, SHOW_MILLIS);
                }
            }
        });
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(nextRunnable);
    }
}
