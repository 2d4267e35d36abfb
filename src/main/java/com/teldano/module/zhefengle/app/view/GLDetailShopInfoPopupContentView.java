/*
 * Fills the body of a service-info popup with one row per DetailDescPOJO of a DetailInfoPOJO, each
 * showing an icon, a title and a description. The icon URL comes from the icon label's image when
 * a label is present, otherwise from the entry's own icon. If that is empty, the caller's fallback
 * string is used. When itemViewType is 101 the icon is shrunk to 25dp and centred, and the text
 * gets an 8dp left margin. Each call clears the rows, and the view is hidden when there is nothing
 * to list.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.DetailDescPOJO;
import com.teldano.module.zhefengle.app.pojo.DetailInfoPOJO;

import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

/**
 * Package:        com.teldano.module.zhefengle.app.view
 * ClassName:      GLDetailShopInfoPopupContentView
 * Description:    详情视图服务说明详细弹窗内容
 */
public class GLDetailShopInfoPopupContentView extends LinearLayout {

    private final DisplayImageOptions mOptions;

    private final LayoutInflater mInflater;

    public GLDetailShopInfoPopupContentView(Context context) {
        this(context, null);
    }

    public GLDetailShopInfoPopupContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailShopInfoPopupContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
        // Built once and shared by every icon load. RGB_565 decodes at two bytes per pixel with no
        // alpha channel.
        mOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);
    }

    /**
     * Inflated with this as parent for matching layout params, but left unattached until addView.
     */
    private View getContentView(){
       return mInflater.inflate(R.layout.item_detail_shopinfo_content, this, false);
    }

    public void setInfoContentData(int itemViewType, String iconString, DetailInfoPOJO infoPOJO){
        removeAllViews();
        // A null info object or an empty description list hides the popup body after clearing the
        // old rows.
        if (infoPOJO == null || CollectionUtils.isCollectionEmpty(infoPOJO.getDetailDesc())) {
            this.setVisibility(View.GONE);
            return;
        }

        this.setVisibility(View.VISIBLE);
        for (DetailDescPOJO pojo : infoPOJO.getDetailDesc()) {
            String icon = null;
            // A present label wins even if its image URL is empty; in that case the entry's own
            // icon is skipped and the fallback string is used.
            if (pojo.getIconLabel() != null) {
                icon = pojo.getIconLabel().getImgUrl();
            } else {
                icon = pojo.getIcon();
            }
            if (TextUtils.isEmpty(icon)) {
                icon = iconString;
            }


            View view = getContentView();
            ImageView ivIcon = ResUtil.findView(view, R.id.ivContentIcon);
            LinearLayout llContent = ResUtil.findView(view, R.id.llContent);
            TextView tvTitle = ResUtil.findView(view, R.id.tvContentTitle);
            TextView tvDesc = ResUtil.findView(view, R.id.tvContentDesc);

            // item type 101 uses a smaller, vertically centred icon
            if (itemViewType == 101) {
                // The icon's parent in the row layout must be a LinearLayout for this cast to
                // hold; the params are edited and set back so the change takes effect.
                LinearLayout.LayoutParams ivLayoutParams = (LayoutParams) ivIcon.getLayoutParams();
                ivLayoutParams.width = DeviceUtils.dpToPx(25.0F);
                ivLayoutParams.height = DeviceUtils.dpToPx(25.0F);
                // The top margin is dropped because the icon is now centred vertically instead.
                ivLayoutParams.topMargin = 0;
                ivLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                ivIcon.setLayoutParams(ivLayoutParams);

                LinearLayout.LayoutParams llLayoutParams = (LayoutParams) llContent.getLayoutParams();
                // Adds an 8dp gap between the smaller icon and the text block.
                llLayoutParams.leftMargin = DeviceUtils.dpToPx(8.0F);
                llContent.setLayoutParams(llLayoutParams);
            }

            ImageLoaderHelper.displayWithOptions(icon, ivIcon, mOptions);
            tvTitle.setText(pojo.getTitle());
            tvDesc.setText(pojo.getDesc());

            addView(view);
        }
    }
}
