package com.teldano.module.zhefengle.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;

import app.album.logic.TitleBar;
import app.util.AnalyticsEvents;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens. onCreate runs the hooks in this order: initData, initView (which
 * sets the content view), setListener; then it registers the
 * receiver for getStickyIntentFilter. setContentView puts the title bar above the layout when
 * hasToolbar() is true and builds mToolbarLogic from the views now on screen.
 */
public class GLParentActivity extends AppCompatActivity implements FastClickGuard.OnNoFastClickListener {

    public Context mContext;
    public ZFLApplication mApp;
    public LayoutInflater mInflater;
    public TitleBar mToolbarLogic;
    public int mAppWidth;
    public int mAppHeight;
    public Point mDeviceSizePoint;
    /**
     * True between onResume and onPause.
     */
    public boolean mIsInFront = false;

    private CompositeSubscription mCompositeSubscription;
    private BroadcastReceiver mStickyReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mApp = ZFLApplication.getApplication();
        mInflater = LayoutInflater.from(this);
        mDeviceSizePoint = DeviceUtils.getRealScreenSize(this);
        mAppWidth = DeviceUtils.getScreenWidth();
        mAppHeight = DeviceUtils.getScreenHeight();
        if (!isPopupActivity()) {
            setStatusBar();
        }

        initData();
        initView();
        setListener();
        registerStickyReceiver();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (hasToolbar()) {
            ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.gl_parent_layout, null);
            ViewGroup content = root.findViewById(R.id.flParentContent);
            getLayoutInflater().inflate(layoutResID, content, true);
            View underLine = root.findViewById(R.id.viewNavigationLine);
            underLine.setVisibility(hasNavigationUnderLine() ? View.VISIBLE : View.GONE);
            super.setContentView(root);
        } else {
            super.setContentView(layoutResID);
        }
        mToolbarLogic = new TitleBar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsInFront = true;
        if (useUmengAnalysis()) {
            AnalyticsEvents.resumePageTracking(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsInFront = false;
        if (useUmengAnalysis()) {
            AnalyticsEvents.pausePageTracking(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mStickyReceiver != null) {
            unregisterReceiver(mStickyReceiver);
            mStickyReceiver = null;
        }
        unSubscribe();
        super.onDestroy();
    }

    /**
     * Drops the subscriptions added with addSubscription; run when the screen is destroyed.
     */
    public void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    /**
     * With sticky true, stops the receiver for getStickyIntentFilter's actions now rather than in
     * onDestroy. Calling it again, or after onDestroy, does nothing.
     */
    public void unregister(boolean sticky) {
        if (sticky && mStickyReceiver != null) {
            unregisterReceiver(mStickyReceiver);
            mStickyReceiver = null;
        }
    }

    private void registerStickyReceiver() {
        IntentFilter filter = getStickyIntentFilter();
        if (filter == null) {
            return;
        }
        mStickyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onStickyNotify(context, intent);
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mStickyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13 there is no such flag: only senders holding the app's own
            // signature permission (the app itself) reach the receiver.
            registerReceiver(mStickyReceiver, filter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Reads the screen's arguments and state; runs before the content view exists.
     */
    public void initData() {
    }

    /**
     * Sets the content view and binds the views.
     */
    public void initView() {
    }

    public void setListener() {
    }

    /**
     * True (the default) puts the shared title bar above the layout.
     */
    public boolean hasToolbar() {
        return true;
    }

    /**
     * Whether the thin line under the title bar shows.
     */
    public boolean hasNavigationUnderLine() {
        return true;
    }

    /**
     * A screen that returns true closes when its account is signed in elsewhere (ConnectionLogic).
     */
    public boolean needUserLogin() {
        return false;
    }

    /**
     * Whether the screen may be closed with a swipe from the left edge.
     */
    public boolean hasSwipeBackLayout() {
        return true;
    }

    /**
     * A dialog-like screen over another one; it keeps the status bar as it is.
     */
    public boolean isPopupActivity() {
        return false;
    }

    /**
     * Dark status bar icons when true.
     */
    public boolean islightStatusBar() {
        return false;
    }

    /**
     * Whether onResume and onPause report the page to Umeng.
     */
    public boolean useUmengAnalysis() {
        return true;
    }

    /**
     * The page name, given to the login screen as "from".
     */
    public String titleName() {
        return "";
    }

    /**
     * Actions the screen listens for while it exists; null for none.
     */
    public IntentFilter getStickyIntentFilter() {
        return null;
    }

    public void onStickyNotify(Context context, Intent intent) {
    }

    public void setStatusBar() {
        setStatusBar(islightStatusBar());
    }

    /**
     * true asks for dark status bar icons (for a light bar), false for light icons.
     */
    @SuppressWarnings("deprecation")
    public void setStatusBar(boolean isLight) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (isLight) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    @Override
    public void onNoFastClick(View v) {
    }

    /**
     * Kept until the screen is destroyed, then unsubscribed.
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
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
