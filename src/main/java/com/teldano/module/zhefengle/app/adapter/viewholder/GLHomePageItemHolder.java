/*
 * Renders the header of a user's home page: avatar, name, intro, labels, and follow and fan
 * counts. The constructor finds the views and registers the avatar, intro and both counts with
 * FastClickGuard, using this holder's ItemClickListener. When isSelf is true it also adds an edit
 * icon to the right of the intro. bindData then fills every view from a HomePageInfoPOJO.
 */
package com.teldano.module.zhefengle.app.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.HomePageInfoPOJO;

import app.callback.ItemClickListener;
import app.image.CircleBitmapDisplayer;
import app.album.logic.ProductLabelLayouter;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

/**
 * 用户主页
 */
public class GLHomePageItemHolder extends UltimateRecyclerviewViewHolder {
    private final Context context;

    private final ImageView avatar;
    private final TextView nameText;
    private final TextView introText;
    private final TextView followText;
    private final TextView fansText;
    private final LinearLayout labelContainer;

    public GLHomePageItemHolder(Context context, View itemView, ItemClickListener clickListener, boolean isSelf) {
        super(itemView, clickListener);
        this.context = context;

        avatar = ResUtil.findView(itemView, R.id.user_home_avatar);
        nameText = ResUtil.findView(itemView, R.id.user_name);
        introText = ResUtil.findView(itemView, R.id.user_intro);
        followText = ResUtil.findView(itemView, R.id.subscription_num);
        fansText = ResUtil.findView(itemView, R.id.follower_num);
        labelContainer = ResUtil.findView(itemView, R.id.user_label);

        FastClickGuard.setOnNoFastClickListener(avatar, this);
        FastClickGuard.setOnNoFastClickListener(introText, this);
        FastClickGuard.setOnNoFastClickListener(followText, this);
        FastClickGuard.setOnNoFastClickListener(fansText, this);

        // 如果是拥有者自己则显示小编辑,否则不显示
        if (isSelf) {
            Drawable editDrawable = ResUtil.getDrawable(R.drawable.ic_user_home_edit);
            // setCompoundDrawables draws nothing until the drawable has bounds, so the bounds are
            // set to its minimum size first.
            editDrawable.setBounds(0, 0, editDrawable.getMinimumWidth(), editDrawable.getMinimumHeight());
            introText.setCompoundDrawables(null, null, editDrawable, null);
        }
    }

    public void bindData(int position, HomePageInfoPOJO pojo) {
        this.mPosition = position;

        // The default avatar drawable fills all three placeholder slots, and the loaded bitmap is
        // drawn as a circle; these options are rebuilt on every bind.
        DisplayImageOptions options = ImageUtil.displayerOptions(
                R.drawable.ease_default_avatar,
                R.drawable.ease_default_avatar,
                R.drawable.ease_default_avatar,
                new CircleBitmapDisplayer());
        ImageLoaderHelper.displayWithOptions(pojo.getUserAvatar(), avatar, options);
        nameText.setText(pojo.getUserName());
        introText.setText(pojo.getUserSummary());
        // A new ProductLabelLayouter fills the label container from the user's label list on each
        // bind.
        new ProductLabelLayouter(context).fillLabelsWithSpacing(labelContainer, pojo.getUserLabelList());
        // The counts are shown after fixed labels for "follow" and "fans", joined by string
        // concatenation.
        followText.setText("关注 " + pojo.getFollowNum());
        fansText.setText("粉丝 " + pojo.getFansNum());

    }
}
