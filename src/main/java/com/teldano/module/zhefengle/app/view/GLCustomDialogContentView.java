/*
 * Fills a vertical list of tip rows for a dialog body from either a single string or a list of
 * strings. setContentData clears the old rows on each call. Each row is inflated from the same
 * item layout, and its tvTips text is set. The view hides itself when there is nothing to show.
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

import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ResUtil;

import java.util.List;

public class GLCustomDialogContentView extends LinearLayout {

    private final LayoutInflater mInflater;

    public GLCustomDialogContentView(Context context) {
        this(context, null);
    }

    /**
     * Inflated against this without attaching, so the row gets LinearLayout params from this
     * parent; the margin cast below relies on that.
     */
    private View getTipsView() {
        return this.mInflater.inflate(R.layout.item_customdialog_content_layout, this, false);
    }

    private TextView getTipsTextView(View view) {
        return (TextView) ResUtil.findView(view, R.id.tvTips);
    }

    private void setTipsText(TextView tvTips, String tips) {
        tvTips.setText(tips);
    }

    public void setContentData(String contentStr) {
        setContentData(contentStr, null);
    }

    public void setContentData(String contentStr, List<String> tipsList) {
        removeAllViews();

        // A non-empty tips list takes priority and contentStr is then ignored. Only an empty list
        // falls back to contentStr, and an empty contentStr too hides the view with GONE.
        if (CollectionUtils.isCollectionEmpty(tipsList)) {
            if (TextUtils.isEmpty(contentStr)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);

                View view = getTipsView();
                TextView tvTips = getTipsTextView(view);
                setTipsText(tvTips, contentStr);
                addView(view);
            }
        } else {
            setVisibility(VISIBLE);

            for (int i = 0, size = tipsList.size(); i < size; i++) {
                String tips = tipsList.get(i);
                View view = getTipsView();
                TextView tvTips = getTipsTextView(view);

                // The first row keeps its layout margin. Every later row gets an 18dp top margin,
                // so three tips give two 18dp gaps.
                if (i != 0) {
                    LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
                    params.topMargin = DeviceUtils.dpToPx(18);
                    view.setLayoutParams(params);
                }

                setTipsText(tvTips, tips);
                addView(view);
            }
        }
    }

    public GLCustomDialogContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLCustomDialogContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
    }
}
