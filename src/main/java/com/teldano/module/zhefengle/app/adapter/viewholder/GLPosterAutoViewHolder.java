/*
 * Binds an auto-playing poster carousel row and lets a broadcast stop it. A receiver for the stop
 * action stays registered on the holder's context while the row is attached. A broadcast whose
 * param-value extra equals this holder's posterId cancels the poster view, marks the holder
 * stopped and drops the receiver. After that, later attaches no longer register one.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.view.GLPosterAutoView;

import app.util.ResUtil;

import java.util.List;

public class GLPosterAutoViewHolder extends UltimateRecyclerviewViewHolder {

    public static final int POSTER_ONE = 1;
    public static final int POSTER_TWO = 2;
    public static final int POSTER_THREE = 3;
    public static final int POSTER_FOUR = 4;
    public static final int POSTER_FIVE = 5;
    public static final int POSTER_SIX = 6;

    private final GLPosterAutoView posterView;
    private final int posterId;
    private final View spaceView;
    private final Context context;

    private PosterReceiver receiver = null;
    /**
     * Set only by a matching stop broadcast. Nothing in this class clears it, so once stopped the
     * holder stays stopped for its lifetime.
     */
    private boolean stopped = false;
    private GLPosterAutoView.OnPosterItemClickListener clickListener = null;

    public GLPosterAutoViewHolder(Context context, View itemView, int posterId, GLPosterAutoView.OnPosterItemClickListener clickListener) {
        super(itemView);
        this.context = context;
        this.posterId = posterId;
        this.clickListener = clickListener;

        // Registered on the constructor's context while the row is attached, until a matching
        // stop broadcast arrives. Registration errors are caught and printed.
        registerReceiver();
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!stopped) {
                    registerReceiver();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregisterReceiver();
            }
        });

        posterView = (GLPosterAutoView) ResUtil.findView(itemView, R.id.flPosterView);
        spaceView = ResUtil.findView(itemView, R.id.viewSpace);
    }

    /**
     * Unregistering first keeps at most one receiver per holder, so the constructor call and
     * repeated attaches cannot pile up registrations.
     */
    private void registerReceiver() {
        unregisterReceiver();

        receiver = new PosterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.cn.on_stopPoster_action");

        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no receiver is held. The field is cleared even if unregistering throws, so
     * the next registration starts fresh.
     */
    private void unregisterReceiver() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }

    /**
     * Hides the spacer and passes the proportion, pages and click listener to the poster view. The
     * stop state is not touched, so a stopped holder rebinds without listening again.
     */
    public void bind(int positions, double proportion, List<BasePageJumpPOJO> pageJumps) {

        this.mPosition = positions;

        spaceView.setVisibility(View.GONE);

        posterView.setPosterValue(proportion, pageJumps, clickListener);

    }


    /**
     * 广播接收者
     */
    public class PosterReceiver extends BroadcastReceiver {

        private PosterReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 自动生成 sdk 自动埋点代码
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // 收到停止轮播的广播，只处理与本 posterId 匹配的
            if (intent != null && intent.getExtras() != null) {
                Bundle intentExtras = intent.getExtras();
                // A missing extra yields -1. Example: with posterId 3, a broadcast carrying 3
                // stops this carousel, while one carrying 2 is ignored and the receiver stays.
                int paramValue = intentExtras.getInt("param-value", -1);
                if (paramValue == posterId) {
                    if (GLPosterAutoViewHolder.this.posterView != null) {
                        GLPosterAutoViewHolder.this.posterView.cancel();
                    }
                    // Set before unregistering, so the attach listener will not register again on
                    // the next reattach.
                    GLPosterAutoViewHolder.this.stopped = true;
                    GLPosterAutoViewHolder.this.unregisterReceiver();
                }
            }
        }
    }
}
