/*
 * Shows a VIP section header in one of two ways. It can be a screen-wide image whose height
 * follows the given width-to-height ratio, or an inflated layout with a text title when no image
 * URL or no positive ratio is given. Each setVIPServiceTitle call removes the previous content
 * before adding the new one.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;

import app.util.ImageLoaderHelper;
import app.util.DeviceUtils;
import app.util.ResUtil;

public class GLVIPServiceTitleView extends FrameLayout {
    private final Context mContext;
    private TextView tvTitle = null;
    private final int mScreenWidth;

    public GLVIPServiceTitleView(@NonNull Context context) {
        this(context, null);
    }

    public GLVIPServiceTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLVIPServiceTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mScreenWidth = DeviceUtils.getScreenWidth();
    }
    /**
     * Inflates the text layout and caches its title view. This is the only place tvTitle is
     * assigned, so the text branch always calls it before setText.
     */
    private void initView(){
        View mView = LayoutInflater.from(mContext).inflate(R.layout.view_vip_service_title_layout, this, false);
        tvTitle = (TextView) ResUtil.findView(mView, R.id.tvTitle);
        addView(mView);
    }

    /**
     * VIP套餐优惠
     *
     * @param title 标题
     * @param imgUrl 图片地址
     * @param ratio 宽高比例
     */
    public void setVIPServiceTitle(String title, String imgUrl, double ratio) {
        removeAllViews();
        // A missing URL or a ratio of zero or less uses the text layout. This also keeps the
        // height division below from dividing by zero or producing a negative height.
        if(TextUtils.isEmpty(imgUrl) || ratio <= 0){
            initView();
            tvTitle.setText(title);
            return;
        }
        ImageView mImageView = new ImageView(mContext);
        // The height is the screen width divided by the ratio. For example, a width of 1080 px and
        // a ratio of 2.0 give an image 540 px tall.
        android.widget.FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth *1.0f/ratio));
        frameParams.gravity = Gravity.CENTER;
        mImageView.setLayoutParams(frameParams);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.displayDefault(imgUrl, mImageView);
        addView(mImageView);
    }
}
