/*
 * Inflates a two-tab layout and tracks which tab is selected, 0 for the first and 1 for the
 * second. Debounced clicks from FastClickGuard reach onNoFastClick, which maps the view id to an
 * index and calls setSelectedTab. That method updates both selected flags and then tells
 * OnTabChangedListener. The constructor selects tab 0 before any listener can be set, so that
 * first selection is never reported.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

import app.util.FastClickGuard;

public class GoodsDetailTabView extends LinearLayout implements FastClickGuard.OnNoFastClickListener {

    private TextView mImageTextDetailTextView;
    private TextView mQuestionTextView;

    /**
     * Starting at -1 lets the constructor's setSelectedTab(0) pass the equality check.
     */
    private int mSelectedTab = -1;

    private OnTabChangedListener mOnTabChangedListener;

    public GoodsDetailTabView(Context context) {
        this(context, null);
    }

    public GoodsDetailTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_goods_detail_tab, this);
        mImageTextDetailTextView = (TextView) findViewById(R.id.img_txt_detail_tab);
        mQuestionTextView = (TextView) findViewById(R.id.question_tab);

        FastClickGuard.setOnNoFastClickListener(mImageTextDetailTextView, this);
        FastClickGuard.setOnNoFastClickListener(mQuestionTextView, this);

        setSelectedTab(0);
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    @Override
    public void onNoFastClick(View v) {
        // Clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.img_txt_detail_tab:
                setSelectedTab(0);
                break;
            case R.id.question_tab:
                setSelectedTab(1);
                break;
            default:
                break;
        }
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        mOnTabChangedListener = listener;
    }

    public void setSelectedTab(int selectedTab) {
        // Selecting the current tab again neither changes the views nor notifies; any other int is
        // stored, and values other than 0 or 1 leave both tabs unselected.
        if (selectedTab == mSelectedTab) {
            return;
        }
        mSelectedTab = selectedTab;

        mImageTextDetailTextView.setSelected(mSelectedTab == 0);
        mQuestionTextView.setSelected(mSelectedTab == 1);

        if (mOnTabChangedListener != null) {
            mOnTabChangedListener.onTabChanged(mSelectedTab);
        }
    }

    /**
     * 设置Tab文案
     *
     * @param imgTxtDetailTitle
     * @param questionTitle
     */
    public void setTabData(String imgTxtDetailTitle, String questionTitle) {
        // A null or empty title keeps the text that came from the layout.
        if (!TextUtils.isEmpty(imgTxtDetailTitle)) {
            mImageTextDetailTextView.setText(imgTxtDetailTitle);
        }

        if (!TextUtils.isEmpty(questionTitle)) {
            mQuestionTextView.setText(questionTitle);
        }
    }

    public interface OnTabChangedListener {
        void onTabChanged(int selectedTab);
    }
}
