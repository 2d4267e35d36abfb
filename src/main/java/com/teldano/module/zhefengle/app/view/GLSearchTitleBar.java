/*
 * Wraps an inflated search title bar in this LinearLayout and turns taps on its back arrow, search
 * text, search icon and share icon into calls on a SearchTitleBarClick listener. The inner bar
 * starts GONE and appears only after setSearchText or setTitleText is called. Those two methods
 * switch it between a search-text mode and a plain-title mode. The flag stored by setShareVisible
 * also decides whether setTitleText reveals the search icon, so setShareVisible has to be called
 * first for that to take effect.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import app.util.FastClickGuard;
import app.util.ResUtil;

/**
 * 搜索页面的title bar
 *
 */
public class GLSearchTitleBar extends LinearLayout implements FastClickGuard.OnNoFastClickListener {

    /**
     * Root of the inflated layout; it is kept GONE until one of the text setters runs, so an
     * unconfigured bar takes no space.
     */
    private View mTitleBar;
    private Context mContext;
    private TextView mTitleText;
    private TextView mSearchText;

    private ImageView mShareImage;
    private ImageView mSearchImage;
    /** 右侧是否有分享按钮 */
    private boolean mIsShareVisible;

    private SearchTitleBarClick mClickListener;

    public GLSearchTitleBar(Context context) {
        this(context,null);
    }

    public GLSearchTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLSearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot is false, so the view comes back unattached and is added explicitly by
        // addView at the end of this method.
        mTitleBar = LayoutInflater.from(mContext).inflate(R.layout.haitao_search_titlebar, this, false);
        mTitleBar.setVisibility(View.GONE);
        ImageView leftImage = ResUtil.findView(mTitleBar, R.id.ivLeft);
        mSearchText = ResUtil.findView(mTitleBar, R.id.search_content);
        mTitleText = ResUtil.findView(mTitleBar, R.id.filtrate_title);
        mSearchImage = ResUtil.findView(mTitleBar, R.id.filtrate_search);
        mShareImage = ResUtil.findView(mTitleBar, R.id.filtrate_share);

        // All four views share this class as their listener, and onNoFastClick tells them apart by
        // id.
        FastClickGuard.setOnNoFastClickListener(leftImage, this);
        FastClickGuard.setOnNoFastClickListener(mSearchText, this);
        FastClickGuard.setOnNoFastClickListener(mSearchImage, this);
        FastClickGuard.setOnNoFastClickListener(mShareImage, this);
        addView(mTitleBar);
    }

    public TextView getmTitleText() {
        return mTitleText;
    }

    @Override
    public void onNoFastClick(View v) {
        // Each branch does nothing when no listener has been set, so taps made before
        // setClickListener are dropped.
        switch (v.getId()) {
            case R.id.rlLeftLayout:
            case R.id.ivLeft:
                if (mClickListener != null) {
                    mClickListener.onBack();
                }
                break;
            case R.id.search_content:
            case R.id.filtrate_search:
                if (mClickListener != null) {
                    mClickListener.toSearch();
                }
                break;
            case R.id.filtrate_share:
                if (mClickListener != null) {
                    mClickListener.toShare();
                }
                break;
            default:
                break;
        }
    }

    public void setClickListener(SearchTitleBarClick clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Search mode shows the query and hides the title and the search icon. The share icon keeps
     * whatever setShareVisible last set.
     */
    public void setSearchText(String search) {
        mTitleBar.setVisibility(View.VISIBLE);

        mSearchText.setText(search);
        mSearchText.setVisibility(View.VISIBLE);
        mTitleText.setVisibility(View.GONE);
        mSearchImage.setVisibility(View.GONE);
    }

    /**
     * Title mode reveals the search icon only when the share flag is true; when it is false, the
     * icon's earlier visibility is kept.
     */
    public void setTitleText(String title) {
        mTitleBar.setVisibility(View.VISIBLE);

        mTitleText.setText(title);
        mTitleText.setVisibility(View.VISIBLE);
        mSearchText.setVisibility(View.GONE);
        if (mIsShareVisible) {
            mSearchImage.setVisibility(View.VISIBLE);
        }
    }

    public interface SearchTitleBarClick{
        void onBack();
        void toSearch();
        void toShare();
    }

    public void setShareVisible(boolean isVisible) {
        mIsShareVisible = isVisible;
        mShareImage.setVisibility(mIsShareVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps the referenced view, and later setSearchText calls act on the new one. Click handling
     * is not attached to it, because that happens only in initView.
     */
    public void setmSearchText(TextView mSearchText) {
        this.mSearchText = mSearchText;
    }

    public void setmTitleText(TextView mTitleText) {
        this.mTitleText = mTitleText;
    }
}
