/*
 * Binds one post card in a two-column post list from a ShowProductPOJO. The constructor fixes the
 * card width to half the screen and routes clicks on the card, image, author area and praise area
 * to the holder itself. bind then shows or hides the recommendation strip, sizes the image box
 * from the first image's proportion, loads the cover and avatar through Glide, and fills the share
 * count, image count, content text with an optional topic link, author name and praise state. The
 * height computed in bind is kept in imageHeight and used for both the image box and the image
 * view.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ImagePOJO;
import com.teldano.module.zhefengle.app.pojo.ShowProductPOJO;
import app.common.util.CircleCropTransformation;

import app.album.logic.CustomLinksLogic;
import app.callback.ItemClickListener;
import app.image.CircleBitmapDisplayer;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.List;

/**
 * juntuan list item
 */
public class GLJunTuanListViewHolder extends UltimateRecyclerviewViewHolder {

    private final Context context;
    private final RelativeLayout imageLayout;//图片分享 单图
    private final ImageView imageView;//图片 单图
    private final TextView relatedView;//关联分享次数
    private final TextView imageCountView; //图片数量
    private final TextView contentView;//文本内容
    private final ImageView authorAdvertView;//发布者头像
    private final TextView userNameView;//发布者姓名
    private final ImageView praiseIcon;//赞按钮
    private final TextView praiseCountView;//赞数
    private final LinearLayout recommendLayout; // 推荐的国家、达人等显示layout
    private final TextView recommendTextView;  // 推荐的文本说明
    private final ImageView countryView; // 推荐的图片（国家图片、达人图片）
    private final ImageView hotView; // 推荐的hot图片
    private final String pageSource;
    private final int imageWidth;
    private final DisplayImageOptions imageOptions;
    private int imageHeight;
    /**
     * Subtracted from both the width and the height of the image box and the image view.
     */
    private int imagePadding = DeviceUtils.dpToPx(13.5f);// 图片的左右padding

    public GLJunTuanListViewHolder(Context context, String pageSource, View view, ItemClickListener listener) {
        super(view, listener);
        this.context = context;
        // Half the screen width, e.g. 540 px on a 1080 px screen; it sets the card width and is
        // the base of every image size.
        imageWidth = DeviceUtils.getScreenWidth() / 2;
        this.pageSource = pageSource;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The cast requires the item view to already carry RecyclerView.LayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) params;
        layoutParams.width = imageWidth;
        view.setLayoutParams(layoutParams);
        this.imageOptions = ImageUtil.configOptionsWithDisplayer(R.drawable.ease_default_avatar, R.drawable.ease_default_avatar, R.drawable.ease_default_avatar, Bitmap.Config.RGB_565, new CircleBitmapDisplayer());
        CardView cardIImageView = (CardView) ResUtil.findView(view, R.id.cvCardView);
        imageLayout = (RelativeLayout) ResUtil.findView(view, R.id.rlImage);
        imageView = (ImageView) ResUtil.findView(view, R.id.ivImage);
        relatedView = (TextView) ResUtil.findView(view, R.id.tvRelated);
        imageCountView = (TextView) ResUtil.findView(view, R.id.tvImageCount);
        contentView = (TextView) ResUtil.findView(view, R.id.tvContent); // 文本内容
        LinearLayout authorAdvert = (LinearLayout) ResUtil.findView(view, R.id.llAuthorAdvert);
        authorAdvertView = (ImageView) ResUtil.findView(view, R.id.ivAuthorAdvert);
        userNameView = (TextView) ResUtil.findView(view, R.id.tvUserName);
        LinearLayout praise = (LinearLayout) ResUtil.findView(view, R.id.llPraise);
        praiseIcon = (ImageView) ResUtil.findView(view, R.id.ivPraise);
        praiseCountView = (TextView) ResUtil.findView(view, R.id.tvPraiseCount);

        recommendLayout = (LinearLayout) ResUtil.findView(view, R.id.customer_recommend);
        countryView = (ImageView) ResUtil.findView(view, R.id.customer_recommend_country);
        recommendTextView = (TextView) ResUtil.findView(view, R.id.customer_recommend_text);
        hotView = (ImageView) ResUtil.findView(view, R.id.customer_recommend_hot);

