/*
 * Binds one information item in a recycler list, with an optional topic header above it. The view
 * type is fixed per holder by the constructor. Header rows show the topic name and a formatted
 * information count and give the information block a 15dp top margin. Plain rows hide the topic
 * block and use 25dp. Each bind sizes the image to the screen width minus 9dp, with height from
 * the item's proportion, loads it rounded, and shows or hides the browse count. Taps on the topic
 * views, image and title are routed to this holder through FastClickGuard.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ZuiInInformationListPOJO;

import app.callback.ItemClickListener;
import app.util.ImageLoaderHelper;
import app.util.FastClickGuard;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.ResUtil;

public class GLZuiInInformationViewHolder extends UltimateRecyclerviewViewHolder {

    private final RelativeLayout informationLayout;
    private final ImageView informationImgView;
    private final TextView titleView;
    private final TextView publishTimeView;
    private final TextView browseNumView;

    private final LinearLayout topicLayout;
    private final TextView topicNameView;
    private final TextView informationNumView;

    /**
     * Any view type other than this one, VIEW_TYPE_PLAIN included, takes the plain branch in
     * bindData.
     */
    public static final int VIEW_TYPE_TOPIC_HEADER = 1001;
    public static final int VIEW_TYPE_PLAIN = 1002;

    private final int viewType;
    /**
     * Screen width minus 9dp, computed once per holder and used as the image width on every bind.
     */
    private final int imageWidth;
    /**
     * Both format strings are read once; each bind only fills their placeholders with
     * String.format.
     */
    private final String informationNumFormat;
    private final String browseNumFormat;

    public GLZuiInInformationViewHolder(View itemView, int viewType, ItemClickListener listItemClickListener) {
        super(itemView, listItemClickListener);
        this.viewType = viewType;
        imageWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(9f);

        informationNumFormat = ResUtil.getString(R.string.information_num);
        browseNumFormat = ResUtil.getString(R.string.browse_num);

        // Kept local because the outer topic item layout needs no binding, only a click handler.
        LinearLayout topicItemLayout = ResUtil.findView(itemView, R.id.llTopicItem);
        topicLayout = ResUtil.findView(itemView, R.id.llTopic);
        topicNameView = ResUtil.findView(itemView, R.id.tvTopicName);
        informationNumView = ResUtil.findView(itemView, R.id.tvInformationNum);

        informationLayout = ResUtil.findView(itemView, R.id.rlInformation);
        informationImgView = ResUtil.findView(itemView, R.id.ivInformationImg);
        browseNumView = ResUtil.findView(itemView, R.id.tvBrowseNum);
        publishTimeView = ResUtil.findView(itemView, R.id.tvInformationPublishTime);
        titleView = ResUtil.findView(itemView, R.id.tvInformationTitle);

        // These six views get this holder as their click handler; the publish-time and
        // browse-count views get none.
        FastClickGuard.setOnNoFastClickListener(topicItemLayout, this);
        FastClickGuard.setOnNoFastClickListener(topicLayout, this);
        FastClickGuard.setOnNoFastClickListener(topicNameView, this);
        FastClickGuard.setOnNoFastClickListener(informationNumView, this);
        FastClickGuard.setOnNoFastClickListener(informationImgView, this);
        FastClickGuard.setOnNoFastClickListener(titleView, this);
    }

    public void bindData(int position, ZuiInInformationListPOJO pojo) {
        this.mPosition = position;

        // The cast requires informationLayout's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) informationLayout.getLayoutParams();
        if (viewType == VIEW_TYPE_TOPIC_HEADER) {
            topicLayout.setVisibility(View.VISIBLE);
            topicNameView.setText(pojo.getTopicName());
            informationNumView.setText(String.format(informationNumFormat, pojo.getInformationNum()));
            layoutParams.topMargin = DeviceUtils.dpToPx(15);
        } else {
            topicLayout.setVisibility(View.GONE);
            layoutParams.topMargin = DeviceUtils.dpToPx(25);
        }
        // Reassigning the params after changing topMargin makes the view lay itself out again with
        // the new margin.
        informationLayout.setLayoutParams(layoutParams);

        double hwRatio = pojo.getInformationImgProportion();
        // A zero or negative proportion would divide by zero or give a negative height, so it
        // falls back to 1, which makes a square image.
        if (hwRatio <= 0) {
            hwRatio = 1d;
        }
        // Height is the image width divided by the proportion: a 1071px width with proportion 1.5
        // gives 714px, and with 2.0 gives 535.5, truncated to 535px.
        int imgHeight = (int) (imageWidth * 1f / hwRatio);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) informationImgView.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imgHeight;
        informationImgView.setLayoutParams(lp);
        // ImageUtil gets the same final pixel size that the layout params now hold.
        ImageUtil.setImageViewScale(imageWidth, imgHeight, informationImgView);
        ImageLoaderHelper.displayRounded(pojo.getInformationImg(), informationImgView);

        // GONE rather than INVISIBLE, so a hidden browse count takes up no space in the row.
        if (pojo.isShowBrowseNum()) {
            this.browseNumView.setVisibility(View.VISIBLE);
            this.browseNumView.setText(String.format(browseNumFormat, pojo.getBrowseNum()));
        } else {
            this.browseNumView.setVisibility(View.GONE);
        }
        this.publishTimeView.setText(pojo.getInformationPublishTime());
        this.titleView.setText(pojo.getInformationTitle());
    }
}
