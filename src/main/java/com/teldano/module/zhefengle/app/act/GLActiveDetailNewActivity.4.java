package com.teldano.module.zhefengle.app.act;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import app.util2.CollectionUtils;
import app.util2.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveDetailAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.BrandInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.CateInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.HotBrandListPOJO;
import com.teldano.module.zhefengle.app.pojo.HotShopListPOJO;
import com.teldano.module.zhefengle.app.pojo.MaskInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenPricePOJO;
import com.teldano.module.zhefengle.app.pojo.ShopInfoPOJO;
import com.teldano.module.zhefengle.app.view.FlowLayout;
import com.teldano.module.zhefengle.app.view.FlowLayoutMore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Detail screen whose filter panel holds brand, shop, EU and US size and price tag layouts. Every
 * tag choice is written into mScreenValues.
 */
public class GLActiveDetailNewActivity extends GLParentActivity implements GLActiveDetailAdapter.FooterClickListener {

    private ArrayList<String> euSizeStrings;
    private MaskInfoPOJO mMaskInfo;
    private ScreenValues mScreenValues;
    private HashMap<String, Long> hashMapBrands;
    private FlowLayout fl_brand;
    private FlowLayout fl_shop;
    private FlowLayout fl_size;
    private FlowLayout fl_price;
    private FlowLayout fl_us_size;
    private FlowLayoutMore fl_brand_more;
    private FlowLayoutMore fl_shop_more;
    private FlowLayoutMore fl_size_more;
    private FlowLayoutMore fl_us_size_more;
    private EditText et_price_start;
    private EditText et_price_end;
    public HashMap<String, Long> hotShops;

    private ArrayList<String> hotBrandStrings;
    private ArrayList<String> hotShopsString;
    private List<Fragment> fragments;

    private int largeWidth;

    private RecyclerViewScrollListener mScrollListener = null;

