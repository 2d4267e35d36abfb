/*
 * Fills the header of a post detail page from a ShowProductPOJO: author avatar, name, post and fan
 * counts, follow button, text, time, like count, one tagged image view per image and a row of
 * topic and tag links. The holder itself is registered as the no-fast-click listener for the
 * avatar, the two count blocks, the follow button and each image, while image-tag taps and topic
 * or tag taps go to the two listeners passed to bind. Each bind clears and rebuilds the image
 * container and the topic-tag row, so repeated binds do not stack views.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ImagePOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTagPOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanTopicPOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import com.teldano.module.zhefengle.app.view.GLJunTuanImageTagView;
import com.teldano.module.zhefengle.app.view.GLJuntuanTagImageView;

import app.callback.ItemClickListener;
import app.callback.TagTopicClickListener;
import app.image.CircleBitmapDisplayer;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.List;

/**
 * 军团详情头部view holder
 */
public class GLJunTuanDetailHeaderViewHolder extends UltimateRecyclerviewViewHolder {

    private final ImageView avatarView;//发布者头像
    private final TextView userNameView;//发布者昵称
    private final TextView juntuanCountView;//军团数
    private final TextView fansCountView;//粉丝数
    private final ImageView followView;//关注按钮
    private final LinearLayout imageContainer;
    private final TextView contentView;//文本内容
    private final TextView timeView;//发布时间
    private final TextView zanCountView;//赞数
    private final LinearLayout topicTagLayout;
    private Context context;
    private DisplayImageOptions imageOptions;

    public GLJunTuanDetailHeaderViewHolder(Context context, View view, ItemClickListener listener) {
        super(view, listener);
        this.context = context;
        // Avatar options use the same default avatar drawable in all three placeholder slots,
        // RGB_565 bitmaps and a circular displayer.
        this.imageOptions = ImageUtil.configOptionsWithDisplayer(R.drawable.nan_tou_xiang, R.drawable.nan_tou_xiang, R.drawable.nan_tou_xiang, Bitmap.Config.RGB_565, new CircleBitmapDisplayer());

        avatarView = (ImageView) ResUtil.findView(view, R.id.ivReleaseUserAvatar);
        userNameView = (TextView) ResUtil.findView(view, R.id.tvUserName);
        juntuanCountView = (TextView) ResUtil.findView(view, R.id.tvJuntuanCount);
        fansCountView = (TextView) ResUtil.findView(view, R.id.tvFansCount);
        followView = (ImageView) ResUtil.findView(view, R.id.ivFollow);
        imageContainer = (LinearLayout) ResUtil.findView(view, R.id.llImageContainer);
        contentView = (TextView) ResUtil.findView(view, R.id.tvContent);
        topicTagLayout = (LinearLayout) ResUtil.findView(view, R.id.llTopicTagLayout);
        timeView = (TextView) ResUtil.findView(view, R.id.tvTime);
        zanCountView = (TextView) ResUtil.findView(view, R.id.tvZanCount);

        FastClickGuard.setOnNoFastClickListener(avatarView, this);
        FastClickGuard.setOnNoFastClickListener(ResUtil.findView(view, R.id.llJuntuanCount), this);
        FastClickGuard.setOnNoFastClickListener(ResUtil.findView(view, R.id.llFansCount), this);
    }

    private void addImages(List<ImagePOJO> listImagePOJO, GLJunTuanImageTagView.ImageTagClickListener listener) {
        // Old image views are removed first because a recycled holder is rebound with other posts;
        // each new view gets round corners, the tag listener, this holder as its image-click
        // target and its index in the list.
        imageContainer.removeAllViews();
        int size = listImagePOJO.size();
        for (int i = 0; i < size; i++) {
            GLJuntuanTagImageView view = new GLJuntuanTagImageView(this.context);
            view.setRoundCorner(true);
            view.setListener(listener);
            view.setImageClick(this);
            view.setPosition(i);
            view.setImageItem(listImagePOJO.get(i));
            imageContainer.addView(view);
        }
    }

