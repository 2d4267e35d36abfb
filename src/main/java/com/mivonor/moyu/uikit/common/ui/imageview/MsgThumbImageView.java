/*
 * Shows a message thumbnail from a local file, a URL or a resource, always over the given
 * background. The file and URL paths share one Glide load that center-crops and, when both sides
 * are given, fixes the size.
 */
package com.mivonor.moyu.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The picture of an image or video message, shown at a given size over a background.
 */
public class MsgThumbImageView extends AppCompatImageView {
    public MsgThumbImageView(Context context) {
        super(context);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** the local file; the remote picture when the file is gone */
    public void loadAsPath(String path, int width, int height, int backgroundResId, String remoteUrl) {
        // A null path or a deleted file falls back to the remote URL.
        if (path != null && new File(path).exists()) {
            load(new File(path), width, height, backgroundResId);
        } else {
            loadAsUrl(remoteUrl, width, height, backgroundResId);
        }
    }

    public void loadAsUrl(String url, int width, int height, int backgroundResId) {
        load(url, width, height, backgroundResId);
    }

    public void loadAsResource(int resId, int backgroundResId) {
        setBackgroundResource(backgroundResId);
        // Cancels any Glide load still pending on this view, so it can't replace the resource
        // picture later.
        Glide.with(getContext()).clear(this);
        setImageResource(resId);
    }

    private void load(Object source, int width, int height, int backgroundResId) {
        setBackgroundResource(backgroundResId);
        RequestOptions options = new RequestOptions().centerCrop();
        // The size is fixed only when both sides are positive; otherwise Glide uses the view's own
        // size.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(getContext()).load(source).apply(options).into(this);
    }
}
