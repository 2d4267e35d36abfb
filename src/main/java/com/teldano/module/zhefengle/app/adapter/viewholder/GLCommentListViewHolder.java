/*
 * Binds one comment row in a comment list: a circular Glide avatar, name, time, user labels, and
 * text that can carry a reply prefix and tappable at-user spans. The constructor looks up the
 * views, applies the app typeface to the content, and registers four tappable areas through
 * FastClickGuard with this holder. bind fills the row from a CommentListPOJO and also hides the
 * bottom divider on the last row, using the row's index and the total count.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.CommentListPOJO;
import app.common.util.CircleCropTransformation;

import app.album.logic.AtUserSpanHelper;
import app.album.logic.ProductLabelLayouter;
import app.callback.ItemClickListener;
import app.image.CircleBitmapDisplayer;
import app.util.FastClickGuard;
import app.util.GlideLoader;
import app.util.ImageUtil;
import app.util.ResUtil;
import app.util.TextViewUtil;

/**
 * 评论列表条目
 */
public class GLCommentListViewHolder extends UltimateRecyclerviewViewHolder{

    private final RelativeLayout itemLayout;
    private final ImageView avatarView;
    private final TextView userNameView;
    private final TextView replyUserNameView;
    private final TextView timeView;
    private final EmojiconTextView contentView;
    private final LinearLayout userLabelLayout;
    /**
     * Lays out the commenter's labels into userLabelLayout on each bind.
     */
    private ProductLabelLayouter labelAdapter;
    private DisplayImageOptions avatarOptions;
    private final View bottomLine;
    private final LinearLayout userInfoLayout;
    /**
     * Forwarded to AtUserSpanHelper whenever at-user spans are built.
     */
    private String sourceKey;
    /**
     * Kept so that bind can start Glide loads and build spans.
     */
    private Context context;

    public GLCommentListViewHolder(Context context, View itemView, ItemClickListener itemClickListener, String sourceKey) {
        super(itemView,itemClickListener);
        this.sourceKey = sourceKey;
        this.context = context;
        labelAdapter = new ProductLabelLayouter(context);
        
        LinearLayout contentLayout = ResUtil.findView(itemView, R.id.llCommentItemParent);
        itemLayout = ResUtil.findView(itemView, R.id.rlCommentItem);
        avatarView = ResUtil.findView(itemView, R.id.ivUserAvatar);
        userNameView = ResUtil.findView(itemView, R.id.tvUserName);
        replyUserNameView = ResUtil.findView(itemView, R.id.tvReplayUserName);
        timeView = ResUtil.findView(itemView, R.id.tvTime);
        contentView = ResUtil.findView(itemView, R.id.tvUserComment);
        userLabelLayout = ResUtil.findView(itemView, R.id.user_label);
        bottomLine = ResUtil.findView(itemView, R.id.viewBottomLine);
        userInfoLayout = ResUtil.findView(itemView, R.id.llUserInfo);
        
        avatarOptions = ImageUtil.configOptionsWithDisplayer(R.drawable.nan_tou_xiang, R.drawable.nan_tou_xiang,
            R.drawable.nan_tou_xiang, Bitmap.Config.RGB_565, new CircleBitmapDisplayer());
        TextViewUtil.applyAppTypeface(contentView);
        
        
        // 以下控件设置点击监听
        FastClickGuard.setOnNoFastClickListener(contentLayout, this);
        // Taps on the parent layout, row layout, avatar or content text all reach this holder.
        FastClickGuard.setOnNoFastClickListener(itemLayout, this);
        FastClickGuard.setOnNoFastClickListener(avatarView, this);
        FastClickGuard.setOnNoFastClickListener(contentView, this);
        
        
    }
    


    /**
     * indexLocation is the position among totalLocationSize rows. For example, with 5 rows, index
     * 4 hides the divider and indices 0 to 3 show it.
     */
    public void bind(int viewHolderPosition,CommentListPOJO commentListPOJO,int indexLocation,int totalLocationSize) {
        this.mPosition = viewHolderPosition;
        
        // 最后一条隐藏底部分割线
        if (indexLocation == totalLocationSize-1) {
            // Both branches set visibility, so a recycled holder never keeps a divider state from
            // its previous row.
            bottomLine.setVisibility(View.GONE);
        }else{
            bottomLine.setVisibility(View.VISIBLE);
        }
        
        
        String userAvatar = commentListPOJO.getUserAvatar();
        // into(ImageView) asserts the main thread; off it the avatar load is skipped and the image
        // view keeps its old bitmap.
        if (Util.isOnMainThread()) {
        Glide.with(context)
                .load(userAvatar)
                .apply(GlideLoader.baseOptions().transform(new CircleCropTransformation(context)))
                .into(avatarView);
        }
        
        userNameView.setText(commentListPOJO.getUserName());

        String replayName = commentListPOJO.getReplayUserName();

        String commentTime = commentListPOJO.getCommentTime();
        
        // createTime is used when commentTime is null or empty.
        if(TextUtils.isEmpty(commentTime) ){
            commentTime = commentListPOJO.getCreateTime();
        }
        

        timeView.setText(commentTime);
        // 填充标签
        labelAdapter.fillLabelsWithSpacing(userLabelLayout,commentListPOJO.getUserLabelList());
        
        String content = commentListPOJO.getContent();

        
        
        
        // A reply is shown as the reply string, a space, the reply name, a full-width colon, then
        // the content; a plain comment shows only the content.
        if(TextUtils.isEmpty(replayName) ){
            contentView.setText(content);
            // The plain text stays in place when no span text is returned (null).
            SpannableStringBuilder atText = AtUserSpanHelper.buildAtText(context, content, commentListPOJO.getAtUsers(), sourceKey);
            if (atText != null) {
                contentView.setText(atText);
            }
        }else{
            String replayStr = ResUtil.getString(R.string.replay)+" " + replayName + "：";
            String finalStr = replayStr+content;
            contentView.setText(finalStr);
            // Because spans are built over finalStr, at-user ranges are located in the text that
            // includes the prefix.
            SpannableStringBuilder atText = AtUserSpanHelper.buildAtText(context, finalStr, commentListPOJO.getAtUsers(), sourceKey);
            if (atText != null) {
                contentView.setText(atText);
            }
        }
        // Without a movement method, clickable spans in a TextView do not receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
            
        
    }

    

}