    private void addTopicsAndTags(final ShowProductPOJO product, final TagTopicClickListener listener) {
        topicTagLayout.removeAllViews();

        // A topic id of 0 is treated as no topic; otherwise a 13 sp red label with 15 dp right
        // padding is added first in the row.
        if (product.getTopicId() != 0) {
            //有话题 设置话题信息
            TextView topicTextView = new TextView(this.context);
            topicTextView.setText(product.getTopicName());
            topicTextView.setPadding(0, 0, DeviceUtils.dpToPx(15.0f), 0);
            topicTextView.setTextSize(13);
            topicTextView.setTextColor(ResUtil.getColor(R.color.zfl_red));
            topicTagLayout.addView(topicTextView);

            // The click builds a fresh JunTuanTopicPOJO carrying only the product's topic id and
            // name before calling onTopicClick.
            FastClickGuard.setOnNoFastClickListener(topicTextView, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    JunTuanTopicPOJO topicPOJO = new JunTuanTopicPOJO();
                    topicPOJO.setId(product.getTopicId());
                    topicPOJO.setName(product.getTopicName());
                    listener.onTopicClick(topicPOJO);
                }
            });
        }
        final List<JunTuanTagPOJO> tagList = product.getTagList();
        if (!CollectionUtils.isCollectionEmpty(tagList)) {

            for (final JunTuanTagPOJO pojo : tagList) {
                // Each tag view is inflated with the row as parent for its layout params but not
                // attached, then added once its text and click are set, so tags follow the topic
                // label in list order.
                View tagView = LayoutInflater.from(this.context).inflate(R.layout.item_juntuan_tag, topicTagLayout, false);
                TextView textView = (TextView) ResUtil.findView(tagView, R.id.tag_name);
                textView.setText(pojo.getTagName());
                FastClickGuard.setOnNoFastClickListener(tagView, new FastClickGuard.OnNoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        listener.onTagClick(pojo);
                    }
                });
                topicTagLayout.addView(tagView);
            }
        }
    }

    public void bind(int position, ShowProductPOJO item, GLJunTuanImageTagView.ImageTagClickListener listener, TagTopicClickListener listener1) {
        this.mPosition = position;

        // The avatar loads through Universal Image Loader with the circular options built in the
        // constructor.
        ImageLoaderHelper.displayWithOptions(item.getUserAvatar(), avatarView, imageOptions);

        userNameView.setText(item.getUserName());
        juntuanCountView.setText(String.valueOf(item.getShowProductNum()));
        fansCountView.setText(String.valueOf(item.getFansNum()));
        // Follow button states: own post hides it; followed with the icon flag shows a disabled
        // followed icon; followed without the flag hides it; not followed shows an enabled follow
        // icon wired to this holder.
        if (item.isMyData()) {
            followView.setVisibility(View.GONE);
        } else {
            if (item.isFollowed()) {
                if (item.isShowFollowedIcon()) {
                    //已关注 显示已关注图标
                    followView.setVisibility(View.VISIBLE);
                    followView.setEnabled(false);
                    followView.setImageResource(R.drawable.icon_followed);
                    // The click listener is dropped so a view reused from the not-followed state
                    // no longer reacts to taps.
                    followView.setOnClickListener(null);
                } else {
                    //已关注 不显示
                    followView.setVisibility(View.GONE);
                }
            } else {
                //未关注
                followView.setVisibility(View.VISIBLE);
                followView.setEnabled(true);
                followView.setImageResource(R.drawable.icon_follow);
                FastClickGuard.setOnNoFastClickListener(followView, this);
            }
        }

        contentView.setText(item.getContent());
        timeView.setText(item.getCreateTime());
        // A negative like count hides the label; zero or more shows it, e.g. 0 becomes "0次赞".
        if (item.getZanNum() < 0) {
            zanCountView.setVisibility(View.GONE);
        } else {
            zanCountView.setVisibility(View.VISIBLE);
            zanCountView.setText(String.valueOf(item.getZanNum()) + "次赞");
        }

        addImages(item.getImgUrl(), listener);
        addTopicsAndTags(item, listener1);
    }
}
