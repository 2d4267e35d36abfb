/*
 * Shows a centered, themed dialog with a looping frame animation and an optional message line. The
 * constructor inflates the layout, restarts the animation and applies the message, and
 * setProgressMsg can change or hide the message afterwards.
 */
package com.teldano.module.zhefengle.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

public class GLCustomProgressDialog extends Dialog {
    private final TextView tvProgressMsg;

    public GLCustomProgressDialog(Context context, String progressMsg) {
        this(context, R.style.GLCustomProgressDialog, progressMsg);
    }

    /**
     * The content view must be set before the findViewById calls, or they would find nothing. The
     * ivLoading background must be an AnimationDrawable, or the cast fails.
     */
    public GLCustomProgressDialog(Context context, int theme, String progressMsg) {
        super(context, theme);
        this.setContentView(R.layout.gl_custom_progressdialog_layout);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        /* 获得动画的每个资源，然后播放 */
        ImageView loadingImageView = (ImageView) this.findViewById(R.id.ivLoading);
        this.tvProgressMsg = (TextView) this.findViewById(R.id.tvProgressMsg);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getBackground();// 动画
        // Stopping first makes start run again from the beginning, even if the drawable was
        // already running.
        animationDrawable.stop();
        animationDrawable.start();
        setProgressMsg(progressMsg);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 设置加载提示框的信息
     * @param progressMsg 提示信息语句
     */
    public void setProgressMsg(String progressMsg) {
        // A null or empty message hides the text view with GONE, so it takes no space. The null
        // check on tvProgressMsg covers a layout without that id.
        if (!TextUtils.isEmpty(progressMsg) && tvProgressMsg != null) {
            tvProgressMsg.setVisibility(View.VISIBLE);
            tvProgressMsg.setText(progressMsg);
        } else if (tvProgressMsg != null) {
            tvProgressMsg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置加载提示框的信息
     * @param progressMsg 提示信息语句
     */
    public void setProgressMsg(int progressMsg) {
        // The int is a string resource id, resolved through the dialog's context and then handled
        // like the String overload, so an empty resource string also hides the line.
        this.setProgressMsg(this.getContext().getString(progressMsg));
    }
}
