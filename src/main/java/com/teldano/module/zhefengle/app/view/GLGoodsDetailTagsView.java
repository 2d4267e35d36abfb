/*
 * Fills a centered horizontal row with tag chips built from a list of attribute records. Each chip
 * gets its text, an optional font color, an optional strike-through, and a background tinted with
 * the record's color, its alpha taken from the record's opacity. Both public methods clear the row
 * first and hide the whole view for a null or empty list. setTags inflates item_goods_detail_tags
 * and applies the typeface from FontUtils, while setTags1 inflates item_goods_detail_tags1 and
 * keeps the layout's font.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.AttributeListPOJO;

import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.AppLog;
import app.util.FontUtils;
import app.util.ResUtil;

import java.util.List;

public class GLGoodsDetailTagsView extends LinearLayout {
    private final LayoutInflater mInflater;

    public GLGoodsDetailTagsView(Context context) {
        this(context, null);
    }

    public GLGoodsDetailTagsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLGoodsDetailTagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflater is created once here and reused for every chip in both methods.
        mInflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setTags(List<AttributeListPOJO> contents) {
        removeAllViews();
        if (CollectionUtils.isCollectionEmpty(contents)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (AttributeListPOJO content : contents) {
            String text = content.getText();
            String backGroundColor = content.getBackGroundColor();
            // A record with blank text or a blank background color produces no chip. If every
            // record is skipped, the view stays visible but empty, because visibility was already
            // set above.
            if (WebTextUtil.isBlank(text) || WebTextUtil.isBlank(backGroundColor)) {
                continue;
            }
            View view = mInflater.inflate(R.layout.item_goods_detail_tags, this, false);
            TextView tvTagName = ResUtil.findView(view, R.id.tvTagName);
            //设置字体
            Typeface typeface = FontUtils.loadTypeface(getContext());
            // The typeface is loaded again for each chip inside the loop.
            tvTagName.setTypeface(typeface);
            tvTagName.setText(text);

            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so a
            // non-empty font color must be valid once the prefix is added. An empty result keeps
            // the layout's text color.
            String fontColor = WebTextUtil.addHashPrefix(content.getFontColor());
            if (!TextUtils.isEmpty(fontColor)) {
                tvTagName.setTextColor(Color.parseColor(fontColor));
            }

            if (content.isStrike()) {
                TextPaint tp = tvTagName.getPaint();
                // setFlags replaces every paint flag with the strike flag alone, so anti-aliasing
                // has to be switched back on in the next call.
                tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tp.setAntiAlias(true);
            }
            String backColor = WebTextUtil.addHashPrefix(backGroundColor);
            String frameColor = WebTextUtil.addHashPrefix(content.getFrameColor());
            //获取GradientDrawable 对象
            GradientDrawable background = (GradientDrawable) view.getBackground();
            if (!TextUtils.isEmpty(backColor) && background != null) {
                // mutate() gives this chip its own drawable state, so the alpha and color set
                // below do not spread to other chips inflated from the same drawable resource.
                background = (GradientDrawable) background.mutate();
                double opacity = content.getOpacity();
                // Opacity maps linearly onto 0..255 and is truncated, so 0.5 gives (int) 127.5 =
                // 127 and 1.0 gives 255.
                background.setAlpha((int) (255 * opacity));
                //设置背景色
                AppLog.debug("pp__", (int) (255 * opacity) + " __");
                background.setColor(Color.parseColor(backColor));
                view.setBackground(background);
            }
            this.addView(view);
        }
    }

    /**
     * Follows the same steps and skip rules as setTags, except it uses the item_goods_detail_tags1
     * layout, leaves the typeface alone and also logs the raw opacity.
     */
    public void setTags1(List<AttributeListPOJO> contents) {
        removeAllViews();
        if (CollectionUtils.isCollectionEmpty(contents)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (AttributeListPOJO content : contents) {
            String text = content.getText();
            String backGroundColor = content.getBackGroundColor();
            if (WebTextUtil.isBlank(text) || WebTextUtil.isBlank(backGroundColor)) {
                continue;
            }
            View view = mInflater.inflate(R.layout.item_goods_detail_tags1, this, false);
            TextView tvTagName = ResUtil.findView(view, R.id.tvTagName);
            tvTagName.setText(text);

            String fontColor = WebTextUtil.addHashPrefix(content.getFontColor());
            if (!TextUtils.isEmpty(fontColor)) {
                tvTagName.setTextColor(Color.parseColor(fontColor));
            }

            if (content.isStrike()) {
                TextPaint tp = tvTagName.getPaint();
                tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tp.setAntiAlias(true);
            }
            String backColor = WebTextUtil.addHashPrefix(backGroundColor);
            String frameColor = WebTextUtil.addHashPrefix(content.getFrameColor());
            //获取GradientDrawable 对象
            GradientDrawable background = (GradientDrawable) view.getBackground();
            if (!TextUtils.isEmpty(backColor) && background != null) {
                background = (GradientDrawable) background.mutate();
                double opacity = content.getOpacity();
                background.setAlpha((int) (255 * opacity));
                //设置背景色
                AppLog.debug("pp__", (int) (255 * opacity) + " __" + content.getOpacity());
                background.setColor(Color.parseColor(backColor));
                view.setBackground(background);
            }
            this.addView(view);
        }
    }
}