        FastClickGuard.setOnNoFastClickListener(cardIImageView, this);
        FastClickGuard.setOnNoFastClickListener(imageLayout, this);
        FastClickGuard.setOnNoFastClickListener(imageView, this);
        FastClickGuard.setOnNoFastClickListener(authorAdvert, this);
        FastClickGuard.setOnNoFastClickListener(authorAdvertView, this);
        FastClickGuard.setOnNoFastClickListener(userNameView, this);
        FastClickGuard.setOnNoFastClickListener(praise, this);
        FastClickGuard.setOnNoFastClickListener(praiseIcon, this);
        FastClickGuard.setOnNoFastClickListener(praiseCountView, this);
    }

    public void bind(int position, ShowProductPOJO item) {
        this.mPosition = position;

        // An isBuyer value of 1 shows the recommendation strip with its country and badge images;
        // any other value hides it.
        if (item.isBuyer() == 1) {
            recommendLayout.setVisibility(View.VISIBLE);
            // Glide loads both strip images into their views; a later bind of a non-buyer only
            // hides the strip.
            Glide.with(context).load(item.getCountryImg()).into(countryView);
            Glide.with(context).load(item.getBuyerImg()).into(hotView);
            // The title is cleared when it is null.
            if (item.getBuyerTitle() != null) {
                recommendTextView.setText(item.getBuyerTitle());
            } else {
                recommendTextView.setText("");
            }
        } else {
            if (recommendLayout.getVisibility() != View.GONE) {
                recommendLayout.setVisibility(View.GONE);
            }
        }

        List<ImagePOJO> imagePOJOs = item.getImgUrl();
        // Reset on every bind so a post without images does not inherit the previous post's
        // height.
        this.imageHeight = 0;
        if (!CollectionUtils.isCollectionEmpty(imagePOJOs)) {
            if (imagePOJOs.size() > 0) { // 目前都默认取第一张图
                // Only the first image's proportion counts, and a non-positive one becomes 1.0;
                // example: width 540 and proportion 0.75 give a height of 720.
                double proportion = imagePOJOs.get(0).getProportion();
                if (proportion <= 0) {
                    proportion = 1.0;
                }
                this.imageHeight = (int) ((imageWidth * 1.0f) / proportion);
            }
        }

        // 重新计算宽度和高度(去掉图片的左右间距)
        ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
        // With padding p the box is (540 − p) by (720 − p) in the example above, and with no
        // usable height it is a (540 − p) square; the cast assumes the box's parent is a
        // RelativeLayout.
        layoutParams.width = imageWidth - imagePadding;
        if (imageHeight > 0) {
            layoutParams.height = imageHeight - imagePadding;
        } else {
            layoutParams.height = imageWidth - imagePadding;
        }
        imageLayout.setLayoutParams(layoutParams);

        if (!CollectionUtils.isCollectionEmpty(imagePOJOs)) {
            // The image view gets the same size as its box only when images exist; otherwise its
            // last size is left as it was.
            params = imageView.getLayoutParams();
            layoutParams = (RelativeLayout.LayoutParams) params;
            layoutParams.width = imageWidth - imagePadding;
            if (imageHeight > 0) {
                layoutParams.height = imageHeight - imagePadding;
            } else {
                layoutParams.height = imageWidth - imagePadding;
            }
            imageView.setLayoutParams(layoutParams);
            // 取第一张图
            ImagePOJO imagePOJO = imagePOJOs.get(0);
            // Glide is called only when bind runs on the main thread; otherwise the cover keeps
            // whatever image it already had.
            if (Util.isOnMainThread()) {
                int index = (mPosition % 4);
                if (index == 1) {
                    Glide.with(context).load(imagePOJO.getUrl()).into(imageView);
                } else if (index == 2) {
                    Glide.with(context).load(imagePOJO.getUrl()).into(imageView);
                } else if (index == 3) {
                    Glide.with(context).load(imagePOJO.getUrl()).into(imageView);
                } else {
                    Glide.with(context).load(imagePOJO.getUrl()).into(imageView);
                }
            }
        }
        int shareCount = item.getShareListCount();
        // A share count of 0 hides the label; any other value, negative included, is shown as
        // text.
        if (shareCount == 0) {
            relatedView.setVisibility(View.GONE);
        } else {
            relatedView.setVisibility(View.VISIBLE);
            relatedView.setText(String.valueOf(shareCount));
        }

        // A null image list is shown as 0.
        imageCountView.setText(String.valueOf(imagePOJOs == null ? 0 : imagePOJOs.size()));
        String topicName = item.getTopicName();
        String contentStr = item.getContent();
        // Newlines in the content are turned into spaces before the text is shown.
        if (!TextUtils.isEmpty(contentStr)) {
            contentStr = contentStr.replace("\n", " ");
        }
        // Without a topic the plain text is shown; with one, the topic name, two spaces and the
        // text go to CustomLinksLogic together with the topic id and page source, e.g. "Travel
        // Nice day".
        if (TextUtils.isEmpty(topicName)) {
            contentView.setText(contentStr);
        } else {
            String text = topicName + "  " + contentStr;
            CustomLinksLogic.setPageLinkText(context, contentView, item.getTopicId(), topicName, text, pageSource);
        }

        // The avatar is circle-cropped through CircleCropTransformation on top of the base options.
        if (Util.isOnMainThread()) {
            Glide.with(context)
                    .load(item.getUserAvatar())
                    .apply(GlideLoader.baseOptions()
                        .transform(new CircleCropTransformation(context)))
                    .into(authorAdvertView);
        }
        userNameView.setText(item.getUserName());

        // The praise icon follows isZaned, and the count shows getZanNum as given.
        if (item.isZaned()) {
            praiseIcon.setImageResource(R.drawable.icon_zan_red);
        } else {
            praiseIcon.setImageResource(R.drawable.icon_zan_default);
        }
        praiseCountView.setText(String.valueOf(item.getZanNum()));
    }
}
