package com.teldano.module.zhefengle.app.act;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveDetailAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.ActiveSharePOJO;
import com.teldano.module.zhefengle.app.pojo.CategorySizeListPOJO;
import com.teldano.module.zhefengle.app.pojo.DescPOJO;
import com.teldano.module.zhefengle.app.pojo.HotShopListPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenSexPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.view.FlowLayout;
import com.teldano.module.zhefengle.app.view.GoodsView;
import com.teldano.module.zhefengle.app.view.MyListViewGroup;

import app.common.util.UserSession;
import app.util2.CollectionUtils;
import app.util2.DeviceUtils;
import app.util2.DensityUtils;
import app.util2.SensorsTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 海外同步活动详情页
 */
public class GLActiveDetailNewActivity extends GLParentActivity implements GLActiveDetailAdapter.FooterClickListener {
    private int largeWidth;
    private int smallWidth;
    /**
     * Maps shop name to shop id, filled from the list passed to setShops.
     */
    public HashMap<String, Long> hotShops;//<店铺name,店铺ID>
    private ArrayList<String> hotShopsString;
    private ImageView logoImageView;
    private TextView goodsNumTextView;
    private ImageView qrCodeImageView;
    private TextView shareWarningText;
    private ImageView posterImageView;
    private GridLayout goodsLayout;
    private LinearLayout imgTextLayout;
    private FlowLayout fl_sex;
    private FlowLayout fl_shop;
    private FlowLayout fl_us_size;
    private org.apmem.tools.layouts.FlowLayout fl_new_size;
    private MyListViewGroup groupListView;
    private Handler mHandler;
    /**
     * Row index for the next auto-scroll.
     */
    private int n;
    private String mPageName = "海外同步活动页";
    private ScreenValues mScreenValues;
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * One entry per finished goods image; only the size is read.
     */
    private List<Boolean> mGoodsImgLoadFinishCountList = new ArrayList<>();
    private List<Boolean> mImaTextLoadFinishCountList = new ArrayList<>();
    private boolean mIsPosterLoadFinish = false;
    private boolean mIsAllGoodsLoadFinish = false;
    private boolean mIsAllImgLoadFinish = false;
    private boolean mIsQrCodeLoadFinish = false;
    /**
     * Number of description entries that carry an image.
     */
    private int mImgNum = 0;

