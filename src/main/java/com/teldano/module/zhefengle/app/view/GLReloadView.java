/*
 * Placeholder that switches between loading, failed, hidden and no-network looks from one status
 * code. Callers drive it through setViewByStatus; in the failed state the view registers itself
 * with FastClickGuard, so a tap reaches onNoFastClick and is forwarded to the IViewOnClickListener
 * to retry. The loading state removes that click handler again. Two panels in the inflated layout,
 * normalLin and wifiLin, are swapped depending on the status.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import app.util.FastClickGuard;
import app.util.ResUtil;

public class GLReloadView extends LinearLayout implements FastClickGuard.OnNoFastClickListener {

    /**
     * Status codes for setViewByStatus; only these four have a case, and other values change
     * nothing.
     */
    public static final int STATUS_LOADING = 1000;
    public static final int STATUS_LOAD_SUCCESS = 1001;
    public static final int STATUS_LOAD_FAILED = 1002;
    public static final int STATUS_WIFI_OUT = 1003;//wifi

    private View mView = null;
    private ImageView ivLoading = null;
    private TextView tvLoading = null;
    private TextView tvNewLoading = null;
    private TextView tvReload = null;
    /**
     * Found and kept, but no status shows or hides it here; its visibility comes from the layout
     * XML.
     */
    private TextView tvReload1 = null;//wifi
    private TextView tvConnectFailDes = null;//wifi
    private LinearLayout normalLin;
    private LinearLayout wifiLin;

    private final LayoutInflater mInflater;
    private IViewOnClickListener mViewOnClickListener = null;

    public GLReloadView(Context context) {
        this(context, null);
    }

    public GLReloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLReloadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        initView();
    }

    private void initView() {
        // Inflated without attaching so that addView below applies the XML root's layout params
        // inside this LinearLayout.
        mView = mInflater.inflate(R.layout.item_reload_layout, this, false);
        ivLoading = (ImageView) ResUtil.findView(mView, R.id.ivLoading);
        tvLoading = (TextView) ResUtil.findView(mView, R.id.tvLoading);
        tvNewLoading = (TextView) ResUtil.findView(mView, R.id.tvNewLoading);
        tvReload = (TextView) ResUtil.findView(mView, R.id.tvReload);
        tvReload1 = (TextView) ResUtil.findView(mView, R.id.tvReload1);
        normalLin= (LinearLayout) ResUtil.findView(mView, R.id.normal_lin);
        wifiLin= (LinearLayout) ResUtil.findView(mView, R.id.wifi_lin);
        tvConnectFailDes= (TextView) ResUtil.findView(mView, R.id.connet_fail_des);
        addView(mView);
    }

    @Override
    public void onNoFastClick(View view) {
        // With no listener set, a tap in the failed state does nothing.
        if (mViewOnClickListener != null) {
            mViewOnClickListener.onClickView();
        }
    }

    public void setIViewOnClickListener(IViewOnClickListener onClickListener) {
        this.mViewOnClickListener = onClickListener;
    }

    public void setViewByStatus(int status) {
        switch (status) {
            case STATUS_LOADING: //正在加载数据
                normalLin.setVisibility(View.VISIBLE);
                wifiLin.setVisibility(View.GONE);
                mView.setVisibility(VISIBLE);
                // INVISIBLE keeps these views' space, so switching between loading and failed does
                // not shift the layout.
                ivLoading.setVisibility(INVISIBLE);
                tvLoading.setVisibility(INVISIBLE);
                tvReload.setVisibility(INVISIBLE);
                tvConnectFailDes.setVisibility(INVISIBLE);
                tvNewLoading.setText(ResUtil.getString(R.string.view_loading));
                tvNewLoading.setVisibility(VISIBLE);
                this.setVisibility(VISIBLE);
                // Clearing the handler stops taps during loading from triggering another reload.
                FastClickGuard.setOnNoFastClickListener(this, null);
                break;
            case STATUS_LOAD_SUCCESS: //加载数据成功后，隐藏整个view
                normalLin.setVisibility(View.GONE);
                wifiLin.setVisibility(View.GONE);
                // INVISIBLE, not GONE, so the view still takes its space in the parent.
                this.setVisibility(INVISIBLE);
                break;
            case STATUS_LOAD_FAILED: //加载数据失败
                normalLin.setVisibility(View.VISIBLE);
                wifiLin.setVisibility(View.GONE);
                mView.setVisibility(VISIBLE);
                ivLoading.setVisibility(VISIBLE);
                tvLoading.setVisibility(VISIBLE);
                tvNewLoading.setVisibility(INVISIBLE);
                tvReload.setVisibility(VISIBLE);
                tvLoading.setText(ResUtil.getString(R.string.view_load_faild_text));
                this.setVisibility(VISIBLE);
                // The view is its own click handler, which is how a tap reaches onNoFastClick.
                FastClickGuard.setOnNoFastClickListener(this, this);
                break;
            // This case only swaps the panels and leaves this view's visibility and click handler
            // as the previous status set them; after STATUS_LOAD_SUCCESS the view stays invisible.
            case STATUS_WIFI_OUT:
                normalLin.setVisibility(View.GONE);
                wifiLin.setVisibility(View.VISIBLE);
                tvConnectFailDes.setVisibility(VISIBLE);
                break;
        }
    }

    public interface IViewOnClickListener {
        public void onClickView();
    }
}
