/*
 * Renders a list of chosen comments as inflated item views, each with a round avatar, user name,
 * comment text and, when the comment has images, the first image's thumbnail, followed by one
 * fixed "more" tile. Item, text and image views are wired through FastClickGuard to this view's
 * onNoFastClick, which reads each view's tag to decide which listener callback to fire. The
 * isReviewImage flag is read both when tags are written and when clicks are decoded, so
 * setReviewImage has to be called before setDetailCommentData for the tag casts to match.
 * mCommentItemImages holds each comment's image list at the same index as its item view.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ChosenCommentsPOJO;
import com.teldano.module.zhefengle.app.pojo.CommentImagesPOJO;

import app.image.CircleBitmapDisplayer;
import app.util.ImageLoaderHelper;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class GLGoodsDetailCommentView extends LinearLayout implements FastClickGuard.OnNoFastClickListener {
    private final LayoutInflater mInflater;
    /**
     * Null until setClickListener is called; each dispatch checks it first, so clicks before then
     * do nothing.
     */
    private OnCommentItemClickListener mClickListener = null;

    /**
     * 评论的图片链接
     */
    private List<List<CommentImagesPOJO>> mCommentItemImages = new ArrayList<List<CommentImagesPOJO>>();
    // 是不是评价列表的图片

    private boolean isReviewImage = false;

    public GLGoodsDetailCommentView(Context context) {
        this(context, null);
    }

    public GLGoodsDetailCommentView(Context context,
                                    @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLGoodsDetailCommentView(Context context,
                                    @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Clears old children and stored image lists first, so each call replaces the previous
     * content; a null or empty list hides the view and adds no more tile.
     */
    public void setDetailCommentData(List<ChosenCommentsPOJO> list) {
        removeAllViews();
        mCommentItemImages.clear();
        if (CollectionUtils.isCollectionEmpty(list)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // 10dp left margin applied to every comment item.
        int margin = DeviceUtils.dpToPx(10);
        int size = list.size();
        // Avatars use one placeholder for the loading, empty and failed states, and a circle
        // displayer so they show round.
        DisplayImageOptions options = ImageUtil.configOptionsWithDisplayer(R.drawable.nan_tou_xiang, R.drawable.nan_tou_xiang,
                R.drawable.nan_tou_xiang, Bitmap.Config.RGB_565, new CircleBitmapDisplayer());
        ChosenCommentsPOJO commentPojo;
        List<CommentImagesPOJO> commentImages;
        CommentImagesPOJO imgPOJO;
        long commentId;
        for (int i = 0; i < size; i++) {
            commentPojo = list.get(i);
            commentId = commentPojo.getCommentId();
            commentImages = commentPojo.getCommentImages();
            // Added for every comment, even one whose image list is empty or null, so index i here
            // stays aligned with the position tag i written below.
            mCommentItemImages.add(commentImages);
            View itemView = mInflater.inflate(R.layout.item_detail_comment_layout, this, false);
            ImageView ivUserAvatar = (ImageView) ResUtil.findView(itemView, R.id.ivUserAvatar);
            TextView tvUserName = (TextView) ResUtil.findView(itemView, R.id.tvUserName);
            TextView tvComment = (TextView) ResUtil.findView(itemView, R.id.tvComment);
            ImageView ivCommentImage = (ImageView) ResUtil.findView(itemView, R.id.ivCommentImage);

            // The cast holds because the item was inflated with this layout as parent, which gives
            // it LinearLayout params.
            LayoutParams lp = (LayoutParams) itemView.getLayoutParams();
            lp.leftMargin = margin;
            itemView.setLayoutParams(lp);
            ImageLoaderHelper.displayWithOptions(commentPojo.getUserImage(), ivUserAvatar, options);
            tvUserName.setText(commentPojo.getUserName());
            tvComment.setText(commentPojo.getCommentContent());
            if (CollectionUtils.isCollectionEmpty(commentImages)) {
                ivCommentImage.setVisibility(GONE);
            } else {
                // Only the first image is previewed; the full list stays in mCommentItemImages for
                // the click handler.
                imgPOJO = commentImages.get(0);
                ivCommentImage.setVisibility(VISIBLE);
                ImageLoaderHelper.displayRounded(imgPOJO.getThumbUrl(), ivCommentImage);
                // In review mode the tag is the Integer position, later used to fetch all images
                // of that comment; otherwise it is the Long comment id.
                if (isReviewImage) {
                    ivCommentImage.setTag(i);
                } else {
                    ivCommentImage.setTag(commentId);
                }
                FastClickGuard.setOnNoFastClickListener(ivCommentImage, this);
            }

            // Item and text share the comment id tag, so tapping either opens the comment detail.
            itemView.setTag(commentId);
            tvComment.setTag(commentId);
            FastClickGuard.setOnNoFastClickListener(itemView, this);
            FastClickGuard.setOnNoFastClickListener(tvComment, this);
            addView(itemView);
        }
        // Appended after all comment items, so it is the last child whenever the list is
        // non-empty.
        addLastMoreView();
    }

    /**
     * 添加 最后更多Item 点击事件，添加到布局末端
     */
    private void addLastMoreView() {
        // Square tile of 110dp with 10dp on both sides.
        int itemSize = DeviceUtils.dpToPx(110);
        int margin = DeviceUtils.dpToPx(10);
        View view = mInflater.inflate(R.layout.item_fight_alone_more_view, this, false);
        LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        view.setLayoutParams(lp);
        view.setBackgroundResource(R.drawable.shape_round_zfl_background);
        this.addView(view);
        // A separate listener because this tile carries no tag and only triggers
        // onMoreCommentClick.
        FastClickGuard.setOnNoFastClickListener(view, new FastClickGuard.OnNoFastClickListener() {

            @Override
            public void onNoFastClick(View v) {

                if (mClickListener != null) {
                    mClickListener.onMoreCommentClick();
                }
            }

        });
    }

    public interface OnCommentItemClickListener {
        /**
         * 查看更多 評論
         */
        void onMoreCommentClick();

        /**
         * 查看評論item 詳細
         *
         * @param commentId 評論ID
         */
        void onCommentItemClick(long commentId);

        /**
         * 查看評論 圖片的預覽，支持從商品詳情 & 評價列表
         */
        void onCommentImageClick(ArrayList<String> thumbUrls, ArrayList<String> originUrls);
    }

    public void setClickListener(OnCommentItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Dispatches by view id: the comment image is handled first and returns; any other tagged
     * view, the item or its text, opens the comment detail by id.
     */
    @Override
    public void onNoFastClick(View v) {
        Object tag = v.getTag();
        int id = v.getId();

        if (id == R.id.ivCommentImage) { // 评论图片
            if (mClickListener != null && tag != null) {
                if (isReviewImage) {
                    // 评价界面的图片
                    int pos = (int) tag;
                    List<CommentImagesPOJO> imgPOJO = mCommentItemImages.get(pos);
                    // Thumb and origin lists are filled in the same order, so index k in both
                    // refers to the same image.
                    ArrayList<String> thumbs = new ArrayList<String>();
                    ArrayList<String> urls = new ArrayList<String>();
                    int size = imgPOJO.size();
                    CommentImagesPOJO imgShowPOJO;
                    for (int i = 0; i < size; i++) {
                        imgShowPOJO = imgPOJO.get(i);
                        thumbs.add(imgShowPOJO.getThumbUrl());
                        urls.add(imgShowPOJO.getUrl());
                    }
                    mClickListener.onCommentImageClick(thumbs, urls);
                } else {
                    // Outside review mode the image tag is the Long comment id, so a tap on the
                    // image acts like a tap on the item.
                    long cId = (long) tag;
                    mClickListener.onCommentItemClick(cId);
                }
            }
            return;
        }

        if (tag != null) {
            long cId = (long) tag;
            if (mClickListener != null) {
                mClickListener.onCommentItemClick(cId);
            }
        }

    }

    /**
     * Decides both the tag type written in setDetailCommentData and how onNoFastClick reads it, so
     * set it before loading data.
     */
    public void setReviewImage(boolean isReviewImage) {
        this.isReviewImage = isReviewImage;
    }
}
