package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveDetailAdapter;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.fragment.SkuListFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.pojo.CategorySizeListPOJO;
import com.teldano.module.zhefengle.app.pojo.HotBrandListPOJO;
import com.teldano.module.zhefengle.app.pojo.HotCategoryPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSearchExtPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.FlowLayout;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import app.util2.CollectionUtils;
import app.util2.LogUtil2;
import app.util2.DensityUtils;
import app.util2.LoadingUtil;
import app.util2.RecyclerUtil;
import app.util2.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class GLActiveDetailNewActivity extends GLParentActivity implements GLActiveDetailAdapter.FooterClickListener {
    public int[] position;
    private List<CategorySizeListPOJO> categorySizeListPOJOS;
    private UltimateRecyclerView urvList = null;
    private GLFloatView llFloatView = null;
    private GLReloadView llReloadView = null;
    private RecyclerViewScrollListener mScrollListener = null;
    private GLActiveDetailAdapter mAdapter = null;
    private String mRequestUrl = "";
    private int mPage = 1;
    private boolean isFirstLoading = false;
    private View mFooterView = null;
    private boolean initComplete = false;
    private boolean mIsPosterLoadFinish = false;
    private boolean mIsAllGoodsLoadFinish = false;
    private boolean mIsAllImgLoadFinish = false;
    private boolean mIsQrCodeLoadFinish = false;
    private String mSavePath = null;
    private GLShareUtil mShareUtil;
    private TextView tv_favour;
    private TextView tv_price;
    private TextView tv_discount;
    private EditText et_price_start;
    private EditText et_price_end;
    private LinearLayout mShareLayout;

    private ViewPager vp_content;
    private TabLayout smartTabLayout;

    private List<SkuListFragment> skuFragments = new ArrayList<>();

    private ScreenValues mScreenValues;
    private ScreenValues commitScreenValues = new ScreenValues();
    private ScreenValues resetScreenValues;
    private FlowLayout fl_brand;
    private FlowLayout fl_category;
    private HashMap<String, Long> hashMapBrands;
    private ArrayList<String> hotBrandStrings;
    private ArrayList<String> hotCategoryStrings;
    private int largeWidth;
    public int brandSize;

    private int req;

    /**
     * The index values follow declaration order, 0 through 4.
     */
    public enum MENU_STATUS {
        SYNTHESIS(0), DISCOUNT(1), PRICE_INCR(2), PRICE_DECR(3), NEW_GOOD(4);
        private int index;

        MENU_STATUS(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    private void initTabLayout() {
        for (int i = 0; i < categorySizeListPOJOS.size(); i++) {
            TabLayout.Tab tab = smartTabLayout.newTab();
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_sku_tab_text, null);
            TextView tv = (TextView) view.findViewById(R.id.tab_text);

            if (categorySizeListPOJOS.get(i).getSecondCateId() == 0) {
                tv.setText(categorySizeListPOJOS.get(i).getFirstCateName());
            } else {
                tv.setText(categorySizeListPOJOS.get(i).getSecondCateName());
            }
            tab.setCustomView(view);
            smartTabLayout.addTab(tab, i);
            skuFragments.add(SkuListFragment.newInstance(mContext));
        }
        // The limit equals the number of fragments, so every page stays created and keeps its size
        // selection while the user swipes.
        vp_content.setOffscreenPageLimit(skuFragments.size());

        // Requires categorySizeListPOJOS to be non-empty. With no categories getTabAt(0) returns
        // null and this line throws. The first tab is bolded here because no selection callback
        // fires for the tab that starts out selected.
        TextView textView = (TextView) smartTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_text);
        catString = textView.getText().toString();
        textView.getPaint().setFakeBoldText(true);
        smartTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                LogUtil2.debug("onTabSelected", "position:" + pos);
                try {
                    TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    catString = tv.getText().toString();
                    tv.getPaint().setFakeBoldText(true);
                    tv.setTextColor(ContextCompat.getColor(mContext,
                            R.color.color_e61228));
                    vp_content.setCurrentItem(pos);
                } catch (Exception e) {
                    LogUtil2.debug("ttttt", e.getMessage());
                }

                SkuListFragment mg = skuFragments.get(pos);
                // Only the tab matching getSelectTabPostion() gets its sizes restored from
                // mScreenValues. Switching to any other tab clears that fragment's selection.
                if (pos == getSelectTabPostion()) {
                    mg.selectSizes(mScreenValues.getSkuSizeList());
                } else {
                    mg.resetSelection();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    tv.getPaint().setFakeBoldText(false);
                    tv.setTextColor(ContextCompat.getColor(mContext,
                            R.color.zfl_black));
                } catch (Exception e) {
                    LogUtil2.debug("ttttt", e.getMessage());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Keeps the tab indicator in step when pages are changed by swiping. onTabSelected drives
        // the opposite direction.
        vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(smartTabLayout));

        vp_content.setAdapter(new FragmentStatePagerAdapter(((GLParentActivity) mContext).getSupportFragmentManager()) {
            // Fragments are never removed, so every SkuListFragment in skuFragments stays
            // attached. The offscreen limit set above keeps all pages alive as well.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public Fragment getItem(int position) {
                SkuListFragment f = skuFragments.get(position);
                // The size list is handed over each time the pager asks for the page, so the
                // fragment always reflects the category at the same index.
                f.setSizeList((ArrayList) categorySizeListPOJOS.get(position).getSizeCondition());
                return f;
            }

            @Override
            public int getCount() {
                return skuFragments.size();
            }
        });
    }

    /**
     * 是否是活动详情页
     */
    private boolean isActivityOfficialDetail() {
        // An empty URL counts as an activity detail page. A URL without a leading slash is
        // compared against the same paths without their slash. For example,
        // "detail/haitao_recommend.html?id=3" returns false, and any unknown path returns true.
        if (TextUtils.isEmpty(mRequestUrl)) {
            return true;
        }
        String activityPath = "/activity/official/activity_official_detail.html";
        String haittaoPath = "/detail/haitao_recommend.html";
        if (!mRequestUrl.startsWith("/")) {
            activityPath = "activity/official/activity_official_detail.html";
            haittaoPath = "detail/haitao_recommend.html";
        }

        if (mRequestUrl.startsWith(activityPath)) {
            return true;
        } else if (mRequestUrl.startsWith(haittaoPath)) {
            return false;

        } else {
            return true;
        }
    }

    /**
     * 列表是否向上滑动过
     */
    private boolean isBackTop() {
        // True once the list has scrolled away from the top. False at the top or before the list
        // view exists.
        if (urvList != null) {
            if (RecyclerUtil.getScrollOffset(urvList.mRecyclerView) == 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 通知相册更新
     */
    private void notifyAlbum() {
        File file = new File(mSavePath);
        Uri uri;
        Context context = ZFLApplication.getApplication().getApplicationContext();
        uri = FileUtils.getFileUri(context, file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(intent);
    }

    /**
     * 海报所需的图片全部加载完成后保存并分享
     */
    private synchronized void onAllImgLoadFinish() {
        // Each image callback calls this method. Saving and sharing happen only once all four
        // flags are true, and the method is synchronized so two callbacks cannot both pass the
        // check together.
        if (mIsPosterLoadFinish && mIsAllGoodsLoadFinish && mIsAllImgLoadFinish && mIsQrCodeLoadFinish) {
            LoadingUtil.dismiss(mContext);
            // Queued on the UI thread so the share layout is drawn before it is captured into a
            // bitmap.
            mShareLayout.post(new Runnable() {
                @Override
                public void run() {
                    saveImage();
                    File file = new File(mSavePath);
                    if (file.exists()) {
                        mShareUtil.shareImage(file);
                    }
                }
            });
        }
    }

    private void onRefresh() {
        // A second refresh is ignored while one is running.
        if (mScrollListener.isRefresh()) {
            return;
        }
        mAdapter.removeFooterItem();
        req = 0;
        mScrollListener.mLoadType = 1;
        mScrollListener.setRefresh(true);
        mScrollListener.doRequestData();

    }

    private void requestFilterData() {
        LoadingUtil.show(mContext);
        fetchDataSea();
    }

    private void saveImage() {
        Bitmap bitmap = loadBitmapFromView(mShareLayout);
        if (bitmap != null) {
            FileUtils.saveBitmap(mSavePath, bitmap);
            notifyAlbum();
        }
    }

    private void setData(ItemSearchExtPOJO baseData) {
        // A null response only ends the refresh indicator and leaves the current list unchanged.
        if (baseData == null) {
            stopRefresh();
            return;
        }
        List<USAListPOJO> itemSearchList = baseData.getSearchList();
        stopRefresh();
        boolean isEmpty = CollectionUtils.isCollectionEmpty(itemSearchList);
        // Page 1 replaces everything. An empty result shows the empty view and drops the footer.
        if (mPage == 1) {
            if (baseData.getMaskInfo() != null) {
                setMaskInfo(baseData.getMaskInfo());
            }
            mAdapter.clear();
            mAdapter.addShareItems(itemSearchList, true, false);
            if (isEmpty) {
                setNotMore();
                urvList.showEmptyView();
                mAdapter.removeFooterItem();
                mAdapter.notifyDataSetChanged();
            } else {
                urvList.hideEmptyView();
                int totalPage = baseData.getTotalPage();
                // On the first page, the end of the list is decided by the page number rather than
                // by the item count.
                if (mPage == totalPage) {
                    setNotMore();
                    mAdapter.addFooterItem();
                    mAdapter.disableFooterView();
                } else {
                    mAdapter.setCustomLoadMoreView(mFooterView);
                }
                if (isBackTop()) {
                    backTop();
                }
                mAdapter.notifyDataSetChanged();
            }

            if (isFirstLoading) {
                isFirstLoading = false;
                llReloadView.setViewByStatus(1001);
            }
        } else {
            baseData.getTotalPage();
            // The count is taken before adding, so it is the index of the first new row.
            int position = mAdapter.getItemCount();
            mAdapter.addShareItems(itemSearchList, true, false);
            // Later pages stop loading once the adapter holds at least totalCount items. For
            // example, 40 items already shown, totalCount 45 and 5 new items gives 45 >= 45, so
            // the footer is disabled.
            if (mAdapter.getAdapterItemCount() >= baseData.getTotalCount()) {
                setNotMore();
                mAdapter.addFooterItem();
                mAdapter.disableFooterView();
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyItemInserted(position);
            }
        }
    }

    /**
     * Text of the selected tab. It is set from the first tab at setup and updated on each
     * selection.
     */
    private String catString;

    private void setBackTopVisibility(int status) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(status);
        }
    }

    private void setBrands(ArrayList<HotBrandListPOJO> hotBrandList) {
        hashMapBrands.clear();
        hotBrandStrings.clear();
        int normalPadding = DensityUtils.dip2px(mContext, 10);
        int smallPadding = DensityUtils.dip2px(mContext, 3);

        fl_brand.setPadding(normalPadding, 0, 0, normalPadding);

        for (int i = 0; i < hotBrandList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(normalPadding, smallPadding, normalPadding, smallPadding);
            textView.setMaxLines(1);
            textView.setMaxWidth(largeWidth);
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(13);
            ColorStateList csl = mContext.getResources().getColorStateList(
                    R.color.text_tag_seletor);
            textView.setTextColor(csl);
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotBrandList.get(i).getBrandName());
            fl_brand.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The name-to-id map is filled after this loop, so an empty map means no
                    // brands were loaded. In that case the chip is not activated, but the filter
                    // is still re-applied.
                    if (!textView.isActivated()) {

                        if (hashMapBrands.size() > 0) {
                            textView.setActivated(true);
                            mScreenValues.setBrand(textView.getText().toString(), hashMapBrands.get(textView.getText().toString()));
                        } else {
                            Toast.makeText(mContext, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                        initFilter();

                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeBrand(textView.getText().toString());
                        initFilter();
                    }

                }
            });
        }
        // Brand names are the keys. When two brands share a name, the later id wins.
        for (int i = 0; i < hotBrandList.size(); i++) {
            hashMapBrands.put(hotBrandList.get(i).getBrandName(), hotBrandList.get(i).getBrandId());
        }

        // FlowLayout reports its measured size after layout. The size is kept in brandSize and
        // passed to setHotBrand.
        fl_brand.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int size) {
                brandSize = size;
                setHotBrand(hotBrandList, size);
            }
        });


        // Re-activates chips whose name is already a key in the current brand selection, so the
        // selection survives a rebuild.
        if (null != mScreenValues.getBrandIds()) {
            if (mScreenValues.getBrandIds().size() > 0) {
                for (int i = 0; i < fl_brand.getChildCount(); i++) {
                    TextView textView = (TextView) fl_brand.getChildAt(i);
                    if (null != mScreenValues.getBrandIds().get(textView.getText().toString())) {
                        textView.setActivated(true);
                    }
                }
            }
        }
    }

    private void setCategory(ArrayList<HotCategoryPOJO> hotCategoryList) {
        hotCategoryStrings.clear();

        // A category's label is its first-level name when secondCateId is 0, otherwise its
        // second-level name. The same rule is used for the chips below.
        for (int i = 0; i < hotCategoryList.size(); i++) {
            if (hotCategoryList.get(i).getSecondCateId() == 0) {
                hotCategoryStrings.add(hotCategoryList.get(i).getFirstCateName());
            } else {
                hotCategoryStrings.add(hotCategoryList.get(i).getSecondCateName());
            }
        }

        fl_category.removeAllViews();
        int normalPadding = DensityUtils.dip2px(mContext, 10);
        int smallPadding = DensityUtils.dip2px(mContext, 3);


        fl_category.setPadding(normalPadding, 0, 0, normalPadding);

        // A selected category that is not in the hot list gets its own chip. It is added first and
        // starts out activated, and clicking it clears the category.
        if (mScreenValues.getTypeName() != null) {
            String txt = mScreenValues.getTypeName();
            if (!"".equals(txt) && !hotCategoryStrings.contains(txt)) {
                final TextView textView = new TextView(mContext);
                textView.setMaxLines(1);
                textView.setMaxWidth(largeWidth);
                textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView.setPadding(normalPadding, smallPadding, normalPadding, smallPadding);
                textView.setBackgroundResource(R.drawable.shap_color_red_selector);
                textView.setTextSize(13);
                ColorStateList csl = mContext.getResources().getColorStateList(R.color.text_tag_seletor);
                textView.setTextColor(csl);
                textView.setGravity(Gravity.CENTER);
                textView.setText(txt);
                textView.setActivated(true);
                fl_category.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView.setActivated(false);
                        mScreenValues.removeCateInfo();
                        mScreenValues.setTypeName("");
                        initFilter();
                    }
                });
            }
        }
        for (int i = 0; i < hotCategoryList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setMaxLines(1);
            textView.setMaxWidth(largeWidth);
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setPadding(normalPadding, smallPadding, normalPadding, smallPadding);
            textView.setBackgroundResource(R.drawable.shap_color_red_selector);
            textView.setTextSize(13);
            ColorStateList csl = mContext.getResources().getColorStateList(R.color.text_tag_seletor);
            textView.setTextColor(csl);
            textView.setGravity(Gravity.CENTER);
            textView.setText(hotCategoryList.get(i).getSecondCateId() == 0 ? hotCategoryList.get(i).getFirstCateName() : hotCategoryList.get(i).getSecondCateName());
            fl_category.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!textView.isActivated()) {

                        // Single choice: the clicked chip is activated and every other chip is
                        // deactivated.
                        for (int k = 0; k < fl_category.getChildCount(); k++) {
                            TextView textView1 = (TextView) fl_category.getChildAt(k);
                            if (textView1.getText().toString().equals(textView.getText().toString())) {
                                textView.setActivated(true);
                                // The first entry whose second-level or first-level name equals
                                // the chip text supplies the ids. Second-level names are checked
                                // first for each entry.
                                for (int j = 0; j < hotCategoryList.size(); j++) {
                                    if (hotCategoryList.get(j).getSecondCateName().equals(textView.getText().toString())) {
                                        mScreenValues.setCateInfo(hotCategoryList.get(j).getFirstCateId(), hotCategoryList.get(j).getSecondCateId());
                                        mScreenValues.setTypeName(textView.getText().toString());
                                        break;
                                    } else if (hotCategoryList.get(j).getFirstCateName().equals(textView.getText().toString())) {
                                        mScreenValues.setCateInfo(hotCategoryList.get(j).getFirstCateId(), hotCategoryList.get(j).getSecondCateId());
                                        mScreenValues.setTypeName(textView.getText().toString());
                                        break;
                                    }
                                }
                                initFilter();
                            } else {
                                textView1.setActivated(false);
                            }
                        }

                    } else {
                        textView.setActivated(false);
                        mScreenValues.removeCateInfo();
                        mScreenValues.setTypeName("");
                        initFilter();
                    }
                }
            });
        }

        // Restores the active chip only when a type name is set and at least one category id is
        // positive. Only the first chip whose text matches is activated.
        if (mScreenValues.getTypeName() != null) {
            String txt = mScreenValues.getTypeName();
            if (!"".equals(txt)) {
                if (mScreenValues.getFirstId() > 0 || mScreenValues.getSecondId() > 0) {
                    for (int k = 0; k < fl_category.getChildCount(); k++) {
                        TextView textView1 = (TextView) fl_category.getChildAt(k);
                        if (textView1.getText().toString().equals(txt)) {
                            textView1.setActivated(true);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * needResertFilter also scrolls to the top and reloads the list. Without it, only the menu
     * state and the params change.
     */
    private void selectOrder(MENU_STATUS menu, boolean needResertFilter) {
        // A refresh in progress blocks order changes only after the first call. This lets the
        // initial selection go through while data is still loading.
        if (mScrollListener.isRefresh() && initComplete) {
            return;
        }
        unSelectedAllOrder();

        // Both order params are cleared first, so at most one of priceOrder or discountOrder is
        // ever set. PRICE_INCR sends 0, PRICE_DECR sends 1, and NEW_GOOD only clears.
        mScreenValues.removeParams("priceOrder");
        mScreenValues.removeParams("discountOrder");
        mScreenValues.addParams("orderType", 0);

        switch (menu) {
            case SYNTHESIS:
                tv_favour.setActivated(true);
                break;
            case DISCOUNT:
                tv_discount.setActivated(true);
                mScreenValues.addParams("discountOrder", 0);
                break;
            case PRICE_INCR: {
                tv_price.setActivated(true);
                mScreenValues.addParams("priceOrder", 0);
            }
            break;
            case PRICE_DECR: {
                tv_price.setActivated(true);
                mScreenValues.addParams("priceOrder", 1);
            }
            break;
            case NEW_GOOD:
                break;
            default:
                break;
        }

        if (needResertFilter) {
            resetFilter();
        }

        if (!initComplete) {
            initComplete = true;
        }
    }

    private void resetFilter() {
        backTop();
        LoadingUtil.show(mContext);
        onRefresh();
    }

    /**
     * The working values and the committed values are both reset from resetScreenValues, so a
     * cleared filter cannot come back from the committed copy.
     */
    private void resets() {
        mScreenValues.copyValues(resetScreenValues);
        commitScreenValues.copyValues(resetScreenValues);
        et_price_start.setText("");
        et_price_end.setText("");
        getDetails();
        setSureCount(0);
        initFilter();
    }

}
