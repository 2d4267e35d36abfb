/*
 * Binds one product review card: reviewer avatar and name, star score, the chosen SKU, a like
 * count with its icon, and up to two review entries. bindItem rebuilds commentLayout on each call
 * through createCommentView. That method inflates a sub-layout and fills it with bindCommentText
 * for the text, bindImages for the picture grid, and an optional collapsible reply. bindZanState
 * refreshes only the like text and icon, so a like change shows without rebuilding the entries.
 * Taps on the like icon and text reach this holder through the click guard set once in the
 * constructor.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.CommentImagesPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsCommentPOJO;
import com.mivonor.moyu.uikit.common.util.SpanUtils;
import com.teldano.module.zhefengle.app.view.GLStarGradeView;
import com.teldano.module.zhefengle.app.view.MaxLineTextView;
import com.teldano.module.zhefengle.app.view.NineGridLayout;

import app.callback.ItemClickListener;
import app.image.CircleBitmapDisplayer;
import app.common.util.UserSession;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ResUtil;
import app.util.WebTextUtil;

import java.util.ArrayList;
import java.util.List;

// 具体评论的 item 代码实现
public class GLGoodsCommentViewHolder extends UltimateRecyclerviewViewHolder {
    private Context context;
    private LinearLayout.LayoutParams itemLayoutParams;
    private DisplayImageOptions imageOptions; // 默认的圆形图片 Options
    private DisplayImageOptions plainOptions;// 默认的最简图片
    private ImageView userAvatar; // 用户头像
    private TextView userName; // 用户昵称
    private final GLStarGradeView starView;
    private TextView dateText; // 评论日期
    private TextView skuText; // 用户选择的商品的 sku
    private ImageView zanImage; // 点赞的图像
    private TextView zanText; // 点赞人数
    private LinearLayout commentLayout; // 最外层包含两个评论的布局

    public GLGoodsCommentViewHolder(View parent, Context context, ItemClickListener itemClickListener) {
        super(parent, itemClickListener);
        this.context = context;
        int w = DeviceUtils.getScreenWidth();
        int marginStart = DeviceUtils.dpToPx(10.0F);
        // 第一小项，之后的小项各自空开10
        int nineImgV = (w - 6 * marginStart) / 5; // 计算单个ImageView的宽高（正方形）
        this.itemLayoutParams = new LinearLayout.LayoutParams(nineImgV, nineImgV);
        this.itemLayoutParams.setMarginStart(marginStart); // 设置margin left

        int defaultAvatarRes = UserSession.getDefaultAvatarRes(); // 默认头像
        // The loading, empty and failure states all show the session's default avatar, drawn
        // round.
        this.imageOptions = ImageUtil.displayerOptions(defaultAvatarRes, defaultAvatarRes, defaultAvatarRes, new CircleBitmapDisplayer());
        this.plainOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);


        userAvatar = (ImageView) ResUtil.findView(parent, R.id.user_avatar); // 用户头像
        userName = (TextView) ResUtil.findView(parent, R.id.user_name); // 用户昵称
        dateText = (TextView) ResUtil.findView(parent, R.id.date_text);
        commentLayout = (LinearLayout) ResUtil.findView(parent, R.id.comment_layout); // 最外层包含两个追评的布局
        skuText = (TextView) ResUtil.findView(parent, R.id.sku_text); // 用户选择商品的sku
        zanImage = (ImageView) ResUtil.findView(parent, R.id.zan_image); // 点赞的图像
        zanText = (TextView) ResUtil.findView(parent, R.id.zan_text); // 点赞的文字

        starView = (GLStarGradeView) ResUtil.findView(parent, R.id.star_view);
        starView.setStarOnResId(R.drawable.icon_star_on);
        starView.setStarOffResId(R.drawable.icon_star_off);
        starView.setAllowClickStar(false);
        int dpStar = DeviceUtils.dpToPx(11.0F);
        // Stars are 11 dp square and cannot be tapped, so the bar only displays the score.
        starView.initStar(dpStar, dpStar);

        // Both the like icon and its text send taps to this holder through the click guard.
        FastClickGuard.setOnNoFastClickListener(zanImage, this);
        FastClickGuard.setOnNoFastClickListener(zanText, this);
    }


    // 为评论列表添加处理方法
    private void bindCommentText(GoodsCommentPOJO.CommentPOJO comment, TextView commentText, boolean first) {
        // The layout params are changed in place: the first entry sits 10 dp below the header, and
        // a follow-up sits 18 dp below the entry above it.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) commentText.getLayoutParams();
        // setMargins 设置TextView上下左右的空白
        layoutParam.setMargins(0, DeviceUtils.dpToPx(first ? 10.0F : 18.0F), 0, 0);

        // Each branch sets visibility explicitly, and blank content hides the view for both the
        // first entry and the follow-up.
        if (first) {
            if (WebTextUtil.isBlank(comment.getCommentContent())) { // 第一条评论为空则隐藏
                commentText.setVisibility(View.GONE);
            } else { // 第一条评论有内容
                commentText.setVisibility(View.VISIBLE);
                commentText.setText(comment.getCommentContent());
            }
        } else { // 评论追评时的内容
            if (WebTextUtil.isBlank(comment.getCommentContent())) { // 追评为空则隐藏
                commentText.setVisibility(View.GONE);
            } else { // 追评有内容
                commentText.setVisibility(View.VISIBLE);
                // 追评信息
                String text = (comment.getTimeDelay() == 0 ? "当天追评  " : (comment.getTimeDelay() + "天后追评  "));
                commentText.setText(new SpanUtils(this.context)
                        .append(text).setForegroundColor(ContextCompat.getColor(this.context, R.color.zfl_red)).appendSpace(2)
                        .append(comment.getCommentContent()).create()
                );
                layoutParam = (LinearLayout.LayoutParams) commentText.getLayoutParams();
                layoutParam.setMargins(0, DeviceUtils.dpToPx(18.0F), 0, 0);
            }
        }
    }


    /**
     * Opens the review-image viewer at position i over all of the entry's full-size URLs.
     */
    private void onImageClick(List<String> bigList, int i, String url) {
        ActivityLauncher.openReviewImages(context, i, bigList);
    }

    // 刷新点赞人数和点赞图标
    public void bindZanState(int mPosition, GoodsCommentPOJO comment) {
        // Used for a partial refresh: only the like count and icon change, and the entry views are
        // left untouched.
        this.mPosition = mPosition;
        zanText.setText(comment.getUsefulNum() + "人觉得很赞");
        // isUseful 0 shows the default icon; any other value shows the red one.
        zanImage.setImageResource(comment.getIsUseful() == 0 ? R.drawable.icon_zan_default : R.drawable.icon_zan_red);
    }

    // 绑定数据
    public void bindItem(int mPosition, GoodsCommentPOJO goodsCommentPOJO) {
        GoodsCommentPOJO comment = goodsCommentPOJO;
        this.mPosition = mPosition; // 已在UltimateRecyclerviewViewHolder中定义

        ImageLoaderHelper.displayWithOptions(comment.getUserImage(), userAvatar, imageOptions);
        userName.setText(comment.getUserName());
        // The holder is recycled, so the old entry views are dropped and the date is cleared
        // before the new item is bound.
        commentLayout.removeAllViews();
        dateText.setText("");
        // 如果评论列表不为空
        if (!CollectionUtils.isCollectionEmpty(comment.getComments())) {
            // 获取第一条评论
            GoodsCommentPOJO.CommentPOJO firstComment = comment.getComments().get(0);
            // The date shown is that of the first entry. Index 1 becomes the follow-up, and
            // entries past the second are not shown.
            dateText.setText(firstComment.getCommentTime());
            View cmt = createCommentView(firstComment, true);
            commentLayout.addView(cmt);
            if (comment.getComments().size() > 1) { // 如果有追评
                View cmt1 = createCommentView(comment.getComments().get(1), false);
                commentLayout.addView(cmt1);
            }
        }
        // 评分(设置五角星显示总分数)
        starView.setRating(comment.getScore());
        // 商品sku号
        skuText.setText(comment.getSku());
        // 赞
        zanText.setText(comment.getUsefulNum() + "人觉得很赞");
        // The like rendering is the same as in bindZanState, so usefulNum 12 reads "12人觉得很赞".
        zanImage.setImageResource(comment.getIsUseful() == 0 ? R.drawable.icon_zan_default : R.drawable.icon_zan_red);
    }


    // 创建评论
    private View createCommentView(GoodsCommentPOJO.CommentPOJO comment, boolean first) {

        // 评论控件
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_goods_comment_layout, null);
        TextView commentText = (TextView) ResUtil.findView(view, R.id.comment_text);
        NineGridLayout nineImgLayout = (NineGridLayout) ResUtil.findView(view, R.id.nine_img_layout);
        RelativeLayout commentReplyLayout = (RelativeLayout) ResUtil.findView(view, R.id.comment_reply_layout);
        MaxLineTextView commentReplyText = (MaxLineTextView) ResUtil.findView(view, R.id.comment_reply_text);
        ImageView expandImg = (ImageView) ResUtil.findView(view, R.id.iv_txt_expand);

        // The view was freshly inflated with no parent, so its text, images and reply start from
        // the layout defaults on every bind.
        bindCommentText(comment, commentText, first);
        bindImages(comment.getCommentImages(), nineImgLayout);

        // 如果回复为空
        if (WebTextUtil.isBlank(comment.getReplyContent())) {
            commentReplyLayout.setVisibility(View.GONE);
        } else { // 有回复
            commentReplyLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder spanned = new SpanUtils(this.context)
                    .append(this.context.getString(R.string.comment_reply)+"  ")
                    .setForegroundColor(ContextCompat.getColor(this.context, R.color.zfl_light_gray))
                    .append(comment.getReplyContent())
                    .create();

            // The callback handed to setTextStr is what reveals the expand icon. Tapping the icon
            // hides it, calls refreshStatus and raises the line cap to Integer.MAX_VALUE so the
            // full reply shows, then reports the click to the analytics SDK.
            commentReplyText.setTextStr(spanned, () -> {
                expandImg.setVisibility(View.VISIBLE);
                expandImg.setOnClickListener(v -> {
                    expandImg.setVisibility(View.GONE); // 隐藏图片
                    commentReplyText.refreshStatus();
                    commentReplyText.setMaxLines(Integer.MAX_VALUE); // 设置TextView的显示行数为2^31-1行（Integer.MAX_VALUE）
                    SensorsDataAutoTrackHelper.trackViewOnClick(v); // 神策工具
                });
            });
        }
        return view;
    }

    // 为评论图片添加处理方法
    private void bindImages(List<CommentImagesPOJO> list, NineGridLayout nineImgLayout) {
        // An empty image list hides the grid.
        if (CollectionUtils.isCollectionEmpty(list)) {// 没有数据，不加载图片
            nineImgLayout.setVisibility(View.GONE);
        } else {
            nineImgLayout.setVisibility(View.VISIBLE);
            List<String> listUrl = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                CommentImagesPOJO item = list.get(j);
                // Full-size URLs keep the list's order, so the grid's tapped index selects the
                // same picture in the viewer.
                listUrl.add(item.getUrl());
            }
            nineImgLayout.setUrlList(listUrl);
            // The lambda captures this entry's URL list, so each entry's grid opens only its own
            // pictures.
            nineImgLayout.setOnItemImageClickListener((index,url) -> onImageClick(listUrl, index, url));
        }
    }

}
