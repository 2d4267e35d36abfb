/*
 * Shows a message sender's avatar as a circle through Glide, with a bundled default picture that
 * depends on whether the sender is the user.
 */
package com.mivonor.moyu.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.moyu.uikit.R;

/**
 * A round avatar.
 */
public class HeadImageView extends AppCompatImageView {
    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** the sender's picture of the message; the default avatar when it has none */
    public void loadAvatar(MOYUMessage message, boolean isSelf) {
        // Used both as the placeholder and as the error picture, so a missing or failed avatar
        // still shows the default.
        int placeholder = isSelf ? R.drawable.moyu_avatar_self : R.drawable.moyu_avatar_service;
        // The message must be non-null; its avatar value is handed to Glide as the source.
        Glide.with(getContext())
            .load(message.getAvatar())
            .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
            .into(this);
    }
}
