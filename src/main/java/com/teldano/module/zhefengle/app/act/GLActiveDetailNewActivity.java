/*
 * Shows one activity's product page: a header loaded by id or by a request URL, a paged product
 * search in a two-column staggered grid, sort tabs, a right-hand filter drawer, a per-category
 * size popup and a poster share. Control starts in initView, which calls fetchData for the header;
 * FetchHander.success stores mAuthorRecPOJO, fills the header through initAuthorRec and starts
 * fetchDataSea, whose pages land in setData. Filter state lives in three ScreenValues objects:
 * mScreenValues is edited by every tag click, commitScreenValues holds the last confirmed state,
 * and resetScreenValues holds the state seen at the first condition response. Each filter change
 * calls initFilter, which re-requests the condition lists and rebuilds the tag layouts, while
 * getDetails and resetFilter turn the current state into a page-1 product request. Sort, page, id
 * and filter values accumulate in mScreenValues' parameter map, so every product request carries
 * all of them.
 */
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
import com.teldano.module.zhefengle.app.view.GLNoScrollListView;
import com.teldano.module.zhefengle.app.view.MyListViewGroup;
import app.album.logic.ProductLabelLayouter;
import app.album.logic.PricePopHelper;
import app.album.logic.TimeTaskLogic;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.ResUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.text.TextUtils;
import com.teldano.module.zhefengle.app.pojo.ActiveSharePOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSearchExtPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import app.album.logic.TimerViewBinder;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.network.api.UrlParamUtils;
import app.util.DateFormatter;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.LoadingUtil;
import app.util.WebTextUtil;
import java.util.LinkedHashMap;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import com.teldano.module.zhefengle.app.pojo.HotBrandListPOJO;
import com.teldano.module.zhefengle.app.pojo.HotCategoryPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import app.util.AppLog;
import app.util.RecyclerUtil;
import app.util.FileUtils;
import java.io.File;
import com.teldano.module.zhefengle.app.pojo.BrandInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.CateInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.HotShopListPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopInfoPOJO;
import java.util.Iterator;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.TypedValue;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldano.module.zhefengle.app.pojo.DescPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenSexPOJO;
import com.teldano.module.zhefengle.app.view.GoodsView;
import app.common.util.UserSession;
import app.util.SensorsTracker;
import android.os.Environment;
import app.util.ActivityLauncher;
import android.view.WindowManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import app.image.CircleBitmapDisplayer;
import app.util.ImageUtil;
import app.util.LayoutUtil;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldano.module.zhefengle.app.pojo.GroupBuyUserPojo;
import com.teldano.module.zhefengle.app.pojo.GroupGoodsPojo;
import app.util.AdvertClickAction;
import app.util.AnalyticsEvents;
import app.adapter.DescAdapter;

/**
 * 海外同步活动详情页 (活动详情页).
 * Activity page with a collapsing app bar, a two-column staggered product grid, a drawer of
 * filters and a per-category sku size popup. It also handles footer clicks from
 * GLActiveDetailAdapter.
 * Detail screen whose filter panel holds brand, shop, EU and US size and price tag layouts. Every
 * tag choice is written into mScreenValues.
 */
@SuppressWarnings("unchecked")
public class GLActiveDetailNewActivity extends GLParentActivity implements GLActiveDetailAdapter.FooterClickListener {

    /**
     * Product grid; backTop scrolls it and isBackTop reads its scroll offset, and both check it
     * for null first.
     */
    private UltimateRecyclerView urvList = null;

    /**
     * Floating button bar; the scroll listener shows or hides its back-to-top button, and a click
     * at position 1 calls backTop.
     */
    private GLFloatView llFloatView = null;

    /**
     * 页面加载失败刷新控件
     */
    private GLReloadView llReloadView = null;

    /**
     * Paging listener attached to urvList; its mLoadType (1 refresh, 2 load more) and its refresh
     * flag steer doRequestData, onRefresh and selectOrder.
     */
    private RecyclerViewScrollListener mScrollListener = null;

    /**
     * 适配器
     */
    private GLActiveDetailAdapter mAdapter = null; // recyclerview的adapter

    /**
     * 榜单结果参数
     */
    private long mAuthorRecId = 0; //作者推荐id

    /**
     * Banner width-to-height ratio taken from the intent; FetchHander copies it into the header
     * model only when the server sends a proportion of zero or less.
     */
    private double mProportion = 0; //分成

    /**
     * Request path from the intent. When WebTextUtil.replacePage turns it into a non-empty string,
     * the header loads from it; isActivityOfficialDetail also reads its prefix to choose between
     * the actId and authorRecId parameters.
     */
    private String mRequestUrl = "";

    /**
     * 页面名称
     */
    private String mPageName = "海外同步活动页"; // 页面名称

    /**
     * 页面大数据模型
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Tracking tab name from the page model; like the module name and push id below, it is added
     * to requests only when non-empty.
     */
    private String mTabName = null;

    private String mModuleName = null;

    private String mPushId = null;

    /**
     * One-based page of the product search; refreshes, filter commits and retries set it to 1,
     * load-more adds one, and setData compares it with the total page count.
     */
    private int mPage = 1;

    /**
     * 列表滚动监听：1 为刷新，2 为加载更多
     */
    public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

