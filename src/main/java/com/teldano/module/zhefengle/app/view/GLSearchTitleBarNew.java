/*
 * Inflates a search title bar into this LinearLayout and routes taps on back, search text, search
 * icon, share icon and a clear button to a SearchTitleBarClick listener. The bar stays GONE until
 * setSearchText or setTitleText runs. Search mode shows the query with its container and the clear
 * button and hides everything else on the right. Title mode shows the title and the search icon
 * and hides the query parts. setTitleText reads the share flag from setShareVisible, so the flag
 * must be set beforehand for the share icon to appear in title mode.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import app.util.FastClickGuard;
import app.util.ResUtil;

/**
 * 搜索页面的title bar-最新的
 *
 */
public class GLSearchTitleBarNew extends LinearLayout implements FastClickGuard.OnNoFastClickListener {

    private View mTitleBar;
    private Context mContext;
    private TextView mTitleText;
    private TextView mSearchText;
    /**
     * Container around the query text; its visibility is toggled together with the text and the
     * clear button.
     */
    private RelativeLayout lin_search_content;
    private ImageView mShareImage;
    private ImageView mSearchImage;
    private ImageView del;
    /** 右侧是否有分享按钮 */
    private boolean mIsShareVisible;

    private SearchTitleBarClick mClickListener;

    public GLSearchTitleBarNew(Context context) {
        this(context,null);
    }

    public GLSearchTitleBarNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLSearchTitleBarNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView();
    }

    private void initView() {
        mTitleBar = LayoutInflater.from(mContext).inflate(R.layout.haitao_search_titlebar_new, this, false);
        mTitleBar.setVisibility(View.GONE);
        ImageView leftImage = ResUtil.findView(mTitleBar, R.id.ivLeft);
        mSearchText = ResUtil.findView(mTitleBar, R.id.search_content);
        lin_search_content = ResUtil.findView(mTitleBar, R.id.lin_search_content);
        mTitleText = ResUtil.findView(mTitleBar, R.id.filtrate_title);
        mSearchImage = ResUtil.findView(mTitleBar, R.id.filtrate_search);
        mShareImage = ResUtil.findView(mTitleBar, R.id.filtrate_share);
        // Clear button; its taps reach the listener's clear() callback.
        del = ResUtil.findView(mTitleBar, R.id.del);

        FastClickGuard.setOnNoFastClickListener(leftImage, this);
        FastClickGuard.setOnNoFastClickListener(mSearchText, this);
        FastClickGuard.setOnNoFastClickListener(mSearchImage, this);
        FastClickGuard.setOnNoFastClickListener(mShareImage, this);
        FastClickGuard.setOnNoFastClickListener(del, this);
        addView(mTitleBar);
    }

    /**
     * Exposes the query view so callers can read or style it directly.
     */
    public TextView getmSearchText() {
        return mSearchText;
    }

    @Override
    public void onNoFastClick(View v) {
        // In every branch a missing listener means the tap is ignored.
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
                    mClickListener.toSearchClick();
                }
                break;
            case R.id.filtrate_share:
                if (mClickListener != null) {
                    mClickListener.toShare();
                }
                break;
            case R.id.del:
                if (mClickListener != null) {
                    mClickListener.clear();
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
     * Search mode hides the share icon whatever the share flag holds, so a later setTitleText is
     * needed to bring it back.
     */
    public void setSearchText(String search) {
        mTitleBar.setVisibility(View.VISIBLE);

        mSearchText.setText(search);
        mSearchText.setVisibility(View.VISIBLE);
        lin_search_content.setVisibility(View.VISIBLE);
        del.setVisibility(View.VISIBLE);
        mTitleText.setVisibility(View.GONE);
        mSearchImage.setVisibility(View.GONE);
        mShareImage.setVisibility(View.GONE);
    }

    /**
     * Title mode shows the search icon unconditionally. The share icon is only switched on here
     * and is left unchanged when the flag is false.
     */
    public void setTitleText(String title) {
        mTitleBar.setVisibility(View.VISIBLE);

        mTitleText.setText(title);
        mTitleText.setVisibility(View.VISIBLE);
        mSearchText.setVisibility(View.GONE);
        del.setVisibility(View.GONE);
        lin_search_content.setVisibility(View.GONE);
        mSearchImage.setVisibility(View.VISIBLE);
        if (mIsShareVisible) {
            mShareImage.setVisibility(View.VISIBLE);
        }
    }

    public interface SearchTitleBarClick{
        void onBack();
        void toSearchClick();
        void toShare();
        void clear();
    }

    /**
     * Stores the flag for later setTitleText calls and applies it to the share icon at once, even
     * while the bar is still hidden.
     */
    public void setShareVisible(boolean isVisible) {
        mIsShareVisible = isVisible;
        mShareImage.setVisibility(mIsShareVisible ? View.VISIBLE : View.GONE);
    }


}
