/*
 * Builds a single row of an icon label image followed by a one-line, ellipsized 11sp gray title
 * taken from a DetailDescPOJO. The image has a fixed 12dp height and a width from the label's
 * proportion, and is loaded with Glide; setData removes earlier children so each call replaces the
 * row.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.pojo.DetailDescPOJO;
import com.teldano.module.zhefengle.app.pojo.TagImgPOJO;

import app.util.DensityUtils;

public class GLGoodsDetailSmallLableLeftHeaderView extends LinearLayout {

    public GLGoodsDetailSmallLableLeftHeaderView(Context context) {
        this(context, null);
    }

    public GLGoodsDetailSmallLableLeftHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //高度定死 图片按照比例拉伸
    private int imgHeight = DensityUtils.dpToPx(ZFLApplication.getApplication(), 12);

    public GLGoodsDetailSmallLableLeftHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * The pojo and its icon label are used without null checks, so both must be present.
     */
    public void setData(DetailDescPOJO pojo) {
        this.removeAllViews();
        TagImgPOJO iconLabel = pojo.getIconLabel();
        ImageView commentImageView = new ImageView(getContext());
        commentImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        double pro = iconLabel.getProportion();
        // Example: 12dp at density 3 is 36px; a proportion of 2.5 gives a width of 90px, fractions
        // truncated.
        int width = (int) (imgHeight * 1.0 * pro);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, imgHeight);
        // 2dp gap between icon and title; the title keeps 18dp of space after it.
        layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 2);
        commentImageView.setLayoutParams(layoutParams);
        Glide.with(getContext()).load(iconLabel.getImgUrl()).into(commentImageView);
        TextView tv = new TextView(getContext());
        ViewGroup.MarginLayoutParams textParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        textParams.rightMargin = DensityUtils.dpToPx(getContext(), 18);
        tv.setLayoutParams(textParams);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // The size is in sp, the default unit of setTextSize.
        tv.setTextSize(11);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.zfl_light_gray));
        tv.setText(pojo.getTitle());
        this.addView(commentImageView);
        this.addView(tv);
    }


}
