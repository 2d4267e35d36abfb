/*
 * A robot-message child that shows one image, loaded through Glide with center-crop and a rounded
 * placeholder. The URL comes from the image attachment when there is one, otherwise from the plain
 * content string.
 */
package com.mivonor.moyu.uikit.business.session.viewholder.robot;

import sdk.im.base.core.robot.model.template.element.media.RobotImageAttachment;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.ui.imageview.MsgThumbImageView;

/**
 * @Description
 * 机器人图片View
 **/
public class RobotImageView extends RobotViewBase<RobotImageAttachment> {

    private MsgThumbImageView thumbView;

    public RobotImageView(Context context, RobotImageAttachment attachment, String content) {
        super(context, attachment, content);
    }

    @Override
    public void bindContent() {
        // The attachment's URL overrides the content. An empty URL returns before Glide is called,
        // so no load is started.
        String url = content;
        if (attachment != null) {
            url = attachment.getUrl();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(getContext())
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.moyu_message_item_round_bg))
                .into(thumbView);
    }

    @Override
    public int getResLayout() {
        return R.layout.moyu_message_robot_image;
    }

    @Override
    public void onParentMeasured(int parentW, int parentH) {
        if (attachment != null) {
            thumbView.getLayoutParams();
        }
    }

    @Override
    public void findViews() {
        thumbView = (MsgThumbImageView) findViewById(R.id.message_item_thumb_thumbnail);
    }


}
