/*
 * Flow layout that shows shopping-cart labels as a wrapping row. setLabelListData inflates one
 * item per label, with an icon, text, optional colours and alpha, and a tap that opens a
 * single-button dialog. setActiveShareLimitLable instead adds plain image views of fixed height
 * and returns their summed width. Both methods first remove all children and hide the view when
 * the list is empty, so each call replaces what was shown before. All images load through
 * ImageLoaderHelper with the one set of options built in the constructor.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopCartLablePOJO;

import org.apmem.tools.layouts.FlowLayout;

import app.common.DialogUtils;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;
import app.util.WebTextUtil;

import java.util.List;

/**
 * 购物车标签布局
 *
 */
public class GLShopCartLabelView extends FlowLayout {
    /**
     * The inflater, context and image options are fixed at construction and shared by both fill
     * methods.
     */
    private final LayoutInflater mInflater;
    private final Context mContext;
    private final DisplayImageOptions mOptions;

    public GLShopCartLabelView(Context context) {
        this(context, null);
    }

    public GLShopCartLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLShopCartLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // RGB_565 decodes bitmaps without an alpha channel, using half the memory per pixel of
        // ARGB_8888.
        mOptions = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Empty data hides the view and leaves it with no children; otherwise one item per label is
     * added in list order.
     */
    public void setLabelListData(List<ShopCartLablePOJO> datas) {
        removeAllViews();
        if (CollectionUtils.isCollectionEmpty(datas)) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        for (ShopCartLablePOJO data : datas) {
            //拿到item view
            View itemView = mInflater.inflate(R.layout.item_shopcart_label_layout, this, false);
            ImageView ivLabelIcon = ResUtil.findView(itemView, R.id.ivLabelIcon);
            TextView labelText = ResUtil.findView(itemView, R.id.tvLabelText);
            //加载图片（需要获得原图片的宽高，带比例的缩放）
            ImageLoaderHelper.loadWithOptionsAndListener(data.getImgUrl(), mOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        int widthSize = loadedImage.getWidth();
                        int heightSize = loadedImage.getHeight();
                        //计算出宽高
                        int dpImgWidth = DeviceUtils.dpToPx((int) (widthSize * 1f / 3));
                        int dpImgHeight = DeviceUtils.dpToPx((int) (heightSize * 1f / 3));
                        // This cast requires the icon's parent in item_shopcart_label_layout to be
                        // a LinearLayout; any other parent throws ClassCastException here.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivLabelIcon.getLayoutParams();
                        params.width = dpImgWidth;
                        params.height = dpImgHeight;
                        ivLabelIcon.setLayoutParams(params);
                        ivLabelIcon.setImageBitmap(loadedImage);
                    }
                }
            });
            //文本内容
            labelText.setText(data.getText());
            String strBackgroundColor = data.getBackgroundColor();
            if (!TextUtils.isEmpty(strBackgroundColor)) {
                // A leading '#' is added before parsing; Color.parseColor throws
                // IllegalArgumentException for a string it cannot read.
                strBackgroundColor = WebTextUtil.addHashPrefix(strBackgroundColor);
                itemView.setBackgroundColor(Color.parseColor(strBackgroundColor));
            }
            // Alpha is set on the whole item, so it fades the text and the icon as well as the
            // background.
            itemView.setAlpha(data.getBackgroundAlpha());
            String strFontColor = data.getFontColor();
            if (!TextUtils.isEmpty(strFontColor)) {
                strFontColor = WebTextUtil.addHashPrefix(strFontColor);
                labelText.setTextColor(Color.parseColor(strFontColor));
            }
            //是否可点击，文本
            final String strClickText = data.getClickText();
            // An item gets a click listener only when its flag is set and there is text to show in
            // the dialog.
            if (data.isClick() && !TextUtils.isEmpty(strClickText)) {
                FastClickGuard.setOnNoFastClickListener(itemView, new FastClickGuard.OnNoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        DialogUtils.showSingleButtonDialog(mContext, strClickText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
            this.addView(itemView);
        }
    }

    /**
     * Returns -1 for empty data; otherwise it returns the sum of image widths in pixels, without
     * the margins. For example, if dpToPx(13) returns 39, a proportion of 2.5 gives (int) 97.5 =
     * 97 px for that label.
     */
    public int setActiveShareLimitLable(List<LabelPOJO> datas) {
        removeAllViews();
        if (CollectionUtils.isCollectionEmpty(datas)) {
            this.setVisibility(GONE);
            return -1;
        }
        //实际放上的宽度
        int actualWidth = 0;
        this.setVisibility(VISIBLE);
        int length = 5;
        int rightMargin = DeviceUtils.dpToPx(length);
        for (LabelPOJO data : datas) {
            int height = DeviceUtils.dpToPx(13);
            // The width follows the label's width-to-height proportion, and the cast drops any
            // fraction.
            int width = (int) (height * data.getProportion());
            actualWidth += width;
            // LayoutParams resolves to FlowLayout's own type, which supports per-child gravity.
            LayoutParams lp = new LayoutParams(width, height);
            lp.setGravity(Gravity.CENTER_VERTICAL);
            lp.rightMargin = rightMargin;
            lp.topMargin = DeviceUtils.dpToPx(2);
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(lp);
            // FIT_XY stretches the image to exactly the computed box, ignoring the image's own
            // aspect ratio.
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderHelper.displayWithOptions(data.getLabelImageUrl(), img, mOptions);
            addView(img);
        }
        return actualWidth;
    }
}