    /**
     * Auto-scrolls groupListView one row every 5000 ms; the handler binds to the looper of the
     * thread that calls this method.
     */
    private void setRecycle() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // Reschedules before scrolling so the loop keeps running; n only grows and is
                    // never reset here.
                    sendEmptyMessageDelayed(0, 5000);
                    groupListView.smoothScrollToPositionFromTop(n, 0, 300);
                    n = n + 1;
                }
            }
        };
        //开始轮播
        mHandler.sendEmptyMessageDelayed(0, 5000);
    }

    private void setSenDataProperties(long act_id, String act_name) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("act_id", act_id);
        properties.put("act_name", act_name);
        SensorsTracker.trackViewPageWithExtras(mContext, mPageName, mViewPageDataModel, properties);
    }

    // sex内容
    private void setSexList(final ArrayList<ScreenSexPOJO> sexList) {
        //padding
        int paddingV = DensityUtils.dpToPx(mContext, 10);
        int paddingV_1 = DensityUtils.dpToPx(mContext, 3);
        fl_sex.setPadding(paddingV, 0, 0, paddingV);
        for (int i = 0; i < sexList.size(); i++) {
            final TextView textView = new TextView(mContext);
            //名称最多一行
            textView.setMaxLines(1);
            textView.setMaxWidth(largeWidth);
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            //textview属性
            textView.setPadding(paddingV, paddingV_1, paddingV, paddingV_1);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(13);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(sexList.get(i).getTitle());
            //添加多个View
            fl_sex.addView(textView);
            //给多个TextView再添加点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        // Child j of fl_sex is read as the tag for sexList entry j, so fl_sex must
                        // hold only these tags, in list order.
                        for (int j = 0; j < sexList.size(); j++) {
                            TextView textViewSex = (TextView) fl_sex.getChildAt(j);
                            if (textViewSex.getText().toString().equals(textView.getText().toString())) {
                                textView.setActivated(true);
                                // Matching is by title text against positions 0, 1 and 2, mapped
                                // to sex types 0, 1 and 2; with duplicate titles the first
                                // position wins.
                                if (textView.getText().toString().equals(sexList.get(0).getTitle())) {
                                    mScreenValues.setSexType(0);
                                } else if (textView.getText().toString().equals(sexList.get(1).getTitle())) {
                                    mScreenValues.setSexType(1);
                                } else if (textView.getText().toString().equals(sexList.get(2).getTitle())) {
                                    mScreenValues.setSexType(2);
                                }
                            } else {
                                textViewSex.setActivated(false);
                            }
                        }
                    } else {
                        mScreenValues.removeSexType();
                        textView.setActivated(false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // 切换标签后的数据适配
        for (int i = 0; i < sexList.size(); i++) {
            // Restores the saved selection by comparing the stored sex type with each entry's
            // value rather than its position.
            if (mScreenValues.getSexType() == sexList.get(i).getValue()) {
                TextView textViewSex = (TextView) fl_sex.getChildAt(i);
                textViewSex.setActivated(true);
            }
        }
    }

    /**
     * Clears the name map, the name list and the old tags first, so calling this again does not
     * add duplicates.
     */
    private void setShops(final ArrayList<HotShopListPOJO> list) {
        hotShops.clear();
        hotShopsString.clear();
        fl_shop.removeAllViews();
        //padding
        int paddingV = DensityUtils.dpToPx(mContext, 10);
        int paddingV_1 = DensityUtils.dpToPx(mContext, 3);
        fl_shop.setPadding(paddingV, 0, 0, paddingV);
        for (int i = 0; i < list.size(); i++) {
            final TextView textView = new TextView(mContext);
            //名称最多一行
            textView.setMaxLines(1);
            textView.setMaxWidth(largeWidth);
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            //textview属性
            textView.setPadding(paddingV, paddingV_1, paddingV, paddingV_1);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setTextSize(13);
            textView.setGravity(Gravity.CENTER);
            textView.setText(list.get(i).getShopName());
            //添加多个View
            fl_shop.addView(textView);
            //给多个TextView再添加点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        if (hotShops.size() > 0) {
                            textView.setActivated(true);
                            // The lookup key is the tag text; ellipsizing changes only the
                            // display, so getText still returns the full shop name used as key.
                            mScreenValues.setShop(textView.getText().toString(), hotShops.get(textView.getText().toString()).longValue());
                        } else {
                            Toast.makeText(mContext, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeShop(textView.getText().toString());
                    }

                    initFilter();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        for (int i = 0; i < list.size(); i++) {
            // Keyed by shop name, so when two shops share a name the later id replaces the earlier
            // one.
            hotShops.put(list.get(i).getShopName(), list.get(i).getShopId());
        }
        // Once fl_shop reports its height, setHotShop receives both the list and that height.
        fl_shop.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int hotShopHight) {
                setHotShop(list, hotShopHight);
            }
        });

        // 进入单点修改标签后数据还原
        //店铺
        if (mScreenValues != null && mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            for (int i = 0; i < fl_shop.getChildCount(); i++) {
                TextView textView1 = (TextView) fl_shop.getChildAt(i);
                if (mScreenValues.getShops().get(textView1.getText().toString()) != null) {
                    textView1.setActivated(true);
                }
            }
        }
    }

    /**
     * First keeps only saved sizes that still appear in the new list, in saved order, e.g. saved
     * [S, M, XL] with list [M, S, L] leaves [S, M]; a size listed twice is kept twice.
     */
    private void setSkuList(final List<CategorySizeListPOJO.SizeConditionBean> list) {
        //padding
        int paddingV = DensityUtils.dpToPx(mContext, 10);
        int paddingV_2 = DensityUtils.dpToPx(mContext, 4);
        int paddingV_1 = DensityUtils.dpToPx(mContext, 3);
        fl_new_size.setPadding(paddingV, 0, 0, paddingV);
        //数据适配
        List temp = new ArrayList();
        for (int i = 0; i < mScreenValues.getSkuSizeList().size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (mScreenValues.getSkuSizeList().get(i).equals(list.get(j).getSize())) {
                    temp.add(mScreenValues.getSkuSizeList().get(i));
                }
            }
        }
        // Both branches clear the saved sizes; only a non-empty result is added back.
        if (temp.size() != 0) {
            mScreenValues.clearSkuSize();
            mScreenValues.addSkuSizeList(temp);
        } else {
            mScreenValues.clearSkuSize();
        }

        for (int i = 0; i < list.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(paddingV, paddingV_1, paddingV, paddingV_1);
            //名称最多一行
            textView.setMaxLines(1);
            textView.setMaxWidth(smallWidth);
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            //textview属性
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setTextSize(13);
            // Every size tag gets the fixed width smallWidth with 4dp margins on all sides.
            org.apmem.tools.layouts.FlowLayout.LayoutParams width = new org.apmem.tools.layouts.FlowLayout.LayoutParams(smallWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            width.setMargins(paddingV_2, paddingV_2, paddingV_2, paddingV_2);
            textView.setLayoutParams(width);
            textView.setGravity(Gravity.CENTER);
            textView.setText(list.get(i).getSize());
            //添加多个View
            fl_new_size.addView(textView);
            //给多个TextView再添加点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        textView.setActivated(true);
                        mScreenValues.addSkuSize(textView.getText().toString());
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeSkuSize(textView.getText().toString());
                    }

                    initFilter();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            fl_new_size.requestLayout();
        }

        //适配
        if (mScreenValues.getSkuSizeList() != null && mScreenValues.getSkuSizeList().size() > 0) {
            for (int i = 0; i < fl_new_size.getChildCount(); i++) {
                TextView textView1 = (TextView) fl_new_size.getChildAt(i);
                if (mScreenValues.getSkuSizeList().contains(textView1.getText().toString())) {
                    textView1.setActivated(true);
                }
            }
        }
    }

    /**
     * Multi-select tags; each tap toggles one US size in the filter and reapplies it.
     */
    private void setUsList(final ArrayList<String> hotUsSizeList) {
        //padding
        int paddingV = DensityUtils.dpToPx(mContext, 10);
        int paddingV_1 = DensityUtils.dpToPx(mContext, 3);
        fl_us_size.setPadding(paddingV, 0, 0, paddingV);

        for (int i = 0; i < hotUsSizeList.size(); i++) {
            final TextView textView = new TextView(mContext);
            //textview属性
            textView.setPadding(paddingV, paddingV_1, paddingV, paddingV_1);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(13);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotUsSizeList.get(i));
            //添加多个View
            fl_us_size.addView(textView);
            //给多个TextView再添加点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        textView.setActivated(true);
                        mScreenValues.addUsSize(textView.getText().toString());
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeUsSize(textView.getText().toString());
                    }
                    initFilter();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // When fl_us_size reports its height, setUsSizeList receives the list and that height.
        fl_us_size.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int hotShopHight) {
                setUsSizeList(hotUsSizeList, hotShopHight);
            }
        });
        //美码
        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            for (int i = 0; i < fl_us_size.getChildCount(); i++) {
                TextView textView1 = (TextView) fl_us_size.getChildAt(i);
                if (mScreenValues.getUsSizeList().contains(textView1.getText().toString())) {
                    textView1.setActivated(true);
                }
            }
        }
    }

    /**
     * Resets all load-tracking state first because this can run again for new share data; the
     * share view counts as ready only once the QR code, poster, description images and goods
     * images have all reported, each completion calling onAllImgLoadFinish.
     */
    private void setShareData(ActiveSharePOJO shareData) {
        mGoodsImgLoadFinishCountList.clear();
        mImaTextLoadFinishCountList.clear();
        mIsPosterLoadFinish = false;
        mIsAllGoodsLoadFinish = false;
        mIsAllImgLoadFinish = false;
        mIsQrCodeLoadFinish = false;
        mImgNum = 0;

        ViewGroup.LayoutParams layoutParams = logoImageView.getLayoutParams();
        double screenWidth = DeviceUtils.getScreenWidth();
        double proportion = shareData.getLogoProportion();
        // Height is screen width divided by the width/height proportion, e.g. 1080 px wide at
        // proportion 2.0 gives 540 px; a proportion of 0 yields Infinity, which the int cast turns
        // into Integer.MAX_VALUE.
        layoutParams.height = (int) (screenWidth / proportion);
        logoImageView.setLayoutParams(layoutParams);
        Glide.with(mContext).load(shareData.getShopLogo()).into(logoImageView);
        goodsNumTextView.setText(shareData.getActShareNum());
        String qrCodeUrl = shareData.getQrCodeUrl();
        // Appends the session token only when the URL does not already carry one; the "&" form
        // assumes the URL already has a query string.
        if (!qrCodeUrl.contains("&token=")) {
            qrCodeUrl = qrCodeUrl + "&token=" + UserSession.getToken(mContext);
        }
        // Failure and success both mark the QR code finished, so a failed load never blocks the
        // readiness check.
        Glide.with(mContext).load(qrCodeUrl).into(new DrawableImageViewTarget(qrCodeImageView){
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                mIsQrCodeLoadFinish = true;
                onAllImgLoadFinish();
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                mIsQrCodeLoadFinish = true;
                onAllImgLoadFinish();
            }
        });
        shareWarningText.setText(shareData.getShareWarningText());
        ViewGroup.LayoutParams posterLayoutParams = posterImageView.getLayoutParams();
        double screenWidth1 = DeviceUtils.getScreenWidth();
        double proportion1 = shareData.getProportion();
        posterLayoutParams.height = (int) (screenWidth1 / proportion1);

        posterImageView.setLayoutParams(posterLayoutParams);
        Glide.with(mContext).load(shareData.getImage()).into(new DrawableImageViewTarget(posterImageView){
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                mIsPosterLoadFinish = true;
                onAllImgLoadFinish();
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                mIsPosterLoadFinish = true;
                onAllImgLoadFinish();
            }
        });

        imgTextLayout.removeAllViews();
        List<DescPOJO> desc = shareData.getDescApp();
        if (!CollectionUtils.isCollectionEmpty(desc)) {
            for (int i = 0; i < desc.size(); i++) {
                if (desc.get(i).getImage() != null) {
                    // Counts image entries first; a null image means the entry is rendered as text
                    // and has no load to wait for.
                    mImgNum++;
                }
            }
            if (mImgNum == 0) {
                mIsAllImgLoadFinish = true;//如果全是文字，则视为图片加载完毕
            }
            for (int i = 0; i < desc.size(); i++) {
                final DescPOJO descPOJO = desc.get(i);
                String image = descPOJO.getImage();
                if (image != null) {
                    ImageView imageView = new ImageView(mContext);
                    // Description images span the screen minus 20dp, e.g. 1080 px minus 60 px at
                    // 3x density is 1020 px, and proportion 1.5 gives a height of 680 px.
                    double v = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20);
                    double proportion2 = desc.get(i).getProportion();
                    ViewGroup.MarginLayoutParams layoutParams1 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (v / proportion2));
                    layoutParams1.bottomMargin = DeviceUtils.dpToPx(10);
                    imageView.setLayoutParams(layoutParams1);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(mContext).load(image).into(new DrawableImageViewTarget(imageView){
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A single failed description image marks all description images
                            // finished at once, without waiting for the others to report.
                            mImaTextLoadFinishCountList.add(true);
                            mIsAllImgLoadFinish = true;
                            onAllImgLoadFinish();
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            mImaTextLoadFinishCountList.add(true);
                            // Completion is reached when the number of finished loads equals the
                            // image count taken beforehand, so mImgNum must be counted before any
                            // load starts.
                            if (mImaTextLoadFinishCountList.size() == mImgNum) {
                                mIsAllImgLoadFinish = true;
                                onAllImgLoadFinish();
                            }
                        }
                    });
                    imgTextLayout.addView(imageView);
                } else {
                    TextView textView = new TextView(mContext);
                    ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(layoutParams1);
                    textView.setTextColor(mContext.getResources().getColor(R.color.standard_text_black));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setPadding(0, 0, 0, DeviceUtils.dpToPx(10));
                    textView.setLineSpacing(DeviceUtils.dpToPx(4), 1);
                    textView.setText(descPOJO.getText());
                    imgTextLayout.addView(textView);
                }

            }
        } else {
            mIsAllImgLoadFinish = true;//没有图文内容，则视为图片加载完毕
        }

        goodsLayout.removeAllViews();
        final List<USAListPOJO> shares = shareData.getShares();
        if (!CollectionUtils.isCollectionEmpty(shares)) {
            for (int i = 0; i < shares.size(); i++) {
                GoodsView goodsView = new GoodsView(mContext);
                goodsView.setOnImgLoadFinishCallBack(new GoodsView.OnImgLoadFinishCallBack() {
                    @Override
                    public void onLoadFinish() {
                        // Each finished goods image adds one entry; only the list size matters,
                        // compared against shares.size().
                        mGoodsImgLoadFinishCountList.add(true);
                        if (mGoodsImgLoadFinishCountList.size() == shares.size()) {
                            mIsAllGoodsLoadFinish = true;
                            onAllImgLoadFinish();
                        }
                    }
                });
                goodsView.setValue(shares.get(i));
                // Goods are laid out in two columns, each half the screen wide; even indexes take
                // the full 9dp on the outer left and half on the inner side, odd ones the reverse,
                // and space / 2 is integer division, e.g. 27 px gives 13 px.
                int width = DeviceUtils.getScreenWidth() / 2;
                goodsView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                int space = DeviceUtils.dpToPx(9);
                if (i % 2 == 0) {
                    goodsView.setPadding(space, 0, space / 2, 0);
                } else {
                    goodsView.setPadding(space / 2, 0, space, 0);
                }
                goodsLayout.addView(goodsView);
            }
        } else {
            //如果服务端给的数据就为空，则商品图片加载完成标志位置为true，并判断是否全部加载完毕
            mIsAllGoodsLoadFinish = true;
            onAllImgLoadFinish();
        }
    }
}
