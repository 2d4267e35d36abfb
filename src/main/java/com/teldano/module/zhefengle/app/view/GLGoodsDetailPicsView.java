/*
 * Lays out up to four square thumbnails of comment images in one row, each a quarter of the screen
 * width left after fixed side paddings; when there are more than four images the fourth tile
 * overlays a "+N" count of the rest. onNoFastClick turns a tap on an image or count view into the
 * single OnClick callback.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.CommentImagesPOJO;

import app.util.ImageLoaderHelper;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GLGoodsDetailPicsView extends LinearLayout implements FastClickGuard.OnNoFastClickListener {
    /**
     * Tiles per row, and also the cap on how many tiles are shown.
     */
    public final int lineNums = 4;
    private final LayoutInflater mInflater;
    private OnCommentItemClickListener mClickListener = null;

    /**
     * 评论的图片链接ArrayList
     */
    private List<List<CommentImagesPOJO>> mCommentItemImages = new ArrayList<List<CommentImagesPOJO>>();
    // 是不是评价列表的图片
    private boolean isReviewImage = false;

    public GLGoodsDetailPicsView(Context context) {
        this(context, null);
    }

    public GLGoodsDetailPicsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLGoodsDetailPicsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
    }


    public void setDetailCommentData(List<CommentImagesPOJO> list) {
        removeAllViews();
        // Old tiles are removed first so repeated calls replace the row; an empty or null list
        // hides the view.
        if (CollectionUtils.isCollectionEmpty(list)) {
            setVisibility(GONE);
            return;
        }
        AppLog.debug("size__", list.size() + "___");
        // Example: a 1080px screen at density 3 subtracts 44dp (132px) and 15dp (45px), leaving
        // 903px; divided by 4 gives 225px per tile.
        double doubleWidth = ((DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(this.getContext(), 15 + 15 + 14)) - DensityUtils.dpToPx(this.getContext(), 15)) * 1.0;
        int width = (int) (doubleWidth / lineNums);
        int size = list.size();

        for (int i = 0; i < size; i++) {
            String pojo = list.get(i).getThumbUrl();
            View picView = mInflater.inflate(R.layout.item_detail_comment_image, this, false);
            ImageView ivCommentImage = picView.findViewById(R.id.image);
            TextView textNum = picView.findViewById(R.id.tv);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivCommentImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            // The first three tiles get a 5dp right gap; the fourth sits flush.
            if (i < lineNums - 1) {
                layoutParams.rightMargin = DensityUtils.dpToPx(this.getContext(), 5);
            }
            ivCommentImage.setLayoutParams(layoutParams);
            ImageLoaderHelper.displayRoundedWithRadius(pojo, ivCommentImage, DensityUtils.dpToPx(this.getContext(), 4));
            // The count overlay takes the image's size so it covers the whole tile.
            ViewGroup.LayoutParams numParams = textNum.getLayoutParams();
            numParams.width = width;
            numParams.height = width;
            textNum.setLayoutParams(numParams);
            // Example: 7 images make the fourth tile show "+3"; with exactly 4 no count is shown.
            if (i == (lineNums - 1) && (size - lineNums) > 0) {
                textNum.setVisibility(VISIBLE);
                textNum.setText("+" + (size - lineNums));
            }
            // Triggers at i = 4 before adding, so at most four tiles are added; the fifth item is
            // inflated and then dropped.
            if (i > (lineNums - 1)) {
                break;
            }
            addView(picView);
        }

    }


    public interface OnCommentItemClickListener {

        /* 整体点击事件
         */
        void OnClick();
    }

    public void setClickListener(OnCommentItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void onNoFastClick(View v) {
        Object tag = v.getTag();
        int id = v.getId();
        if (id == R.id.image || id == R.id.tv) {
            if (mClickListener == null) return;
            mClickListener.OnClick();
        }

    }

}
