/*
 * Shows up to nine circular user avatars in a horizontal row, adding a new ImageView for each user
 * shown. Images load through the image loader, with the default avatar drawable used while
 * loading, for an empty URL and on failure. The gap between avatars is worked out from the screen
 * width, so that nine 30dp avatars plus 44dp of other space fill the screen.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.GroupBuyUserListPOJO;

import app.image.CircleBitmapDisplayer;
import app.util.ImageLoaderHelper;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GLGoodsDetailUserHeadersView extends LinearLayout {
    private final LayoutInflater mInflater;

    public GLGoodsDetailUserHeadersView(Context context) {
        this(context, null);
    }

    public GLGoodsDetailUserHeadersView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLGoodsDetailUserHeadersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Clears earlier avatars on every call and hides the view for a null or empty list.
     */
    public void setHeaders(List<GroupBuyUserListPOJO> data, OnHeaderClickListener mListener) {
        removeAllViews();
        if (CollectionUtils.isCollectionEmpty(data)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int length = data.size();
        List<GroupBuyUserListPOJO> userDatas = new ArrayList<>();
        // With more than nine users, subList returns a view of the first nine backed by data
        // rather than a copy. Smaller lists are copied into the new ArrayList.
        if (length > 9) {
            userDatas = data.subList(0, 9);
        } else {
            userDatas.addAll(data);
        }
        for (int i = 0; i < userDatas.size(); i++) {
            final GroupBuyUserListPOJO pojo = userDatas.get(i);
            // Eight equal gaps are sized for nine avatars whatever the real count is. For example,
            // with a 1080px screen at density 3: 44dp = 132px, 9 × 30dp = 810px, and (1080 − 132 −
            // 810) / 8 = 17.25, truncated to 17px. The value is the same on every loop pass.
            int margins = (int) ((DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(getContext(), 44) - DensityUtils.dpToPx(getContext(), 30) * 9) * 1.0f / 8f);
            ImageView iv = new ImageView(getContext());
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(DensityUtils.dpToPx(getContext(), 30), DensityUtils.dpToPx(getContext(), 30));
            // The last avatar gets no right margin, so the row ends flush with it.
            if (i != userDatas.size() - 1) {
                lp.rightMargin = margins;
            } else {
                lp.rightMargin = 0;
            }
            iv.setLayoutParams(lp);
            // RGB_565 stores each pixel in two bytes instead of four, and CircleBitmapDisplayer
            // draws the image as a circle. The options object is rebuilt for each avatar.
            DisplayImageOptions options = ImageUtil.configOptionsWithDisplayer(R.drawable.ease_default_avatar, R.drawable.ease_default_avatar, R.drawable.ease_default_avatar, Bitmap.Config.RGB_565, new CircleBitmapDisplayer());
            ImageLoaderHelper.displayWithOptions(pojo.getAvatar(), iv, options);
            this.addView(iv);
        }
    }

    public interface OnHeaderClickListener {
        void onClickHeader(String avatar);
    }
}
