/*
 * Behaves like the plain search title bar, with one addition: an empty LinearLayout child, sized
 * to the height from DeviceUtils.getStatusBarHeight(), is added before the inflated bar. Taps on
 * back, search text, search icon and share icon go to a SearchTitleBarClick listener. The bar
 * stays GONE until setSearchText or setTitleText runs, and setTitleText shows the search icon only
 * when setShareVisible stored true earlier.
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

import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

/**
 * 搜索页面的title bar
 *
 */
public class GLSearchTitleBarWithStatusHeight extends LinearLayout implements FastClickGuard.OnNoFastClickListener {

    private View mTitleBar;
    private Context mContext;
    private TextView mTitleText;
    private TextView mSearchText;

    private ImageView mShareImage;
    private ImageView mSearchImage;
    /** 右侧是否有分享按钮 */
    private boolean mIsShareVisible;

    private SearchTitleBarClick mClickListener;

    public GLSearchTitleBarWithStatusHeight(Context context) {
        this(context,null);
    }

    public GLSearchTitleBarWithStatusHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLSearchTitleBarWithStatusHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView();
    }

    private void initView() {
        mTitleBar = LayoutInflater.from(mContext).inflate(R.layout.haitao_search_titlebar, this, false);
        mTitleBar.setVisibility(View.GONE);
        ImageView leftImage = ResUtil.findView(mTitleBar, R.id.ivLeft);
        mSearchText = ResUtil.findView(mTitleBar, R.id.search_content);
        mTitleText = ResUtil.findView(mTitleBar, R.id.filtrate_title);
        mSearchImage = ResUtil.findView(mTitleBar, R.id.filtrate_search);
        mShareImage = ResUtil.findView(mTitleBar, R.id.filtrate_share);

        FastClickGuard.setOnNoFastClickListener(leftImage, this);
        FastClickGuard.setOnNoFastClickListener(mSearchText, this);
        FastClickGuard.setOnNoFastClickListener(mSearchImage, this);
        FastClickGuard.setOnNoFastClickListener(mShareImage, this);


        // Spacer view added ahead of the title bar. It stays visible while the bar itself is GONE,
        // so the status-bar height is reserved from construction.
        LinearLayout mStatusHeight=new LinearLayout(mContext);
        // LayoutParams here is this LinearLayout's own params type. The height is taken once at
        // construction and is not recomputed later.
        mStatusHeight.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,DeviceUtils.getStatusBarHeight()));
        addView(mStatusHeight);
        addView(mTitleBar);
    }

    @Override
    public void onNoFastClick(View v) {
        // A branch that finds no listener does nothing.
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
     * Search mode shows the query and hides the title and the search icon; the share icon keeps
     * whatever setShareVisible set.
     */
    public void setSearchText(String search) {
        mTitleBar.setVisibility(View.VISIBLE);

        mSearchText.setText(search);
        mSearchText.setVisibility(View.VISIBLE);
        mTitleText.setVisibility(View.GONE);
        mSearchImage.setVisibility(View.GONE);
    }

    /**
     * Title mode reveals the search icon only when the share flag is true; otherwise the icon is
     * left as it was.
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

    /**
     * Callbacks fired from onNoFastClick, each only for its own view ids.
     */
    public interface SearchTitleBarClick{
        void onBack();
        void toSearch();
        void toShare();
    }

    /**
     * Applies the visibility immediately and keeps the flag for setTitleText.
     */
    public void setShareVisible(boolean isVisible) {
        mIsShareVisible = isVisible;
        mShareImage.setVisibility(mIsShareVisible ? View.VISIBLE : View.GONE);
    }

}
