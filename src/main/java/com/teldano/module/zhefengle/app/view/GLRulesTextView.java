/*
 * Renders rule strings as a bulleted list, one inflated row per string. setRulesTexts removes the
 * old rows and calls setRuleText for each string in order; each row gets the black point icon and
 * its text, and only the last row gets a 10 dp bottom margin.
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

import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ResUtil;

import java.util.List;

/**
 * @Description: 兑换、使用规则UI
 */
public class GLRulesTextView extends LinearLayout {
    private final LayoutInflater mInflater;

    public GLRulesTextView(Context context) {
        this(context, null);
    }

    public GLRulesTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLRulesTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
    }

    private View getView() {
        // Inflated against this parent without attaching, so the view carries LinearLayout params
        // from the XML root; the cast in setRuleText depends on that.
        return mInflater.inflate(R.layout.item_rule_tips_layout, this, false);
    }

    /**
     * 设置每一条内容
     *
     * @param index index
     * @param size  总数
     * @param text  内容
     */
    private void setRuleText(int index, int size, String text) {
        View view = getView();
        ImageView ivPoint = (ImageView) ResUtil.findView(view, R.id.ivPoint);
        TextView tvTips = (TextView) ResUtil.findView(view, R.id.tvTips);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Reset to 0 so any bottom margin in the layout XML is dropped from every row but the
        // last.
        layoutParams.bottomMargin = 0;
        // With 3 rules only index 2 gets the 10 dp margin, leaving space below the list.
        if (index == size - 1) {
            layoutParams.bottomMargin = DeviceUtils.dpToPx(10.0F);
        }
        view.setLayoutParams(layoutParams);
        ivPoint.setImageResource(R.drawable.icon_black_point);
        tvTips.setText(text);
        addView(view);
    }

    /**
     * 设置规则UI
     */
    public void setRulesTexts(List<String> texts) {
        removeAllViews();
        // A null or empty list leaves the view with no rows.
        if (CollectionUtils.isCollectionEmpty(texts)) {
            return;
        }
        int size = texts.size();
        for (int i = 0; i < size; i++) {
            setRuleText(i,size,texts.get(i));
        }
    }
}
