/*
 * Shows one image at a fixed width with its product tags overlaid. setImageItem sizes the image to
 * keep its aspect ratio and loads it rounded or plain. It then rebuilds one GLJunTuanImageTagView
 * per tag inside a container of the same size. The round-corner flag, image click listener,
 * position and tag listener are read only during setImageItem, so they must be set before it is
 * called.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ImagePOJO;
import com.teldano.module.zhefengle.app.pojo.JunTuanImageTagPOJO;

import app.util.ImageLoaderHelper;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ResUtil;

public class GLJuntuanTagImageView extends FrameLayout {

    private ImageView mImage;
    private FrameLayout mTagContainer;

    private int mWidth;
    private int mHeight;

    private ImagePOJO mImageItem;

    private GLJunTuanImageTagView.ImageTagClickListener mListener;

    private FastClickGuard.OnNoFastClickListener mImageListener;
    private int mPosition;
    private boolean mRoundCorner;

    public GLJuntuanTagImageView(Context context) {
        this(context, null);
    }

    public GLJuntuanTagImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLJuntuanTagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The display width is fixed at construction: the screen width less 20 dp.
        mWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20.0F);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.juntuan_tag_image_layout, this, false);
        mImage = (ImageView) ResUtil.findView(view, R.id.juntuan_image);
        mTagContainer = (FrameLayout) ResUtil.findView(view, R.id.juntuan_tag_container);
        this.addView(view);
    }

    public void setImageClick(FastClickGuard.OnNoFastClickListener listener) {
        mImageListener = listener;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setImageItem(ImagePOJO imageItem) {
        mImageItem = imageItem;
        setImage();
        setImageTag();
    }

    public void setListener(GLJunTuanImageTagView.ImageTagClickListener listener) {
        mListener = listener;
    }

    public void setRoundCorner(boolean isRounded) {
        mRoundCorner = isRounded;
    }

    private void setImage() {
        // Height follows the image's aspect ratio; e.g. a 1000 px width for an 800x600 image gives
        // 750. setImageTag uses this value, so setImage must run first.
        mHeight = (int) (mWidth * mImageItem.getHeight() / mImageItem.getWidth());
        ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
        layoutParams.height = mHeight;
        layoutParams.width = mWidth;
        if (mRoundCorner) {
            ImageLoaderHelper.displayRounded(mImageItem.getUrl(), mImage);
        } else {
            ImageLoaderHelper.displayDefault(mImageItem.getUrl(), mImage);
        }
        if (mImageListener != null) {
            // The list position is stored on the image view so the click listener can read it from
            // the view it receives.
            mImage.setTag(mPosition);
            FastClickGuard.setOnNoFastClickListener(mImage, mImageListener);
        }
    }

    private void setImageTag() {
        // Old tag views are removed first so binding a new item does not stack tags; an item with
        // no tags ends with an empty container.
        mTagContainer.removeAllViews();
        if (CollectionUtils.isCollectionEmpty(mImageItem.getImgTag())) {
            return;
        }
        mTagContainer.getLayoutParams().height = mHeight;
        for (JunTuanImageTagPOJO tag : mImageItem.getImgTag()) {
            GLJunTuanImageTagView imageTagView = new GLJunTuanImageTagView(getContext());
            // Without a tag listener, the tag views get no click handlers.
            if (mListener == null) {
                imageTagView.setImageTag(tag, mWidth, mHeight);
            } else {
                imageTagView.setImageTag(tag, mWidth, mHeight, mListener);
            }
            mTagContainer.addView(imageTagView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
