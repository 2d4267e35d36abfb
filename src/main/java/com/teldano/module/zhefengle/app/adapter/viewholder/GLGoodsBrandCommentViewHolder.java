/*
 * Binds one same-brand review card: the reviewer's avatar and name, an optional share title, the
 * product image, the star score and up to two review entries. bindItem fills the fixed views and
 * rebuilds commentLayout on each call. It calls createCommentView for the first entry and, when
 * there is one, for the second, which is shown as a follow-up. createCommentView inflates a fresh
 * sub-layout and fills its picture grid through bindImages. Tapping a grid picture opens the
 * review-image viewer at that position, and tapping the product image opens that product's detail
 * page.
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
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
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

public class GLGoodsBrandCommentViewHolder extends UltimateRecyclerviewViewHolder {
    private Context context;
    private TextView title;
    private LinearLayout.LayoutParams itemLayoutParams;
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions plainOptions;
    private ImageView userAvatar;
    private TextView userName;
    private TextView dateText; // 评价时间
    private final GLStarGradeView starView;
    private ImageView goodsImage;
    private LinearLayout commentLayout;

    public GLGoodsBrandCommentViewHolder(View parent, Context context, ItemClickListener itemClickListener) {
        super(parent, itemClickListener);
        this.context = context;
        int w = DeviceUtils.getScreenWidth(); // 屏幕宽度
        int marginStart = DeviceUtils.dpToPx(9.0F);
        // Sizes five squares with six start-margin gaps across the screen width. On a 1080 px
        // screen where 9 dp is 27 px, (1080 - 6 * 27) / 5 = 183 px per side, and integer division
        // drops any remainder.
        int nineImgV = (w - 6 * marginStart) / 5;

        this.itemLayoutParams = new LinearLayout.LayoutParams(nineImgV, nineImgV);
        this.itemLayoutParams.setMarginStart(marginStart);

        int defaultAvatarRes = UserSession.getDefaultAvatarRes();
        // The avatar uses the session's default avatar drawable for its loading, empty and failed
        // states and is drawn round. plainOptions, with RGB_565, is shared by the product image
        // and the grid thumbnails.
        this.imageOptions = ImageUtil.displayerOptions(defaultAvatarRes, defaultAvatarRes, defaultAvatarRes, new CircleBitmapDisplayer());
        this.plainOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);

        userAvatar = (ImageView) ResUtil.findView(parent, R.id.user_avatar); // 用户头像
        userName = (TextView) ResUtil.findView(parent, R.id.user_name); // 用户昵称
        dateText = (TextView) ResUtil.findView(parent, R.id.date_text);
        starView = (GLStarGradeView) ResUtil.findView(parent, R.id.star_view);
        goodsImage = (ImageView) ResUtil.findView(parent, R.id.iv_goods_image);
        title=(TextView)ResUtil.findView(parent, R.id.tv_good_sku);

        starView.setStarOnResId(R.drawable.icon_star_on);
        starView.setStarOffResId(R.drawable.icon_star_off);
        starView.setAllowClickStar(false);//不需要点击效果

        int dpStar = DeviceUtils.dpToPx(11.0F);
        // Each star is 11 dp square, and because star clicks are turned off above, the bar only
        // displays the score.
        starView.initStar(dpStar, dpStar);

        commentLayout = (LinearLayout) ResUtil.findView(parent, R.id.comment_layout); // 最外层包含两个追评的布局
    }

    // 为9宫图添加处理方法
    private void bindImages(List<CommentImagesPOJO> list,NineGridLayout nineImgLayout){
        // An empty image list hides the grid, so an entry without pictures takes no space.
        if(CollectionUtils.isCollectionEmpty(list)){
            nineImgLayout.setVisibility(View.GONE);
        }else{
            nineImgLayout.setVisibility(View.VISIBLE);
            List<String> listUrl = new ArrayList<>();
            for(int j = 0; j < list.size(); j++){
                CommentImagesPOJO item = list.get(j);
                ImageView imageView = new ImageView(this.context);
                ImageLoaderHelper.displayWithOptions(item.getThumbUrl(),imageView, plainOptions);
                // listUrl keeps the full-size URLs in list order, so grid index i maps to element
                // i.
                listUrl.add(item.getUrl());
            }
            nineImgLayout.setUrlList(listUrl);
            // The lambda captures this call's listUrl, so a tap opens the viewer on this entry's
            // own pictures at the tapped index.
            nineImgLayout.setOnItemImageClickListener((index,url) -> onImageClick(listUrl, index, url));
        }
    }

    /**
     * Inflates a new entry view with no parent on every call, so nothing from an earlier bind
     * carries over. The flag first selects a 10 dp top margin and plain text; otherwise the margin
     * is 18 dp and the text gets a red follow-up prefix.
     */
    private View createCommentView(GoodsCommentPOJO.CommentPOJO comment,boolean first) {

        // 加载子布局
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_goods_comment_layout,null);
        TextView commentText = (TextView)ResUtil.findView(view, R.id.comment_text);
        NineGridLayout nineImgLayout=(NineGridLayout)ResUtil.findView(view, R.id.nine_img_layout);
        RelativeLayout commentReplyLayout = (RelativeLayout) ResUtil.findView(view, R.id.comment_reply_layout);
        MaxLineTextView commentReplyText = (MaxLineTextView) ResUtil.findView(view, R.id.comment_reply_text);
        ImageView expandImg = (ImageView) ResUtil.findView(view, R.id.iv_txt_expand);

        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)commentText.getLayoutParams();
        layoutParam.setMargins(0,DeviceUtils.dpToPx(first?10.0F:18.0F),0,0);

        if(first) {
            // For the first entry, blank content hides the text view; otherwise the view keeps the
            // layout's default visibility.
            if(WebTextUtil.isBlank(comment.getCommentContent())){
                commentText.setVisibility(View.GONE);
            } else{
                commentText.setText(comment.getCommentContent());
            }


        } else {
            commentText.setVisibility(View.VISIBLE);
            // timeDelay 0 gives the same-day label, while timeDelay 3 gives "3天后追评  ". Two more
            // spaces are appended after it before the content.
            String text=(comment.getTimeDelay()==0?"当天追评  ":(comment.getTimeDelay()+"天后追评  "));
            commentText.setText(new SpanUtils(this.context)
                    .append(text).setForegroundColor(ContextCompat.getColor(this.context,R.color.zfl_red)).appendSpace(2)
                    .append(comment.getCommentContent()).create()
            );
        }

        bindImages(comment.getCommentImages(),nineImgLayout);

        if(WebTextUtil.isBlank(comment.getReplyContent())){
            commentReplyLayout.setVisibility(View.GONE);
        } else{
            commentReplyLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder spanned = new SpanUtils(this.context)
                    .append(this.context.getString(R.string.comment_reply)+"  ")
                    .setForegroundColor(ContextCompat.getColor(this.context,R.color.zfl_light_gray))
                    .append(comment.getReplyContent())
                    .create();
            // The callback given to setTextStr is what makes the expand icon visible. Tapping the
            // icon hides it, calls refreshStatus and raises the line cap to Integer.MAX_VALUE so
            // the whole reply shows, then reports the click to the analytics SDK.
            commentReplyText.setTextStr(spanned, () -> {
                expandImg.setVisibility(View.VISIBLE);
                expandImg.setOnClickListener(v -> {
                    expandImg.setVisibility(View.GONE); // 隐藏图片
                    commentReplyText.refreshStatus();
                    commentReplyText.setMaxLines(Integer.MAX_VALUE); // 设置TextView的显示行数为2^31-1行（Integer.MAX_VALUE）
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            });

        }
        return view;
    }

    private void onImageClick(List<String> bigList, int i, String url){
        ActivityLauncher.openReviewImages(context, i, bigList);
    }

    // 绑定数据
    // (mPosition,item内容)
    public void bindItem(int mPosition, GoodsCommentPOJO comment) {
        // mPosition is the position field inherited from the holder base class.
        this.mPosition = mPosition;

        if(!WebTextUtil.isBlank(comment.getShareTitle())){
            title.setVisibility(View.VISIBLE);
            title.setText(comment.getShareTitle());
        } else {
            // Holders are recycled, so a blank shareTitle hides and clears the title rather than
            // leaving the previous item's text.
            title.setVisibility(View.GONE);
            title.setText("");
        }
        ImageLoaderHelper.displayWithOptions(comment.getUserImage(), userAvatar, imageOptions);
        ImageLoaderHelper.displayWithOptions(comment.getItemImg(),goodsImage, plainOptions);
        FastClickGuard.setOnNoFastClickListener(goodsImage,v -> onGoodsClick(comment,v));
        userName.setText(comment.getUserName());

        // Clearing first stops entry views from the previously bound item from piling up in the
        // recycled layout.
        commentLayout.removeAllViews();
        if (!CollectionUtils.isCollectionEmpty(comment.getComments())) {
            // Only the first two entries are shown: index 0 supplies the date and the main text,
            // index 1 is shown as a follow-up, and any later entries are ignored.
            GoodsCommentPOJO.CommentPOJO firstComment = comment.getComments().get(0);
            dateText.setText(firstComment.getCommentTime());

            View cmt = createCommentView(firstComment,true);
            commentLayout.addView(cmt);
            if(comment.getComments().size()>1){
                View cmt1 = createCommentView(comment.getComments().get(1),false);
                commentLayout.addView(cmt1);
            }
        } else {
            // With no entries the date is blanked, so a recycled holder shows no stale date.
            dateText.setText("");
        }

        starView.setRating(comment.getScore());
    }

    private void onGoodsClick(GoodsCommentPOJO comment, View view) {
        // The detail page is opened by shareId, with an empty second argument and page data
        // labelled "同品牌评价".
        GLViewPageDataModel pageData = new GLViewPageDataModel("同品牌评价");
        ActivityLauncher.openGoodsDetailDefault(context, comment.getShareId(), "", pageData);
    }
}