        /**
         * The view group goes straight to the base listener, which calls doRequestData as the list
         * scrolls.
         */
        public RecyclerViewScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        /**
         * Type 1 restarts at page 1, scrolls to the top and requests; type 2 requests the next
         * page; any other type requests nothing. Example: with page 3 shown, a load-more sets
         * mPage to 4, and fetchDataSea sends page=4 in the search parameters.
         */
        @Override
        public void doRequestData() {
            if (mLoadType == 1) {
                mPage = 1;
                // Scrolling up first also resets the listener's scrolled distance, so the first
                // page appears from the top with the back-to-top state starting over.
                backTop();
                fetchDataSea();
            } else if (mLoadType == 2) {
                mPage++;
                fetchDataSea();
            }
        }
    }

    /**
     * Free-form price inputs in the drawer; getDetails parses them with Integer.parseInt, and
     * picking a preset price tag or reopening the drawer empties them.
     */
    private EditText et_price_start, et_price_end;

    /**
     * Share helper, created on the first share tap in showShareBorad and also fed
     * onActivityResult.
     */
    private GLShareUtil mShareUtil;

    /**
     * Poster layout that saveImage draws into a bitmap once all poster images have loaded.
     */
    private LinearLayout mShareLayout;

    /**
     * Handler of the buyer-list auto scroll; setRecycle clears its pending messages before
     * replacing it, and onDestroy clears them again.
     */
    private Handler mHandler;

    /**
     * Shop name to shop id for the hot shop tags; a tag click looks up the id by the tag's text,
     * so names act as keys.
     */
    public HashMap<String, Long> hotShops; //<店铺name,店铺ID>

    /**
     * Working name lists behind the expanded tag layouts; the setHot methods fill them with the
     * visible hot entries and put selected entries that are absent at the front.
     */
    private ArrayList<String> hotShopsString, hotBrandStrings, hotCategoryStrings, euSizeStrings, usSizeStrings;

    /**
     * Two-column grid of goods views in the poster, filled by setShareData.
     */
    private GridLayout goodsLayout;

    private LinearLayout changeColum;

    /**
     * Poster images: the banner, the logo scaled by the logo proportion, and the QR code loaded
     * with a token.
     */
    private ImageView posterImageView, logoImageView, qrCodeImageView;

    /**
     * Placeholder display options in RGB 565 used for the header banner image.
     */
    private DisplayImageOptions mOptions;

    private TextView actBrief;

    /** 是否点击过【高级筛选】右侧的尺码筛选 */
    private boolean clickShowPopu;

    /**
     * Banner under the status bar; initView sets its top margin to the status bar height plus
     * 44dp.
     */
    private View mBannerView;

    /**
     * Title bar shown below the toolbar for a search keyword or a main brand, shop or category
     * name; showing it hides the collapsing toolbar and back icon.
     */
    private GLSearchTitleBar mTitleBarBelow;

    // 全部的筛选
    public LinearLayout llAll;

    /**
     * Confirm button of the size popup; its handler applies the selected tab's category and sizes.
     */
    public TextView ok;

    private FrameLayout flSeriesRecommend; // 爆款主推

    private ImageView ivSeriesReccomend, ivSearch; // 爆款banner

    private TextView search_content, goodsNumTextView;

    private AppBarLayout mAppbarLayout;

    /**
     * App bar behavior, fetched again from the layout params on each appbarScroll call.
     */
    public AppBarLayout.Behavior behavior;

    private ImageView icon_share;

    // -------------Init Button-------------//
    /**
     * ==================初始化变量相关====================
     */
    private ImageView back_icon;

    private ImageView iv_change;

    /**
     * Drawer fragments in fixed order: shop 0, category 1, brand 2, price 3 and, when sizes exist,
     * size 4. setFragment and mScreenValues.getFragmentId() index into this list. It stays null
     * until the first click after the condition lists arrive.
     */
    private List<Fragment> fragments;

    /**
     * Size popup tabs, one per category-size entry; initTabLayout fills it once from the first
     * condition response.
     */
    private TabLayout smartTabLayout;

    /**
     * Dimmed area around the size popup; tapping it closes the popup without applying anything.
     */
    private View shadow;

    private LinearLayout title_bar_top;

    private FrameLayout fl_content;

    /**
     * Sort tabs; selectOrder clears all three and activates the one for the chosen sort, if any.
     */
    private TextView tv_price, tv_alph, tv_favour, tv_discount, tv_goods_num;

    //筛选top的分类
    private LinearLayout ll_price, ll_price_list, ll_filters, ll_favour, ll_discount;

    private ImageView img_filters, img_price;

    /**
     * Size bar above the grid; shown only when the activity sets listShowSizeCondition to 1 and
     * the latest condition response has category sizes.
     */
    private RelativeLayout skuFilter;

    private TextView skuBtn;

    private RecyclerView skuRecycle;// 尺码横向list

    /**
     * Created on the first condition response with the first category's sizes; getDetails swaps
     * its data when the selected category changes.
     */
    private SkuHorizontalListAdapter skuHorizontalListAdapter;

    /**
     * Row holding the removable filter tags; clearFiltrate hides it and its divider line once no
     * tag remains.
     */
    private LinearLayout mFiltrateLayout;

    private View mFiltrateLine;

    /**
     * Container the tags are added to and removed from; its child count decides whether the tag
     * row is visible.
     */
    private LinearLayout mFiltrateScrollView;

    private LinearLayout imgTextLayout;

    /**
     * Pager of SkuListFragment pages, kept in step with smartTabLayout through a page-change
     * listener.
     */
    private ViewPager vp_content;

    /**
     * Static, so it outlives the activity instance; onDestroy sets it back to null.
     */
    public static String dateType; // 跳转的时间类型

    private CoordinatorLayout coor_dinator;

    private RelativeLayout rl_category, rl_brand, rl_shop, rl_size, rl_us_size;

    private RelativeLayout rlContainer; // 热销和爆款商品容器

    /**
     * Drawer that opens from the right for the filter panel; getDetails closes it after
     * committing.
     */
    private HackDrawerLayout dlDrawer;

    private ScreenTypeSeaFragment screenTypeFragment;

    private ScreenBrandSeaFragment screenBrandFragment;

    private ScreenPriceSeaFragment screenPriceFragment;

    private ScreenShopSeaFragment screenShopFragment;

    private TextView tv_authro_content;

    /**
     * Brand name to brand id for the brand tags; setHotBrand rebuilds it from the visible brands
     * only.
     */
    private HashMap<String, Long> hashMapBrands;

    private FlowLayout fl_shop, fl_category, fl_brand, fl_price, fl_sex;

    /**
     * Size tags of the first category from the condition response, laid out with fixed-width
     * children.
     */
    private org.apmem.tools.layouts.FlowLayout fl_new_size;

    /**
     * Expanded tag layouts; a FlowLayout's size listener hides the plain layout and fills its
     * matching one here.
     */
    private FlowLayoutMore fl_shop_more,fl_size_more,fl_brand_more,fl_us_size_more;

    private FlowLayout fl_size,fl_us_size;

    //筛选top分类结束
    private LinearLayout ll_shop_list, ll_category_list, ll_brand_list, ll_size_list, ll_size_us_list,ll_size_new_list;

    private LinearLayout ll_tops_banner, ll_trans_left, ll_sexs;

    public int shopSize;

    /**
     * Static copy of the id, set in initData and cleared in onDestroy.
     */
    public static Long fromActId; // 来源活动id

    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    private View mTitleBarSpace;

    private Toolbar mToolbar;

    /**
     * Last app bar state from the state listener; the size button opens the popup right away only
     * when this is COLLAPSED.
     */
    private AppBarStateChangeListener.State mState;

    private TextView tv_reset, tv_sure;

    private GLNoScrollListView listView;

    private StaggeredGridLayoutManager layoutManager;

    private TextView shareWarningText;

    /**
     * False until the first selectOrder; before then selectOrder runs even while a refresh is in
     * flight.
     */
    private boolean initComplete = false;

    /**
     * True until the first successful condition response, which copies mScreenValues into
     * resetScreenValues and commitScreenValues and clears this flag.
     */
    private boolean isOrige = true;

    /**
     * Countdown bound to the banner; initAuthorRec cancels the old one before binding a new one,
     * and onDestroy cancels it.
     */
    private TimeTaskLogic mTimerTask;

    private RelativeLayout mHeaderLayout;

    // -------------------------------------------------initialize variables-----------------------------------------------------------//
    private ProductLabelLayouter mLableViewLogic;

    private MaskInfoPOJO mMaskInfo;

    /**
     * One entry per goods view whose image finished; reaching the goods count marks the goods part
     * of the poster as loaded.
     */
    private List<Boolean> mGoodsImgLoadFinishCountList = new ArrayList<>();

    /**
     * One entry per finished description image; compared with mImgNum to mark the description part
     * as loaded.
     */
    private List<Boolean> mImaTextLoadFinishCountList = new ArrayList<>();

    /**
     * One of four flags, one per poster part (banner, goods, description images, QR code);
     * onAllImgLoadFinish saves and shares only when all four are true.
     */
    private boolean mIsPosterLoadFinish = false;

    private boolean mIsAllGoodsLoadFinish = false;

    private boolean mIsAllImgLoadFinish = false;

    private boolean mIsQrCodeLoadFinish = false;

    /**
     * Count of description entries with a non-null image, counted before any of them starts
     * loading.
     */
    private int mImgNum = 0;

    /**
     * Poster file path under external storage, named by the current time in milliseconds; onResume
     * deletes a leftover file at this path.
     */
    private String mSavePath = null;

    /**
     * Progress footer the adapter shows while more pages can load.
     */
    private View mFooterView = null;

    /**
     * True while the first header load or a retry runs; the first success switches the reload view
     * to success, and a failure switches it to failed.
     */
    private boolean isFirstLoading = false; //默认不是第一次加载

    private MyListViewGroup groupListView;

    /**
     * Header model from FetchHander; null until the header loads, and showShareBorad returns early
     * while it is null.
     */
    private AuthorRecPOJO mAuthorRecPOJO = null;

    /**
     * Created on the first successful first load and told to cancel its pending hide in onDestroy.
     */
    private PricePopHelper mPricePopLogic;

    /**
     * Window position of the size bar, measured once on the first collapse; the popup's top margin
     * is its y plus 32dp.
     */
    public int[] position;

    private RelativeLayout rlLableList;

    private RelativeLayout rlLeftLayout;

    /**
     * 筛选参数
     */
    /**
     * 筛选相关
     */
    private ScreenValues mScreenValues; //筛选数据

    // 之前筛选成功时用来保存
    private ScreenValues resetScreenValues;

    private ScreenValues commitScreenValues = new ScreenValues(); // 确定时选中的尺码

    /**
     * Round avatar options for the buyer list, using the default avatar for the loading, empty and
     * failure images.
     */
    private DisplayImageOptions mAvatarOption;

    /**
     * True in two-column mode; the column toggle flips it and tells the adapter.
     */
    private boolean doubleColum = true;

    private ScreenSizeSeaFragment screenSizeFragment;

    /**
     * Text of the selected size tab; the confirm button maps 全部 to an empty type name, and reset
     * uses it to find the tab to clear.
     */
    private String catString;

    /**
     * Latest condition response; onNoFastClick returns at once while it is null, so every click
     * waits for the first initFilter success.
     */
    private NewFiltrateConditionPOJO modeResult;

    private List<SkuListFragment> skuFragments = new ArrayList<>();

    private List<CategorySizeListPOJO> runTimeCategorySizeListPOJOS; // 记录每次返回的尺码数据，用来判断是否显示通栏尺码筛选那一栏

    private List<CategorySizeListPOJO> categorySizeListPOJOS; // 返回的尺码数据

    private boolean isShowSkufilter = false; // 默认没有分类，就不显示

    /**
     * Price sort toggle: 0 means the next price click sorts low to high, 1 means high to low.
     */
    private int flag = 0;

    /**
     * Tag width cap for three tags per row: (310dp − 50dp) / 3. At density 3.0 that is (930 − 150)
     * / 3 = 260 px.
     */
    private int largeWidth = (int) ((DensityUtils.dpToPx(ZFLApplication.getApplication(), 310) - DensityUtils.dpToPx(ZFLApplication.getApplication(), 50)) * 1.0 / 3.0);

    /**
     * Size tag width for five per row: (310dp − 70dp) / 5. At density 3.0 that is (930 − 210) / 5
     * = 144 px; size tags use it as a fixed width.
     */
    private int smallWidth = (int) ((DensityUtils.dpToPx(ZFLApplication.getApplication(), 310) - DensityUtils.dpToPx(ZFLApplication.getApplication(), 70)) * 1.0 / 5.0);

    /**
     * Next row the buyer list scrolls to; the handler adds one after each scroll.
     */
    private int autoScrollPosition = 1;

    /**
     * Count of product requests, sent as the req parameter; onRefresh sets it back to 0, so the
     * next request sends 1.
     */
    private int req = 0;

    /**
     * Count of condition requests, sent as req; a response that reads 1 here treats itself as the
     * first and builds the size tabs.
     */
    private int seq = 0;

    /**
     * Size popup; its top margin comes from the size bar position, and tapping its background only
     * logs.
     */
    private FrameLayout skuPopupContainer;

    /**
     * Adds one tag per selected brand name, each removing its brand when tapped. Skipped when the
     * page's main query is a brand, since setMaskInfo shows that brand as the title instead.
     */
    private void addBrandSearch() {
        if (mScreenValues.getQueryType() == ScreenValues.QUERY_TYPE_BRAND) {
            return;
        }
        for (String brand : mScreenValues.getBrandIds().keySet()) {
            addFiltrateSearchWord(brand, new ShopOrBrandClick(brand, false));
        }
    }

    // Adds a removable filter tag to the filter bar
    private void addFiltrateSearchWord(String word, View.OnClickListener listener) {
        // Inflated with attachToRoot false against mFiltrateLayout for its layout params, then
        // added to mFiltrateScrollView below.
        View view = mInflater.inflate(R.layout.haitao_filtrate_textview, mFiltrateLayout, false);
        ((TextView) ResUtil.findView(view, R.id.filtrate_text)).setText(word);
        view.setOnClickListener(listener);
        mFiltrateScrollView.addView(view);
        // Any added tag makes the row and its divider visible; clearFiltrate hides them again when
        // none remain.
        mFiltrateLayout.setVisibility(View.VISIBLE);
        mFiltrateLine.setVisibility(View.VISIBLE);
    }

    // -1 means no bound on that side
    private void addPriceSearch(double min, double max) {
        // Builds a price tag where -1 marks an open side. Examples: min -1 and max 300 give
        // ¥300以下, min 100 and max -1 give ¥100以上, min 100 and max 300 give ¥100~300. With both
        // sides open no tag is added.
        if (min == -1 && max == -1) {
            return;
        }
        String text;
        if (min == -1) {
            text = "¥" + initPriceText(max) + "以下";
        } else if (max == -1) {
            text = "¥" + initPriceText(min) + "以上";
        } else {
            text = "¥" + initPriceText(min) + "~" + initPriceText(max);
        }
        addFiltrateSearchWord(text, new PriceClick(min, max));
    }

    /**
     * The label comes from ScreenValues.sexContent indexed by the sex type, so the type must be a
     * valid index; dealScreenVal calls this whenever the type is not -1.
     */
    private void addSexSearch() {
        addFiltrateSearchWord(ScreenValues.sexContent[mScreenValues.getSexType()], new SexClick());
    }

    /**
     * Adds one tag per selected shop name, skipped when the main query is a shop, whose name is
     * shown as the title.
     */
    private void addShopSearch() {
        if (mScreenValues.getQueryType() == ScreenValues.QUERY_TYPE_SHOP) {
            return;
        }
        if (mScreenValues.getShops() != null) {
            for (String shop : mScreenValues.getShops().keySet()) {
                addFiltrateSearchWord(shop, new ShopOrBrandClick(shop, true));
            }
        }
    }

    /**
     * sizeType is the section label that SizeClick later compares to choose the EU or US list;
     * each tag shows the size followed by 码.
     */
    private void addSizeSearch(String sizeType, List<String> sizes) {
        if (CollectionUtils.isCollectionEmpty(sizes)) {
            return;
        }
        for (String size : sizes) {
            addFiltrateSearchWord(size + "码", new SizeClick(sizeType, size));
        }
    }

    /**
     * Swaps the header for the plain title bar: the collapsing toolbar and back icon hide while
     * the title and its spacer show.
     */
    private void addTitleBelow(String title) {
        mTitleBarBelow.setTitleText(title);
        mTitleBarBelow.setVisibility(View.VISIBLE);
        mTitleBarSpace.setVisibility(View.VISIBLE);
        mCollapsingToolbarLayout.setVisibility(View.GONE);
        back_icon.setVisibility(View.GONE);
    }

    /**
     * Adds the category tag unless the main query is a category, which is shown as the title
     * instead.
     */
    private void addTypeName() {
        if (mScreenValues.getQueryType() == ScreenValues.QUERY_TYPE_CATEGORY) {
            return;
        }
        addFiltrateSearchWord(mScreenValues.getTypeName(), new TypeClick());
    }

    /**
     * Allows or blocks dragging the app bar by touch; the size popup blocks it so the bar stays
     * collapsed under the popup. The behavior is read from the CoordinatorLayout params, so the
     * app bar must use an AppBarLayout.Behavior.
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

    private void backTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (mScrollListener != null) {
            // Clears the listener's accumulated scroll so its back-to-top logic starts from zero
            // after the jump.
            mScrollListener.resetTotalYScrolled();
        }
    }

    /**
     * Feeds a new condition response into the existing drawer fragments. Bundles are set only on
     * fragments not yet added; added ones get their lists through the update methods. The size
     * fragment is created and appended as index 4 the first time EU or US sizes appear.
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

        ArrayList<ScreenPricePOJO> listPrice = modeResult.getPriceList();
        // An empty price list leaves the price fragment with its previous prices.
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
        // Runs only when at least one size list has entries; otherwise an existing size fragment
        // keeps its old sizes.
        if (!CollectionUtils.isCollectionEmpty(euSizeList) || !CollectionUtils.isCollectionEmpty(usSizeList)) {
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
                // Sections are keyed by their label; the EU label is the same string SizeClick
                // compares.
                Map<String, List<String>> map = new ArrayMap<>();
                if (!CollectionUtils.isCollectionEmpty(euSizeList)) {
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
        // A null view clears every tag, as dealScreenVal and setMaskInfo do before rebuilding.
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
     * Listener of one shop or brand tag. key is the shown name, which is also the map key; isShop
     * picks the shops map over the brands map. A tap removes the entry and the tag, then reloads
     * from page 1.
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

    /**
     * Clears only the bound the tag showed: a below tag clears the max, an above tag the min, and
     * a range tag both, then reloads.
     */
    public class PriceClick implements View.OnClickListener {

        private double min;
        private double max;

        public PriceClick(double min, double max) {
            this.min = min;
            this.max = max;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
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

    /**
     * Compares sizeType with the EU label; any other label removes the size from the US list.
     */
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
     * Removes the category filter and its tag, then reloads.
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
     * Sets the sex type back to 0, removes the tag and reloads.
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

    /**
     * Count the brand layout last reported through its size listener, the same count passed to
     * setHotBrand.
     */
    public int brandSize = 0;

    /**
     * Commits the current choices and reloads. It first points the size tabs, their selection and
     * the horizontal size list at the committed category, then parses the price inputs, copies
     * mScreenValues into commitScreenValues, closes the drawer, rebuilds the tag row and requests
     * page 1 under the search-result page name.
     */
    private void getDetails() {
        if (!TextUtils.isEmpty(mScreenValues.getTypeName())) {
            // With a type name, selects the tab whose second-category name equals it, or tab 0
            // when none matches.
            int selectTabPostion = getSelectTabPostion();

            // Tabs exist only after the first condition response built them; before that the tab
            // sync is skipped.
            if (smartTabLayout.getChildCount() != 0) {
                if (smartTabLayout.getTabAt(selectTabPostion) != null) {
                    smartTabLayout.getTabAt(selectTabPostion).select();
                    // skuFragments has one entry per tab, added in the same loop, so the tab index
                    // picks the matching fragment.
                    skuFragments.get(selectTabPostion).selectSizes(mScreenValues.getSkuSizeList());
                    skuBtn.setText(mScreenValues.getTypeName());
                    vp_content.setCurrentItem(selectTabPostion);
                    skuHorizontalListAdapter.setData(categorySizeListPOJOS.get(getSelectTabPostion()).getSizeCondition());
                    skuHorizontalListAdapter.selectSizes(mScreenValues.getSkuSizeList());

                }

            }
        } else {
            if (smartTabLayout.getChildCount() != 0) {
                if (smartTabLayout.getTabAt(0) != null) {
                    smartTabLayout.getTabAt(0).select();
                    skuFragments.get(0).selectSizes(mScreenValues.getSkuSizeList());
                    skuBtn.setText(TextUtils.isEmpty(mScreenValues.getTypeName()) ? "全部" : mScreenValues.getTypeName());
                    vp_content.setCurrentItem(0);
                    skuHorizontalListAdapter.setData(categorySizeListPOJOS.get(0).getSizeCondition());
                    if (!CollectionUtils.isCollectionEmpty(mScreenValues.getSkuSizeList())) {
                        skuHorizontalListAdapter.selectSizes(mScreenValues.getSkuSizeList());
                    }
                }
            }
        }
        String mStart = et_price_start.getText().toString();
        String mEnd = et_price_end.getText().toString();
        // Both bounds filled: a reversed range is stored in order. Example: start 300 and end 100
        // store min 100 and max 300.
        if (!TextUtils.isEmpty(mStart) && !TextUtils.isEmpty(mEnd)) {
            int min = Integer.parseInt(mStart);
            int max = Integer.parseInt(mEnd);
            if (max >= min) {
                mScreenValues.setMinPrice(min);
                mScreenValues.setMaxPrice(max);
            } else if (min > max) {
                mScreenValues.setMinPrice(max);
                mScreenValues.setMaxPrice(min);
            }

        } else if (!TextUtils.isEmpty(mStart) && TextUtils.isEmpty(mEnd)) {
            // Only a start: min is set and the max bound is cleared with -1 and removeMaxPrice.
            // The branch below mirrors this for only an end.
            int price_start = Integer.parseInt(mStart);
            mScreenValues.setMinPrice(price_start);
            mScreenValues.setMaxPrice(-1.0);
            mScreenValues.removeMaxPrice();

        } else if (TextUtils.isEmpty(mStart) && !TextUtils.isEmpty(mEnd)) {
            int price_end = Integer.parseInt(mEnd);
            mScreenValues.setMaxPrice(price_end);
            mScreenValues.setMinPrice(-1.0);
            mScreenValues.removeMinPrice();
        }
        // Saves the committed state; opening the drawer copies it back into mScreenValues,
        // discarding unconfirmed taps.
        commitScreenValues.copyValues(mScreenValues);
        dlDrawer.closeDrawer(Gravity.RIGHT);
        dealScreenVal();
        // Resets paging before the request: the end footer goes, the listener is put in refresh
        // mode and the page is set to 1.
        mAdapter.removeFooterItem();// 移除没有更多按钮
        mScrollListener.mLoadType = 1;// 重置加载模式，开始刷新数据
        mScrollListener.setRefresh(true);// 重置加载模式，开始刷新数据
        mPage = 1;
        // stopRefresh clears the refresh flag and dismisses loading before requestFilterData shows
        // loading again and sends the request.
        stopRefresh();
        mPageName = "查找结果页";
        requestFilterData();

    }

    /**
     * Linear search for the tab whose second-category name equals the current type name; the first
     * match wins, and 0 is returned when nothing matches or the list is null. Example: names A, B,
     * C with type B give 1.
     */
    private int getSelectTabPostion() {
        if (categorySizeListPOJOS == null) {
            return 0;
        }
        int position = 0;
        for (int i = 0; i < categorySizeListPOJOS.size(); i++) {
            if (mScreenValues.getTypeName().equals(categorySizeListPOJOS.get(i).getSecondCateName())) {
                position = i;
                break;
            }

        }

        return position;
    }

    /**
     * Same search as getSelectTabPostion, but it matches catString, the text of the tab now
     * selected in the popup.
     */
    private int getTempSelectTabPostion() {
        if (categorySizeListPOJOS == null) {
            return 0;
        }
        int position = 0;
        for (int i = 0; i < categorySizeListPOJOS.size(); i++) {
            if (catString.equals(categorySizeListPOJOS.get(i).getSecondCateName())) {
                position = i;
                break;
            }

        }

        return position;
    }

    /**
     * Requests the poster data (type 3 with the activity id) under a loading dialog. Failures
     * dismiss the dialog at once; on success setShareData takes over and the dialog stays up until
     * onAllImgLoadFinish.
     */
    private void getShareData() {
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 3);
        params.put("actId", mAuthorRecId);
        addSubscription(RetrofitClient.createFallbackService().postActiveShare("link/create_image_text.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<ActiveSharePOJO>(mContext) {

                            @Override
                            public void connectFailed() {
                                super.connectFailed();
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);
                            }

                            @Override
                            public void failure(GsonResult<ActiveSharePOJO> result) {
                                super.failure(result);
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);

                            }


                            @Override
                            public void requestTimeout() {
                                super.requestTimeout();
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);

                            }

                            @Override
                            public void success(GsonResult<ActiveSharePOJO> result) {
                                super.success(result);
                                setShareData(result.getModel());


                            }

                            @Override
                            public void tokenExpired() {
                                super.tokenExpired();
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);
                            }
                        })
        );


    }

    /**
     * Hides the plain title bar and its spacer; the collapsing toolbar is left as it is.
     */
    private void hidenTitleBelow() {
        mTitleBarBelow.setVisibility(View.GONE);
        mTitleBarSpace.setVisibility(View.GONE);
    }

    // -----------------dataFetch通用方法-----------------------//
    private void fetchData(int loadType) {
        // Picks the header source: the URL when replacePage gives a non-empty string, otherwise
        // the id when it is above -1 (the default 0 qualifies), otherwise loading ends with a
        // disabled footer.
        String mRequestMore = WebTextUtil.replacePage(mRequestUrl, loadType);
        if (!TextUtils.isEmpty(mRequestMore)) {
            // 走URL方式
            fetchDataByUrl(mRequestMore);
        } else if (mAuthorRecId > -1L) {
            fetchDataById(mAuthorRecId);
        } else {
            setNotMore();
            stopRefresh();
            mAdapter.addFooterItem();
            mAdapter.disableFooterView();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从根据url接口中加载数据
     *
     * @param url
     */
    private void fetchDataByUrl(String url) {
        // apiv 6 and the tracking values go in first; the URL's own query parameters are then
        // merged with putAll, so a key in the URL replaces the same base key. The response goes to
        // FetchHander, as with the id request.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("apiv", 6);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        Map<String, Object> realMap = UrlParamUtils.parseQueryParams(url);
        params.putAll(realMap);
        addSubscription(RetrofitClient.createFallbackService().postAuthorRec(UrlParamUtils.stripQuery(url),
                RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new FetchHander(mContext)
                )
        );


    }

    /**
     * 新版活动页请求
     */
    private void fetchDataSea() {
        // req, page and id are written into mScreenValues, so they persist with the filter and
        // sort values and every later request starts from them.
        req += 1;
        mScreenValues.addParams("req", req);
        mScreenValues.addParams("page", mPage);

        // Official detail pages send actId; the recommend path sends authorRecId.
        if (isActivityOfficialDetail()) {
            mScreenValues.addParams("actId", mAuthorRecId);
        } else {
            mScreenValues.addParams("authorRecId", mAuthorRecId);

        }

        if (!TextUtils.isEmpty(mTabName)) {
            mScreenValues.addParams("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            mScreenValues.addParams("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            mScreenValues.addParams("pushId", mPushId);
        }
        // The signed map includes apiv 6 on top of the accumulated filter, sort and paging
        // parameters.
        Map<String, Object> params = mScreenValues.getmParams();
        params.put("apiv", 6);

        addSubscription(RetrofitClient.createFallbackService().postItemSearchExt("search/item_search_ext.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiSubscriber<ItemSearchExtPOJO>(mContext) {

                            @Override
                            public void connectFailed() {
                                // Each failure ends the refresh state and redraws the adapter so
                                // its footer leaves the loading state before the base class
                                // reports the error.
                                stopRefresh();
                                mAdapter.notifyDataSetChanged();
                                super.connectFailed();
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);
                            }

                            @Override
                            public void failure(GsonResult<ItemSearchExtPOJO> result) {
                                stopRefresh();
                                mAdapter.notifyDataSetChanged();
                                super.failure(result);
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);

                            }


                            @Override
                            public void requestTimeout() {
                                stopRefresh();
                                mAdapter.notifyDataSetChanged();
                                super.requestTimeout();
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);

                            }

                            @Override
                            public void success(GsonResult<ItemSearchExtPOJO> result) {
                                super.success(result);
                                // setData handles both first pages and appended pages from the
                                // same response model.
                                setData(result.getModel());
                            }

                            @Override
                            public void tokenExpired() {
                                stopRefresh();
                                mAdapter.notifyDataSetChanged();
                                super.tokenExpired();
                                LoadingUtil.dismissLoading(GLActiveDetailNewActivity.this.mContext);
                            }
                        })
        );


    }

    /**
     * 根据id接口中加载数据 from id
     *
     * @param authorId
     */
    private void fetchDataById(long authorId) {
        // Loads the header by id from the fixed official-detail path; FetchHander handles the
        // response.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("actId", authorId);
        params.put("apiv", 6);
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            params.put("pushId", mPushId);
        }
        addSubscription(RetrofitClient.createFallbackService().postAuthorRec("activity/official/activity_official_detail.html",
                RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new FetchHander(mContext)
                )
        );

    }

    /**
     * 数据接口请求成功后的处理
     *
     * @param result
     */
    private void initAuthorRec(AuthorRecPOJO result) {
        // Fills the header from the model: the goods count, the brief (hidden when empty), the
        // banner sized from the proportion, its labels and image, and a countdown unless the type
        // is 0.
        mTitleBarSpace.setVisibility(View.GONE);
        // binding goods list
        //1.2 generate commodity abstract
        tv_goods_num.setText(result.getActShareNum() + " 款活动商品");
        //1.3 generate activity description
        String actBrief = result.getActBrief();
        if (TextUtils.isEmpty(actBrief)) {
            this.actBrief.setVisibility(View.GONE);
        } else {
            this.actBrief.setVisibility(View.VISIBLE);
            this.actBrief.setText(actBrief);

        }

        // 计算iv_series_recommend的宽高
        double proportion = result.getProportion();
        int measureWidth = DeviceUtils.getScreenWidth();
        // Height is screen width divided by proportion. Example: width 1080 and proportion 2.0
        // give 540. When the proportion is zero or less, the height becomes 30% of the available
        // height instead.
        int measureHeight = (int) ((measureWidth * 1.0f) / proportion);
        if (proportion <= 0) {
            measureHeight = (int) (DeviceUtils.getAvailableHeight() * 1.0f * 0.3f);
        }

        // 刷新热销榜爆款容器高度
        ViewGroup.LayoutParams layoutParams1 = rlContainer.getLayoutParams();
        layoutParams1.width = measureWidth;
        layoutParams1.height = measureHeight;
        rlContainer.setLayoutParams(layoutParams1);

        // 刷新爆款主推容器高度
        ViewGroup.LayoutParams layoutParams2 = flSeriesRecommend.getLayoutParams();
        layoutParams2.width = measureWidth;
        layoutParams2.height = measureHeight;
        flSeriesRecommend.setLayoutParams(layoutParams2);

        // Old labels are removed before layout so a reload does not stack a second set.
        rlLableList.setVisibility(View.GONE);
        rlLableList.removeAllViews();
        List<LabelPOJO> labels = result.getLabelPOJOList();
        // 添加推荐位标签
        mLableViewLogic.layoutLabelsAbsolute(rlLableList, measureWidth, measureHeight, labels);
        // Prefers the new image, falls back to the older field, and hides the banner block when
        // both are empty.
        String image = result.getImageNew();
        if (TextUtils.isEmpty(image)) {
            image = result.getImage();
        }
        if (TextUtils.isEmpty(image)) {
            ll_tops_banner.setVisibility(View.GONE);
        } else {
            ll_tops_banner.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayWithOptions(image, ivSeriesReccomend, mOptions);

        }
        // Type 0 has no countdown, so the method ends before the server time sync and the timer.
        if (result.getType() == 0) {
            return;
        }
        String startTime = result.getActivityStartTime();
        String endTime = result.getActivityEndTime();
        // 设置服务器时间，准备做倒计时
        DateFormatter.syncServerTimeFromText(result.getNowTime());
        // Only one countdown is bound at a time; the old one is cancelled first.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerViewBinder<>(measureWidth, measureHeight).bindTimer(result, 2, ll_tops_banner,
                startTime, endTime, result.getRatio());
    }

    /**
     * Builds the drawer fragments in fixed index order (shop, category, brand, price, optional
     * size), each sharing mScreenValues and given its list in a bundle. It then shows the fragment
     * at mScreenValues.getFragmentId() through replace with commitAllowingStateLoss, which does
     * not throw when the state is already saved.
     */
    private void initFragment(NewFiltrateConditionPOJO mFiltrateConditionsData) {
        fragments = new ArrayList<Fragment>();
        ArrayList shopList;
        ArrayList<ScreenCategoryPOJO> categoryList;
        ArrayList<ScreenBrandPOJO> brandList;
        ArrayList<ScreenPricePOJO> priceList;
        if (mFiltrateConditionsData == null) {
            shopList = new ArrayList<>();

        } else {
            shopList = mFiltrateConditionsData.getShopList();
        }
        // 商铺
        screenShopFragment = new ScreenShopSeaFragment();
        screenShopFragment.setScreenValues(mScreenValues);
        Bundle shopArgs = new Bundle();
        shopArgs.putParcelableArrayList("list", shopList);
        screenShopFragment.setArguments(shopArgs);
        fragments.add(screenShopFragment);

        categoryList = mFiltrateConditionsData.getCategoryList();
        // 分类
        screenTypeFragment = new ScreenTypeSeaFragment();
        screenTypeFragment.setScreenValues(mScreenValues);
        Bundle categoryArgs = new Bundle();
        categoryArgs.putParcelableArrayList("list", categoryList);
        screenTypeFragment.setArguments(categoryArgs);
        fragments.add(screenTypeFragment);

        brandList = mFiltrateConditionsData.getBrandList();
        // 品牌
        screenBrandFragment = new ScreenBrandSeaFragment();
        screenBrandFragment.setScreenValues(mScreenValues);
        Bundle brandArgs = new Bundle();
        brandArgs.putParcelableArrayList("list", brandList);
        screenBrandFragment.setArguments(brandArgs);
        fragments.add(screenBrandFragment);

        // 价格
        priceList = mFiltrateConditionsData.getPriceList();
        screenPriceFragment = new ScreenPriceSeaFragment();
        screenPriceFragment.setScreenValues(mScreenValues);
        Bundle priceArgs = new Bundle();
        priceArgs.putParcelableArrayList("list", priceList);
        screenPriceFragment.setArguments(priceArgs);
        fragments.add(screenPriceFragment);

        // 尺码（欧码/中国码 美码）

        if ((!CollectionUtils.isCollectionEmpty(mFiltrateConditionsData.getEuSizeList()))
                || (!CollectionUtils.isCollectionEmpty(mFiltrateConditionsData.getUsSizeList()))) {
            screenSizeFragment = new ScreenSizeSeaFragment();
            screenSizeFragment.setScreenValues(mScreenValues);
            Bundle sizeArgs = new Bundle();
            sizeArgs.putStringArrayList("euSizeList", mFiltrateConditionsData.getEuSizeList());
            sizeArgs.putStringArrayList("usSizeList", mFiltrateConditionsData.getUsSizeList());
            screenSizeFragment.setArguments(sizeArgs);
            fragments.add(screenSizeFragment);
        }
        // getFragmentId must be a valid index; index 4 exists only when size lists were present.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.screen_framelayout, fragments.get(mScreenValues.getFragmentId())).commitAllowingStateLoss();
    }

    // 绑定点击事件
    private void initListener() {
        // Each listed view is registered with FastClickGuard using this activity, so its taps
        // reach onNoFastClick, which dispatches by view id.
        FastClickGuard.setOnNoFastClickListener(rlLeftLayout, this);
        FastClickGuard.setOnNoFastClickListener(back_icon, this);
        FastClickGuard.setOnNoFastClickListener(icon_share, this);
        FastClickGuard.setOnNoFastClickListener(ll_trans_left, this);
        FastClickGuard.setOnNoFastClickListener(rl_shop, this);
        FastClickGuard.setOnNoFastClickListener(rl_brand, this);
        FastClickGuard.setOnNoFastClickListener(rl_category, this);
        FastClickGuard.setOnNoFastClickListener(rl_size, this);
        FastClickGuard.setOnNoFastClickListener(rl_us_size, this);
        FastClickGuard.setOnNoFastClickListener(tv_sure, this);
        FastClickGuard.setOnNoFastClickListener(tv_reset, this);
        FastClickGuard.setOnNoFastClickListener(changeColum, this);
        FastClickGuard.setOnNoFastClickListener(ll_favour, this);
        FastClickGuard.setOnNoFastClickListener(ll_discount, this);
        FastClickGuard.setOnNoFastClickListener(ll_price, this);
        FastClickGuard.setOnNoFastClickListener(ll_filters, this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.filtrate_clear), this);
        FastClickGuard.setOnNoFastClickListener(icon_share, this);
        FastClickGuard.setOnNoFastClickListener(ivSearch, this);
    }

    /**
     * 价格转为整数文本
     *
     * @param price
     * @return
     */
    private String initPriceText(double price) {

        // The cast truncates toward zero: 99.9 gives "99" and 300.0 gives "300".
        return String.valueOf((int) price);

    }

    /**
     * Rebuilds the tag row from mScreenValues: it clears every tag, shows the keyword as the title
     * or hides the title, then adds shop, brand, category, sex, EU size and US size tags, with the
     * price tag last.
     */
    private void dealScreenVal() {
        clearFiltrate(null);
        if (!WebTextUtil.isBlank(mScreenValues.getKeyword())) {
            addTitleBelow(mScreenValues.getKeyword());
        } else {
            hidenTitleBelow();
        }
        if (mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
            addShopSearch();
        }
        if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
            addBrandSearch();
        }
        // 分类类型名称
        if (!WebTextUtil.isBlank(mScreenValues.getTypeName())) {
            addTypeName();
        }
        // Both sides start as -1, the open-bound marker addPriceSearch expects.
        double priceStart = -1;
        double priceEnd = -1;
        if (mScreenValues.getMinPrice() != -1) {
            priceStart = mScreenValues.getMinPrice();
        }
        if (mScreenValues.getMaxPrice() != -1) {
            priceEnd = mScreenValues.getMaxPrice();
        }
        // 性别
        if (mScreenValues.getSexType() != -1) {
            addSexSearch();
        }
        // 码数
        if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
            addSizeSearch("欧码（中国码)", mScreenValues.getEuSizeList());
        }
        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            addSizeSearch("美码", mScreenValues.getUsSizeList());
        }
        addPriceSearch(priceStart, priceEnd);
    }

    /**
     * Sort choices; selectOrder switches on the constant itself to set the sort parameters.
     */
    public enum MENU_STATUS {
        SYNTHESIS(0), // 综合
        DISCOUNT(1),// 折扣
        PRICE_INCR(2),// 价格递增
        PRICE_DECR(3),// 价格递减
        NEW_GOOD(4);// 最新上架
        private int index;

        MENU_STATUS(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Adds one tab and one SkuListFragment per category-size entry; a tab shows its first-category
     * name when the second id is 0. A second call would add more tabs and fragments, so initFilter
     * calls it only for the first response.
     */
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
        // All pages stay alive, so each fragment keeps its size selection while the user switches
        // tabs.
        vp_content.setOffscreenPageLimit(skuFragments.size());

        // Tab 0 must exist; initFilter calls this only with a non-empty list. Its text becomes
        // catString and is bolded as the initial selection.
        TextView textView = (TextView) smartTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_text);
        catString = textView.getText().toString();
        textView.getPaint().setFakeBoldText(true);
        smartTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                AppLog.debug("onTabSelected", "position:" + pos);
                try {
                    TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                    catString = tv.getText().toString();
                    tv.getPaint().setFakeBoldText(true);
                    tv.setTextColor(ContextCompat.getColor(mContext,
                            R.color.color_e61228));
                    vp_content.setCurrentItem(pos);
                } catch (Exception e) {
                    AppLog.debug("ttttt", e.getMessage());
                }

                // Only the tab of the committed category shows the committed sizes; any other tab
                // starts with no selection.
                SkuListFragment mg = skuFragments.get(pos);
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
                    AppLog.debug("ttttt", e.getMessage());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(smartTabLayout));

        // destroyItem is empty, so pages are never torn down; getItem returns the stored fragment
        // after giving it its size list.
        vp_content.setAdapter(new FragmentStatePagerAdapter(((GLParentActivity) mContext).getSupportFragmentManager()) {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public Fragment getItem(int position) {
                SkuListFragment f = skuFragments.get(position);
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
        // Returns true for an empty URL, for the official detail path and for any other path; only
        // the recommend path returns false. The paths are matched with or without a leading slash.
        // Example: detail/haitao_recommend.html?id=1 gives false.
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
        // Reports whether the grid is scrolled at all; setData uses it to jump back up only when
        // needed.
        if (urvList != null) {
            if (RecyclerUtil.getScrollY(urvList.mRecyclerView) == 0) {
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
        // Sends a media scan broadcast for the poster path, so the gallery picks up a saved file
        // and drops one that onResume deleted.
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
        // Runs only when all four poster flags are true. The save is posted to mShareLayout, so it
        // runs after pending layout passes and the captured views have their sizes.
        if (mIsPosterLoadFinish && mIsAllGoodsLoadFinish && mIsAllImgLoadFinish && mIsQrCodeLoadFinish) {
            LoadingUtil.dismissLoading(mContext);
            mShareLayout.post(new Runnable() {
                @Override
                public void run() {
                    saveImage();
                    File file = new File(mSavePath);
                    if (file.exists()) {
                        mShareUtil.shareImageFile(file);
                    }
                }
            });
        }
    }

    private void onRefresh() {
        // Ignored while a refresh is running; otherwise req restarts at 0 and the listener reloads
        // page 1 through doRequestData.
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
        // Shows loading before the page-1 request; stopRefresh or a failure handler dismisses it.
        LoadingUtil.showLoading(mContext);
        fetchDataSea();
    }

    private void saveImage() {
        // Nothing is saved when the layout gives no bitmap; a saved file is then announced to the
        // media scanner.
        Bitmap bitmap = loadBitmapFromView(mShareLayout);
        if (bitmap != null) {
            FileUtils.saveBitmap(mSavePath, bitmap);
            notifyAlbum();
        }
    }

    /**
     * Applies one product page. A null model only ends the refresh. Page 1 replaces the list,
     * applies any mask info and sets the footer from the total page count; later pages append and
     * stop once the adapter holds the total count.
     */
    private void setData(ItemSearchExtPOJO baseData) {
        if (baseData == null) {
            stopRefresh();
            return;
        }
        List<USAListPOJO> itemSearchList = baseData.getSearchList();
        stopRefresh();
        boolean isEmpty = CollectionUtils.isCollectionEmpty(itemSearchList);
        if (mPage == 1) {
            // Mask info is read only with the first page and resets the tag row to the server's
            // preset filters.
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
                // Example: totalPage 1 disables the footer with no more pages; totalPage 3 keeps
                // the load-more footer.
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

            // A first load that succeeds through this path also marks the reload view as loaded.
            if (isFirstLoading) {
                isFirstLoading = false;
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
            }
        } else {
            baseData.getTotalPage();
            // The old item count marks where the new items start for the insert notice.
            int position = mAdapter.getItemCount();
            mAdapter.addShareItems(itemSearchList, true, false);
            // Compares loaded items with the total count. Example: totalCount 45 with 20 per page:
            // 40 items continue, 45 items end with a disabled footer.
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

    private void setBackTopVisibility(int status) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(status);
        }
    }

    /**
     * Builds one tag per hot brand in fl_brand. A tap selects or deselects the brand and calls
     * initFilter to refresh the conditions. The name-to-id map is filled after the tags, and the
     * size listener later moves the visible count into fl_brand_more.
     */
    private void setBrands(ArrayList<HotBrandListPOJO> hotBrandList) {
        hashMapBrands.clear();
        hotBrandStrings.clear();
        int normalPadding = DensityUtils.dpToPx(mContext, 10);
        int smallPadding = DensityUtils.dpToPx(mContext, 3);

        fl_brand.setPadding(normalPadding, 0, 0, normalPadding);

        for (int i = 0; i < hotBrandList.size(); i++) {
            final TextView textView = new TextView(mContext);
            textView.setPadding(normalPadding, smallPadding, normalPadding, smallPadding);
            textView.setMaxLines(1);
            // Long brand names are cut to one line with an ellipsis at largeWidth, so three fit
            // per row.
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

                    if (!textView.isActivated()) {

                        // An empty map means no id to send, so the tap only shows a loading toast
                        // and the tag stays unselected.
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
        for (int i = 0; i < hotBrandList.size(); i++) {
            hashMapBrands.put(hotBrandList.get(i).getBrandName(), hotBrandList.get(i).getBrandId());
        }

        // The layout reports how many tags it shows; setHotBrand rebuilds that many in the
        // expanded layout with selected brands in front.
        fl_brand.setSizeListener(new FlowLayout.SizeListener() {
            @Override
            public void setSize(int size) {
                brandSize = size;
                setHotBrand(hotBrandList, size);
            }
        });


        // Tags whose names are among the selected brands start activated.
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

    /**
     * Builds the category tags. A selected category missing from the hot list goes first, already
     * activated; tags act as a single choice, and a tap sets the first and second ids and the type
     * name before calling initFilter.
     */
    private void setCategory(ArrayList<HotCategoryPOJO> hotCategoryList) {
        hotCategoryStrings.clear();

        for (int i = 0; i < hotCategoryList.size(); i++) {
            if (hotCategoryList.get(i).getSecondCateId() == 0) {
                hotCategoryStrings.add(hotCategoryList.get(i).getFirstCateName());
            } else {
                hotCategoryStrings.add(hotCategoryList.get(i).getSecondCateName());
            }
        }

        fl_category.removeAllViews();
        int normalPadding = DensityUtils.dpToPx(mContext, 10);
        int smallPadding = DensityUtils.dpToPx(mContext, 3);


        fl_category.setPadding(normalPadding, 0, 0, normalPadding);

        if (mScreenValues.getTypeName() != null) {
            String txt = mScreenValues.getTypeName();
            // An empty name counts as no category, so no extra tag is added.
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

                        // Walks all tags: the tapped one is activated and any tag with different
                        // text is cleared.
                        for (int k = 0; k < fl_category.getChildCount(); k++) {
                            TextView textView1 = (TextView) fl_category.getChildAt(k);
                            if (textView1.getText().toString().equals(textView.getText().toString())) {
                                textView.setActivated(true);
                                for (int j = 0; j < hotCategoryList.size(); j++) {
                                    // For each entry the second-level name is checked before the
                                    // first-level name, and the first entry that matches either
                                    // sets the ids.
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

        // The selected category is reactivated only when at least one of its ids is positive.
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
     * Sets the sort and optionally reloads. Ignored while a refresh runs after the first call. It
     * clears the old sort parameters, sends orderType 0, and adds discountOrder 0 for discount,
     * priceOrder 0 for low to high or priceOrder 1 for high to low; the favour and new-goods
     * choices add nothing more.
     */
    private void selectOrder(MENU_STATUS menu, boolean needResertFilter) {
        if (mScrollListener.isRefresh() && initComplete) {
            return;
        }
        unSelectedAllOrder();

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

    /**
     * Jumps to the top, shows loading and reloads page 1 with the current filter; onRefresh
     * returns early when a refresh is already running.
     */
    private void resetFilter() {
        backTop();
        LoadingUtil.showLoading(mContext);
        onRefresh();
    }

    /**
     * Restores the snapshot from the first condition response into both the working and committed
     * state, clears the price inputs, commits through getDetails and refreshes the conditions.
     */
    private void resetAllScreenValues() {
        mScreenValues.copyValues(resetScreenValues);
        commitScreenValues.copyValues(resetScreenValues);
        et_price_start.setText("");
        et_price_end.setText("");
        getDetails();
        setSureCount(0);
        initFilter();
    }

    /**
     * Builds one EU size tag per hot size; each tap toggles the size in mScreenValues and
     * refreshes the conditions.
     */
    private void setEuList(final ArrayList<String> hotEuSizeList) {
        int left = DensityUtils.dpToPx(mContext, 10f);
        int top = DensityUtils.dpToPx(mContext, 3f);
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
        // The layout's visible count goes to setHotEuSize, which rebuilds the expanded layout.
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
     * Switches the drawer page: it hides the current fragment, then shows the target, or adds it
     * to the container the first time. Asking for the current index, or calling before fragments
     * exist, does nothing. Example: moving from shop 0 to brand 2 hides index 0 and shows index 2.
     */
    private void setFragment(int item) {
        if (fragments == null) {
            return;
        }
        if (mScreenValues.getFragmentId() == item) {
            return;
        }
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
     * Keeps the first length brands in the map and name list, then puts any selected brand missing
     * from them at the front. length must not exceed the list size.
     */
    private void setHotBrand(ArrayList<HotBrandListPOJO> brand, int length) {
        hashMapBrands.clear();
        hotBrandStrings.clear();
        for (int i = 0; i < length; i++) {
            hashMapBrands.put(brand.get(i).getBrandName(), brand.get(i).getBrandId());
            hotBrandStrings.add(brand.get(i).getBrandName());
        }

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
     * Replaces the plain brand layout with the expanded one built from the given names and
     * reactivates selected brands.
     */
    private void setHotBrandMore(ArrayList<String> hotBrandStrings) {
        fl_brand.setVisibility(View.GONE);
        fl_brand_more.setVisibility(View.VISIBLE);
        fl_brand_more.removeAllViews();
        int left = DensityUtils.dpToPx(mContext, 10f);
        int top = DensityUtils.dpToPx(mContext, 3f);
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
     * Keeps the first size entries, then puts any selected EU size missing from the whole hot list
     * at the front.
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
     * Replaces the plain EU layout with the expanded one and reactivates selected sizes.
     */
    private void setHotEuSizeLists(ArrayList<String> euSizeStrings) {
        fl_size_more.setVisibility(View.VISIBLE);
        fl_size_more.removeAllViews();
        fl_size.setVisibility(View.GONE);
        int left = DensityUtils.dpToPx(mContext, 10f);
        int top = DensityUtils.dpToPx(mContext, 3f);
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
     * Puts the first length shops into the name-to-id map and the name list, then puts any
     * selected shop with a non-empty name that is missing from the list at the front.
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
     * Replaces the plain shop layout with the expanded one; taps use hotShops to find each shop's
     * id.
     */
    private void setHotShopMore(ArrayList<String> hotShopsString) {
        fl_shop.setVisibility(View.GONE);
        fl_shop_more.setVisibility(View.VISIBLE);
        fl_shop_more.removeAllViews();
        int left = DensityUtils.dpToPx(mContext, 10f);
        int top = DensityUtils.dpToPx(mContext, 3f);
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
     * Replaces the plain US layout with the expanded one and reactivates selected US sizes.
     */
    private void setHotUsSizeLists(ArrayList<String> usSizeList) {
        fl_us_size_more.setVisibility(View.VISIBLE);
        fl_us_size.setVisibility(View.GONE);
        fl_us_size_more.removeAllViews();
        int left = DensityUtils.dpToPx(mContext, 10f);
        int top = DensityUtils.dpToPx(mContext, 3f);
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
     * Tells the listener no page follows, so scrolling stops requesting more.
     */
    private void setNotMore() {
        if (mScrollListener != null) {
            mScrollListener.setNotMore(true);
        }
    }

    /**
     * Applies the preset filter sent with the first page. It drops the maskKey parameter, clears
     * the tag row, stores the brands, shops and category, and adds their tags. mainly picks the
     * main query (1 category, 2 brand, 3 shop); that name becomes the title and its tag is
     * skipped.
     */
    private void setMaskInfo(MaskInfoPOJO maskInfo) {
        mMaskInfo = maskInfo;
        mScreenValues.removeParams("maskKey");
        clearFiltrate(null);
        List<BrandInfoPOJO> brandInfoPOJOS = mMaskInfo.getBrand();
        List<ShopInfoPOJO> shopInfoPOJOS = mMaskInfo.getShop();
        CateInfoPOJO cate = mMaskInfo.getCate();
        if (!CollectionUtils.isCollectionEmpty(brandInfoPOJOS)) { // 品牌
            for (BrandInfoPOJO infoPOJO : brandInfoPOJOS) {
                mScreenValues.setBrand(infoPOJO.getName(), infoPOJO.getId());
                // Runs per entry, so with several brands the last one decides whether the title
                // shows.
                if (maskInfo.getMainly() == 2) {
                    mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_BRAND);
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
                    mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_SHOP);
                    addTitleBelow(infoPOJO.getName());
                } else {
                    hidenTitleBelow();
                }
            }
            addShopSearch();
        }
        if (cate != null) { // 分类
            mScreenValues.setCateInfo(cate.getFirstCateId(), cate.getSecondCateId());
            // A second id of 0 means a first-level category, so the first-level name is used.
            if (mScreenValues.getSecondId() == 0) {
                mScreenValues.setTypeName(cate.getFirstCateName());
                if (maskInfo.getMainly() == 1) { // 一级分类
                    mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_CATEGORY);
                    addTitleBelow(cate.getFirstCateName());
                } else {
                    hidenTitleBelow();
                }
            } else {
                mScreenValues.setTypeName(cate.getSecondCateName());
                if (maskInfo.getMainly() == 1) { // 二级分类
                    mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_CATEGORY);
                    addTitleBelow(cate.getSecondCateName());
                } else {
                    hidenTitleBelow();
                }
            }
            addTypeName();
        }
    }

    /**
     * Builds the preset price tags as a single choice. A tap sets min, max, range and title and
     * empties the custom inputs; tapping the active tag clears them all. No condition refresh
     * happens here; the price applies on commit.
     */
    private void setPriceList(ArrayList<ScreenPricePOJO> priceList) {
        int left = DensityUtils.dpToPx(mContext, 10f);
        int top = DensityUtils.dpToPx(mContext, 3f);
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
            // Captured per tag so each click handler writes its own title and bounds.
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
            // Inside the build loop, so each pass checks the tags added so far against the stored
            // range.
            for (int j = 0; j < fl_price.getChildCount(); j++) {
                TextView tv = (TextView) fl_price.getChildAt(j);
                if (tv.getText().toString().equals(mScreenValues.getPriceRange())) {
                    tv.setActivated(true);
                    break;
                }
            }
        }
        // A second pass reactivates by title, matching list index to child index.
        for (int i = 0; i < priceList.size(); i++) {
            if (priceList.get(i).getTitle().equals(mScreenValues.getTitle())) {
                TextView tv = (TextView) fl_price.getChildAt(i);
                tv.setActivated(true);
            }
        }
    }

    /**
     * Starts the five-second auto scroll of the buyer list. Pending messages of the older handler
     * are removed first, so only one loop runs.
     */
    private void setRecycle() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // Reschedules before scrolling so the loop keeps running; autoScrollPosition only grows
                    // and is never reset here.
                    sendEmptyMessageDelayed(0, 5000);
                    groupListView.smoothScrollToPositionFromTop(autoScrollPosition, 0, 300);
                    autoScrollPosition = autoScrollPosition + 1;
                }
            }
        };
        //开始轮播
        mHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Reports the page view with the activity id and name, using the current page name and model.
     */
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
        // Adds one tag per sex option as a single choice; a tap maps the chosen title to type 0, 1
        // or 2 by its position among the first three options.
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
                        for (int j = 0; j < sexList.size(); j++) {
                            TextView textViewSex = (TextView) fl_sex.getChildAt(j);
                            if (textViewSex.getText().toString().equals(textView.getText().toString())) {
                                textView.setActivated(true);
                                // The title is compared with the first three options in turn, so
                                // the list needs three entries whenever the tap is not on the
                                // first.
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
            // Reactivates the tag whose value equals the stored sex type.
            if (mScreenValues.getSexType() == sexList.get(i).getValue()) {
                TextView textViewSex = (TextView) fl_sex.getChildAt(i);
                textViewSex.setActivated(true);
            }
        }
    }

    /**
     * Rebuilds the shop tags from the hot list; the name-to-id map is filled after the tags, and
     * the size listener later moves the visible count into fl_shop_more.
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
                            // The id is looked up by the tag text and unboxed, so the text must be
                            // a key of hotShops.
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
            hotShops.put(list.get(i).getShopName(), list.get(i).getShopId());
        }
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
     * Shows one fixed-width tag per size. It first keeps only the selected sizes this list offers.
     * Example: selected S, M and XL with offered S, M and L leave S and M.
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
            // The fixed width and 4dp margins give the five-per-row grid that smallWidth was sized
            // for.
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
            // Layout is requested after each tag so the flow layout measures the new child.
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
     * Builds one US size tag per hot size; each tap toggles the size and refreshes the conditions.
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
     * Fills the poster from the share data and waits for its images. All flags and counters are
     * reset first, then each part (logo, QR code, banner, description images, goods) loads on its
     * own and reports to onAllImgLoadFinish.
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
        // Logo height is screen width over the logo proportion. Example: width 1080 and proportion
        // 4 give 270.
        layoutParams.height = (int) (screenWidth / proportion);
        logoImageView.setLayoutParams(layoutParams);
        Glide.with(mContext).load(shareData.getShopLogo()).into(logoImageView);
        goodsNumTextView.setText(shareData.getActShareNum());
        String qrCodeUrl = shareData.getQrCodeUrl();
        // The user token is appended as a query parameter when the QR URL does not already contain
        // one.
        if (!qrCodeUrl.contains("&token=")) {
            qrCodeUrl = qrCodeUrl + "&token=" + UserSession.getToken(mContext);
        }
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
                    mImgNum++;
                }
            }
            // With descriptions but no images, the description part counts as loaded from the
            // start.
            if (mImgNum == 0) {
                mIsAllImgLoadFinish = true;//如果全是文字，则视为图片加载完毕
            }
            for (int i = 0; i < desc.size(); i++) {
                final DescPOJO descPOJO = desc.get(i);
                String image = descPOJO.getImage();
                if (image != null) {
                    ImageView imageView = new ImageView(mContext);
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
                            mImaTextLoadFinishCountList.add(true);
                            // A failed description image marks the whole part as loaded, so one
                            // failure does not hold back the poster.
                            mIsAllImgLoadFinish = true;
                            onAllImgLoadFinish();
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            mImaTextLoadFinishCountList.add(true);
                            // Example: with three images the part counts as loaded on the third
                            // success.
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
                        mGoodsImgLoadFinishCountList.add(true);
                        if (mGoodsImgLoadFinishCountList.size() == shares.size()) {
                            mIsAllGoodsLoadFinish = true;
                            onAllImgLoadFinish();
                        }
                    }
                });
                goodsView.setValue(shares.get(i));
                // Each goods view takes half the screen width. Even indexes sit in the left column
                // with 9dp outer and 4dp inner padding (9 / 2 in integers); odd indexes mirror it.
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

    /**
     * Keeps the first count US sizes and puts any selected US size missing from the whole list at
     * the front.
     */
    private void setUsSizeList(ArrayList<String> list, int count) {
        usSizeStrings.clear();
        for (int i = 0; i < count; i++) {
            usSizeStrings.add(list.get(i));
        }
        if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
            for (int i = 0; i < mScreenValues.getUsSizeList().size(); i++) {
                if (!list.contains(mScreenValues.getUsSizeList().get(i))) {
                    usSizeStrings.add(0, mScreenValues.getUsSizeList().get(i));// 添加到最上面
                }
            }
        }
        setHotUsSizeLists(usSizeStrings);
    }

    /**
     * 根据推荐位id和之前筛选的结果重新请求并联动刷新筛选结果
     */
    public void initFilter() {
        // Re-requests the condition lists for the current filter (apiv 4, req from seq, actId) and
        // rebuilds the drawer tags from the answer. The first answer also builds the size tabs,
        // the horizontal size list and the size bar visibility. Failures leave the drawer as it
        // was.
        seq++;
        mScreenValues.addParams("apiv","4");
        mScreenValues.addParams("req",seq);
        mScreenValues.addParams("actId", mAuthorRecId);
        AppLog.debug("yyyy","initFilter");
        addSubscription(RetrofitClient.getApiService().postNewFiltrateCondition(
                "search/item_search_condition.html", RetrofitClient.buildParams(mContext, mScreenValues.getmParams()))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<NewFiltrateConditionPOJO>(mContext) {

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                    }

                    @Override
                    public void success(GsonResult<NewFiltrateConditionPOJO> result) {
                        super.success(result);
                        // The first successful answer fixes the reset snapshot and the committed
                        // state.
                        if (isOrige){
                            resetScreenValues.copyValues(mScreenValues);
                            commitScreenValues.copyValues(mScreenValues);
                            isOrige = false;
                        }
                        AppLog.debug("yyyy","initFilter  "+seq);
                        // seq is read when the answer arrives, so only an answer read while seq is
                        // 1 builds the tabs.
                        boolean isRefresh = seq ==1;

                        if (result.getModel() != null){
                            modeResult = result.getModel();

                            runTimeCategorySizeListPOJOS = modeResult.getCategorySizeList();
                            if (isRefresh){
                                categorySizeListPOJOS = modeResult.getCategorySizeList();
                                if (!CollectionUtils.isCollectionEmpty(categorySizeListPOJOS)) {
                                    isShowSkufilter = true;
                                    initTabLayout();
                                    skuHorizontalListAdapter = new SkuHorizontalListAdapter(GLActiveDetailNewActivity.this.mContext,
                                            categorySizeListPOJOS.get(0).getSizeCondition());
                                    skuRecycle.setAdapter(skuHorizontalListAdapter);
                                    commitScreenValues.copyValues(mScreenValues);
                                    skuHorizontalListAdapter.setItemClickListener(new SkuHorizontalListAdapter.ItemClickListener() {
                                        @Override
                                        public void itemClick(List<String> list, int i) {
                                            // A tap in the horizontal size list selects those
                                            // sizes for the current category, commits them and
                                            // reloads through getDetails.
                                            SkuListFragment fragment = skuFragments.get(getSelectTabPostion());
                                            setSureCount(i);
                                            mScreenValues.clearSkuSize();
                                            mScreenValues.addSkuSizeList(list);
                                            commitScreenValues.copyValues(mScreenValues);
                                            getDetails();
                                        }
                                    });
                                } else {
                                    isShowSkufilter = false;
                                    skuFilter.setVisibility(View.GONE);
                                }
                                // 只有活动配置了展示尺码筛选时才显示通栏尺码筛选
                                if (mAuthorRecPOJO != null && mAuthorRecPOJO.getListShowSizeCondition() == 1) {
                                    // With sizes in the latest answer the bar shows; without them
                                    // it hides and the selected sizes are dropped.
                                    if (!CollectionUtils.isCollectionEmpty(runTimeCategorySizeListPOJOS)) {
                                        skuFilter.setVisibility(View.VISIBLE);
                                    } else {
                                        skuFilter.setVisibility(View.GONE);
                                        mScreenValues.clearSkuSize();
                                    }
                                } else {
                                    skuFilter.setVisibility(View.GONE);
                                }
                            }

                            if (result.getModel() != null) {
                                modeResult = result.getModel();
                                if (modeResult.getSexList() != null) {
                                    if (modeResult.getSexList().size() > 0) {
                                        ll_sexs.setVisibility(View.VISIBLE);
                                        fl_sex.removeAllViews();
                                        setSexList(modeResult.getSexList());
                                    } else {
                                        ll_sexs.setVisibility(View.GONE);
                                    }
                                }
                                if (modeResult.getPriceList() != null) {
                                    ll_price_list.setVisibility(View.VISIBLE);
                                    if (modeResult.getPriceList().size() > 0) {
                                        ArrayList<ScreenPricePOJO> priceList = modeResult.getPriceList();
                                        fl_price.removeAllViews();
                                        setPriceList(priceList);
                                    } else {
                                        ll_price_list.setVisibility(View.GONE);
                                    }
                                }
                                // A section shows when either its hot list or its full list has
                                // entries; the tags are built from the hot list.
                                if (modeResult.getHotShopList() != null) {
                                    ll_shop_list.setVisibility(View.VISIBLE);
                                    ArrayList<ScreenShopPOJO> shopList = modeResult.getShopList();
                                    if (modeResult.getHotShopList().size() <= 0 && shopList.size() <= 0) {
                                        ll_shop_list.setVisibility(View.GONE);
                                    } else {
                                        ArrayList<HotShopListPOJO> hotShopList = modeResult.getHotShopList();
                                        fl_shop.setVisibility(View.VISIBLE);
                                        fl_shop.removeAllViews();
                                        fl_shop_more.setVisibility(View.GONE);
                                        setShops(hotShopList);
                                    }
                                }
                                if (modeResult.getHotCategoryList() != null) {
                                    ll_category_list.setVisibility(View.VISIBLE);
                                    ArrayList<ScreenCategoryPOJO> categoryList = modeResult.getCategoryList();
                                    if (modeResult.getHotCategoryList().size() <= 0 && categoryList.size() <= 0) {
                                        ll_category_list.setVisibility(View.GONE);
                                    } else {
                                        ArrayList<HotCategoryPOJO> hotCategoryList = modeResult.getHotCategoryList();
                                        fl_category.removeAllViews();
                                        setCategory(hotCategoryList);
                                    }
                                }
                                if (modeResult.getHotBrandList() != null) {
                                    ll_brand_list.setVisibility(View.VISIBLE);
                                    ArrayList<ScreenBrandPOJO> brandList = modeResult.getBrandList();
                                    if (modeResult.getHotBrandList().size() <= 0 && brandList.size() <= 0) {
                                        ll_brand_list.setVisibility(View.GONE);
                                    } else {
                                        ArrayList<HotBrandListPOJO> hotBrandList = modeResult.getHotBrandList();
                                        fl_brand.setVisibility(View.VISIBLE);
                                        fl_brand.removeAllViews();
                                        fl_brand_more.setVisibility(View.GONE);
                                        setBrands(hotBrandList);
                                    }
                                }
                                if (modeResult.getHotEuSizeList() != null) {
                                    ll_size_list.setVisibility(View.GONE);
                                    ArrayList<String> euSizeList = modeResult.getEuSizeList();
                                    if (modeResult.getHotEuSizeList().size() <= 0 && euSizeList.size() <= 0) {
                                        ll_size_list.setVisibility(View.GONE);
                                    } else {
                                        ArrayList<String> hotEuSizeList = modeResult.getHotEuSizeList();
                                        fl_size.setVisibility(View.VISIBLE);
                                        fl_size.removeAllViews();
                                        fl_size_more.setVisibility(View.GONE);
                                        setEuList(hotEuSizeList);
                                    }
                                }
                                if (modeResult.getHotUsSizeList() != null) {
                                    ll_size_us_list.setVisibility(View.GONE);
                                    ArrayList<String> usSizeList = modeResult.getUsSizeList();
                                    if (modeResult.getHotUsSizeList().size() <= 0 && usSizeList.size() <= 0) {
                                        ll_size_us_list.setVisibility(View.GONE);
                                    } else {
                                        ArrayList<String> hotUsSizeList = modeResult.getHotUsSizeList();
                                        fl_us_size.setVisibility(View.VISIBLE);
                                        fl_us_size.removeAllViews();
                                        fl_us_size_more.setVisibility(View.GONE);
                                        setUsList(hotUsSizeList);
                                    }
                                }
                                // The size tags come from the first category's size conditions.
                                if (modeResult.getCategorySizeList() != null) {
                                    ll_size_new_list.setVisibility(View.VISIBLE);
                                    ArrayList<CategorySizeListPOJO> categorySizeList = modeResult.getCategorySizeList();
                                    if (categorySizeList.size() > 0) {
                                        List<CategorySizeListPOJO.SizeConditionBean> sizeCondition = categorySizeList.get(0)
                                                .getSizeCondition();
                                        fl_new_size.setVisibility(View.VISIBLE);
                                        fl_new_size.removeAllViews();
                                        setSkuList(sizeCondition);
                                    } else {
                                        ll_size_new_list.setVisibility(View.GONE);
                                    }
                                } else {
                                    ll_size_new_list.setVisibility(View.GONE);
                                }
                            }

                        }


                    }

                    // A failed answer leaves the drawer unchanged.
                    @Override
                    public void failure(GsonResult<NewFiltrateConditionPOJO> result) {
                    }


        }));
    }

    /**
     * true marks the popup as requested, styles the button as checked and points the tabs and
     * pager at the committed category with its sizes. false restores the unchecked style, hides
     * the popup and lets the app bar drag again.
     */
    private void showAllUI(boolean b) {
        if (b) {
            clickShowPopu = true;// 这个是点击过后变成true
            skuBtn.setBackground(getResources().getDrawable(R.drawable.shape_sku_round_check_bg));
            skuBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_sku_on, 0);
            if(skuFragments.size() != 0){
                int selectTabPostion = getSelectTabPostion();
                smartTabLayout.getTabAt(selectTabPostion).select();
                vp_content.setCurrentItem(selectTabPostion);
                skuFragments.get(selectTabPostion).selectSizes(mScreenValues.getSkuSizeList());
                skuBtn.setText(TextUtils.isEmpty(mScreenValues.getTypeName())?"全部" : mScreenValues.getTypeName());
            }
        } else {
            skuBtn.setBackground(getResources().getDrawable(R.drawable.shape_sku_round_uncheck_bg));
            skuBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_sku_off, 0);
            clickShowPopu = false;
            skuPopupContainer.setVisibility(View.GONE);
            appbarScroll(true);
        }
    }

    /**
     * Reads the intent extras (id, proportion, URL, date type and page model), copies the tracking
     * values, and creates the filter state holders and tag lists that later code fills.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mAuthorRecId = bundle.getLong("param-value", 0);// 推荐位id
            mProportion = bundle.getDouble("param-value1", 0);
            mRequestUrl = bundle.getString("param-value2", "");
            dateType = bundle.getString("dateType", null);
            fromActId = mAuthorRecId;
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage"); // 统计
        }

        if (null != mViewPageDataModel) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            mPushId = mViewPageDataModel.getPushId();

        }
        // 筛选
        mScreenValues = new ScreenValues();
        resetScreenValues = new ScreenValues();
        hotShops = new HashMap<String,Long>();
        hotShopsString = new ArrayList<String>();
        hashMapBrands = new HashMap<String,Long>();
        hotBrandStrings = new ArrayList<String>();
        hotCategoryStrings = new ArrayList<String>();
        euSizeStrings = new ArrayList<String>();
        usSizeStrings = new ArrayList<String>();
        // A new timestamped path per activity instance.
        mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

    }

    /**
     * Ends the listener's refresh state and dismisses any loading dialog.
     */
    private void stopRefresh() {
        if (mScrollListener != null) {
            mScrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
    }

    /**
     * Clears every sort tab and resets the price arrow icon.
     */
    private void unSelectedAllOrder() {
        tv_favour.setActivated(false);
        tv_discount.setActivated(false);
        tv_price.setActivated(false);
        img_price.setImageResource(R.drawable.icon_defaut);
    }

    /**
     * 点击分享
     */
    private void showShareBorad() {
        // Builds the share link from the header model. The parameters depend on the page kind (op
        // 12 with actId or op 8 with authorId), and the helper is created once with its poster
        // item wired to getShareData.
        if (mAuthorRecPOJO == null) {
            return;
        }
        mAuthorRecId = mAuthorRecPOJO.getId();
        String mImageUrl = "";
        long shareId = 0l;
        List<USAListPOJO> shares = mAuthorRecPOJO.getShares();
        // The image and share id come from the first share when there is at least one share.
        // With none, the image stays "" and the share id stays 0.
        if (!CollectionUtils.isCollectionEmpty(shares) && shares.size() > 0) {

            USAListPOJO usaListPOJO = shares.get(0);
            mImageUrl = usaListPOJO.getItemImgUrl();
            shareId = usaListPOJO.getShareId();
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (isActivityOfficialDetail()) {// 官方活动按活动类型统计
            map.put("op", 12);
            map.put("actId", mAuthorRecId);
        } else {
            map.put("op", 8);
            map.put("authorId", mAuthorRecId);
        }
        map.put("shareId", shareId);
        if (!TextUtils.isEmpty(mTabName)) {
            map.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            map.put("fromModuleName", mModuleName);
        }
        if (!TextUtils.isEmpty(mPushId)) {
            map.put("pushId", mPushId);
        }
        if (null == mShareUtil) {
            mShareUtil = new GLShareUtil(GLActiveDetailNewActivity.this);
            mShareUtil.setNormalBoardEnabled(false);
            // The board offers the poster (image-text) item that the listener below answers.
            mShareUtil.setShowImgTxtShare(true);
            mShareUtil.setImgTxtListener(new GLShareUtil.ImgTxtShareListener() {
                @Override
                public void onImgTxtShareClicked(View view) {
                    getShareData();
                }
            });
        }
        mShareUtil.setDefaultImage(mImageUrl);
        mShareUtil.createLink(map);

    }

    /**
     * Opens search with the current keyword for a result with request code 0, tagged with the
     * current page name.
     */
    private void toSearchOrHot() {
        GLViewPageDataModel searchPageDataModel = new GLViewPageDataModel(mPageName);
        ActivityLauncher.openSearchByKeywordForResult(mContext, mScreenValues.getKeyword(), searchPageDataModel, 0);

    }

    /**
     * Inflates the layout, binds every view, and wires the size popup handlers, the app bar
     * listeners, the staggered grid and its paging listener, then starts the first header load and
     * the first condition request.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_series_recommend_new_layout);
        smartTabLayout = findViewById(R.id.tablayout);
        skuRecycle = (RecyclerView) findView(R.id.skuRecycle);
        skuBtn = (TextView) findView(R.id.skuBtn);
        skuFilter = (RelativeLayout) findView(R.id.skuFilter);
        // The size popup is found by the id c.
        skuPopupContainer = (FrameLayout) findView(R.id.c);
        shadow = findView(R.id.shadow);
        vp_content = (ViewPager) findViewById(R.id.vp);
        TextView reset = (TextView) findViewById(R.id.reset);
        ok = (TextView) findViewById(R.id.ok);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        skuRecycle.setLayoutManager(manager);
        ll_size_new_list = (LinearLayout) findView(R.id.ll_size_new_list);
        fl_new_size = (org.apmem.tools.layouts.FlowLayout) findView(R.id.fl_new_size);

        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showAllUI(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showAllUI(false);
                // Confirm applies the selected tab: its category ids, its name as the type name
                // (empty for 全部) and its selected sizes, then commits and reloads.
                mScreenValues.setTypeName("全部".equals(catString) ? "" : catString);
                int pos = smartTabLayout.getSelectedTabPosition();
                CategorySizeListPOJO categorySizeListPOJO = categorySizeListPOJOS.get(pos);
                mScreenValues.setCateInfo(categorySizeListPOJO.getFirstCateId(), categorySizeListPOJO.getSecondCateId());
                List<String> selectedSizes = skuFragments.get(pos).getSelectedSizes();
                mScreenValues.clearSkuSize();
                mScreenValues.addSkuSizeList(selectedSizes);
                commitScreenValues.copyValues(mScreenValues);
                getDetails();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AppLog.debug("selectedTabText", "tabTabText: " + catString);
                setSureCount(0);
                // Reset only clears the selection in the tab now open in the popup; nothing is
                // committed.
                skuFragments.get(getTempSelectTabPostion()).selectSizes(null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        skuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Three cases: an open popup closes; a collapsed bar opens the popup and locks
                // dragging; otherwise the bar collapses first and the state listener opens the
                // popup once collapsed.
                if (skuPopupContainer.getVisibility() == View.VISIBLE) {
                    showAllUI(false);
                } else if (mState != null && mState == AppBarStateChangeListener.State.COLLAPSED) {
                    showAllUI(true);
                    skuPopupContainer.setVisibility(View.VISIBLE);
                    appbarScroll(false);
                } else {
                    showAllUI(true);
                    mAppbarLayout.setExpanded(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        skuPopupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AppLog.debug("lalal", "背景点击");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        int headerLogo = UserSession.getDefaultAvatarRes();
        mAvatarOption = ImageUtil.displayerOptions(
                headerLogo, headerLogo, headerLogo, new CircleBitmapDisplayer());

        mLableViewLogic = new ProductLabelLayouter(mContext);
        mOptions = ImageUtil.placeholderOptionsRgb565();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        llReloadView = (GLReloadView) findView(R.id.llReloadView);
        llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        icon_share = (ImageView) findViewById(R.id.icon_share);
        coor_dinator = (CoordinatorLayout) findViewById(R.id.coor_dinator);
        urvList = (UltimateRecyclerView) findView(R.id.urvList);
        llFloatView = (GLFloatView) findView(R.id.llFloatView);
        llFloatView.setStrPageRefer(mPageName);
        changeColum = (LinearLayout) findView(R.id.change_colum);
        iv_change = (ImageView) findView(R.id.iv_change);
        ivSearch = (ImageView) findView(R.id.ivSearch);
        title_bar_top = (LinearLayout) findView(R.id.my_title_bar_top);
        rlLeftLayout = (RelativeLayout) findView(R.id.rlLeftLayout);
        search_content = (TextView) findView(R.id.search_content);
        mTitleBarBelow = (GLSearchTitleBar) findView(R.id.title_bar_below);
        mTitleBarSpace = findView(R.id.title_bar_space);
        mBannerView = findView(R.id.filtrate_banner);
        listView = (GLNoScrollListView) findViewById(R.id.list_view);
        groupListView = (MyListViewGroup) findViewById(R.id.my_list_view);
        rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        rlLableList = (RelativeLayout) findViewById(R.id.rlLableList);
        flSeriesRecommend = (FrameLayout) findViewById(R.id.flSeriesRecommend);
        ivSeriesReccomend = (ImageView) findViewById(R.id.ivSeriesReccomend);
        ll_tops_banner = (LinearLayout) findViewById(R.id.ll_tops_banner);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);
        tv_authro_content = (TextView) findViewById(R.id.tv_authro_content);
        actBrief = (TextView) findViewById(R.id.actBrief);
        img_filters = (ImageView) findViewById(R.id.img_filters);
        tv_alph = (TextView) findView(R.id.tv_alph);
        mToolbar = (Toolbar) findView(R.id.toolbar);
        LayoutUtil.setTopPadding(mToolbar, DeviceUtils.getStatusBarHeight());
        LayoutUtil.setTopMargin(mBannerView, DeviceUtils.getStatusBarHeight() + DensityUtils.dpToPx(mContext, 44));
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findView(R.id.collapse_toolbar);
        mCollapsingToolbarLayout.setTitle(" ");
        setSupportActionBar(mToolbar);
        mAppbarLayout = (AppBarLayout) findView(R.id.appbar);
        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                AppLog.debug("AppBarLayout", state.name());
                mState = state;
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    //  折叠状态
                    if (position == null) {

                        // Measured once; later collapses reuse the stored position.
                        position = new int[2];

                        skuFilter.getLocationInWindow(position);

                        AppLog.debug("AppBarLayout", "距离顶部" + position[1]);

                        LayoutUtil.setTopMargin(skuPopupContainer, position[1] + DensityUtils.dpToPx(mContext, 32));
                    }
                    // Opens the popup after a collapse only when the size button asked for it and
                    // the size tabs exist.
                    if (clickShowPopu && categorySizeListPOJOS != null) {

                        AppLog.debug("AppBarLayout", "打开sku popu弹窗");
                        skuPopupContainer.setVisibility(View.VISIBLE);
                        appbarScroll(false);
                    }
                }
            }
        });
        ll_favour = (LinearLayout) findView(R.id.ll_favour);
        tv_favour = (TextView) findView(R.id.tv_favour);
        ll_discount = (LinearLayout) findView(R.id.ll_discount);
        tv_discount = (TextView) findView(R.id.tv_discount);
        ll_price = (LinearLayout) findView(R.id.ll_price);
        tv_price = (TextView) findView(R.id.tv_price);
        img_price = (ImageView) findView(R.id.img_price);
        ll_filters = (LinearLayout) findView(R.id.ll_filters);
        back_icon = (ImageView) findView(R.id.back_icon);
        llAll = (LinearLayout) findView(R.id.ll_all);
        ll_trans_left = (LinearLayout) findView(R.id.ll_trans_left);
        dlDrawer = (HackDrawerLayout) findView(R.id.dlDrawer);
        ll_shop_list = (LinearLayout) findView(R.id.ll_shop_list);
        rl_shop = (RelativeLayout) findView(R.id.rl_shop);
        fl_shop = (FlowLayout) findViewById(R.id.fl_shop);
        fl_shop_more = (FlowLayoutMore) findViewById(R.id.fl_shop_more);
        ll_brand_list = (LinearLayout) findView(R.id.ll_brand_list);
        rl_brand = (RelativeLayout) findView(R.id.rl_brand);
        fl_brand = (FlowLayout) findView(R.id.fl_brand);
        fl_brand_more = (FlowLayoutMore) findViewById(R.id.fl_brand_more);
        ll_category_list = (LinearLayout) findView(R.id.ll_category_list);
        rl_category = (RelativeLayout) findView(R.id.rl_category);
        fl_category = (FlowLayout) findView(R.id.fl_category);
        fl_sex = (FlowLayout) findView(R.id.fl_sex);
        ll_sexs = (LinearLayout) findView(R.id.ll_sexs);
        ll_price_list = (LinearLayout) findView(R.id.ll_price_list);
        fl_price = (FlowLayout) findView(R.id.fl_price);
        et_price_start = (EditText) findView(R.id.et_price_start);
        et_price_end = (EditText) findView(R.id.et_price_end);
        ll_size_list = (LinearLayout) findView(R.id.ll_size_list);
        rl_size = (RelativeLayout) findView(R.id.rl_size);
        fl_size = (FlowLayout) findView(R.id.fl_size);
        fl_size_more = (FlowLayoutMore) findViewById(R.id.fl_size_more);
        ll_size_us_list = (LinearLayout) findView(R.id.ll_size_us_list);
        rl_us_size = (RelativeLayout) findView(R.id.rl_us_size);
        fl_us_size = (FlowLayout) findView(R.id.fl_us_size);
        fl_us_size_more = (FlowLayoutMore) findViewById(R.id.fl_us_size_more);
        tv_reset = (TextView) findView(R.id.tv_reset);
        tv_sure = (TextView) findView(R.id.tv_sure);
        mFiltrateLayout = (LinearLayout)findView(R.id.filtrate_layout);
        mFiltrateScrollView = (LinearLayout)findView(R.id.filtrate_scrollview);
        mFiltrateLine = findView(R.id.filtrate_line);
        mHeaderLayout = (RelativeLayout)findView(R.id.header_layout);
        tv_favour.setActivated(true);
        urvList.setHasFixedSize( true);

        urvList.setSaveEnabled( true);
        urvList.setClipToPadding(false);
        mShareLayout = (LinearLayout) findView(R.id.share_layout);

        logoImageView = (ImageView) findViewById(R.id.share_avatar);
        posterImageView = (ImageView) findViewById(R.id.share_header_img);
        goodsNumTextView = (TextView) findViewById(R.id.share_goods_num);
        imgTextLayout = (LinearLayout) findViewById(R.id.share_layout_img_text);
        goodsLayout = (GridLayout) findViewById(R.id.share_layout_goods);
        qrCodeImageView = (ImageView) findViewById(R.id.share_qr_code);

        shareWarningText = (TextView) findViewById(R.id.shareWarningText);

        // mViewPageDataModel must be set from the intent by now; a copy tagged with the overseas
        // refer goes to the adapter.
        GLViewPageDataModel vpModel = mViewPageDataModel.copy(mPageName);
        vpModel.setPageRefer(GLPageReferEnum.REFER_OVERSEAS.value);
        mAdapter = new GLActiveDetailAdapter(mContext, 2, vpModel, this);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // No gap handling, so the grid does not shuffle items between columns while scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(mAdapter);
        mScrollListener = new RecyclerViewScrollListener(urvList);
        mScrollListener.setPauseOnScrollLoading(false);
        // The paging listener triggers doRequestData as the grid scrolls.
        urvList.addOnScrollListener(mScrollListener);
        mScrollListener.setScrollListener(new GLBaseRecyclerViewScrollListener.ScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
        });
        mScrollListener.setScrollShowTopBtnListener(new GLBaseRecyclerViewScrollListener.ScrollShowTopBtnListener() {
            @Override
            public void onHide() {
                setBackTopVisibility(View.GONE);
            }
            @Override
            public void onShow() {
                setBackTopVisibility(View.VISIBLE);
            }
        });
        // 添加方块间的空隙
        int dpVal = DeviceUtils.dpToPx(8);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(dpVal, dpVal));
        // The footer is inflated without attaching, then handed to the adapter as its load-more
        // view.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        mAdapter.setCustomLoadMoreView(mFooterView);
        LoadingUtil.showLoading(mContext);

        // Marks the first load so FetchHander switches the reload view when it finishes.
        isFirstLoading = true;
        mPage = 1;
        // 第一次加载显示加载的进度dialog
        fetchData(mPage);
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                AppLog.debug("verticalOffset__", verticalOffset+" "+appBarLayout.getTotalScrollRange());
                // The search title appears once the bar has moved more than 60dp. Example: at
                // density 3.0 the threshold is 180 px, so an offset of -200 shows it.
                int abs = Math.abs(verticalOffset);
                int top = DensityUtils.dpToPx(mContext, 60);
                search_content.setVisibility(abs > top ? View.VISIBLE : View.INVISIBLE);
            }
        });
        initListener();
        // The first condition request; its answer builds the size tabs and lets drawer clicks
        // through.
        initFilter();
        LayoutUtil.setTopMargin(findView(R.id.scroll_view), DeviceUtils.getStatusBarHeight());
        et_price_start.addTextChangedListener(new EditChangedListener());
        et_price_end.addTextChangedListener(new EditChangedListener());

    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    /**
     * Wires the float view's back-to-top and the reload view's retry, which restarts the header
     * load at page 1.
     */
    @Override
    public void setListener() {
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {

            @Override
            public void onFloatViewClick(int position) {
                switch (position) {
                    case 1:
                        backTop();
                        break;
                    default:
                        break;
                }
            }
        });
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                LoadingUtil.showLoading(mContext);
                isFirstLoading = true;
                mPage = 1;
                fetchData(mPage);
            }
        });
    }

    /**
     * The watch-more footer hands the header model to AdvertClickAction.
     */
    @Override
    public void onFooterClick(View view) {
        switch (view.getId()) {
            case R.id.tvWatchMore:
                AdvertClickAction.handleClick(mContext, mAuthorRecPOJO);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Draws a view into an RGB 565 bitmap of its current size. The canvas is shifted by the scroll
     * offset and the background is drawn first; the background must be a ColorDrawable, since it
     * is cast to one. Returns null for a null view.
     */
    public Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenshot);
        c.translate(-v.getScrollX(), -v.getScrollY());
        ColorDrawable bg = (ColorDrawable) v.getBackground();
        bg.draw(c);
        v.draw(c);
        return screenshot;
    }

    /**
     * Typing into either price input clears every preset price tag, so a custom range and a preset
     * never look active together.
     */
    public class EditChangedListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                for (int i = 0; i < fl_price.getChildCount(); i++) {
                    TextView tv = ((TextView) fl_price.getChildAt(i));
                    tv.setActivated(false);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    }

    /**
     * Cached child views of one buyer row.
     */
    public class ViewHolder {
        public ImageView avatar;
        public TextView time;
        public TextView title;
        public RelativeLayout item;
    }

    /**
     * Endless buyer list: it reports Integer.MAX_VALUE / 2 rows and fills each requested row from
     * its own cycling index, not from the position.
     */
    public class GroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE / 2;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Next buyer to show, wrapping to 0 after the last. Example: with three buyers the rows
         * show 0, 1, 2, 0 and so on.
         */
        private int index = 0;

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_author_group_buy_share_new, groupListView, false);
                holder.avatar = (ImageView) view.findViewById(R.id.user_avatar);
                holder.title = (TextView) view.findViewById(R.id.goods_title);
                holder.time = (TextView) view.findViewById(R.id.buy_time);
                holder.item = (RelativeLayout) view.findViewById(R.id.share_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // groupList must be non-empty, since each row reads the entry at index.
            final GroupBuyUserPojo groupBuyUserPojo = groupList.get(index);
            ImageLoader.getInstance().displayImage(groupBuyUserPojo.getAvatar(), holder.avatar, mAvatarOption);
            holder.time.setText(groupBuyUserPojo.getBuyTime());
            // Joins the buyer's item titles with commas and cuts the last comma; an empty list
            // gives empty text.
            StringBuilder sb = new StringBuilder();
            for (GroupGoodsPojo item : groupBuyUserPojo.getShareList()) {
                sb.append(item.getItemTitle());
                sb.append(",");
            }
            // 去掉末尾的逗号
            holder.title.setText(sb.subSequence(0, sb.length() > 0 ? sb.length() - 1 : 0));

            if (index == groupList.size() - 1) {
                index = 0;
            } else {
                index++;
            }
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.openHomePageByToken(mContext, groupBuyUserPojo.getuToken(), mViewPageDataModel);
                }
            });
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the buyer's first shared item, so each buyer needs at least one.
                    ActivityLauncher.openGoodsDetailSimple(mContext, groupBuyUserPojo.getShareList().get(0).getShareId(), mViewPageDataModel);
                }
            });
            return view;
        }

        private List<GroupBuyUserPojo> groupList;

        public GroupAdapter(List<GroupBuyUserPojo> groupList) {
            this.groupList = groupList;
        }
    }

    /**
     * Passes results on to the share helper when one exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Dispatches guarded clicks by view id. Until the condition lists arrive every click is
     * ignored; after that the drawer fragments are built on the first click and refreshed on later
     * ones before the switch runs.
     */
    @Override
    public void onNoFastClick(View v) {

        if (modeResult == null) {
            return;
        }

        if (fragments == null) {
            initFragment(modeResult);
        } else {
            changeFragment(modeResult);
        }
        switch (v.getId()) {
            case R.id.back_icon:
            case R.id.ivLeft:
            case R.id.rlLeftLayout:
                onBackPressed();
                break;
            case R.id.change_colum: {   //切换单双列
                // Keeps the first visible item across the column change. Going back to two columns
                // moves an odd position down by one so a row starts at the top; for example 7
                // becomes 6.
                int[] positions = layoutManager.findFirstVisibleItemPositions(null);
                if (positions != null) {
                    int position = positions[0];
                    AppLog.debug("posiotn__", position + "  __");
                    if (doubleColum) {
                        iv_change.setImageResource(R.drawable.icon_colum2);
                        doubleColum = false;
                        mAdapter.setGoodsColumnMode(true);
                    } else {
                        iv_change.setImageResource(R.drawable.icon_colum1);
                        doubleColum = true;
                        mAdapter.setGoodsColumnMode(false);
                        if (position % 2 == 1) {
                            position--;
                        }
                    }
                    mAdapter.setShowGoods(doubleColum);
                    mAdapter.notifyDataSetChanged();
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
                break;
            }
            case R.id.ll_trans_left:     //侧滑栏遮罩层
                llAll.setVisibility(View.GONE);
                break;
            case R.id.filtrate_clear:     //侧滑栏 - 清空按钮
                // Clears everything: the filter type, the tags, the list (which reloads) and the
                // state, restored from the snapshot.
                mScreenValues.initWithType();
                clearFiltrate(null);
                resetFilter();
                resetAllScreenValues();
                break;
            case R.id.icon_share: //分享
            case R.id.rlRightLayout:
                showShareBorad();
                SensorsTracker.trackShareButtonEvent(this, "海外同步活动 - 分享");
                break;
            case R.id.rl_category:     //侧滑栏 - 二级类目
                llAll.setVisibility(View.VISIBLE);
                setFragment(1);
                break;
            case R.id.rl_shop:         //侧滑栏 - 选择店铺
                llAll.setVisibility(View.VISIBLE);
                setFragment(0);
                break;
            case R.id.rl_brand:        //侧滑栏 - 选择品牌
                llAll.setVisibility(View.VISIBLE);
                setFragment(2);
                break;
            case R.id.rl_us_size:      //侧滑栏 - 美国尺码
            case R.id.rl_size:         ///侧滑栏 - cn/en尺码
                llAll.setVisibility(View.VISIBLE);
                setFragment(4);
                break;
            case R.id.tv_sure:         //筛选页确定按钮
                // The filter icon shows whether any filter is set; the size bar follows the same
                // rule as in initFilter before getDetails commits.
                if (mScreenValues.hasCheck()) {
                    img_filters.setImageResource(R.drawable.icon_check_filter);
                } else {
                    img_filters.setImageResource(R.drawable.icon_filter);
                }
                if (mAuthorRecPOJO.getListShowSizeCondition() == 1) {
                    if (!CollectionUtils.isCollectionEmpty(runTimeCategorySizeListPOJOS)) {
                        skuFilter.setVisibility(View.VISIBLE);
                    } else {
                        skuFilter.setVisibility(View.GONE);
                        mScreenValues.clearSkuSize();
                    }
                } else {
                    skuFilter.setVisibility(View.GONE);
                }
                getDetails();
                break;
            case R.id.tv_reset:
                img_filters.setImageResource(R.drawable.icon_filter);
                resetAllScreenValues();
                break;
            case R.id.ivSearch:
                toSearchOrHot();
                break;
            case R.id.ll_favour:    // 人气：
                showAllUI(false);
                mAppbarLayout.setExpanded(false);
                if (!tv_favour.isActivated()) {
                    selectOrder(MENU_STATUS.SYNTHESIS, true);
                    AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "人气");
                }
                break;
            case R.id.ll_discount:
                showAllUI(false);
                mAppbarLayout.setExpanded(false);
                selectOrder(MENU_STATUS.DISCOUNT, true);
                AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "折扣排序");
                break;
            case R.id.ll_price:
                showAllUI(false);
                mAppbarLayout.setExpanded(false);
                // Alternates each tap between low-to-high and high-to-low, with the arrow icon to
                // match.
                if (flag == 0) {
                    selectOrder(MENU_STATUS.PRICE_INCR, true);
                    AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由低到高");
                    img_price.setImageResource(R.drawable.icon_from_low);
                    flag = 1;
                } else if (flag == 1) {
                    selectOrder(MENU_STATUS.PRICE_DECR, true);
                    AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由高到低");
                    img_price.setImageResource(R.drawable.icon_from_high);
                    flag = 0;
                }
                break;
            case R.id.ll_filters:
                showAllUI(false);
                mAppbarLayout.setExpanded(false);
                // The drawer reopens on the committed state, throwing away unconfirmed taps and
                // clearing the price inputs, and the condition lists refresh.
                mScreenValues.copyValues(commitScreenValues);
                et_price_end.setText("");
                et_price_start.setText("");
                initFilter();
                dlDrawer.openDrawer(Gravity.RIGHT);
                break;

            default:
                break;
        }
    }

    /**
     * Sets the label to 确定 every time; count is not used.
     */
    public void setSureCount(int count) {
        ok.setText("确定");
    }

    /**
     * Clears the static fields, cancels the countdown and the price popup's pending hide, and
     * drops pending auto-scroll messages before the base destroy.
     */
    @Override
    public void onDestroy() {
        if (fromActId != null) {
            fromActId = null;
        }
        if (dateType != null) {
            dateType = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mPricePopLogic != null) {
            mPricePopLogic.cancelPendingHide();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * A poster file still on disk from a share is deleted here, and the media scanner is told so
     * the gallery drops it.
     */
    @Override
    public void onResume() {
        super.onResume();
        File saveFile = new File(mSavePath);
        if (saveFile.exists() && saveFile.isFile()) {
            saveFile.delete();
            notifyAlbum();
        }
    }

    /**
     * Header response handler shared by the URL and id loads.
     */
    public class FetchHander extends ApiSubscriber<AuthorRecPOJO> {
        public FetchHander(Context context) {
            super(context);
        }

        /**
         * On success it stores the header, sets the size bar, takes the id from the response,
         * falls back to the intent proportion, sets the titles, starts the product search, fills
         * the description and buyer list, builds the header and starts auto scroll for more than
         * three buyers. The first load also shows the price popup and reports the page view.
         */
        @Override
        public void success(GsonResult<AuthorRecPOJO> gsonResult) {
            super.success(gsonResult);
            String title = null;
            GLActiveDetailNewActivity.this.mAuthorRecPOJO = gsonResult.getModel();
            if (GLActiveDetailNewActivity.this.mAuthorRecPOJO != null) {
                if(GLActiveDetailNewActivity.this.mAuthorRecPOJO.getListShowSizeCondition() == 1){
                    if(!CollectionUtils.isCollectionEmpty(runTimeCategorySizeListPOJOS)){
                        GLActiveDetailNewActivity.this.skuFilter.setVisibility(View.VISIBLE);
                    }else{
                        GLActiveDetailNewActivity.this.skuFilter.setVisibility(View.GONE);
                        mScreenValues.clearSkuSize();
                    }
                }else{
                    GLActiveDetailNewActivity.this.skuFilter.setVisibility(View.GONE);
                }
                // Later requests use the id from the response, replacing the one from the intent.
                GLActiveDetailNewActivity.this.mAuthorRecId = GLActiveDetailNewActivity.this.mAuthorRecPOJO.getId();
                GLActiveDetailNewActivity.this.mAuthorRecPOJO.setViewPageDataModel(mViewPageDataModel.copy(mPageName));
                title = GLActiveDetailNewActivity.this.mAuthorRecPOJO.getMainTitle();

                if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getProportion() <= 0) {
                    GLActiveDetailNewActivity.this.mAuthorRecPOJO.setProportion(GLActiveDetailNewActivity.this.mProportion);
                }

                search_content.setText(title);
                tv_authro_content.setText(title);
                fetchDataSea();
                if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getDescApp() != null) {
                    // The description list gets its adapter only when the header carries
                    // description entries.
                    listView.setAdapter(new DescAdapter(GLActiveDetailNewActivity.this.mContext, GLActiveDetailNewActivity.this.mAuthorRecPOJO.getDescApp()));
                }

                if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList() != null && GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList().size() > 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) groupListView.getLayoutParams();

                    if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList() != null) {
                        // Buyer list height: 55dp for one buyer, 130dp for two, 165dp for three or
                        // more.
                        if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList().size() == 1) {
                            params.height = DeviceUtils.dpToPx(55.0F);
                        }
                        if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList().size() == 2) {
                            params.height = DeviceUtils.dpToPx(130.0F);
                        }
                        if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList().size() >= 3) {
                            params.height = DeviceUtils.dpToPx(165.0F);
                        }
                    }

                    groupListView.setLayoutParams(params);
                    GroupAdapter adapter = new GroupAdapter(GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList());
                    groupListView.setAdapter(adapter);
                }
                /**
                 * 初始化作者推荐
                 */
                initAuthorRec(GLActiveDetailNewActivity.this.mAuthorRecPOJO);

                //超过3个显示滚动条
                if (GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList() != null &&
                        GLActiveDetailNewActivity.this.mAuthorRecPOJO.getGroupBuyUserList().size() > 3) {
                    // Auto scroll runs only when there are more than three buyers.
                    setRecycle();
                }
            }
            if (isFirstLoading) {
                if (mPricePopLogic == null) {
                    mPricePopLogic = new PricePopHelper(GLActiveDetailNewActivity.this);
                }
                // The price popup shows on the first load only, since isFirstLoading is cleared
                // right after.
                mPricePopLogic.showPricePop();
                setSenDataProperties(mAuthorRecId, title);
                isFirstLoading = false;
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
            }
            stopRefresh();
        }

        /**
         * Each failure marks the reload view failed during the first load, ends the refresh and
         * redraws the adapter.
         */
        @Override
        public void connectFailed() {
            if (isFirstLoading) {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
            }
            stopRefresh();
            mAdapter.notifyDataSetChanged();
            super.connectFailed();
        }

        @Override
        public void failure(GsonResult<AuthorRecPOJO> gsonResult) {
            if (isFirstLoading) {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
            }
            stopRefresh();
            mAdapter.notifyDataSetChanged();
            super.failure(gsonResult);
        }

        @Override
        public void requestTimeout() {
            if (isFirstLoading) {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
            }
            stopRefresh();
            mAdapter.notifyDataSetChanged();
            super.requestTimeout();
        }

        @Override
        public void tokenExpired() {
            if (isFirstLoading) {
                llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
            }
            stopRefresh();
            mAdapter.notifyDataSetChanged();
            super.tokenExpired();
        }
    }
}
