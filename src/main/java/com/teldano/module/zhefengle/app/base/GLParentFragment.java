package com.teldano.module.zhefengle.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.common.util.UserSession;
import app.util.FastClickGuard;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments. The subclass inflates its view in onCreateView; once the
 * activity is created initData, initView and initListener run and the receiver for
 * createIntentFilter is registered. lazyLoad runs each time the fragment becomes visible with
 * its views built.
 */
public class GLParentFragment extends Fragment implements FastClickGuard.OnNoFastClickListener {

    public Context mContext;

    private CompositeSubscription mCompositeSubscription;
    private BroadcastReceiver mReceiver;
    private boolean mViewInited = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initView();
        initListener();
        registerReceiver();
        mViewInited = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mViewInited) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mViewInited) {
            lazyLoad();
        }
    }

    private void registerReceiver() {
        IntentFilter filter = createIntentFilter();
        if (filter == null || mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadcast(context, intent);
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        super.onDestroy();
    }

    /**
     * Reads the arguments; runs before initView.
     */
    public void initData() {
    }

    /**
     * Binds the views of the view made in onCreateView.
     */
    public void initView() {
    }

    /**
     * Binds the listeners; runs after initView.
     */
    public void initListener() {
    }

    /**
     * Runs each time the fragment becomes visible with its views built; a subclass that loads
     * only once keeps its own flag.
     */
    public void lazyLoad() {
    }

    /**
     * Called by pages from onResume. The base neither reloads on resume nor keeps a visibility
     * state, so both do nothing unless a subclass overrides them.
     */
    public void updateOnResume(boolean update) {
    }

    public void setFragmentVisible(boolean visible) {
    }

    /**
     * Actions the fragment listens for while it exists; null for none.
     */
    public IntentFilter createIntentFilter() {
        return null;
    }

    public void onReceiveBroadcast(Context context, Intent intent) {
    }

    @Override
    public void onNoFastClick(View v) {
    }

    public boolean isLogin() {
        return UserSession.autoLogin();
    }

    /**
     * Kept until the fragment is destroyed, then unsubscribed.
     */
    public void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
