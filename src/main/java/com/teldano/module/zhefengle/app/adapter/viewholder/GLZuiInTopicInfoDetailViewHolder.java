/*
 * Builds the header of a topic detail page: a screen-wide image whose height follows the topic's
 * image proportion, plus the topic name, a formatted line of information and follow counts, and a
 * summary. On each bind, both the whole row and the image are sized to that width and height, and
 * the image is loaded with center crop. The size is then reported to the optional
 * PosterHeightListener.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ZuiInTopicDetailPOJO;

import app.callback.PosterHeightListener;
import app.util.ImageLoaderHelper;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.ResUtil;

public class GLZuiInTopicInfoDetailViewHolder extends UltimateRecyclerviewViewHolder {
    private final ImageView topicImgView;
    private final TextView topicNameView;
    private final TextView topicInfoView;
    private final TextView topicSummaryView;

    /**
     * May be null; bindData checks it before reporting the size.
     */
    private final PosterHeightListener heightListener;
    private final int screenWidth;
    private final String infoFormat;

    public GLZuiInTopicInfoDetailViewHolder(View itemView, PosterHeightListener posterHeightListener) {
        super(itemView);
        heightListener = posterHeightListener;
        // Read once; both the row and the image take this width on every bind.
        screenWidth = DeviceUtils.getScreenWidth();
        // Format with two placeholders, filled with the information count and then the follow
        // count.
        infoFormat = ResUtil.getString(R.string.zuiin_topic_detail_info);

        this.topicImgView = ResUtil.findView(itemView, R.id.ivTopicImg);
        this.topicNameView = ResUtil.findView(itemView, R.id.tvTopicName);
        this.topicInfoView = ResUtil.findView(itemView, R.id.tvTopicInfo);
        this.topicSummaryView = ResUtil.findView(itemView, R.id.tvTopicSummary);
    }

    public void bindData(int position, ZuiInTopicDetailPOJO pojo) {
        this.mPosition = position;
        double hwRatio = pojo.getTopicImgProportion();
        // A zero or negative proportion falls back to 1, giving a square image instead of dividing
        // by zero.
        if (hwRatio <= 0) {
            hwRatio = 1d;
        }
        // Height is the screen width divided by the proportion: a 1080px width with proportion 1.8
        // gives 600px, and with 1.7 gives 635.29, truncated to 635px.
        int imgHeight = (int) (screenWidth * 1f / hwRatio);
        // The row itself is resized to the image height, so the header is exactly as tall as the
        // image; the cast requires RecyclerView.LayoutParams on the item view.
        RecyclerView.LayoutParams itemViewParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        itemViewParams.width = screenWidth;
        itemViewParams.height = imgHeight;
        itemView.setLayoutParams(itemViewParams);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topicImgView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = imgHeight;
        topicImgView.setLayoutParams(lp);
        ImageUtil.setImageViewScale(screenWidth, imgHeight, topicImgView);
        // Set after ImageUtil.setImageViewScale, so CENTER_CROP is the scale type in effect
        // whatever that call set.
        topicImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.displayDefault(pojo.getTopicImg(), topicImgView);
        if (heightListener != null) {
            // Called on every bind with the width and height just computed, even when they are
            // unchanged.
            heightListener.onPoserHeight(screenWidth, imgHeight);
        }
        this.topicNameView.setText(pojo.getTopicName());
        this.topicInfoView.setText(String.format(infoFormat, pojo.getInformationNum(), pojo.getFollowNum()));
        this.topicSummaryView.setText(pojo.getTopicSummary());
    }
}
