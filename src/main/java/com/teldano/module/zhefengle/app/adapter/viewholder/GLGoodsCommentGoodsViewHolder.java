/*
 * Shows a product's review summary: the good-rate percentage and a wrapping set of review-tag
 * buttons, four per row. bindItem sets the percentage text and defers the buttons with post, so
 * addTagButtons runs after the flow layout has a measured width to divide. Each button shows the
 * tag name and count, is styled red when its tag is selected, and routes clicks to this holder.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentStatisticPOJO;
import com.teldano.module.zhefengle.app.view.GLFontButton;

import app.callback.ItemClickListener;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.DensityUtils;
import app.util.FontUtils;
import app.util.ResUtil;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class GLGoodsCommentGoodsViewHolder extends UltimateRecyclerviewViewHolder {

    private Context context;
    private DisplayImageOptions imageOptions;

    private TextView mGoodRateText; // 好评率
    private FlowLayout mButtonLayout;

    public GLGoodsCommentGoodsViewHolder(Context context, View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        this.context = context;
        this.imageOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);

        mGoodRateText = (TextView) ResUtil.findView(itemView, R.id.good_rate_text); // 好评率

        mButtonLayout = (FlowLayout) ResUtil.findView(itemView, R.id.comment_button_layout); // 评论标签页
    }

    private void addTagButtons(List<GoodsCommentStatisticPOJO.CommentTagPOJO> tags) {
        // Button width is the layout width minus three 7 dp gaps, divided by four. At 1080 px wide
        // with 7 dp = 21 px, (1080 - 63) / 4 = 254 px. This needs a measured width, which the post
        // in bindItem waits for.
        int width = mButtonLayout.getWidth();
        width -= DeviceUtils.dpToPx(7.0F) * 3;
        int btnWidth = width / 4;
        if (CollectionUtils.isCollectionEmpty(tags)) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            GoodsCommentStatisticPOJO.CommentTagPOJO tag = tags.get(i);
            Button btn = new GLFontButton(context);
            // The label is the name followed by the count in brackets, so a tag A with count 12
            // reads A(12).
            btn.setText(String.format("%s(%s)", tag.getTagName(), tag.getCount()));
            btn.setTextSize(12);
            btn.setSingleLine();
            btn.setEllipsize(TextUtils.TruncateAt.END);//该参数表示由于文本内容超出TextView显示长度时，将文本剪切后在末尾添加省略号。
            // 需要保证有setSingleLine或setMaxLines
            btn.setTextColor(ResUtil.getColor(tag.isSelected() ? R.color.zfl_red : R.color.zfl_dark_grey));
            btn.setPadding(0, DeviceUtils.dpToPx(5.0F), 0, DeviceUtils.dpToPx(5.0F));
            btn.setGravity(Gravity.CENTER);
            btn.setBackgroundResource(tag.isSelected() ? R.drawable.shape_border_red : R.drawable.shape_round_22_gray_f6f6f6);
            // The tag object is stored on the button so a click handler can read back which tag
            // was pressed.
            btn.setTag(tag);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);

            params.bottomMargin = DeviceUtils.dpToPx(3.0F);
            params.topMargin = DeviceUtils.dpToPx(3.0F);
            // Every fourth button (i = 3, 7, ...) gets no right margin, so four widths plus three
            // 7 dp gaps fill one row.
            boolean isLast = (i + 1) % 4 == 0;
            params.rightMargin = DeviceUtils.dpToPx(isLast ? 0.0F : 7.0F); // margin
            params.width = btnWidth;
            btn.setLayoutParams(params);
            FastClickGuard.setOnNoFastClickListener(btn,this);
            mButtonLayout.addView(btn);
        }
    }

    public void bindItem(int mPosition, GoodsCommentStatisticPOJO commentStatisticPOJO) {
        this.mPosition = mPosition;
        // 好评率
        String str = commentStatisticPOJO.getGoodRateValue() + " %";
        // 设置"好评率"的样式
        mGoodRateText.setText(
                WebTextUtil.buildSizedSpan(str, DensityUtils.spToPx(context, 16.0F), DensityUtils.spToPx(context, 11.0F))
        );
        mGoodRateText.setTypeface(FontUtils.loadTypeface(context));
        mButtonLayout.removeAllViews();
        List<GoodsCommentStatisticPOJO.CommentTagPOJO> tags = commentStatisticPOJO.getTags();

        // 等布局有了宽度之后再添加标签按钮
        mButtonLayout.post(() -> {
            // Clearing again inside the runnable matters when bindItem runs twice before the posts
            // execute. Each runnable then starts from an empty layout, so buttons are not doubled.
            mButtonLayout.removeAllViews();
            GLGoodsCommentGoodsViewHolder.this.addTagButtons(tags);
        });
    }
}
