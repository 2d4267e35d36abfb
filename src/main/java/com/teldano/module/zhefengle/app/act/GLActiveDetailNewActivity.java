package com.teldano.module.zhefengle.app.act;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLActiveDetailAdapter;
import com.teldano.module.zhefengle.app.adapter.SkuHorizontalListAdapter;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.callback.AppBarStateChangeListener;
import com.teldano.module.zhefengle.app.fragment.ScreenBrandSeaFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenPriceSeaFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenShopSeaFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenSizeSeaFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenTypeSeaFragment;
import com.teldano.module.zhefengle.app.fragment.SkuListFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AuthorRecPOJO;
import com.teldano.module.zhefengle.app.pojo.CategorySizeListPOJO;
import com.teldano.module.zhefengle.app.pojo.MaskInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.NewFiltrateConditionPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenBrandPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenCategoryPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenPricePOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenShopPOJO;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.view.FlowLayout;
import com.teldano.module.zhefengle.app.view.FlowLayoutMore;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.GLSearchTitleBar;
import com.teldano.module.zhefengle.app.view.HackDrawerLayout;
import com.teldano.module.zhefengle.app.view.MyListView;
import com.teldano.module.zhefengle.app.view.MyListViewGroup;
import app.album.logic.ProductLabelLayouter;
import app.album.logic.PricePopHelper;
import app.album.logic.TimeTaskLogic;
import app.util2.CollectionUtils;
import app.util2.DensityUtils;
import app.util2.ResUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GLActiveDetailNewActivity extends GLParentActivity implements GLActiveDetailAdapter.FooterClickListener {

    private UltimateRecyclerView urvList = null;

    private GLFloatView llFloatView = null;
    private GLReloadView llReloadView = null;

    private RecyclerViewScrollListener mScrollListener = null;

    private GLActiveDetailAdapter mAdapter = null;

    private long mAuthorRecId = 0;

    private double mProportion = 0;

    private String mRequestUrl = "";

    private String mPageName = "海外同步活动页";

    private GLViewPageDataModel mViewPageDataModel = null;

    private String mTabName = null;

    private String mModuleName = null;

    private String mPushId = null;

    /**
     * Page numbers are 1-based. A refresh resets this to 1 and each load-more adds one.
     */
    private int mPage = 1;

    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void doRequestData() {
            // Load type 1 is a refresh: it restarts paging at page 1 and scrolls to the top before
            // fetching. Type 2 fetches the next page. Any other value fetches nothing.
            if (mLoadType == 1) {
                mPage = 1;
                backTop();
                fetchDataSea();
            } else if (mLoadType == 2) {
                mPage++;
                fetchDataSea();
            }
        }
    }

    private EditText et_price_start, et_price_end;


    private GLShareUtil mShareUtil;
    private LinearLayout mShareLayout;
    private Handler mHandler;

    public HashMap<String, Long> hotShops;
    private ArrayList<String> hotShopsString, hotBrandStrings, hotCategoryStrings, euSizeStrings, usSizeStrings;
    private GridLayout goodsLayout;
    private LinearLayout changeColum;
    private ImageView posterImageView, logoImageView, qrCodeImageView;
    private DisplayImageOptions mOptions;
    private TextView actBrief;
    private boolean clickShowPopu;
    private View mBannerView;
    private GLSearchTitleBar mTitleBarBelow;

    public LinearLayout llAll;
    public TextView ok;
    private FrameLayout flSeriesRecommend;
    private ImageView ivSeriesReccomend, ivSearch;
    private TextView search_content, goodsNumTextView;
    private AppBarLayout mAppbarLayout;
    public AppBarLayout.Behavior behavior;
    private ImageView icon_share;
    private ImageView back_icon;
    private ImageView iv_change;
    private List<Fragment> fragments;
    private TabLayout smartTabLayout;
    private View shadow;
    private LinearLayout title_bar_top;
    private FrameLayout fl_content;
    private TextView tv_price, tv_alph, tv_favour, tv_discount, tv_goods_num;
    private LinearLayout ll_price, ll_price_list, ll_filters, ll_favour, ll_discount;
    private ImageView img_filters, img_price;
    private RelativeLayout skuFilter;
    private TextView skuBtn;
    private RecyclerView skuRecycle;// 尺码横向list
    private SkuHorizontalListAdapter skuHorizontalListAdapter;
    private LinearLayout mFiltrateLayout;
    private View mFiltrateLine;
    private LinearLayout mFiltrateScrollView;
    private LinearLayout imgTextLayout;
    private ViewPager vp_content;
    /**
     * This field is static, so every instance of this activity shares one value.
     */
    public static String dateType;
    private CoordinatorLayout coor_dinator;
    private RelativeLayout rl_category, rl_brand, rl_shop, rl_size, rl_us_size;
    private RelativeLayout rlContainer;
    private HackDrawerLayout dlDrawer;
    private ScreenTypeSeaFragment screenTypeFragment;
    private ScreenBrandSeaFragment screenBrandFragment;
    private ScreenPriceSeaFragment screenPriceFragment;
    private ScreenShopSeaFragment screenShopFragment;
    private TextView tv_authro_content;
    private HashMap<String, Long> hashMapBrands;
    private FlowLayout fl_shop, fl_category, fl_brand, fl_price, fl_sex;
    private org.apmem.tools.layouts.FlowLayout fl_new_size;

    private FlowLayoutMore fl_shop_more,fl_size_more,fl_brand_more,fl_us_size_more;
    private FlowLayout fl_size,fl_us_size;

    private LinearLayout ll_shop_list, ll_category_list, ll_brand_list, ll_size_list, ll_size_us_list,ll_size_new_list;
    private LinearLayout ll_tops_banner, ll_trans_left, ll_sexs;

    public int shopSize;
    /**
     * This field is static, so it is shared across instances and is null until assigned.
     */
    public static Long fromActId;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private View mTitleBarSpace;
    private Toolbar mToolbar;
    private AppBarStateChangeListener.State mState;
    private TextView tv_reset, tv_sure;
    private MyListView listView;
    private StaggeredGridLayoutManager layoutManager;

    private TextView shareWarningText;

    private boolean initComplete = false;

    private boolean isOrige = true;

    private TimeTaskLogic mTimerTask;
    private RelativeLayout mHeaderLayout;
    private ProductLabelLayouter mLableViewLogic;
    private MaskInfoPOJO mMaskInfo;
    private List<Boolean> mGoodsImgLoadFinishCountList = new ArrayList<>();
    private List<Boolean> mImaTextLoadFinishCountList = new ArrayList<>();
    private boolean mIsPosterLoadFinish = false;
    private boolean mIsAllGoodsLoadFinish = false;
    private boolean mIsAllImgLoadFinish = false;
    private boolean mIsQrCodeLoadFinish = false;
    private int mImgNum = 0;
    private String mSavePath = null;

    private View mFooterView = null;

    private boolean isFirstLoading = false;
     private MyListViewGroup groupListView;

    private AuthorRecPOJO mAuthorRecPOJO = null;
    private PricePopHelper mPricePopLogic;

    public int[] position;
    private RelativeLayout rlLableList;
    private RelativeLayout rlLeftLayout;
    private ScreenValues mScreenValues;
    private ScreenValues resetScreenValues;
    private ScreenValues commitScreenValues = new ScreenValues();
    private DisplayImageOptions mAvatarOption;
    private boolean doubleColum = true;
    private ScreenSizeSeaFragment screenSizeFragment;
    private String catString;
    private NewFiltrateConditionPOJO modeResult;
    private List<SkuListFragment> skuFragments = new ArrayList<>();
    private List<CategorySizeListPOJO> runTimeCategorySizeListPOJOS;
    private List<CategorySizeListPOJO> categorySizeListPOJOS;
    private boolean isShowSkufilter = false;

    private int flag = 0;

    /**
     * This is one third of (310dp - 50dp) in pixels, truncated to an int. At density 2.0 it is
     * (620 - 100) / 3 = 173.33, stored as 173.
     */
    private int largeWidth = (int) ((DensityUtils.dpToPx(ZFLApplication.getApplication(), 310) - DensityUtils.dpToPx(ZFLApplication.getApplication(), 50)) * 1.0 / 3.0);
    /**
     * This is one fifth of (310dp - 70dp) in pixels, truncated. At density 2.0 it is (620 - 140) /
     * 5 = 96.
     */
    private int smallWidth = (int) ((DensityUtils.dpToPx(ZFLApplication.getApplication(), 310) - DensityUtils.dpToPx(ZFLApplication.getApplication(), 70)) * 1.0 / 5.0);

    private int n = 1;
    private int req = 0;
    private int seq = 0;

    /**
     * Query type 3 adds no brand tags. The brand map key is both the tag text and the value to
     * remove.
     */
    private void addBrandSearch() {
        if (mScreenValues.getQueryType() == 3) {
            return;
        }
        for (String brand : mScreenValues.getBrandIds().keySet()) {
            addFiltrateSearchWord(brand, new ShopOrBrandClick(brand, false));
        }
    }

    // Adds a removable filter tag to the filter bar
    private void addFiltrateSearchWord(String word, View.OnClickListener listener) {
        View view = mInflater.inflate(R.layout.haitao_filtrate_textview, mFiltrateLayout, false);
        ((TextView) ResUtil.findView(view, R.id.filtrate_text)).setText(word);
        view.setOnClickListener(listener);
        mFiltrateScrollView.addView(view);
        mFiltrateLayout.setVisibility(View.GONE);
        mFiltrateLine.setVisibility(View.GONE);
    }

    // -1 means no bound on that side
    private void addPriceSearch(double min, double max) {
        // With no bound on either side, no price tag is shown.
        if (min == -1 && max == -1) {
            return;
        }
        String text;
        // Upper bound only: for example, max 200 gives "¥" plus the formatted 200 and "以下".
        if (min == -1) {
            text = "¥" + initPriceText(max) + "以下";
        } else if (max == -1) {
            text = "¥" + initPriceText(min) + "以上";
        } else {
            text = "¥" + initPriceText(min) + "~" + initPriceText(max);
        }
        addFiltrateSearchWord(text, new PriceClick(min, max));
    }

    private void addSexSearch() {
        // getSexType() indexes sexContent directly and must lie within that array's bounds.
        // SexClick sets it back to 0.
        addFiltrateSearchWord(ScreenValues.sexContent[mScreenValues.getSexType()], new SexClick());
    }

    /**
     * Query type 4 adds no shop tags, and a null shop map adds none either.
     */
    private void addShopSearch() {
        if (mScreenValues.getQueryType() == 4) {
            return;
        }
        if (mScreenValues.getShops() != null) {
            for (String shop : mScreenValues.getShops().keySet()) {
                addFiltrateSearchWord(shop, new ShopOrBrandClick(shop, true));
            }
        }
    }

    /**
     * An empty list adds no tags.
     */
    private void addSizeSearch(String sizeType, List<String> sizes) {
        if (CollectionUtils.isCollectionEmpty(sizes)) {
            return;
        }
        for (String size : sizes) {
            // The tag shows the size with "码" appended, but the listener keeps the bare size so it
            // can match the stored value on removal.
            addFiltrateSearchWord(size + "码", new SizeClick(sizeType, size));
        }
    }

    /**
     * This switches to the lower title bar and its spacer, and hides the collapsing toolbar and
     * the back icon.
     */
    private void addTitleBelow(String title) {
        mTitleBarBelow.setTitleText(title);
        mTitleBarBelow.setVisibility(View.VISIBLE);
        mTitleBarSpace.setVisibility(View.VISIBLE);
        mCollapsingToolbarLayout.setVisibility(View.GONE);
        back_icon.setVisibility(View.GONE);
    }

    /**
     * Query type 1 adds no category tag.
     */
    private void addTypeName() {
        if (mScreenValues.getQueryType() == 1) {
            return;
        }
        addFiltrateSearchWord(mScreenValues.getTypeName(), new TypeClick());
    }

    /**
     * This replaces any earlier drag callback, and the new callback captures isScroll at the time
     * of the call. The AppBarLayout's layout params must carry an AppBarLayout.Behavior, or the
     * cast fails; a null behavior fails on setDragCallback.
     */
    private void appbarScroll(boolean isScroll) {
        behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams()).getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return isScroll;
            }
        });
    }

    /**
     * The accumulated scroll offset is reset together with the jump, so the listener's running
     * total matches position 0 again.
     */
    private void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            mScrollListener.resetTotalYScrolled();
        }
    }

    /**
     * A fragment gets its list through arguments only while it is not added; once added, only the
     * update methods deliver new data. Shop, category and brand are always pushed, even when the
     * list is empty.
     */
    private void changeFragment(NewFiltrateConditionPOJO modeResult) {
        ArrayList<ScreenShopPOJO> listShop = new ArrayList<>();
        if (modeResult == null) {
            listShop = new ArrayList<>();
        } else {
            listShop = modeResult.getShopList();
        }
        if (!screenShopFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", listShop);
            screenShopFragment.setArguments(bundle);
        }
        screenShopFragment.setShopGroups(listShop);

        ArrayList<ScreenCategoryPOJO> listCategory = modeResult.getCategoryList();
        if (!screenTypeFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", listCategory);
            screenTypeFragment.setArguments(bundle);
        }
        screenTypeFragment.updateCategories(listCategory);


        ArrayList<ScreenBrandPOJO> listBrand = modeResult.getBrandList();
        if (!screenBrandFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", listBrand);
            screenBrandFragment.setArguments(bundle);
        }


        screenBrandFragment.updateBrands(listBrand);

        // An empty price list leaves the price fragment as it was, so it keeps showing the
        // previous prices.
        ArrayList<ScreenPricePOJO> listPrice = modeResult.getPriceList();
        if (!CollectionUtils.isCollectionEmpty(listPrice)) {
            if (!screenPriceFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", listPrice);
                screenPriceFragment.setArguments(bundle);
            }
            screenPriceFragment.updatePrices(listPrice);
        }

        ArrayList<String> euSizeList = modeResult.getEuSizeList();
        ArrayList<String> usSizeList = modeResult.getUsSizeList();
        // When both size lists are empty, the size fragment is neither created nor updated.
        if (!CollectionUtils.isCollectionEmpty(euSizeList) || !CollectionUtils.isCollectionEmpty(usSizeList)) {
            // The first call that has sizes creates the size fragment and appends it to the
            // fragment list. That call passes the sizes through arguments only, with no
            // updateSizes call.
            if (screenSizeFragment == null) {
                screenSizeFragment = new ScreenSizeSeaFragment();
                screenSizeFragment.setScreenValues(mScreenValues);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("euSizeList", euSizeList);
                bundle.putStringArrayList("usSizeList", usSizeList);
                screenSizeFragment.setArguments(bundle);
                fragments.add(screenSizeFragment);
            } else {
                if (!screenSizeFragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("euSizeList", euSizeList);
                    bundle.putStringArrayList("usSizeList", usSizeList);
                    screenSizeFragment.setArguments(bundle);
                }
                // Only non-empty lists become entries, so a size kind that disappears from the
                // result is dropped from the fragment.
                Map<String, List<String>> map = new ArrayMap<>();
                if (!CollectionUtils.isCollectionEmpty(euSizeList)) {
                    // This key must match the string SizeClick compares against, character for
                    // character, including the mixed full-width and ASCII parentheses. Otherwise
                    // EU tags would be removed as US sizes.
                    map.put("欧码（中国码)", euSizeList);
                }

                if (!CollectionUtils.isCollectionEmpty(usSizeList)) {
                    map.put("美码", usSizeList);
                }

                screenSizeFragment.updateSizes(map);
            }
        }
    }

    // Removes one filter tag, or all of them when view is null
    private void clearFiltrate(View view) {
        // After removal, the filter bar and its divider are hidden only when no tag is left.
        if (view != null) {
            mFiltrateScrollView.removeView(view);
        } else {
            mFiltrateScrollView.removeAllViews();
        }
        if (mFiltrateScrollView.getChildCount() == 0) {
            mFiltrateLayout.setVisibility(View.GONE);
            mFiltrateLine.setVisibility(View.GONE);
        }
    }

    /**
     * A tag listener for one shop or brand. The key is the same map key the tag was built from.
     */
    public class ShopOrBrandClick implements View.OnClickListener {

        private String key;
        private boolean isShop;

        public ShopOrBrandClick(String key, boolean isShop) {
            this.key = key;
            this.isShop = isShop;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The screen values are updated before the tag is removed and resetFilter runs.
            if (isShop) {
                mScreenValues.removeShop(key);
            } else {
                mScreenValues.removeBrand(key);
            }
            clearFiltrate(v);
            resetFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public class PriceClick implements View.OnClickListener {

        private double min;
        private double max;

        public PriceClick(double min, double max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Each branch clears exactly the bounds that this tag set.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // With min -1 the tag was an upper bound only, so only the max is cleared.
            if (min == -1) {
                mScreenValues.setMaxPrice(-1);
            } else if (max == -1) {
                mScreenValues.setMinPrice(-1);
            } else {
                mScreenValues.setMaxPrice(-1);
                mScreenValues.setMinPrice(-1);
            }
            clearFiltrate(v);
            resetFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public class SizeClick implements View.OnClickListener {

        public String sizeType;
        public String sizeNum;

        public SizeClick(String sizeType, String sizeNum) {
            this.sizeType = sizeType;
            this.sizeNum = sizeNum;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Any size type other than the EU label is removed as a US size.
            if ("欧码（中国码)".equals(this.sizeType)) {
                mScreenValues.removeEuSize(this.sizeNum);
            } else {
                mScreenValues.removeUsSize(this.sizeNum);
            }
            clearFiltrate(v);
            resetFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Removes the category filter together with its single tag.
     */
    public class TypeClick implements View.OnClickListener {

        private TypeClick() {
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            mScreenValues.removeCateInfo();
            clearFiltrate(v);
            resetFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Sex type 0 is what this tag resets to, and it stands for the cleared state.
     */
    public class SexClick implements View.OnClickListener {

        private SexClick() {
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            mScreenValues.setSexType(0);
            clearFiltrate(v);
            resetFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public int brandSize = 0;
}
