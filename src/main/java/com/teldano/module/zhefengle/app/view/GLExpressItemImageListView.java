/*
 * Shows a horizontal strip of square thumbnails for a list of image URLs. When the list has more
 * than five images, the first four are shown followed by a "see all" cell. Every cell routes its
 * taps to this view's onNoFastClick. That method opens the review image viewer with the full
 * stored list, starting at the tapped image's index, or at 0 for the see-all cell.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;

import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.List;

/**
 * Package:        com.teldano.module.zhefengle.app.view
 * ClassName:      GLExpressItemImageListView
 * Description:    物流时间轴项的图片展示（最多5只,含点击查看所有图片入口）
 */
public class GLExpressItemImageListView extends LinearLayout implements FastClickGuard.OnNoFastClickListener {

    /**
     * Number of cell slots across the screen, used both for the image cap and as the width
     * divisor.
     */
    private static final int MAX_COL = 5;

    private final DisplayImageOptions mOptions;

    private final Context mContext;

    /**
     * 10dp in pixels, used as the gap before each cell.
     */
    private final int mMargin;

    /**
     * The full list, including images beyond the shown cells, passed to the viewer on any tap.
     */
    private List<String> mItemImageList = null;

    public GLExpressItemImageListView(Context context) {
        this(context, null);
    }

    public GLExpressItemImageListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLExpressItemImageListView(Context context,@Nullable AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mContext = context;
        mOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);
        mMargin = DeviceUtils.dpToPx(10.0F);
    }

    @Override
    public void onNoFastClick(View view) {
        int id = view.getId();
        int currPosition = 0;
        // The see-all cell is recognised by its id and always opens the viewer at the first image.
        if(id == R.id.llSeeAll){
            currPosition = 0;
        } else {
            Object tag = view.getTag();
            // Image cells carry their position as the tag; a missing tag falls back to 0.
            currPosition = (tag == null ? 0 : (int)tag);
        }
        ActivityLauncher.openReviewImages(mContext, currPosition, mItemImageList);
    }

    /**
     * Description: 设置图片集合
     */
    public void setItemImageList(List<String> itemImageList){
        removeAllViews();
        // An empty list leaves the strip with no cells and does not replace the stored list.
        if(CollectionUtils.isCollectionEmpty(itemImageList))return;

        mItemImageList = itemImageList;
        int nums = MAX_COL;
        boolean showSeeAll = false;
        // Seven URLs give four images plus see-all; exactly five give all five images and no
        // see-all.
        if(itemImageList.size() > MAX_COL){
            nums = MAX_COL - 1;
            showSeeAll = true;
        }
        
        // Five cells and six 10dp gaps fill the screen width. On a 1080px screen with 30px margins
        // this is (1080 - 180) / 5 = 180px; integer division drops any remainder.
        int width = (DeviceUtils.getScreenWidth() - mMargin * 6) / 5;

        int current = 0;
        ImageView imageView = null;
        LayoutParams params = null;
        for (String url : itemImageList) {
            if(current >= nums){
                break;
            }
            imageView = new ImageView(mContext);
            params = new LayoutParams(width, width);
            params.leftMargin = mMargin;
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);

            ImageUtil.setImageViewScale(width, width, imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderHelper.displayWithOptions(url, imageView, mOptions);
            // The tag matches the image's index in the full list, since cells are built in list
            // order from the start.
            imageView.setTag(current);

            FastClickGuard.setOnNoFastClickListener(imageView, this);
            addView(imageView);
            current ++;
        }

        if(showSeeAll){
            View seeAllView = LayoutInflater.from(mContext).inflate(R.layout.item_image_list_seeall_layout, this, false);
            params = new LayoutParams(width, width);
            // The see-all cell also gets a right margin, the sixth gap counted in the width
            // formula.
            params.leftMargin = params.rightMargin = mMargin;
            params.gravity = Gravity.CENTER;
            seeAllView.setLayoutParams(params);

            LinearLayout llSeeAll = ResUtil.findView(seeAllView, R.id.llSeeAll);
            // The listener sits on the inner llSeeAll, whose id is what onNoFastClick checks for.
            FastClickGuard.setOnNoFastClickListener(llSeeAll, this);
            addView(seeAllView);
        }
    }
}