    /**
     * Fills the plain EU size layout with one toggle tag per size. A tap flips the tag, adds or
     * removes that size in mScreenValues, and then refreshes the filter. Sizes that are already
     * selected are re-activated at the end.
     */
    private void setEuList(final ArrayList<String> hotEuSizeList) {
        int left = DensityUtils.dipToPx(mContext, 10f);
        int top = DensityUtils.dipToPx(mContext, 3f);
        // Left and bottom padding are 10 dp; top and right stay 0.
        fl_size.setPadding(left, 0, 0, left);
        for (int i = 0; i < hotEuSizeList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(left, top, left, top);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(13);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotEuSizeList.get(i));
            fl_size.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        textView.setActivated(true);
                        mScreenValues.addEuSize(textView.getText().toString());
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeEuSize(textView.getText().toString());
                    }
                    initFilter();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // When the layout reports how many tags it shows, the sizes move to the expandable layout.
        // Size must not exceed hotEuSizeList.size().
        fl_size.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int Size) {
                setHotEuSize(hotEuSizeList, Size);
            }
        });
        if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
            for (int i = 0; i < fl_size.getChildCount(); i++) {
                TextView tv = (TextView) fl_size.getChildAt(i);
                if (mScreenValues.getEuSizeList().contains(tv.getText().toString())) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Switches the visible fragment. Does nothing while fragments is null or when item is already
     * current. A fragment is added to screen_framelayout the first time it is shown and is only
     * hidden or shown afterwards, so its state survives switches. Both item and the stored
     * fragment id must be valid indexes into fragments.
     */
    private void setFragment(int item) {
        if (fragments == null) {
            return;
        }
        if (mScreenValues.getFragmentId() == item) {
            return;
        }
        // The outgoing fragment must be read before the stored id is changed below.
        Fragment lastF = fragments.get(mScreenValues.getFragmentId());
        Fragment f = fragments.get(item);
        if (f.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(lastF).show(f).commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(lastF).add(R.id.screen_framelayout, f).commit();
        }
        mScreenValues.setFragmentId(item);
    }

    /**
     * Rebuilds the hot brand name-to-id map and the label list from the first length entries, so
     * length must not exceed brand.size(). Only these hot brands get ids in hashMapBrands.
     */
    private void setHotBrand(ArrayList<HotBrandListPOJO> brand, int length) {
        hashMapBrands.clear();
        hotBrandStrings.clear();
        for (int i = 0; i < length; i++) {
            hashMapBrands.put(brand.get(i).getBrandName(), brand.get(i).getBrandId());
            hotBrandStrings.add(brand.get(i).getBrandName());
        }

        // Selected brands missing from the hot list are put at the front so they stay visible and
        // can be cleared. Each one goes to index 0, so later entries end up ahead of earlier ones.
        if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
            Iterator<Map.Entry<String, Long>> iterator = mScreenValues.getBrandIds().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Long> next = iterator.next();
                String key = next.getKey();
                if (!hotBrandStrings.contains(key)) {
                    hotBrandStrings.add(0, key);
                }
            }
        }
        setHotBrandMore(hotBrandStrings);

    }

    /**
     * Replaces the plain brand layout with the expandable one and rebuilds all its tags. Tags are
     * single-line and cut with an ellipsis at largeWidth. Tapping an inactive tag selects the
     * brand only when hot brand ids have loaded. Otherwise a long toast is shown and the tag stays
     * inactive. The filter is refreshed after every tap.
     */
    private void setHotBrandMore(ArrayList<String> hotBrandStrings) {
        fl_brand.setVisibility(View.GONE);
        fl_brand_more.setVisibility(View.VISIBLE);
        fl_brand_more.removeAllViews();
        int left = DensityUtils.dipToPx(mContext, 10f);
        int top = DensityUtils.dipToPx(mContext, 3f);
        fl_brand_more.setPadding(left, 0, 0, left);
        for (int i = 0; i < hotBrandStrings.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(left, top, left, top);
            textView.setMaxLines(1);
            textView.setMaxWidth(largeWidth);
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(13);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotBrandStrings.get(i));
            fl_brand_more.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        if (hashMapBrands.size() > 0) {
                            textView.setActivated(true);
                            mScreenValues.setBrand(textView.getText().toString(), hashMapBrands.get(textView.getText().toString()));
                        } else {
                            Toast.makeText(mContext, "\u6570\u636e\u6b63\u5728\u52a0\u8f7d...", Toast.LENGTH_LONG).show();
                        }
                        initFilter();
                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeBrand(textView.getText().toString());
                        initFilter();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
        // Tags whose names are already selected are re-activated, so a rebuild keeps the visible
        // state in line with mScreenValues.
        if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
            for (int i = 0; i < fl_brand_more.getChildCount(); i++) {
                TextView tv = (TextView) fl_brand_more.getChildAt(i);
                if (mScreenValues.getBrandIds().get(tv.getText().toString()) != null) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Keeps the first size entries and puts selected sizes that the list lacks at the front. The
     * expandable size layout is then rebuilt from that list.
     */
    private void setHotEuSize(ArrayList<String> euSizeList, int size) {
        euSizeStrings.clear();
        for (int i = 0; i < size; i++) {
            euSizeStrings.add(euSizeList.get(i));
        }
        if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
            for (int i = 0; i < mScreenValues.getEuSizeList().size(); i++) {
                if (!euSizeList.contains(mScreenValues.getEuSizeList().get(i))) {
                    euSizeStrings.add(0, mScreenValues.getEuSizeList().get(i));
                }
            }
        }

        setHotEuSizeLists(euSizeStrings);
    }

    /**
     * Shows the expandable EU size layout in place of the plain one. Its tags are rebuilt with the
     * same toggle behaviour as in setEuList.
     */
    private void setHotEuSizeLists(ArrayList<String> euSizeStrings) {
        fl_size_more.setVisibility(View.VISIBLE);
        fl_size_more.removeAllViews();
        fl_size.setVisibility(View.GONE);
        int left = DensityUtils.dipToPx(mContext, 10f);
        int top = DensityUtils.dipToPx(mContext, 3f);
        fl_size_more.setPadding(left, 0, 0, left);
        for (int i = 0; i < euSizeStrings.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(left, top, left, top);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(13);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(euSizeStrings.get(i));
            fl_size_more.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        textView.setActivated(true);
                        mScreenValues.addEuSize(textView.getText().toString());

                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeEuSize(textView.getText().toString());

                    }
                    initFilter();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
            for (int i = 0; i < fl_size_more.getChildCount(); i++) {
                TextView tv = (TextView) fl_size_more.getChildAt(i);
                if (mScreenValues.getEuSizeList().contains(tv.getText().toString())) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Adds the first length shops to the name-to-id map and the label list, so length must not
     * exceed shop.size(). Selected shops with a non-empty name that the list lacks are put at the
     * front.
     */
    private void setHotShop(ArrayList<HotShopListPOJO> shop, int length) {
        hotShops.clear();
        for (int i = 0; i < length; i++) {
            hotShops.put(shop.get(i).getShopName(), shop.get(i).getShopId());
            hotShopsString.add(shop.get(i).getShopName());
        }
        if (mScreenValues != null && mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            Iterator<Map.Entry<String, Long>> iterator = mScreenValues.getShops().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Long> next = iterator.next();
                String key = next.getKey();
                if (!TextUtils.isEmpty(key) && !hotShopsString.contains(key)) {
                    hotShopsString.add(0, key);
                }
            }
        }
        setHotShopMore(hotShopsString);
    }

    /**
     * Same layout swap and rebuild as setHotBrandMore, but for shops. A tap on an inactive tag
     * selects the shop only when hotShops is non-empty; otherwise a long toast is shown.
     */
    private void setHotShopMore(ArrayList<String> hotShopsString) {
        fl_shop.setVisibility(View.GONE);
        fl_shop_more.setVisibility(View.VISIBLE);
        fl_shop_more.removeAllViews();
        int left = DensityUtils.dipToPx(mContext, 10f);
        int top = DensityUtils.dipToPx(mContext, 3f);
        fl_shop_more.setPadding(left, 0, 0, left);
        for (int i = 0; i < hotShopsString.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setMaxLines(1);
            textView.setMaxWidth(largeWidth);
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setPadding(left, top, left, top);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(13);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotShopsString.get(i));
            fl_shop_more.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        if (hotShops.size() > 0) {
                            textView.setActivated(true);
                            mScreenValues.setShop(textView.getText().toString(), hotShops.get(textView.getText().toString()).longValue());
                        } else {
                            Toast.makeText(mContext, "\u6570\u636e\u6b63\u5728\u52a0\u8f7d...", Toast.LENGTH_LONG).show();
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
        if (mScreenValues != null && mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            for (int i = 0; i < fl_shop_more.getChildCount(); i++) {
                TextView tv = (TextView) fl_shop_more.getChildAt(i);
                if (mScreenValues.getShops().get(tv.getText().toString()) != null) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Shows the expandable US size layout and builds one toggle tag for every entry, with no
     * length limit. Selected US sizes are re-activated.
     */
    private void setHotUsSizeLists(ArrayList<String> usSizeList) {
        fl_us_size_more.setVisibility(View.VISIBLE);
        fl_us_size.setVisibility(View.GONE);
        fl_us_size_more.removeAllViews();
        int left = DensityUtils.dipToPx(mContext, 10f);
        int top = DensityUtils.dipToPx(mContext, 3f);
        fl_us_size_more.setPadding(left, 0, 0, left);
        for (int i = 0; i < usSizeList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(left, top, left, top);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(13);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            textView.setText(usSizeList.get(i));
            fl_us_size_more.addView(textView);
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
        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            for (int i = 0; i < fl_us_size_more.getChildCount(); i++) {
                TextView tv = (TextView) fl_us_size_more.getChildAt(i);
                if (mScreenValues.getUsSizeList().contains(tv.getText().toString())) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Null-safe, since the scroll listener may not be set yet.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * Replaces the current mask and rebuilds the filter from it. Existing filters are cleared
     * before the mask's brands, shops and category are applied, so earlier selections never mix
     * with the mask's. The mask's mainly value picks which part titles the page: 2 for brand with
     * query type 3, 3 for shop with query type 4, and 1 for category with query type 1. Any other
     * value hides the title line for that part.
     */
    private void setMaskInfo(MaskInfoPOJO maskInfo) {
        mMaskInfo = maskInfo;
        // The mask key parameter is dropped before clearFiltrate runs, so the new mask starts
        // without the previous key.
        mScreenValues.removeParams("maskKey");
        clearFiltrate(null);
        List<BrandInfoPOJO> brandInfoPOJOS = mMaskInfo.getBrand();
        List<ShopInfoPOJO> shopInfoPOJOS = mMaskInfo.getShop();
        CateInfoPOJO cate = mMaskInfo.getCate();
        if (!CollectionUtils.isCollectionEmpty(brandInfoPOJOS)) { // 品牌
            for (BrandInfoPOJO infoPOJO : brandInfoPOJOS) {
                mScreenValues.setBrand(infoPOJO.getName(), infoPOJO.getId());
                // This runs once per brand, so with several brands and mainly 2 the title is set
                // once for each name, in list order.
                if (maskInfo.getMainly() == 2) {
                    mScreenValues.setQueryType(3);
                    addTitleBelow(infoPOJO.getName());
                } else {
                    hidenTitleBelow();
                }
            }
            addBrandSearch();
        }
        if (!CollectionUtils.isCollectionEmpty(shopInfoPOJOS)) { // 店铺
            for (ShopInfoPOJO infoPOJO : shopInfoPOJOS) {
                mScreenValues.setShop(infoPOJO.getName(), infoPOJO.getId());
                if (maskInfo.getMainly() == 3) {
                    mScreenValues.setQueryType(4);
                    addTitleBelow(infoPOJO.getName());
                } else {
                    hidenTitleBelow();
                }
            }
            addShopSearch();
        }
        if (cate != null) { // 分类
            mScreenValues.setCateInfo(cate.getFirstCateId(), cate.getSecondCateId());
            // A second category id of 0 after setCateInfo means only a first-level category was
            // given. In that case the first-level name is used as type name and title.
            if (mScreenValues.getSecondId() == 0) {
                mScreenValues.setTypeName(cate.getFirstCateName());
                if (maskInfo.getMainly() == 1) { // 一级分类
                    mScreenValues.setQueryType(1);
                    addTitleBelow(cate.getFirstCateName());
                } else {
                    hidenTitleBelow();
                }
            } else {
                mScreenValues.setTypeName(cate.getSecondCateName());
                if (maskInfo.getMainly() == 1) { // 二级分类
                    mScreenValues.setQueryType(1);
                    addTitleBelow(cate.getSecondCateName());
                } else {
                    hidenTitleBelow();
                }
            }
            addTypeName();
        }
    }

    /**
     * Builds single-choice price range tags. Choosing one deactivates the others, stores its min,
     * max and title, and empties both typed price fields, so a preset range and a typed range are
     * never kept together. Tapping the active tag clears every stored price value and both typed
     * fields.
     */
    private void setPriceList(ArrayList<ScreenPricePOJO> priceList) {
        int left = DensityUtils.dipToPx(mContext, 10f);
        int top = DensityUtils.dipToPx(mContext, 3f);
        fl_price.setPadding(left, 0, 0, left);
        for (int i = 0; i < priceList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setMaxLines(1);
            textView.setMaxWidth(largeWidth);
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setPadding(left, top, left, top);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(13);
            textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
            textView.setGravity(Gravity.CENTER);
            final String title = priceList.get(i).getTitle();
            final int minPrice = priceList.get(i).getMinPrice();
            final int maxPrice = priceList.get(i).getMaxPrice();
            textView.setText(title);
            fl_price.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!textView.isActivated()) {
                        // Tags are matched by their text, so each price title should be distinct.
                        for (int m = 0; m < fl_price.getChildCount(); m++) {
                            TextView tv = (TextView) fl_price.getChildAt(m);
                            String text = tv.getText().toString();
                            if (!text.equals(textView.getText().toString())) {
                                tv.setActivated(false);
                            } else {
                                textView.setActivated(true);
                                mScreenValues.setMinPrice(minPrice);
                                mScreenValues.setMaxPrice(maxPrice);
                                mScreenValues.setPriceRange(title);
                                et_price_start.setText("");
                                et_price_end.setText("");
                                mScreenValues.setTitle(tv.getText().toString());
                            }
                        }
                    } else {
                        mScreenValues.setTitle("");
                        textView.setActivated(false);
                        mScreenValues.setMinPrice(-1.0);
                        mScreenValues.setMaxPrice(-1.0);
                        mScreenValues.removeMinPrice();
                        mScreenValues.removeMaxPrice();
                        mScreenValues.removePriceRange();
                        et_price_start.setText("");
                        et_price_end.setText("");

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Runs after each tag is added and activates the first tag whose text equals the
            // stored price range.
            for (int j = 0; j < fl_price.getChildCount(); j++) {
                TextView tv = (TextView) fl_price.getChildAt(j);
                if (tv.getText().toString().equals(mScreenValues.getPriceRange())) {
                    tv.setActivated(true);
                    break;
                }
            }
        }
        // Second pass, matching on the stored title. Index i lines up with child i only when
        // fl_price held no children before this call.
        for (int i = 0; i < priceList.size(); i++) {
            if (priceList.get(i).getTitle().equals(mScreenValues.getTitle())) {
                TextView tv = (TextView) fl_price.getChildAt(i);
                tv.setActivated(true);
            }
        }
    }
}
