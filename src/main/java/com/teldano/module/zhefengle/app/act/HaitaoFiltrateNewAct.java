/*
 * Shows a product search result list with sort controls, removable filter tags, a collapsing
 * banner header and a right-hand drawer of filter chips, all driven by one mutable ScreenValues
 * query held in mScreenValues. initData reads that query from the intent, and initView builds the
 * views, sets the title from the query type and calls resetFilter. resetFilter goes through
 * onRefresh and RecyclerViewScrollListener.doRequestData to fetchData, which posts the query's
 * parameter map for page mPage. A successful response is drawn by setData and is followed by
 * initFilter, which fetches the filter conditions and rebuilds every chip group in the drawer.
 * Chip clicks change mScreenValues and call initFilter again, while the confirm button
 * (getDetails) applies the typed prices, rebuilds the tag row and reloads page 1; paging state
 * (mPage, lastShareId, hasResult) and the refresh flag tie these paths together.
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLBrandHeaderScrollAdapter;
import com.teldano.module.zhefengle.app.adapter.GLSeriesRecommendNewAdapter;
import com.teldano.module.zhefengle.app.adapter.GLShopImageScrollAdapter;
import com.teldano.module.zhefengle.app.adapter.HorizontalShareAdapter;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.fragment.ScreenBrandNewFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenPriceNewFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenShopNewFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenSizeNewFragment;
import com.teldano.module.zhefengle.app.fragment.ScreenTypeNewFragment;
import com.teldano.module.zhefengle.app.helper.ScreenValues;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.BannerIntroducePOJO;
import com.teldano.module.zhefengle.app.pojo.BrandInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.CateInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.CategorySizeListPOJO;
import com.teldano.module.zhefengle.app.pojo.HotBrandListPOJO;
import com.teldano.module.zhefengle.app.pojo.HotCategoryPOJO;
import com.teldano.module.zhefengle.app.pojo.HotShopListPOJO;
import com.teldano.module.zhefengle.app.pojo.IndexAuthorRecComplexPOJO;
import com.teldano.module.zhefengle.app.pojo.ItemSearchExtPOJO;
import com.teldano.module.zhefengle.app.pojo.MaskInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.NewFiltrateConditionPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenBrandPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenCategoryPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenPricePOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenSexPOJO;
import com.teldano.module.zhefengle.app.pojo.ScreenShopPOJO;
import com.teldano.module.zhefengle.app.pojo.SearchActivityResultPOJO;
import com.teldano.module.zhefengle.app.pojo.SellHotListPOJO;
import com.teldano.module.zhefengle.app.pojo.ShareProductPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLShareUtil;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.DividerItemDecoration;
import com.teldano.module.zhefengle.app.view.FlowLayout;
import com.teldano.module.zhefengle.app.view.FlowLayoutMore;
import com.teldano.module.zhefengle.app.view.GLFloatView;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.GLSearchTitleBar;
import com.teldano.module.zhefengle.app.view.GLSearchTitleBarNew;
import com.teldano.module.zhefengle.app.view.GLShopPosterView;
import com.teldano.module.zhefengle.app.view.MaxLineTextView;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.PricePopHelper;
import app.common.NetworkToastUtil;
import app.common.ChatManager;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.LayoutUtil;
import app.util.WebTextUtil;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.DensityUtils;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;
import app.util.ResUtil;
import app.util.AnalyticsEvents;
import app.util.SensorsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * initView calls initCreateSearch, which reads mScreenValues, and initList needs the collection
 * fields, so initData has to run before initView. The three listener interfaces route footer
 * clicks and both title bars' search, share and back actions back into this activity.
 */
public class HaitaoFiltrateNewAct extends GLParentActivity implements GLSeriesRecommendNewAdapter.OnFooterClickListener, GLSearchTitleBar.SearchTitleBarClick, GLSearchTitleBarNew.SearchTitleBarClick {

	public static final int RESULT_CODE = 9999;
	private ScreenTypeNewFragment screenTypeFragment;
	private ScreenBrandNewFragment screenBrandFragment;
	private ScreenShopNewFragment screenShopFragment;
	/**
	 * Index order is fixed by initFragment: 0 shop, 1 category, 2 brand, 3 price, and 4 size only
	 * when the conditions carry EU or US sizes. setFragment and mScreenValues.getFragmentId index
	 * straight into this list.
	 */
	private List<Fragment> fragments;
	private FrameLayout bg_gradient;

	private HorizontalShareAdapter mHorizontalShareAdapter;
	private RecyclerView mHorizontalShareRecyclerView;
	private View mHorizontalShareHeader;
	/**
	 * Shop name to shop id for the drawer's shop chips. Chip clicks look the id up by the chip's
	 * text, and while this map is empty a click only shows a loading toast instead of selecting.
	 */
	public HashMap<String, Long> hotShops;
	public LinearLayout llAll;
	private LinearLayout ll_trans_left;
	private DrawerLayout dlDrawer;
	private LinearLayout changeColum;
	private ImageView iv_change;
	private ImageView iv_filter;
	private LinearLayout ll_shop_list;
	private RelativeLayout rl_shop;
	private FlowLayout fl_shop;
	private FlowLayoutMore fl_shop_more;
	private LinearLayout ll_brand_list;
	private RelativeLayout rl_brand;
	private FlowLayout fl_brand;
	/**
	 * Brand names shown by the expanded brand layout: the first count hot brands plus any selected
	 * brand that is not among them, put at the front by setHotBrand.
	 */
	private ArrayList<String> hotBrandStrings;

	/**
	 * Shop names for the expanded shop layout; setShops clears it and setHotShop appends to it.
	 */
	private ArrayList<String> hotShopsString;

	private LinearLayout ll_category_list;
	private RelativeLayout rl_category;
	private FlowLayout fl_category;
	private ArrayList<String> hotCategoryStrings;

	private FlowLayout fl_sex;
	private LinearLayout ll_sexs;
	private LinearLayout ll_price_list;
	private FlowLayout fl_price;
	private EditText et_price_start;
	private EditText et_price_end;

	/**
	 * EU size labels for the expanded EU size layout, rebuilt by setHotEuSize from the first count
	 * hot sizes plus selected sizes not in the hot list.
	 */
	private ArrayList<String> euSizeStrings;
	/**
	 * US size labels for the expanded US size layout, rebuilt the same way by setUsSizeList.
	 */
	private ArrayList<String> usSizeStrings;
	private LinearLayout ll_size_list;
	private RelativeLayout rl_size;
	private FlowLayout fl_size;
	private FlowLayoutMore fl_size_more;
	private LinearLayout ll_size_us_list;
	private RelativeLayout rl_us_size;
	private FlowLayout fl_us_size;
	private FlowLayoutMore fl_us_size_more;
	private TextView tv_reset;
	private TextView tv_sure;
	/**
	 * Brand name to brand id for the brand chips; setBrands fills it with every hot brand and
	 * setHotBrand trims it to the first count.
	 */
	private HashMap<String, Long> hashMapBrands;
	private GLReloadView llReloadView;

	/**
	 * True from initView, and again after a reload tap, until setData handles a first page. While
	 * true, any request failure switches the whole screen to the failed reload view and each
	 * success shows the price pop.
	 */
	private boolean isFirstLoading = false;
	public static final String INTENT_MAINLY = "mainly";
	/**
	 * Set by the confirm button. Once true, an empty first page with a keyword shows the empty
	 * view instead of switching to recommended goods; nothing in this class sets it back to false.
	 */
	private boolean clickFilterSureBtn;
	/**
	 * AppBarLayout的最大拉伸高度
	 */
	private int collapseHeight;
	/**
	 * The hot-sale strip and the shared-product strip are filled only from the first response that
	 * reaches setData; later pages and reloads leave them as they are.
	 */
	private boolean firstEnter = true;
	private int largeWidth;
	private int smallWidth;

	{
		// Runs at construction, before the activity has a context, so the application context is
		// used. Max chip width for three per row: with density 3, (930 - 150) / 3 = 260 px.
		largeWidth =  (int)((DensityUtils.dpToPx(ZFLApplication.getApplication(), 310) - DensityUtils.dpToPx(ZFLApplication.getApplication(), 50)) * 1.0/(3));
		// Max width for five size chips per row: with density 3, (930 - 210) / 5 = 144 px.
		// setSkuList also uses it as the fixed chip width.
		smallWidth =  (int)((DensityUtils.dpToPx(ZFLApplication.getApplication(), 310) - DensityUtils.dpToPx(ZFLApplication.getApplication(), 70)) * 1.0/(5));
	}

	private RelativeLayout filtrate_container;
	/**
	 * Running sum of the list's dy. While it is zero or more the filter bar gets a plain white
	 * background; when it goes negative it gets the rounded top drawable.
	 */
	private int total;
	private List<CategorySizeListPOJO> categorySizeListPOJOS;
	private List<CategorySizeListPOJO> runTimeCategorySizeListPOJOS;
	/**
	 * Set when the query type is 2 (keyword). toSearchClick then returns the text to the search
	 * screen instead of opening a new one.
	 */
	private boolean fromSearchActivity = false;
	private org.apmem.tools.layouts.FlowLayout fl_new_size;
	private LinearLayout ll_size_new_list;
	/**
	 * Counter sent as "req" with each filter-condition request. fetchData writes its own counter
	 * under the same "req" key of the same parameter map, so whichever request runs last sets what
	 * the map holds.
	 */
	private int seq = 0;
	/**
	 * True for the two-column grid, false for the single-column layout, toggled by the
	 * change_colum button.
	 */
	private boolean doubleColum = true;

	/**
	 * Static so initFilter can read it for every condition request; onDestroy clears it so a later
	 * screen does not inherit it.
	 */
	public static String maskKey;
	/**
	 * Keyword chosen on the search screen; static, and cleared in onStop.
	 */
	public static String fromKeyword;


	/**
	 * Click handler for one removable size tag in the tag row. sizeType is the label the tag was
	 * made with, and sizeNum is the raw size without the suffix added for display.
	 */
	public class SizeClick implements View.OnClickListener {

		public String sizeNum;
		public String sizeType;

		public SizeClick(String sizeType,String sizeNum) {
			this.sizeNum = sizeNum;
			this.sizeType = sizeType;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			// Only the exact EU label string removes from the EU list; any other label removes the
			// size from the US list.
			if("欧码（中国码)".equals(sizeType)){
				mScreenValues.removeEuSize(sizeNum);
			}else{
				mScreenValues.removeUsSize(sizeNum);
			}
			// The listener is attached to the tag's own root view, so v is exactly the tag to
			// remove before the list reloads from page 1.
			clearFiltrate(v);
			resetFilter();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	/**
	 * resetScreenValues is created before the intent check, so it exists even when there is no
	 * intent. maskKey is static and cleared in onDestroy.
	 */
	@Override
	public void initData() {
		resetScreenValues = new ScreenValues();
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		Bundle extras = intent.getExtras();
		// getString with a null default, so maskKey is null when the extra is absent. initFilter
		// adds it to condition requests only when it is non-null.
		maskKey = extras.getString("maskKey",null);

		// The page model's tab name, module name and push id are kept in fields so fetchData can
		// add them to every item search when they are non-empty.
		mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
		if (mViewPageDataModel != null) {
			mTabName = mViewPageDataModel.getTabName();
			mModuleName = mViewPageDataModel.getModuleName();
			mPushId = mViewPageDataModel.getPushId();
		}

		AnalyticsEvents.trackSimpleEvent(mContext, "SearchResultOpen");

		// The query comes from the caller as a Serializable extra; without it the screen starts
		// from an empty query.
		if (intent.hasExtra("ScreenValues")) {
			mScreenValues = (ScreenValues) intent.getSerializableExtra("ScreenValues");
		} else {
			mScreenValues = new ScreenValues();
		}

		// These collections are created here rather than at declaration, so the chip builders that
		// use them can only run after initData.
		hotShops = new HashMap<>();
		hotShopsString = new ArrayList<>();
		hashMapBrands = new HashMap<>();
		hotBrandStrings = new ArrayList<>();
		hotCategoryStrings = new ArrayList<>();
		euSizeStrings = new ArrayList<>();
		usSizeStrings = new ArrayList<>();
	}

	private UltimateRecyclerView mHorizontalRecyclerView;
	private GLBrandHeaderScrollAdapter mHeaderAdapter;
	private View mHorizontalHeader;

	private GLFloatView llFloatView = null;

	private TextView mMoreTextView;


	@Override
	public void initView() {
		setContentView(R.layout.haitao_filtrate_new);
		ll_size_new_list = (LinearLayout)findView(R.id.ll_size_new_list);
		fl_new_size = (org.apmem.tools.layouts.FlowLayout)findView(R.id.fl_new_size);

		llReloadView = (GLReloadView) findView(R.id.llReloadView);
		// The reload view covers the screen in its loading state until setData reports success or
		// a failed request replaces it with the failed state.
		llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
		isFirstLoading = true;

		synthesis = (TextView) findView(R.id.tv_synthesis);
		newGoods = (TextView) findView(R.id.tv_new);
		urvList = (UltimateRecyclerView) findView(R.id.urvList);
		llFloatView = (GLFloatView) findView(R.id.llFloatView);
		mFiltrateLayout = (LinearLayout) findView(R.id.filtrate_layout);
		mFiltrateScrollView = (LinearLayout) findView(R.id.filtrate_scrollview);
		mFiltrateLine = findView(R.id.filtrate_line);
		ll_price_area = (LinearLayout) findView(R.id.ll_price_area);
		iv_price = (ImageView) findView(R.id.iv_price);
		tv_price = (TextView) findView(R.id.tv_price);
		ll_filter_area = (LinearLayout) findView(R.id.ll_filter_area);
		filtrate_container = (RelativeLayout) findView(R.id.filtrate_container);
		changeColum = (LinearLayout) findView(R.id.change_colum);
		iv_change = (ImageView) findView(R.id.iv_change);
		iv_filter = (ImageView) findView(R.id.iv_filter);
		mTitleBarTop = (GLSearchTitleBar) findView(R.id.title_bar_top);
		mTitleBarBelow = (GLSearchTitleBarNew) findView(R.id.title_bar_below);
		bg_gradient = (FrameLayout) findView(R.id.bg_gradient);
		mBannerView = findView(R.id.filtrate_banner);
		mBannerImage = (ImageView) findView(R.id.banner_image);
		mBackIcon = (ImageView) findView(R.id.back_icon);
		mLogoImage = (ImageView) findView(R.id.logo_image);
		mNameText = (TextView) findView(R.id.name_text);
		mSubText = (TextView) findView(R.id.subtitle_text);
		mIntroduceText = (MaxLineTextView) findView(R.id.introduce_text);
		mIntroduceImage = (ImageView) findView(R.id.img_introduce_more);
		flImageScroll = (GLShopPosterView) findView(R.id.flImageScroll);
		ivLeft = (ImageView) findView(R.id.ivLeft);
		iv_share = (ImageView) findView(R.id.filtrate_share);
		iv_search = (ImageView) findView(R.id.filtrate_search);
		introduce_more = (ImageView) findView(R.id.introduce_more);

		mToolbar = (Toolbar) findView(R.id.toolbar);
		mCollapsingToolbarLayout = (CollapsingToolbarLayout) findView(R.id.collapse_toolbar);
		// 禁掉默认的标题
		mCollapsingToolbarLayout.setTitle(" ");
		// The toolbar becomes the action bar so the up flag below can be set; the navigation icon
		// is then removed, leaving the custom back icons to handle back.
		setSupportActionBar(mToolbar);
		llFloatView.setStrPageRefer(mPageName);

		GLStaticResourceUtil resourceUtil = GLStaticResourceUtil.getInstance();
		boolean isListShowConnect = resourceUtil.isListShowConnect();
		boolean isListShowTop = resourceUtil.isListShowTop();
		llFloatView.setShowKefuButton(isListShowConnect);
		llFloatView.setShowBackTopButton(isListShowTop);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// 设置返回按钮图标
		mToolbar.setNavigationIcon(null);
		// The toolbar sits under a transparent status bar. The banner is pushed below the status
		// bar plus a 44dp toolbar, e.g. a 24dp status bar at density 2 gives 48 + 88 = 136 px.
		LayoutUtil.setTopPadding(mToolbar, DeviceUtils.getStatusBarHeight());
		LayoutUtil.setTopMargin(mBannerView, DeviceUtils.getStatusBarHeight() + DensityUtils.dpToPx(mContext, 44));
		mAppbarLayout = (AppBarLayout) findView(R.id.appbar);

		LayoutUtil.setTopMargin(mTitleBarBelow, DeviceUtils.getStatusBarHeight());

		// 增加横向滑动头部view
		initHotRecyclerView();
		initSharesRecyclerView();

		llAll = (LinearLayout) findView(R.id.ll_all);
		ll_trans_left = (LinearLayout) findView(R.id.ll_trans_left);
		dlDrawer = (DrawerLayout) findView(R.id.dlDrawer);
		// The drawer's right-hand panel gets the same status bar padding so its content starts
		// below the status bar.
		LayoutUtil.setTopPadding(findView(R.id.right), DeviceUtils.getStatusBarHeight());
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

		// Default sort is the synthesis order; because it is active, tapping synthesis again does
		// nothing in onNoFastClick.
		synthesis.setActivated(true);

		// i is the app bar's offset, 0 when fully expanded and negative while collapsing. Every
		// callback also turns the toolbar white with black icons.
		mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
				AppLog.debug("verticalOffset__",i + " " + mBannerView.getHeight()  );

				int bar = mCollapsingToolbarLayout.getHeight();
				AppLog.debug("bar__",bar + "");
				//这里要判断，不然 collapseHeight 会变小
				if (bar > collapseHeight) {
					collapseHeight = bar;
				}

				int absI = Math.abs(i);
				DensityUtils.dpToPx(mContext, 140);
				double offset = absI;

				mToolbar.setBackgroundColor(ContextCompat.getColor(mContext,R.color.standard_white));
				ivLeft.setImageResource(R.drawable.icon_new_active_back_black);
				iv_share.setImageResource(R.drawable.icon_new_share_black);
				iv_search.setImageResource(R.drawable.icon_new_active_search_black);

				// offset is a whole number of pixels, so the test means any collapse at all: i =
				// -1 gives 1 > 0.5 and the top title shows, i = 0 hides it.
				if (offset * 1.0 > 0.5) {
					mTitleBarTop.getmTitleText().setVisibility(View.VISIBLE);
				} else {
					mTitleBarTop.getmTitleText().setVisibility(View.GONE);
				}
			}
		});

		// Order matters: initList creates mAdapter and mScrollListener, which resetFilter needs,
		// and initCreateSearch must set the title before the first request goes out.
		initList();
		initCreateSearch();
		resetFilter();

		// Only the end-price field is watched; typing into it clears the price chips' highlight
		// through EditChangedListener.
		et_price_end.addTextChangedListener(new EditChangedListener());
		getClass().getName();
	}

	/**
	 * t is in pixels and replaces the collapsing layout's height; the AppBarLayout params are a
	 * LinearLayout.LayoutParams subclass, so the cast holds.
	 */
	public void setCollapseLayoutHeight(int t) {
		LinearLayout.LayoutParams ctParam = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
		ctParam.height = t;
		mCollapsingToolbarLayout.setLayoutParams(ctParam);
	}

	/**
	 * One-based page of the item search. Load-more raises it before the request, and failed
	 * requests on later pages lower it again so the same page is asked for next time.
	 */
	private int mPage = 1;

	private StaggeredGridLayoutManager layoutManager;

	private UltimateRecyclerView urvList = null;

	private GLSeriesRecommendNewAdapter mAdapter = null;

	private RecyclerViewScrollListener mScrollListener = null;

	@Override
	public void setListener() {

		// Every control is routed through the fast-click guard into onNoFastClick. mMoreTextView
		// and mShareMoreTextView are assigned in initView's recycler setup, so this must run after
		// initView.
		FastClickGuard.setOnNoFastClickListener(findView(R.id.synthesis_area), this);
		FastClickGuard.setOnNoFastClickListener(newGoods, this);
		FastClickGuard.setOnNoFastClickListener(ll_price_area, this);
		FastClickGuard.setOnNoFastClickListener(ll_filter_area, this);
		FastClickGuard.setOnNoFastClickListener(changeColum, this);
		FastClickGuard.setOnNoFastClickListener(findView(R.id.tv_filter), this);
		FastClickGuard.setOnNoFastClickListener(findView(R.id.filtrate_clear),this);
		FastClickGuard.setOnNoFastClickListener(findView(R.id.ivLeft),this);
		FastClickGuard.setOnNoFastClickListener(mBackIcon,this);
		FastClickGuard.setOnNoFastClickListener(mIntroduceImage,this);

		FastClickGuard.setOnNoFastClickListener(ll_trans_left, this);
		FastClickGuard.setOnNoFastClickListener(rl_shop, this);
		FastClickGuard.setOnNoFastClickListener(rl_brand, this);
		FastClickGuard.setOnNoFastClickListener(rl_category, this);
		FastClickGuard.setOnNoFastClickListener(rl_size, this);
		FastClickGuard.setOnNoFastClickListener(rl_us_size, this);
		FastClickGuard.setOnNoFastClickListener(tv_sure, this);
		FastClickGuard.setOnNoFastClickListener(tv_reset, this);
		FastClickGuard.setOnNoFastClickListener(mMoreTextView, this);
		FastClickGuard.setOnNoFastClickListener(mShareMoreTextView,this);
		FastClickGuard.setOnNoFastClickListener(introduce_more,this);
		mTitleBarTop.setClickListener(this);
		mTitleBarBelow.setClickListener(this);

		// Flag 1 scrolls back to the top; flag 2 only records a customer-service event, and other
		// flags are ignored.
		llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {

			@Override
			public void onFloatViewClick(int flag) {
				switch (flag) {
					case 1:
						backTop();
						break;
					case 2:
						AnalyticsEvents.trackEventPair(mContext, "SearchResult", "Function", "客服");
						break;
					default:
						break;
				}
			}
		});

		// The reload tap restarts from page 1 and re-enables load-more. It calls fetchData
		// directly rather than onRefresh, so the refresh-flag guard is not checked.
		llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

			@Override
			public void onClickView() {
				llReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
				LoadingUtil.showLoading(mContext);
				isFirstLoading = true;
				mPage = 1;
				setscrollListenerMore();
				fetchData();
			}
		});
	}

	private View mFooterView = null;

	private void initList() {
		urvList.setHasFixedSize(true);
		urvList.setSaveEnabled(true);
		urvList.setClipToPadding(false);

		GLViewPageDataModel dataModel;
		if (mViewPageDataModel != null) {
			// The adapter gets a copy of the incoming page model stamped with this page's name, or
			// a blank model when none was passed.
			dataModel = mViewPageDataModel.copy(mPageName);
		} else {
			dataModel = new GLViewPageDataModel();
		}
		// Two columns to start with; this activity receives the adapter's footer clicks, such as
		// the customer-service entry.
		mAdapter = new GLSeriesRecommendNewAdapter(mContext, 2, dataModel, this);
		mAdapter.setReferId(-1L);

		layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		// With gap handling off, the staggered manager does not move items between spans after
		// scrolling, so items keep their columns.
		layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		urvList.setLayoutManager(layoutManager);
		urvList.setAdapter(mAdapter);

		// Load-more is on from the start; the listener calls doRequestData with load type 2 when
		// the list nears its end.
		mScrollListener = new RecyclerViewScrollListener(urvList);
		mScrollListener.setCanLoadMore(true);
		mScrollListener.setPauseOnScrollLoading(false);
		urvList.addOnScrollListener(mScrollListener);
		// 设置滑动监听回调处理类
		mScrollListener.setScrollListener(new GLBaseRecyclerViewScrollListener.ScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// total is not reset by backTop, so it is the sum of all dy values since the list
				// was created.
				total += dy;
				AppLog.debug("dy__",total + "");
				if ( total >= 0) {
					filtrate_container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
				} else {
                    filtrate_container.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_top_round_15_white));
				}
			}
		});
		// The float view's back-to-top button follows the listener's show and hide decisions.
		mScrollListener.setScrollShowTopBtnListener(new GLBaseRecyclerViewScrollListener.ScrollShowTopBtnListener() {
			@Override
			public void onShow() {
				setBackTopVisibility(View.VISIBLE);
			}

			@Override
			public void onHide() {
				setBackTopVisibility(View.GONE);
			}
		});

		// 8dp between items both across and down.
		int spacing = DeviceUtils.dpToPx(8);
		// set item decoration
		urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(spacing, spacing));
		// The empty view is built by the list widget; only its text is set here, and only when the
		// view exists.
		View emptyView = urvList.getEmptyView();
		if (emptyView != null) {
			//设置搜不到商品时的文案
			TextView tvEmptyText = (TextView) findView(emptyView, R.id.tvEmptyText);
			tvEmptyText.setText(ResUtil.getString(R.string.nothing_find_goods));
		}

		// Hidden until an empty first page calls showEmptyView.
		urvList.hideEmptyView();

		// One footer view is inflated here and handed to the adapter again each time load-more is
		// turned back on.
		mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
		mAdapter.setCustomLoadMoreView(mFooterView);
	}

	private void setBackTopVisibility(int visibility) {
		if (llFloatView != null) {
			llFloatView.setBackTopVisibility(visibility);
		}
	}

	/**
	 * The listener's scrolled-distance total is reset too, so its back-to-top visibility logic
	 * starts again from zero.
	 */
	private void backTop() {
		if (urvList != null) {
			urvList.scrollVerticallyToPosition(0);
		}
		if (mScrollListener != null) {
			mScrollListener.resetTotalYScrolled();
		}
	}

	private TextView synthesis = null;

	private TextView newGoods = null;

	/**
	 * Becomes false when a keyword search's first page is empty and recommended goods are shown
	 * instead; load-more then pages the recommendation request rather than the item search.
	 */
	private boolean hasResult = true;

	public class RecyclerViewScrollListener extends GLBaseRecyclerViewScrollListener {

		public RecyclerViewScrollListener(ViewGroup recyclerView) {
			super(recyclerView);
		}

		@Override
		public void doRequestData() {
			// 1: pull to refresh, 2: load more
			if (mLoadType == 1) {
				// A refresh always starts again at page 1 and jumps to the top first; the old
				// items are cleared only when setData gets the new first page.
				mPage = 1;
				//先滚动回去，然后当请求数据，数据回来成功之后调用clear方法
				backTop();
				fetchData();
			} else if (mLoadType == 2) {
				// The page number goes up before the request. For example, going from page 2 to 3
				// sends page 3, and a failure sets it back to 2.
				mPage++;
				if (hasResult){
					fetchData();
				} else {
					fetchRecommendGoods();
				}
			}
		}
	}

	@Override
	public void onBack() {
		onBackPressed();
	}

	private boolean isFirst = true;

	/**
	 * All clicks, including back, are ignored until the first filter-condition response has set
	 * modeResult.
	 */
	@Override
	public void onNoFastClick(View v) {
		if (modeResult == null) {
			return;
		}
		// The first click builds the drawer fragments from modeResult; later clicks refresh their
		// data from the latest conditions before the click is handled.
		if (fragments == null) {
			initFragment(modeResult);
		} else {
			changeFragment(modeResult);
		}
		switch (v.getId()) {
		case R.id.ivLeft:
		case R.id.back_icon:
			onBackPressed();
			break;
		case R.id.search_content:
		case R.id.filtrate_search:
			toSearchOrHot();
			AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "搜索");
			break;
		case R.id.shares_hori_title:
			ActivityLauncher.shareGoodProduct(mContext, mShopOrBrandId);
			break;
		case R.id.brand_top_hot:
			ActivityLauncher.openRecommendMore(mContext, maskKey, mViewPageDataModel);
			break;
		case R.id.synthesis_area:
			// The synthesis order is already applied, so the click is ignored and nothing reloads.
			if (synthesis.isActivated()) {
				//不处理
			} else {
				selectOrder(MENU_STATUS.SYNTHESIS, true);
				AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "人气");
			}
			break;
		case R.id.ll_discount:
			selectOrder(MENU_STATUS.DISCOUNT, true);
			AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "折扣排序");
			break;
		// The tv_new control applies the discount order, the same as ll_discount, with the same
		// tracking event.
		case R.id.tv_new:
			selectOrder(MENU_STATUS.DISCOUNT, true);
			AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "折扣排序");
			break;
		case R.id.ll_price_area:
			// flag says which price order the next tap applies. From 0 a tap sorts ascending and
			// sets 1; the next tap sorts descending and sets 0. The icon is set after selectOrder
			// because unSelectedAllOrder resets it.
			switch (flag) {
			case 0:
				selectOrder(MENU_STATUS.PRICE_INCR, true);
				AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由低到高");
				iv_price.setImageResource(R.drawable.icon_from_low);
				flag = 1;
				break;
			case 1:
				selectOrder(MENU_STATUS.PRICE_DECR, true);
				AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由高到低");
				iv_price.setImageResource(R.drawable.icon_from_high);
				flag = 0;
				break;
			default:
				break;
			}
			break;
		case R.id.ll_price_decrease:
			selectOrder(MENU_STATUS.PRICE_DECR, true);
			AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由高到低");
			break;
		case R.id.ll_price_increase:
			selectOrder(MENU_STATUS.PRICE_INCR, true);
			AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "价格由低到高");
			break;

		case R.id.change_colum:
			// The staggered manager returns one first-visible position per span; only the first
			// span's value is used to keep the scroll place.
			int[] lastVisiableItemPositions = layoutManager.findFirstVisibleItemPositions(null);
			if (lastVisiableItemPositions != null) {
				int lastVisiblePosition = lastVisiableItemPositions[0];
				AppLog.debug("posiotn__",lastVisiblePosition + "  __");
				if (doubleColum) {
					iv_change.setImageResource(R.drawable.icon_colum2);
					doubleColum = false;
					mAdapter.toggleGoodsLayout(true);
				}else {
					iv_change.setImageResource(R.drawable.icon_colum1);
					doubleColum = true;
					mAdapter.toggleGoodsLayout(false);
					// Going back to two columns moves an odd position down to even, e.g. 5 becomes
					// 4, so the target is the first of its pair.
					if (lastVisiblePosition % 2 == 1) {
						lastVisiblePosition -= 1;
					}
				}
				AppLog.debug("posiotn__",lastVisiblePosition + "  __");

				// The adapter is told the layout, then fully rebound, and only then is the saved
				// position restored at offset 0.
				mAdapter.setUseGridLayout(doubleColum);
                mAdapter.notifyDataSetChanged();
				layoutManager.scrollToPositionWithOffset(lastVisiblePosition, 0);
			}
			break;
		case R.id.tv_filter:
			// The filter drawer opens from the right edge.
			dlDrawer.openDrawer(Gravity.RIGHT);
			AnalyticsEvents.trackEventPair(mContext, "SearchResult", "More", "筛选");
			break;
		case R.id.ll_trans_left:
			// The clear strip to the left of the sub-panel closes the sub-panel by hiding llAll.
			llAll.setVisibility(View.GONE);
			break;
		// Shop, category and brand map to fragment indexes 0, 1 and 2.
		case R.id.rl_shop:
			llAll.setVisibility(View.VISIBLE);
			setFragment(0);
			break;
		case R.id.rl_category:
			llAll.setVisibility(View.VISIBLE);
			setFragment(1);
			break;
		case R.id.rl_brand:
			llAll.setVisibility(View.VISIBLE);
			setFragment(2);
			break;
		// Both size rows open index 4, the size fragment, which is in the list only when the
		// conditions carried EU or US sizes.
		case R.id.rl_us_size:
			llAll.setVisibility(View.VISIBLE);
			setFragment(4);
			break;
		case R.id.rl_size:
			llAll.setVisibility(View.VISIBLE);
			setFragment(4);
			break;
		case R.id.tv_reset:
			// The plain filter icon comes back and the query is restored from resetScreenValues.
			iv_filter.setImageResource(R.drawable.icon_filter);
			resets();
			break;
		case R.id.tv_sure:
			// The filter icon shows the checked state when the query has any selection; whether
			// the mask has shops is passed in for hasCheck to use.
			if (mScreenValues.hasCheck((mMaskInfo != null && !CollectionUtils.isCollectionEmpty(mMaskInfo.getShop())))){
				iv_filter.setImageResource(R.drawable.icon_check_filter);
			}else{
				iv_filter.setImageResource(R.drawable.icon_filter);
			}

			// Marking the confirm tap makes an empty result show the empty view rather than
			// recommended goods.
			clickFilterSureBtn = true;
			getDetails();
			break;
		case R.id.filtrate_clear:
			// The query is reset by type and all tags are removed. resetFilter then reloads page
			// 1, and resets restores the snapshot and calls getDetails, which requests page 1
			// again.
			mScreenValues.initWithType();
			clearFiltrate(null);
			resetFilter();
			resets();
			break;
		case R.id.img_introduce_more:
			// Expanding turns the arrow to -90 and lifts the line limit; collapsing turns it to 90
			// and limits the text to two lines.
			if (!mIsExpanded) {
				mIntroduceImage.setRotation(-90);
				mIntroduceText.setMaxLines(Integer.MAX_VALUE);
			} else {
				mIntroduceImage.setRotation(90);
				mIntroduceText.setMaxLines(2);
			}
			mIsExpanded = !mIsExpanded;
			break;
		case R.id.introduce_more:
			// The inline "more" arrow is single-use: it hides itself, shows the full text and
			// flips mIsExpanded so the other arrow's next tap collapses.
			introduce_more.setVisibility(View.GONE);
			//修改为展开
			mIntroduceText.setMaxLines(Integer.MAX_VALUE);
			mIntroduceText.refreshStatus();
			mIsExpanded = !mIsExpanded;
			break;

		default:
			break;
		}

	}

	private boolean mIsExpanded = false;

	/**
	 * Fragments not yet attached get new arguments to read when they are added; attached ones are
	 * updated in place. Shop, category and brand always get the new lists.
	 */
	private void changeFragment(NewFiltrateConditionPOJO modeResult) {
		ArrayList<ScreenShopPOJO> shopList = modeResult.getShopList();
		if (!screenShopFragment.isAdded()) {
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("list", shopList);
			screenShopFragment.setArguments(bundle);
		} else {
			screenShopFragment.setShopGroups(shopList);
		}

		ArrayList<ScreenCategoryPOJO> categoryList = modeResult.getCategoryList();
		if (!screenTypeFragment.isAdded()) {
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("list", categoryList);
			screenTypeFragment.setArguments(bundle);
		} else {
			screenTypeFragment.updateCategories(categoryList);
		}

		ArrayList<ScreenBrandPOJO> brandList = modeResult.getBrandList();
		if (!screenBrandFragment.isAdded()) {
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("list", brandList);
			screenBrandFragment.setArguments(bundle);
		} else {
			screenBrandFragment.updateBrands(brandList);
		}

		ArrayList<ScreenPricePOJO> priceList = modeResult.getPriceList();
		// Price data is passed on only when the list has entries; an empty list leaves the price
		// fragment's data unchanged.
		if (!CollectionUtils.isCollectionEmpty(priceList)) {
			if (!screenPriceFragment.isAdded()) {
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("list", priceList);
				screenPriceFragment.setArguments(bundle);
			}
			screenPriceFragment.updatePrices(priceList);
		}

		ArrayList<String> euSizeList = modeResult.getEuSizeList();
		ArrayList<String> usSizeList = modeResult.getUsSizeList();
		if ((!CollectionUtils.isCollectionEmpty(euSizeList) || !CollectionUtils.isCollectionEmpty(usSizeList))) {
			// The size fragment is created here if the first conditions had no sizes. Since
			// indexes 0 to 3 already exist, it lands at index 4.
			if (screenSizeFragment == null) {
				//在list 中新增一个导航
				screenSizeFragment = new ScreenSizeNewFragment();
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
				// ArrayMap keyed by the same EU and US labels that SizeClick compares; a unit with
				// no sizes is left out of the map.
				Map<String, List<String>> screenSizes = new ArrayMap<>();
				if (!CollectionUtils.isCollectionEmpty(euSizeList)) {
					screenSizes.put("欧码（中国码)", euSizeList);
				}
				if (!CollectionUtils.isCollectionEmpty(usSizeList)) {
					screenSizes.put("美码", usSizeList);
				}
				screenSizeFragment.updateSizes(screenSizes);
			}
		}
	}

	/**
	 * Price sort toggle state for ll_price_area: 0 means the next tap sorts ascending, 1 means
	 * descending.
	 */
	private int flag = 0;

	private ScreenValues mScreenValues;

	private ImageView iv_search;

	/**
	 * Share id of the last product of the latest non-empty item search page; fetchData sends it
	 * for every page after the first.
	 */
	private Long lastShareId;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		// Request 12: a successful login result opens the shopping cart. The result is also passed
		// to the share helper when one exists.
		case SHOP_CART:
			if (resultCode == UserLoginOrRegisterAct.RESULT_LOGIN_SUCCESS) {
				NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.login_success));
				GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);
				ActivityLauncher.openShopCart(mContext, dataModel);
			}
			if (mShareUtil != null) {
				mShareUtil.onActivityResult(requestCode, resultCode, intent);
			}
			break;
		// Request 13 is the search screen. A different keyword replaces the whole query with a
		// keyword-only one; the same keyword changes nothing.
		case SEARCHNEARORHOTACT:
			// 接受返回值
			if (resultCode == RESULT_OK) {
				String keyWord = intent.getStringExtra("keyword");
				fromKeyword = keyWord;
				int referId = intent.getIntExtra("param-value", GLPageReferEnum.REFER_SEARCH.value);
				// The page refer from the result defaults to the search refer value when the extra
				// is missing.
				mViewPageDataModel.setPageRefer(referId);
				if (!mScreenValues.getKeyword().equals(keyWord)) {
					mBannerIntroduce = null;
					// A new ScreenValues drops every filter, and mBannerIntroduce is cleared so
					// setData will not bring back the previous banner.
					mScreenValues = new ScreenValues();
					mScreenValues.setKeyword(keyWord);
					mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_KEYWORD);
					addSearchTitle(keyWord);
					mPage = 1;
					setscrollListenerMore();
					clearFiltrate(null);
					stopRefresh();
					mPageName = "查找结果页";
					requestFilterData();
				}
			}
			break;
		// Request 10 is SCREENACT: the query comes back as JSON and replaces mScreenValues, then
		// the tags are rebuilt and page 1 is loaded.
		case 10:
			if (resultCode == RESULT_OK) {
				mScreenValues = new Gson().fromJson(intent.getStringExtra("ScreenValues"), ScreenValues.class);
				dealScreenVal();
				mPage = 1;
				setscrollListenerMore();
				stopRefresh();
				mPageName = "查找结果页";
				requestFilterData();
			}
			break;
		default:
			if (mShareUtil != null) {
				mShareUtil.onActivityResult(requestCode, resultCode, intent);
			}
			break;
		}
	}

	/**
	 * Request codes for onActivityResult: 10 for the filter screen, 12 for the login before the
	 * cart, 13 for the search screen.
	 */
	private final int SCREENACT = 10;

	private FlowLayoutMore fl_brand_more;

	private final int SEARCHNEARORHOTACT = 13;

	private final int SHOP_CART = 12;

	private ItemSearchExtPOJO mItemSearchExtPOJO;

	private GLShareUtil mShareUtil;

	/**
	 * 显示分享面板
	 */
	private void showShareBoard() {
		// The share helper is created on first use and kept, so onActivityResult can forward share
		// results to it.
		if (mShareUtil == null) {
			mShareUtil = new GLShareUtil(HaitaoFiltrateNewAct.this);
		}

		// Nothing is shared until an item search has returned. The first product's image goes with
		// the link when the list is not empty.
		if (mItemSearchExtPOJO != null){
			Map<String, Object> params = new LinkedHashMap<>();
			if (!CollectionUtils.isCollectionEmpty(mItemSearchExtPOJO.getSearchList())) {
				params.put("firstItemImg", mItemSearchExtPOJO.getSearchList().get(0).getItemImgUrl());
			}
			// mainly 2 builds a brand link and mainly 3 a shop link, both with the id saved in
			// setMaskInfo; other values share nothing.
			if (mMaskInfo.getMainly() == 2) {
				//品牌
				params.put("brandId", mShopOrBrandId);
				mShareUtil.createBrandLink(params);
			} else if (mMaskInfo.getMainly() == 3) {
				//店铺
				params.put("shopId", mShopOrBrandId);
				mShareUtil.createShopLink(params);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		maskKey = null;
		if (mPricePopLogic != null) {
			mPricePopLogic.cancelPendingHide();
		}
		UMShareAPI.get(this).release();
	}

	@Override
	public void onFooterClick(View view) {
		switch (view.getId()) {
		case R.id.tvKefu:
			if (UserSession.autoLogin()) {
				GLViewPageDataModel dataModel = new GLViewPageDataModel(mPageName);
				ChatManager.getInstance().openChat(mContext, null, dataModel);
			} else {
				ActivityNavigator.getInstance().startActivity(mContext, UserLoginOrRegisterAct.class, false);
			}
			break;
		default:
			break;
		}
	}

	private PricePopHelper mPricePopLogic;

	private LinearLayout mFiltrateLayout;
	private LinearLayout mFiltrateScrollView;
	private View mFiltrateLine;
	private GLSearchTitleBar mTitleBarTop;
	private GLSearchTitleBarNew mTitleBarBelow;
	private LinearLayout ll_price_area;
	private ImageView iv_price;
	private TextView tv_price;
	private LinearLayout ll_filter_area;
	private ImageView mBackIcon;

	/**
	 * Each tag is inflated into the tag row, and the row and its divider line are shown. The
	 * listener is set on the tag's root view, so a click hands that same view to clearFiltrate.
	 */
	private void addFiltrateSearchWord(String title, View.OnClickListener listener) {
		View view = mInflater.inflate(R.layout.haitao_filtrate_textview, mFiltrateLayout, false);
		TextView tv = (TextView) ResUtil.findView(view, R.id.filtrate_text);
		tv.setText(title);

		view.setOnClickListener(listener);
		mFiltrateScrollView.addView(view);
		mFiltrateLayout.setVisibility(View.VISIBLE);
		mFiltrateLine.setVisibility(View.VISIBLE);

	}

	/**
	 * Tag click for the gender filter: the sex type is set to 0, then the tag is removed and the
	 * list reloads.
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
	 * Tag click for the category: the category ids are removed, then the tag and the list update.
	 */
	public class TypeClick implements View.OnClickListener {
		private TypeClick() {
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			//则移除分类名
			mScreenValues.removeCateInfo();
			clearFiltrate(v);
			resetFilter();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	/**
	 * min and max are the tag's bounds, with -1 meaning open. PriceClick(-1, 200) for "below 200"
	 * clears only the max; PriceClick(100, -1) clears only the min; a closed range clears both.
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
	 * key is the shop or brand name used as the map key in ScreenValues; isShop chooses which map
	 * it is removed from.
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
	 * A null view removes every tag. When no tag is left, the row and its divider are hidden.
	 */
	private void clearFiltrate(View v) {
		if (v != null) {
			mFiltrateScrollView.removeView(v);
		} else {
			mFiltrateScrollView.removeAllViews();
		}

		if (mFiltrateScrollView.getChildCount() == 0) {
			mFiltrateLayout.setVisibility(View.GONE);
			mFiltrateLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the tag row from the query: shops, brands, category, gender, EU sizes, US sizes and
	 * finally price. The keyword goes to the title bar, not to a tag.
	 */
	private void dealScreenVal() {
		clearFiltrate(null);
		if (mScreenValues.getKeyword() != null && !WebTextUtil.isBlank(mScreenValues.getKeyword())) {
			addSearchTitle(mScreenValues.getKeyword());
		}
		if (mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
			addShopSearch();
		}
		if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
			addBrandSearch();
		}
		if (mScreenValues.getTypeName() != null && !WebTextUtil.isBlank(mScreenValues.getTypeName())) {
			addTypeName();
		}
		// Both bounds keep -1 when unset, so min 100 and max -1 gives the tag "¥100以上".
		double min = mScreenValues.getMinPrice() != -1 ? mScreenValues.getMinPrice() : -1;
		double max = -1;
		if (mScreenValues.getMaxPrice() != -1) {
			max = mScreenValues.getMaxPrice();
		}
		// Any sex type other than -1 gets a tag, which addSexSearch uses as an index into
		// sexContent.
		if (mScreenValues.getSexType() != -1) {
			addSexSearch();
		}
		if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
			addSizeSearch("欧码（中国码)", mScreenValues.getEuSizeList());
		}
		if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
			addSizeSearch("美码", mScreenValues.getUsSizeList());
		}
		addPriceSearch(min, max);
	}

	private long mShopOrBrandId;

	/**
	 * Sets the lower title from the query type. Types 3 and 4 join the brand or shop names with a
	 * trailing space, e.g. "A B "; types 2 and 6 also shrink the filter bar's top padding to 4dp.
	 */
	private void initCreateSearch() {
		AppLog.debug("mm__",mScreenValues.getQueryType() + " " + mScreenValues.getTypeName());
		switch (mScreenValues.getQueryType()) {
		case 3:
			StringBuilder builder = new StringBuilder();
			for (String key : mScreenValues.getBrandIds().keySet()) {
				builder.append(key).append(" ");
			}
			addTitleBelow(builder.toString());
			break;
		case 4:
			StringBuilder builderShop = new StringBuilder();
			for (String key : mScreenValues.getShops().keySet()) {
				builderShop.append(key).append(" ");
			}
			addTitleBelow(builderShop.toString());
			break;
		case 1:
			addTitleBelow(mScreenValues.getTypeName());
			break;
		case 2:
			setfilterTopPadding(4);
			fromSearchActivity = true;
			addSearchTitle(mScreenValues.getKeyword());
			break;
		case 6:
			setfilterTopPadding(4);
			addTitleBelow(mScreenValues.getTypeName());
			break;
		default:
			break;
		}
	}

	/**
	 * padding is in dp; e.g. 4dp at density 3 is 12 px of top padding for the filter bar.
	 */
	private void setfilterTopPadding(int padding) {
		filtrate_container.setPadding(0, DensityUtils.dpToPx(mContext, padding), 0, 0);
	}

	/**
	 * Removing the app bar's behavior stops it from collapsing with the list, and the banner and
	 * back icon are hidden, so a keyword search shows only the search bar.
	 */
	private void addSearchTitle(String keyword) {
		mTitleBarBelow.setSearchText(keyword);
		mTitleBarBelow.setVisibility(View.VISIBLE);
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
		layoutParams.setBehavior(null);
		hidenCollapsingToolbarLayoutRichContent(View.GONE);
		mBackIcon.setVisibility(View.GONE);
	}

	/**
	 * Like addSearchTitle but keeps the app bar's scroll behavior; the name is shown as a plain
	 * title.
	 */
	private void addTitleBelow(String keyword) {
		AppLog.debug("oo__",keyword + "__");
		mTitleBarBelow.setTitleText(keyword);
		mTitleBarBelow.setVisibility(View.VISIBLE);
		hidenCollapsingToolbarLayoutRichContent(View.GONE);
		mBackIcon.setVisibility(View.GONE);
	}

	/**
	 * 增加shop空格品牌的搜索记录
	 */
	private void addBrandSearch() {
		// When brand is the query's main type, its name is already the title, so no removable tag
		// is added.
		if (mScreenValues.getQueryType() == ScreenValues.QUERY_TYPE_BRAND) {
			return;
		}
		Set<String> brandNames = mScreenValues.getBrandIds().keySet();
		for (String brandName : brandNames) {
			ShopOrBrandClick listener = new ShopOrBrandClick(brandName, false);
			addFiltrateSearchWord(brandName, listener);
		}
	}

	/**
	 * 增加shop空格店铺的搜索记录
	 */
	private void addShopSearch() {
		// When shop is the query's main type, the title already shows it, so no tag is added.
		if (mScreenValues.getQueryType() == ScreenValues.QUERY_TYPE_SHOP) {
			return;
		}
		Set<String> shopNames = mScreenValues.getShops().keySet();
		for (String shopName : shopNames) {
			ShopOrBrandClick listener = new ShopOrBrandClick(shopName, true);
			addFiltrateSearchWord(shopName, listener);
		}
	}

	private void addTypeName() {
		// A category that is the query's main type is already the title and gets no tag.
		if (mScreenValues.getQueryType() == ScreenValues.QUERY_TYPE_CATEGORY) {
			return;
		}
		addFiltrateSearchWord(mScreenValues.getTypeName(), new TypeClick());
	}

	private void addSexSearch() {
		// The sex type is used directly as an index into sexContent, so it must be a valid index;
		// dealScreenVal never calls this with -1.
		addFiltrateSearchWord(ScreenValues.sexContent[mScreenValues.getSexType()], new SexClick());
	}

	private void addPriceSearch(double min, double max) {
		// With both bounds open there is no price tag. For example min -1 and max 300 gives
		// "¥300以下", and 100 and 300 gives "¥100~300".
		if (min == -1 && max == -1) {
			return;
		}
		addFiltrateSearchWord(min == -1 ? "¥" + initPriceText(max) + "以下"
				: max == -1 ? "¥" + initPriceText(min) + "以上"
				: "¥" + initPriceText(min) + "~" + initPriceText(max), new PriceClick(min, max));
	}

	private String initPriceText(double price) {
		// The cast truncates, so 99.9 is shown as "99".
		return String.valueOf((int) price);
	}


	/**
	 * 重置筛选条件
	 */
	private void resetFilter() {
		// Starts at the top and shows the loading dialog; stopRefresh dismisses it when the
		// response or failure comes back.
		backTop();
		LoadingUtil.showLoading(mContext);
		// A refresh still running is restarted so the new filters are requested.
		mScrollListener.setRefresh(false);
		onRefresh();
	}

	/**
	 * Does nothing while a refresh is running. Otherwise it drops the footer, resets the
	 * item-search counter, sets load type 1 and marks the refresh, and doRequestData then loads
	 * page 1.
	 */
	private void onRefresh() {
		if (!mScrollListener.isRefresh()) {
			mAdapter.removeFooter();
			req  = 0;
			mScrollListener.mLoadType = 1;
			mScrollListener.setRefresh(true);
			mScrollListener.doRequestData();
		}
	}

	/**
	 * Restores the snapshot taken from the first successful condition response, fetches fresh
	 * conditions for it, then getDetails applies the price fields and reloads page 1.
	 */
	private void resets() {
		mScreenValues.copyValues(resetScreenValues);
		initFilter();
		getDetails();
	}

	private int req = 0;

	/**
	 * Parameters are written into the query's own map, so they persist between calls: page and
	 * counter are refreshed each time, and tab, module and push ids are added when present.
	 */
	private void fetchData() {
		req++;
		mScreenValues.addParams("page", mPage);
		mScreenValues.addParams("req", req);
		if (!TextUtils.isEmpty(mTabName)) {
			mScreenValues.addParams("tabName", mTabName);
		}
		// Page 3 sends lastShareId from page 2's last product; page 1 removes the key so a fresh
		// search starts without it.
		if (mPage>1){
			mScreenValues.addParams("lastShareId", lastShareId);
		}else{
			mScreenValues.getmParams().remove("lastShareId");
		}
		if (!TextUtils.isEmpty(mModuleName)) {
			mScreenValues.addParams("fromModuleName", mModuleName);
		}
		if (!TextUtils.isEmpty(mPushId)) {
			mScreenValues.addParams("pushId", mPushId);
		}
		Map<String, Object> params = mScreenValues.getmParams();
		// apiv is set on the map just before sending; initFilter writes "4" under the same key, so
		// each request overwrites it with its own value.
		params.put("apiv", 5);
		addSubscription(RetrofitClient.createFallbackService().postItemSearchExt("search/item_search_ext.html", RetrofitClient.signParams(mContext, params)).subscribeOn(
			rx.schedulers.Schedulers.io())
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ItemSearchExtPOJO>(mContext) {
				@Override
				public void success(GsonResult<ItemSearchExtPOJO> result) {
					super.success(result);
					mItemSearchExtPOJO = result.getModel();
					// lastShareId changes only when the page has products; an empty page keeps the
					// previous value.
					if (mItemSearchExtPOJO !=null && !CollectionUtils.isCollectionEmpty(mItemSearchExtPOJO.getSearchList())){
						lastShareId = mItemSearchExtPOJO.getSearchList().get(mItemSearchExtPOJO.getSearchList().size()-1).getShareId();
					}
					// isFirstLoading is cleared in setData's first-page branch, so the price pop
					// is shown on successes until a first page has been drawn.
					if (isFirstLoading) {
						if (mPricePopLogic == null) {
							mPricePopLogic = new PricePopHelper(HaitaoFiltrateNewAct.this);
						}
						mPricePopLogic.showPricePop();
					}
					// setData runs before initFilter so that setMaskInfo has written the mask's
					// brand, shop and category into the query the condition request sends.
					setData(mItemSearchExtPOJO);
					setSenDataProperties();
					initFilter();
				}

				@Override
				public void tokenExpired() {
					// The error view replaces the screen only on the first load. Later failures
					// stop the refresh, and for page 2 onward the adapter is redrawn and mPage steps
					// back so the failed page is asked for again.
					if (isFirstLoading) {
						llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
					}
					stopRefresh();
					if (mPage != 1 && mAdapter != null) {
						mAdapter.notifyDataSetChanged();
						mPage--;
					}
					super.tokenExpired();
				}

				@Override
				public void failure(GsonResult<ItemSearchExtPOJO> operate) {
					if (isFirstLoading) {
						llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
					}
					stopRefresh();
					if (mPage != 1 && mAdapter != null) {
						mAdapter.notifyDataSetChanged();
						mPage--;
					}
					super.failure(operate);
				}

				@Override
				public void requestTimeout() {
					if (isFirstLoading) {
						llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
					}
					stopRefresh();
					if (mPage != 1 && mAdapter != null) {
						mAdapter.notifyDataSetChanged();
						mPage--;
					}
					super.requestTimeout();
				}

				@Override
				public void connectFailed() {
					if (isFirstLoading) {
						llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
					}
					stopRefresh();
					if (mPage != 1 && mAdapter != null) {
						mAdapter.notifyDataSetChanged();
						mPage--;
					}
					super.connectFailed();
				}
			}));
	}

	/**
	 * Clears the refresh flag only if it is set, so onRefresh can run again, and always dismisses
	 * the loading dialog.
	 */
	private void stopRefresh() {
		if (mScrollListener != null && mScrollListener.isRefresh()) {
			mScrollListener.setRefresh(false);
		}
		LoadingUtil.dismissLoading(mContext);
	}

	/**
	 * Records a page view with the current page name and page model after each successful item
	 * search, later pages included.
	 */
	private void setSenDataProperties() {
		SensorsTracker.trackViewPageWithModel(mContext, mPageName, mViewPageDataModel);
	}

	private AppBarLayout mAppbarLayout;

	private BannerIntroducePOJO mBannerIntroduce;

	/**
	 * Each size gets its own tag with the size suffix added, e.g. "42" becomes "42码". The listener
	 * keeps the raw size and unit so removal matches the stored value.
	 */
	private void addSizeSearch(String unit, List<String> euSizeLists) {
		if (CollectionUtils.isCollectionEmpty(euSizeLists)) {
			return;
		}
		for (String size : euSizeLists) {
			String temp = size + "码";
			SizeClick listener = new SizeClick(unit, size);
			addFiltrateSearchWord(temp, listener);
		}
	}

	/**
	 * Turns load-more back on after an earlier last page turned it off.
	 */
	private void setscrollListenerMore() {
		if (mScrollListener != null) {
			mScrollListener.setNotMore(false);
		}
	}

	/**
	 * True until the first successful condition response copies the query into resetScreenValues,
	 * the state the reset button goes back to.
	 */
	private boolean isOrige = true;

	private ImageView introduce_more;

	/**
	 * Shows the loading dialog and runs the item search for the current mPage, without the
	 * refresh-flag guard used by onRefresh.
	 */
	private void requestFilterData() {
		LoadingUtil.showLoading(mContext);
		fetchData();
	}

	private ScreenPriceNewFragment screenPriceFragment;

	private ScreenSizeNewFragment screenSizeFragment;

	private ScreenValues resetScreenValues;

	private MaskInfoPOJO mMaskInfo;

	/**
	 * False until selectOrder first runs; after that, sort taps are ignored while a refresh is in
	 * progress.
	 */
	private boolean initComplete = false;

	/**
	 * Reads the two price fields. Both filled are stored smallest first, e.g. 100 and 50 become
	 * min 50 and max 100; equal values leave the prices as they were, and both empty keeps any
	 * chip price.
	 */
	private void getDetails() {
		String start = et_price_start.getText().toString();
		String end = et_price_end.getText().toString();
		//价格处理
		//1.判断两个值
		//①全为空
		//②开始不为空，最后值为空
		//③开始为空，最后值不为空
		//④都不为空
		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			int s = Integer.parseInt(start);
			int e = Integer.parseInt(end);
			if (e > s) {
				mScreenValues.setMinPrice(s);
				mScreenValues.setMaxPrice(e);
			} else if (s > e) {
				mScreenValues.setMinPrice(e);
				mScreenValues.setMaxPrice(s);
			}
		} else if (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
			int s = Integer.parseInt(start);
			mScreenValues.setMinPrice(s);
			mScreenValues.setMaxPrice(-1);
			mScreenValues.removeMaxPrice();
		} else if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			int e = Integer.parseInt(end);
			mScreenValues.setMaxPrice(e);
			mScreenValues.setMinPrice(-1);
			mScreenValues.removeMinPrice();
		}
		// Closes the drawer, rebuilds the tags and loads page 1; stopRefresh runs first so the
		// request is not treated as part of an old refresh.
		dlDrawer.closeDrawer(Gravity.RIGHT);

		dealScreenVal();
		mPage = 1;
		setscrollListenerMore();
		stopRefresh();
		mPageName = "查找结果页";
		requestFilterData();
	}

	/**
	 * Horizontal strip of hot-selling goods. The adapter starts with no data and setData fills it;
	 * a tap opens the item's detail with a copy of the page model.
	 */
	private void initHotRecyclerView() {
		mHorizontalHeader = findView(R.id.layout_brand_hori);
		mHorizontalRecyclerView = (UltimateRecyclerView) findView(R.id.layout_brand_hori_urvList);
		mMoreTextView = (TextView) findView(R.id.brand_top_hot);

		mHorizontalRecyclerView.setHasFixedSize(true);
		mHorizontalRecyclerView.setSaveEnabled(true);
		mHorizontalRecyclerView.setClipToPadding(false);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mHorizontalRecyclerView.setLayoutManager(layoutManager);

		mHeaderAdapter = new GLBrandHeaderScrollAdapter(this, null, new ItemClickListener() {
			@Override
			public void onClickItem(int pos, View view) {
				SellHotListPOJO pojo = mHeaderAdapter.getItem(pos);
				GLViewPageDataModel dataModel = mViewPageDataModel != null ? mViewPageDataModel.copy(mPageName) : new GLViewPageDataModel();
				ActivityLauncher.openGoodsDetailSimple(mContext, pojo.getItemId(), dataModel);
			}
		});
		mHorizontalRecyclerView.setAdapter(mHeaderAdapter);
	}

	/**
	 * Horizontal strip of shared products with a 10dp divider drawable between items; setData
	 * fills it from the first response.
	 */
	private void initSharesRecyclerView() {
		mHorizontalShareHeader = findView(R.id.layout_shares_hori);
		mHorizontalShareRecyclerView = (RecyclerView) findView(R.id.layout_shares_hori_urvList);
		mShareMoreTextView = (TextView) findView(R.id.shares_hori_title);

		mHorizontalShareRecyclerView.setHasFixedSize(true);
		mHorizontalShareRecyclerView.setSaveEnabled(true);
		mHorizontalShareRecyclerView.setClipToPadding(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mHorizontalShareRecyclerView.setLayoutManager(layoutManager);
		DividerItemDecoration decor = new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.shape_divider_dp10_hori);
		mHorizontalShareRecyclerView.addItemDecoration(decor);
		mHorizontalShareAdapter = new HorizontalShareAdapter(mContext, new GLViewPageDataModel(mPageName));
		mHorizontalShareRecyclerView.setAdapter(mHorizontalShareAdapter);
	}

	/**
	 * appbar 滑动切换标题
	 */
	private CollapsingToolbarLayout mCollapsingToolbarLayout;

	/**
	 * Shows or hides only the banner view inside the collapsing layout.
	 */
	private void hidenCollapsingToolbarLayoutRichContent(int visibility) {
		mBannerView.setVisibility(visibility);
	}

	private Toolbar mToolbar;

	/**
	 * Draws one item search response. Page 1 replaces the list and updates mask, activity banners
	 * and footer state; later pages append. A null result only stops the refresh and keeps the
	 * list.
	 */
	private void setData(ItemSearchExtPOJO result) {
		if (result == null) {
			stopRefresh();
			return;
		}

		// The two strips are hidden when their list is empty and filled otherwise, and only for
		// the first response.
		if (firstEnter) {
			List<SellHotListPOJO> SellHotListPOJOs = result.getSellHotList();
			if (CollectionUtils.isCollectionEmpty(SellHotListPOJOs)) {
				mHorizontalHeader.setVisibility(View.GONE);
			} else {
				mHorizontalHeader.setVisibility(View.VISIBLE);
				mHeaderAdapter.clear();
				mHeaderAdapter.addItems(SellHotListPOJOs);
				mHeaderAdapter.notifyDataSetChanged();
			}

			List<ShareProductPOJO> mShareProductPOJOs = result.getShowProductList();
			if (CollectionUtils.isCollectionEmpty(mShareProductPOJOs)) {
				mHorizontalShareHeader.setVisibility(View.GONE);
			} else {
				mHorizontalShareHeader.setVisibility(View.VISIBLE);
				mHorizontalShareAdapter.clear();
				mHorizontalShareAdapter.setData(mShareProductPOJOs);
				mHorizontalShareAdapter.notifyDataSetChanged();
			}

			firstEnter = false;
		}
		List<USAListPOJO> searchList = result.getSearchList();

		stopRefresh();
		// Checked once here and used by both the first-page and the later-page branches.
		boolean isEmpty = CollectionUtils.isCollectionEmpty(searchList);

		//第一批数据从接口中获取
		if (mPage == 1) {
			// The mask info is applied before the list is cleared, so the tags and title match the
			// query that produced this page.
			if (result.getMaskInfo() != null) {
				setMaskInfo(result.getMaskInfo());
			}
			mAdapter.clear();
			List<SearchActivityResultPOJO> activityList = result.getActivityList();
			if (CollectionUtils.isCollectionEmpty(activityList)) {
				flImageScroll.setVisibility(View.GONE);
			} else {
				//去掉没有图片的对象
				List<SearchActivityResultPOJO> resultPOJList  = new ArrayList<>();
				for (SearchActivityResultPOJO searchActivityResultPOJO : activityList) {
					if (TextUtils.isEmpty(searchActivityResultPOJO.getActImg())) {
						resultPOJList .add(searchActivityResultPOJO);
					}
				}
				activityList.removeAll(resultPOJList);
				if (CollectionUtils.isCollectionEmpty(activityList)) {
					flImageScroll.setVisibility(View.GONE);
				} else {
					flImageScroll.setVisibility(View.VISIBLE);
					//设置活动图
					setBannerData(result.getIndicatorType(), activityList);
				}
			}

			AppLog.debug("page__",result.getTotalPage() + " _");
			mAdapter.addUsaListItems(searchList,false,false,R.color.standard_bg_grey);
			if (isEmpty) {
				// An empty first page shows the empty view when there is no keyword or the confirm
				// button was used. An empty keyword search instead hides the filter bar and
				// gradient and loads recommended goods.
				if (WebTextUtil.isBlank(mScreenValues.getKeyword()) || clickFilterSureBtn) {
					setNotMore();
					urvList.showEmptyView();
					mAdapter.notifyDataSetChanged();
				} else {
					hasResult = false;
                    filtrate_container.setVisibility(View.GONE);
                    bg_gradient.setVisibility(View.GONE);
					fetchRecommendGoods();
				}
			} else {
                filtrate_container.setVisibility(View.VISIBLE);
                bg_gradient.setVisibility(View.VISIBLE);
				hasResult = true;
				urvList.hideEmptyView();
				// Only scrolls back when the first visible item is not already the first position.
				if (isBackTop()) {
					backTop();
				}

				// When the current page equals the total page count, e.g. 1 of 1, load-more stops
				// and a disabled footer is added; otherwise the load-more footer is set again.
				int i = result.getTotalPage();
				if (mPage == i) {
					setNotMore();
					mAdapter.appendFooter();
					mAdapter.disableFooterView();
				} else {
					mAdapter.setCustomLoadMoreView(mFooterView);
				}
				mAdapter.notifyDataSetChanged();
			}
			// The first drawn page swaps the reload view to success and ends the first-load state,
			// so later failures no longer take over the screen.
			if (isFirstLoading) {
				isFirstLoading = false;
				llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
			}
		} else {
			result.getTotalPage();
			//当前有多少家条目。
			int positionStart = mAdapter.getItemCount();
			mAdapter.addUsaListItems(searchList,true,false,R.color.standard_bg_grey);
			// Load-more stops once the adapter holds at least the total count, e.g. 60 items of
			// 60; the full rebind then draws the closing footer.
			if (mAdapter.getAdapterItemCount() >= result.getTotalCount()) {
				setNotMore();
				mAdapter.appendFooter();
				//关闭了加载更多的监听
				mAdapter.disableFooterView();
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter.notifyItemRangeInserted(positionStart, mAdapter.getItemCount() - positionStart);
			}
		}

		//根据条件设置Banner
		if (result.getBannerIntroduce() != null) {
			mBannerIntroduce = result.getBannerIntroduce();
		}
		setBannerIntroduce();

	}

	// mainly: 1 category, 2 brand, 3 shop, 4 keyword
	private void setMaskInfo(MaskInfoPOJO maskInfo) {
		this.mMaskInfo = maskInfo;
		int mainly = maskInfo.getMainly();
		if (mainly == 2) {
			// For a brand or shop mask, the first entry's id is the share target and share is
			// shown in both title bars; any other mainly value hides share.
			if (mMaskInfo.getBrand().size() > 0) {
				mShopOrBrandId = mMaskInfo.getBrand().get(0).getId();
				mTitleBarBelow.setShareVisible(true);
				mTitleBarTop.setShareVisible(true);
			}
		} else if (mainly == 3) {
			if (mMaskInfo.getShop().size() > 0) {
				mShopOrBrandId = mMaskInfo.getShop().get(0).getId();
				mTitleBarBelow.setShareVisible(true);
				mTitleBarTop.setShareVisible(true);
			}
		} else {
			mTitleBarBelow.setShareVisible(false);
			mTitleBarTop.setShareVisible(false);
		}
		// The mask key is taken out of the item-search parameters here, while initFilter puts it
		// back into the same map for each condition request.
		mScreenValues.removeParams("maskKey");
		// All tags are removed and then built again from the mask's brand, shop and category.
		clearFiltrate(null);
		List<BrandInfoPOJO> brand = maskInfo.getBrand();
		List<ShopInfoPOJO> shop = maskInfo.getShop();
		CateInfoPOJO cate = maskInfo.getCate();
		if (!CollectionUtils.isCollectionEmpty(brand)) {
			for (BrandInfoPOJO pojo : brand) {
				// Every mask brand is added to the query. When brand is the main type, each name
				// in turn sets the titles, so the last one is what stays shown.
				mScreenValues.setBrand(pojo.getName(), pojo.getId());
				if (maskInfo.getMainly() == 2) {
					mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_BRAND);
					addTitleBelow(pojo.getName());
					mTitleBarTop.setTitleText(pojo.getName());
				}
			}
			addBrandSearch();
		}
		if (!CollectionUtils.isCollectionEmpty(shop)) {
			for (ShopInfoPOJO pojo : shop) {
				mScreenValues.setShop(pojo.getName(), pojo.getId());
				if (maskInfo.getMainly() == 3) {
					mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_SHOP);
					addTitleBelow(pojo.getName());
					mTitleBarTop.setTitleText(pojo.getName());
				}
			}
			addShopSearch();
		}
		if (cate != null) {
			mScreenValues.setCateInfo(cate.getFirstCateId(), cate.getSecondCateId());
			// A second-level id of 0 means only a first-level category, so its name becomes the
			// type name; otherwise the second-level name is used.
			if (mScreenValues.getSecondId() == 0L) {
				mScreenValues.setTypeName(cate.getFirstCateName());
				if (maskInfo.getMainly() == 1) {
					mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_CATEGORY);
					addTitleBelow(cate.getFirstCateName());
					mTitleBarTop.setTitleText(cate.getFirstCateName());
				}
			} else {
				mScreenValues.setTypeName(cate.getSecondCateName());
				if (maskInfo.getMainly() == 1) {
					mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_CATEGORY);
					addTitleBelow(cate.getSecondCateName());
					mTitleBarTop.setTitleText(cate.getSecondCateName());
				}
			}
			addTypeName();
		}
		// The mask keyword is always stored in the query; only a keyword mask (mainly 4) also
		// switches the header to the search bar.
		if (maskInfo.getKeyword() != null) {
			mScreenValues.setKeyword(maskInfo.getKeyword());
			if (maskInfo.getMainly() == 4) {
				addSearchTitle(maskInfo.getKeyword());
				mScreenValues.setQueryType(ScreenValues.QUERY_TYPE_KEYWORD);
			}
		}
	}

	/**
	 * The first activity's proportion gives the banner height for the screen width, with 1.875
	 * when the proportion is not positive, e.g. 1080 / 1.875 = 576 px.
	 */
	private void setBannerData(int mode, final List<SearchActivityResultPOJO> activityList) {
		double proportion = activityList.get(0).getProportion();
		double ratio = proportion <= 0 ? 1.875 : proportion;
		double width = DeviceUtils.getScreenWidth() * 1.0F;
		int height = (int) (width / ratio);
		ViewGroup.LayoutParams layoutParams = flImageScroll.getLayoutParams();
		// Layout params are set only when the height changed, which avoids a relayout on every
		// page-1 response.
		if (layoutParams.height != height) {
			layoutParams.height = height;
			flImageScroll.setLayoutParams(layoutParams);
		}
		flImageScroll.setMode(mode);
		// A tap opens the detail for the tapped activity id with a blank page model.
		flImageScroll.setPosterValue(0.0, activityList, new GLShopImageScrollAdapter.OnItemClickListener2() {
			@Override
			public void onItemClicked(int position) {
				GLViewPageDataModel dataModel = new GLViewPageDataModel();
				ActivityLauncher.openActiveDetailDefault(mContext, activityList.get(position).getActId(), dataModel);
			}
		});
	}

	/**
	 * Switches the header to the rich banner: 10dp filter padding with the rounded top, images and
	 * texts from the banner data, the top title bar shown and the lower title bar hidden.
	 */
	private void setBannerIntroduce() {
		if (mBannerIntroduce == null) {
			return;
		}
		setfilterTopPadding(10);
		filtrate_container.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_top_round_15_white));
		// The main image keeps its ratio at full screen width, e.g. width 1080 and ratio 2.0 gives
		// 540 px; a ratio of 0 or less keeps the current scaling.
		if (mBannerIntroduce.getMainImgRatio() > 0) {
			int screenWidth = DeviceUtils.getScreenWidth();
			double width = screenWidth;
			double mainImgRatio = mBannerIntroduce.getMainImgRatio();
			ImageUtil.setImageViewScale(screenWidth, (int) (width / mainImgRatio), mBannerImage);
		}
		ImageLoaderHelper.displayDefault(mBannerIntroduce.getMainImg(), mBannerImage);
		Glide.with(mContext).load(mBannerIntroduce.getSubImg()).into(mLogoImage);
		mNameText.setText(mBannerIntroduce.getMainHead());
		mSubText.setText(mBannerIntroduce.getSubHead());
		if (TextUtils.isEmpty(mBannerIntroduce.getIntroduce())) {
			mIntroduceText.setVisibility(View.GONE);
		} else {
			mIntroduceText.setVisibility(View.VISIBLE);
			// The text view gets a callback that shows the inline "more" arrow; the arrow stays
			// hidden unless the text view calls it.
			mIntroduceText.setTextStr(mBannerIntroduce.getIntroduce(), () -> showIntroduceMore());
		}
		mIntroduceText.post(new Runnable() {
			@Override
			public void run() {
			}
		});
		hidenCollapsingToolbarLayoutRichContent(View.VISIBLE);
		mTitleBarTop.setVisibility(View.VISIBLE);
		mToolbar.setVisibility(View.VISIBLE);
		AppLog.debug("kk__", "llll");
		mTitleBarBelow.setVisibility(View.GONE);
		mBannerView.setVisibility(View.VISIBLE);
		mBackIcon.setVisibility(View.VISIBLE);
	}

	private void showIntroduceMore() {
		introduce_more.setVisibility(View.VISIBLE);
	}

	/**
	 * True when the first visible position of the inner list is not 0, meaning the list is
	 * scrolled.
	 */
	private boolean isBackTop() {
		return urvList != null && RecyclerUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
	}

	/**
	 * count comes from the brand flow layout's size callback. The first count hot brands are kept
	 * and selected brands not among them go first: count 3 of [A,B,C,D] with X selected gives
	 * [X,A,B,C].
	 */
	private void setHotBrand(ArrayList<HotBrandListPOJO> hotBrandListPOJOS, int count) {
		hashMapBrands.clear();
		hotBrandStrings.clear();
		for (int i = 0; i < count; i++) {
			hashMapBrands.put(hotBrandListPOJOS.get(i).getBrandName(), hotBrandListPOJOS.get(i).getBrandId());
			hotBrandStrings.add(hotBrandListPOJOS.get(i).getBrandName());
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
	 * Swaps the single-row brand layout for the expandable one and rebuilds its chips. Each tap
	 * adds or removes that brand in the query and refreshes the conditions.
	 */
	private void setHotBrandMore(final ArrayList<String> hotBrandMoreStrings) {
		fl_brand.setVisibility(View.GONE);

		fl_brand_more.setVisibility(View.VISIBLE);
		fl_brand_more.removeAllViews();
		int horizontalPadding = DensityUtils.dpToPx(mContext, 10);
		int verticalPadding = DensityUtils.dpToPx(mContext, 0);

		// Left and bottom padding of 10dp; top and right are 0.
		fl_brand_more.setPadding(horizontalPadding, 0, 0, horizontalPadding);
		for (int i = 0; i < hotBrandMoreStrings.size(); i++) {
			final TextView textView = new TextView(mContext);
			textView.setMaxLines(1);
			textView.setMaxWidth(largeWidth);
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			textView.setBackgroundResource(R.drawable.shap_color_red_selector);
			textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
			textView.setTextSize(13);
			textView.setGravity(Gravity.CENTER);
			textView.setText(hotBrandMoreStrings.get(i));

			fl_brand_more.addView(textView);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					if (!textView.isActivated()) {
						// While the id map is empty the tap only shows a loading toast and the
						// chip stays off.
						if (hashMapBrands.size() > 0) {

							textView.setActivated(true);
							mScreenValues.setBrand(textView.getText().toString(), hashMapBrands.get(textView.getText().toString()));
						} else {
							Toast.makeText(mContext, "数据正在加载...", Toast.LENGTH_LONG).show();
						}
					} else {
						textView.setActivated(false);
						mScreenValues.removeBrand(textView.getText().toString());
					}
					initFilter();

					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
		// After building, chips whose name is a selected brand are switched on so the layout
		// matches the query.
		if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
			for (int i = 0; i < fl_brand_more.getChildCount(); i++) {
				TextView childAt = (TextView) fl_brand_more.getChildAt(i);
				if (mScreenValues.getBrandIds().get(childAt.getText().toString()) != null) {
					childAt.setActivated(true);
				}
			}
		}
	}

	/**
	 * Builds one chip per hot brand, then fills the name-to-id map. The size callback later gives
	 * the count that fits and hands over to setHotBrand.
	 */
	private void setBrands(final ArrayList<HotBrandListPOJO> hotBrandListPOJOS) {
		hashMapBrands.clear();
		hotBrandStrings.clear();

		int horizontalPadding = DensityUtils.dpToPx(mContext, 10);
		int verticalPadding = DensityUtils.dpToPx(mContext, 0);

		fl_brand.setPadding(horizontalPadding, 0, 0, horizontalPadding);
		for (int i = 0; i < hotBrandListPOJOS.size(); i++) {
			final TextView textView = new TextView(mContext);
			textView.setMaxLines(1);
			textView.setMaxWidth(largeWidth);
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			textView.setBackgroundResource(R.drawable.shap_color_red_selector);
			textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(13);
			textView.setText(hotBrandListPOJOS.get(i).getBrandName());

			fl_brand.addView(textView);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					if (!textView.isActivated()) {
						if (hashMapBrands.size() > 0) {

							textView.setActivated(true);
							mScreenValues.setBrand(textView.getText().toString(), hashMapBrands.get(textView.getText().toString()));
						} else {
							Toast.makeText(mContext, "数据正在加载...", Toast.LENGTH_LONG).show();
						}
					} else {
						textView.setActivated(false);
						mScreenValues.removeBrand(textView.getText().toString());
					}
					initFilter();

					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
		for (int i = 0; i < hotBrandListPOJOS.size(); i++) {
			hashMapBrands.put(hotBrandListPOJOS.get(i).getBrandName(), hotBrandListPOJOS.get(i).getBrandId());
		}
		fl_brand.setSizeListener(new FlowLayout.SizeListener() {
			@Override
			public void setSize(int size) {
				// brandSize keeps the last count reported by the brand flow layout.
				brandSize = size;
				setHotBrand(hotBrandListPOJOS, size);
			}
		});

		if (mScreenValues.getBrandIds() != null && mScreenValues.getBrandIds().size() > 0) {
			for (int i = 0; i < fl_brand.getChildCount(); i++) {
				TextView childAt = (TextView) fl_brand.getChildAt(i);
				if (mScreenValues.getBrandIds().get(childAt.getText().toString()) != null) {
					childAt.setActivated(true);
				}
			}
		}
	}

	public int brandSize = 0;

	/**
	 * Single-choice price chips. Picking one stores its range and title and clears the typed
	 * prices; picking it again clears them all. These taps do not refresh the conditions.
	 */
	private void setPriceList(final ArrayList<ScreenPricePOJO> hotPriceList) {
		int horizontalPadding = DensityUtils.dpToPx(mContext, 10);
		int verticalPadding = DensityUtils.dpToPx(mContext, 0);

		fl_price.setPadding(horizontalPadding, 0, 0, horizontalPadding);
		for (int i = 0; i < hotPriceList.size(); i++) {
			final TextView textView = new TextView(mContext);
			textView.setMaxLines(1);
			textView.setMaxWidth(largeWidth);
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			textView.setBackgroundResource(R.drawable.shap_color_red_selector);
			textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
			textView.setTextSize(13);
			textView.setGravity(Gravity.CENTER);
			final String string = hotPriceList.get(i).getTitle();
			final int minPrice = hotPriceList.get(i).getMinPrice();
			final int maxPrice = hotPriceList.get(i).getMaxPrice();
			textView.setText(string);

			fl_price.addView(textView);

			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					if (!textView.isActivated()) {

						// All other chips are turned off by comparing text, and the tapped one is
						// turned on with its range written into the query.
						for (int i = 0; i < fl_price.getChildCount(); i++) {
							//找到所有的textView，找到child就设置setActivated为true，其他都设置成false
							TextView childAt = (TextView) fl_price.getChildAt(i);
							if (!childAt.getText().toString().equals(textView.getText().toString())) {
								childAt.setActivated(false);
							} else {
								textView.setActivated(true);
								mScreenValues.setMinPrice(minPrice);
								mScreenValues.setMaxPrice(maxPrice);
								mScreenValues.setPriceRange(string);
								et_price_start.setText("");
								et_price_end.setText("");
							}
						}

					} else {
						textView.setActivated(false);
						mScreenValues.setMinPrice(-1);
						mScreenValues.setMaxPrice(-1);
						mScreenValues.removeMinPrice();
						mScreenValues.removeMaxPrice();
						mScreenValues.removePriceRange();
						et_price_start.setText("");
						et_price_end.setText("");
					}

					SensorsDataAutoTrackHelper.trackViewOnClick(v);

				}
			});

			// Runs after each chip is added, turning on the first chip whose title equals the
			// saved range so a reopened drawer shows the current choice.
			for (int j = 0; j < fl_price.getChildCount(); j++) {
				TextView childAt = (TextView) fl_price.getChildAt(j);
				if (childAt.getText().toString().equals(mScreenValues.getPriceRange())) {
					childAt.setActivated(true);
					break;
				}
			}
		}
	}

	/**
	 * Typing any end price turns off every price chip's highlight. The chip's stored range is
	 * replaced only when getDetails reads the fields.
	 */
	public class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				for (int j = 0; j < fl_price.getChildCount(); j++) {
					TextView childAt = (TextView) fl_price.getChildAt(j);
					childAt.setActivated(false);
				}
			}
		}
	}

	/**
	 * Single-choice gender chips. The tapped title is matched against the first three entries,
	 * giving sex types 0, 1 and 2; a second tap removes the type.
	 */
	private void setSexList(final ArrayList<ScreenSexPOJO> hotSexList) {
		int horizontalPadding = DensityUtils.dpToPx(mContext, 10);
		int verticalPadding = DensityUtils.dpToPx(mContext, 0);

		fl_sex.setPadding(horizontalPadding, 0, 0, horizontalPadding);
		for (int i = 0; i < hotSexList.size(); i++) {
			final TextView textView = new TextView(mContext);
			textView.setMaxLines(1);
			textView.setMaxWidth(largeWidth);
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			textView.setBackgroundResource(R.drawable.shap_color_red_selector);
			textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
			textView.setTextSize(13);
			textView.setGravity(Gravity.CENTER);
			textView.setText(hotSexList.get(i).getTitle());

			fl_sex.addView(textView);

			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					if (!textView.isActivated()) {

						// Loops by the list size and reads fl_sex's children, so fl_sex must hold
						// exactly these chips; initFilter empties it before calling here.
						for (int i = 0; i < hotSexList.size(); i++) {
							//找到所有的textView，找到child就设置setActivated为true，其他都设置成false
							TextView childAt = (TextView) fl_sex.getChildAt(i);
							if (!childAt.getText().toString().equals(textView.getText().toString())) {
								childAt.setActivated(false);
							} else {
								textView.setActivated(true);
								if (textView.getText().toString().equals(hotSexList.get(0).getTitle())) {
									mScreenValues.setSexType(0);
								} else if (textView.getText().toString().equals(hotSexList.get(1).getTitle())) {

									mScreenValues.setSexType(1);
								} else if (textView.getText().toString().equals(hotSexList.get(2).getTitle())) {

									mScreenValues.setSexType(2);
								}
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
	}

	/**
	 * Shop chips for the hot list. Like setBrands, the id map is filled after the chips, and the
	 * size callback hands over to setHotShop with the count that fits.
	 */
	private void setShops(final ArrayList<HotShopListPOJO> hotShopListPOJOs) {
		hotShops.clear();
		hotShopsString.clear();
		fl_shop.removeAllViews();

		int horizontalPadding = DensityUtils.dpToPx(mContext, 10);
		int verticalPadding = DensityUtils.dpToPx(mContext, 0);

		fl_shop.setPadding(horizontalPadding, 0, 0, horizontalPadding);
		for (int i = 0; i < hotShopListPOJOs.size(); i++) {
			final TextView textView = new TextView(mContext);
			AppLog.debug("width__",largeWidth + "");
			textView.setMaxWidth(largeWidth);
			textView.setMaxLines(1);
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			textView.setBackgroundResource(R.drawable.shap_color_red_selector);
			textView.setTextSize(13);
			textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
			textView.setGravity(Gravity.CENTER);
			textView.setText(hotShopListPOJOs.get(i).getShopName());

			fl_shop.addView(textView);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					if (!textView.isActivated()) {
						if (hotShops.size() > 0) {
							textView.setActivated(true);
							mScreenValues.setShop(textView.getText().toString(), hotShops.get(textView.getText().toString()));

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

		for (int i = 0; i < hotShopListPOJOs.size(); i++) {
			hotShops.put(hotShopListPOJOs.get(i).getShopName(), hotShopListPOJOs.get(i).getShopId());
		}
		fl_shop.setSizeListener(new FlowLayout.SizeListener() {
			@Override
			public void setSize(int size) {
				setHotShop(hotShopListPOJOs, size);
			}
		});

		if (mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
			for (int i = 0; i < fl_shop.getChildCount(); i++) {
				TextView childAt = (TextView) fl_shop.getChildAt(i);
				if (mScreenValues.getShops().get(childAt.getText().toString()) != null) {
					childAt.setActivated(true);
				}
			}
		}

	}

	/**
	 * Keeps only the first count shops in the id map and appends their names to hotShopsString.
	 * Selected shops with a non-empty name that are not listed go to the front.
	 */
	private void setHotShop(ArrayList<HotShopListPOJO> hotShopListPOJOs, int count) {
		hotShops.clear();
		for (int i = 0; i < count; i++) {
			hotShops.put(hotShopListPOJOs.get(i).getShopName(), hotShopListPOJOs.get(i).getShopId());
			hotShopsString.add(hotShopListPOJOs.get(i).getShopName());
		}
		if (mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
			Iterator<Map.Entry<String, Long>> iterator1 = mScreenValues.getShops().entrySet().iterator();
			while (iterator1.hasNext()) {
				Map.Entry<String, Long> next = iterator1.next();
				String key = next.getKey();
				if (!TextUtils.isEmpty(key) && !hotShopsString.contains(key)) {
					hotShopsString.add(0, key);
				}
			}
		}
		setHotShopMore(hotShopsString);
	}

	/**
	 * Hides the single-row shop layout and rebuilds the expandable one; each tap toggles that shop
	 * in the query and refreshes the conditions.
	 */
	private void setHotShopMore(final ArrayList<String> hotShopMoreStrings) {
		fl_shop.setVisibility(View.GONE);
		fl_shop_more.setVisibility(View.VISIBLE);
		fl_shop_more.removeAllViews();
		int horizontalPadding = DensityUtils.dpToPx(mContext, 10);
		int verticalPadding = DensityUtils.dpToPx(mContext, 0);

		fl_shop_more.setPadding(horizontalPadding, 0, 0, horizontalPadding);
		for (int i = 0; i < hotShopMoreStrings.size(); i++) {
			final TextView textView = new TextView(mContext);
			textView.setMaxLines(1);
			textView.setMaxWidth(largeWidth);
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			textView.setBackgroundResource(R.drawable.shap_color_red_selector);
			textView.setTextSize(13);
			textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
			textView.setGravity(Gravity.CENTER);
			textView.setText(hotShopMoreStrings.get(i));

			fl_shop_more.addView(textView);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					String textViewText = textView.getText().toString();
					if (!textView.isActivated()) {
						if (hotShops.size() > 0) {
							textView.setActivated(true);
							mScreenValues.setShop(textViewText, hotShops.get(textViewText));

						} else {
							Toast.makeText(mContext, "数据正在加载...", Toast.LENGTH_LONG).show();
						}
					} else {
						textView.setActivated(false);
						mScreenValues.removeShop(textViewText);
					}
					initFilter();

					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}

		if (mScreenValues.getShops() != null && mScreenValues.getShops().size() > 0) {
			for (int i = 0; i < fl_shop_more.getChildCount(); i++) {
				TextView childAt = (TextView) fl_shop_more.getChildAt(i);
				if (mScreenValues.getShops().get(childAt.getText().toString()) != null) {
					childAt.setActivated(true);
				}
			}
		}
	}

	/**
	 * Display names use the second-level name when the second id is nonzero, else the first-level
	 * name. The same rule fills hotCategoryStrings so the current type can be checked against it.
	 */
	private void setCategory(final ArrayList<HotCategoryPOJO> hotCategoryPOJOs) {
		hotCategoryStrings.clear();

		for (int i = 0; i < hotCategoryPOJOs.size(); i++) {
			if (hotCategoryPOJOs.get(i).getSecondCateId() == 0) {
				hotCategoryStrings.add(hotCategoryPOJOs.get(i).getFirstCateName());
			} else {
				hotCategoryStrings.add(hotCategoryPOJOs.get(i).getSecondCateName());
			}
		}

		fl_category.removeAllViews();
		int horizontalPadding = DensityUtils.dpToPx(mContext, 10);
		int verticalPadding = DensityUtils.dpToPx(mContext, 0);

		fl_category.setPadding(horizontalPadding, 0, 0, horizontalPadding);
		if (mScreenValues.getTypeName() != null) {
			String typeName = mScreenValues.getTypeName();
			// A selected category that is not in the hot list gets an extra chip, already on,
			// placed first; tapping it clears the category and refreshes the conditions.
			if (!"".equals(typeName) && !hotCategoryStrings.contains(typeName)) {
				final TextView textView = new TextView(mContext);
				textView.setMaxLines(1);
				textView.setMaxWidth(largeWidth);
				textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				textView.setBackgroundResource(R.drawable.shap_color_red_selector);
				textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
				textView.setTextSize(13);
				textView.setGravity(Gravity.CENTER);
				textView.setText(typeName);
				textView.setActivated(true);
				textView.setMaxLines(1);
				textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

				fl_category.addView(textView);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						textView.setActivated(false);
						mScreenValues.removeCateInfo();
						mScreenValues.setTypeName("");

						initFilter();

						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}
		}

		for (int i = 0; i < hotCategoryPOJOs.size(); i++) {
			final TextView textView = new TextView(mContext);
			textView.setMaxLines(1);
			textView.setMaxWidth(largeWidth);
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			textView.setBackgroundResource(R.drawable.shap_color_red_selector);
			textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
			textView.setTextSize(13);
			textView.setGravity(Gravity.CENTER);
			textView.setMaxLines(1);
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

			textView.setText(hotCategoryPOJOs.get(i).getSecondCateId() == 0 ? hotCategoryPOJOs.get(i).getFirstCateName() : hotCategoryPOJOs.get(i)
				.getSecondCateName());

			fl_category.addView(textView);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					if (!textView.isActivated()) {
						// Single choice: other chips are turned off, then the tapped name is
						// looked up by second-level name first and first-level name second, and
						// its ids are stored.
						for (int j = 0; j < fl_category.getChildCount(); j++) {
							//找到所有的textView，找到child就设置setActivated为true，其他都设置成false
							TextView childAt = (TextView) fl_category.getChildAt(j);
							if (!childAt.getText().toString().equals(textView.getText().toString())) {
								childAt.setActivated(false);
							} else {
								textView.setActivated(true);
								for (int k = 0; k < hotCategoryPOJOs.size(); k++) {
									if (hotCategoryPOJOs.get(k).getSecondCateName().equals(textView.getText().toString())) {
										mScreenValues.setCateInfo(hotCategoryPOJOs.get(k).getFirstCateId(), hotCategoryPOJOs.get(k).getSecondCateId());
										mScreenValues.setTypeName(textView.getText().toString());
										break;
									}
									if (hotCategoryPOJOs.get(k).getFirstCateName().equals(textView.getText().toString())) {
										mScreenValues.setCateInfo(hotCategoryPOJOs.get(k).getFirstCateId(), hotCategoryPOJOs.get(k).getSecondCateId());
										mScreenValues.setTypeName(textView.getText().toString());
										break;
									}
								}
								initFilter();
							}
						}
					} else {
						textView.setActivated(false);
						mScreenValues.removeCateInfo();
						mScreenValues.setTypeName("");
						initFilter();
					}

					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}

		// A type name only counts as selected when a first or second id is above 0; then the first
		// chip with that name is turned on.
		if (mScreenValues.getTypeName() != null) {
			String typeName = mScreenValues.getTypeName();
			if (!"".equals(typeName) && (mScreenValues.getFirstId() > 0 || mScreenValues.getSecondId() > 0)) {
				for (int i = 0; i < fl_category.getChildCount(); i++) {
					TextView childAt = (TextView) fl_category.getChildAt(i);
					if (childAt.getText().toString().equals(typeName)) {
						childAt.setActivated(true);
						break;
					}
				}
			}
		}
	}

	/**
	 * Stops the listener from asking for more pages until setscrollListenerMore turns it back on.
	 */
	private void setNotMore() {
		if (mScrollListener != null) {
			mScrollListener.setNotMore(true);
		}
	}

	/**
	 * Multi-choice US size chips with no width limit. Each tap adds or removes the size and
	 * refreshes the conditions, and the size callback hands over to setUsSizeList.
	 */
	private void setUsList(final ArrayList<String> hotUsSize) {
		int horizontalPadding = DensityUtils.dpToPx(mContext, 10);
		int verticalPadding = DensityUtils.dpToPx(mContext, 0);

		fl_us_size.setPadding(horizontalPadding, 0, 0, horizontalPadding);
		for (int i = 0; i < hotUsSize.size(); i++) {
			final TextView textView = new TextView(mContext);
			textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			textView.setBackgroundResource(R.drawable.shap_color_red_selector);
			textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
			textView.setTextSize(13);
			textView.setGravity(Gravity.CENTER);
			textView.setText(hotUsSize.get(i));

			fl_us_size.addView(textView);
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
			public void setSize(int size) {
				setUsSizeList(hotUsSize, size);
			}
		});

		if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
			for (int i = 0; i < fl_us_size.getChildCount(); i++) {
				TextView childAt = (TextView) fl_us_size.getChildAt(i);
				if (mScreenValues.getUsSizeList().contains(childAt.getText().toString())) {
					childAt.setActivated(true);
				}
			}
		}
	}

	/**
	 * Keeps the first count hot sizes and puts selected sizes that are not hot sizes first:
	 * [7,8,9,10] with count 2 and 11 selected gives [11,7,8].
	 */
	private void setUsSizeList(ArrayList<String> hotUsSize, int count) {
		usSizeStrings.clear();
		for (int i = 0; i < count; i++) {
			usSizeStrings.add(hotUsSize.get(i));
		}
		if (mScreenValues.getUsSizeList() != null && mScreenValues.getUsSizeList().size() > 0) {
			for (int m = 0; m < mScreenValues.getUsSizeList().size(); m++) {
				if (!hotUsSize.contains(mScreenValues.getUsSizeList().get(m))) {
					usSizeStrings.add(0, mScreenValues.getUsSizeList().get(m));
				}
			}
		}
		setHotUsSizeLists(usSizeStrings);
	}

	/**
	 * Hides the single-row US layout and rebuilds the expandable one from the given labels, then
	 * turns on the chips for selected sizes.
	 */
	private void setHotUsSizeLists(ArrayList<String> ushotUsSizeMores) {
		fl_us_size_more.setVisibility(View.VISIBLE);

		fl_us_size.setVisibility(View.GONE);
		fl_us_size_more.removeAllViews();

		int horizontalPadding = DensityUtils.dpToPx(mContext, 10);
		int verticalPadding = DensityUtils.dpToPx(mContext, 0);

		fl_us_size_more.setPadding(horizontalPadding, 0, 0, horizontalPadding);
		for (int i = 0; i < ushotUsSizeMores.size(); i++) {
			TextView textView = new TextView(mContext);
			textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			textView.setBackgroundResource(R.drawable.shap_color_red_selector);
			textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
			textView.setTextSize(13);
			textView.setGravity(Gravity.CENTER);
			textView.setText(ushotUsSizeMores.get(i));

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
				TextView childAt = (TextView) fl_us_size_more.getChildAt(i);
				if (mScreenValues.getUsSizeList().contains(childAt.getText().toString())) {
					childAt.setActivated(true);
				}
			}
		}
	}

	/**
	 * Multi-choice EU size chips, built like the US ones; the size callback hands over to
	 * setHotEuSize with the count that fits.
	 */
	private void setEuList(final ArrayList<String> hotEuSize) {
		int horizontalPadding = DensityUtils.dpToPx(mContext, 10);
		int verticalPadding = DensityUtils.dpToPx(mContext, 0);

		fl_size.setPadding(horizontalPadding,0,0, horizontalPadding);
		for (int i = 0; i < hotEuSize.size(); i++) {
			final TextView textView = new TextView(mContext);

			textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			textView.setBackgroundResource(R.drawable.shap_color_red_selector);
			textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
			textView.setTextSize(13);
			textView.setGravity(Gravity.CENTER);
			textView.setText(hotEuSize.get(i));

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

		fl_size.setSizeListener(new FlowLayout.SizeListener() {
			@Override
			public void setSize(int size) {
				setHotEuSize(hotEuSize, size);
			}
		});

		if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
			for (int i = 0; i < fl_size.getChildCount(); i++) {
				TextView childAt = (TextView) fl_size.getChildAt(i);
				if (mScreenValues.getEuSizeList().contains(childAt.getText().toString())) {
					childAt.setActivated(true);
				}
			}
		}
	}

	/**
	 * Same trimming as the US sizes: the first count hot sizes, with selected non-hot sizes put in
	 * front.
	 */
	private void setHotEuSize(ArrayList<String> hotEuSize, int count) {
		euSizeStrings.clear();
		for (int i = 0; i < count; i++) {
			euSizeStrings.add(hotEuSize.get(i));
		}
		if (mScreenValues.getEuSizeList() != null && mScreenValues.getEuSizeList().size() > 0) {
			for (int m = 0; m < mScreenValues.getEuSizeList().size(); m++) {
				if (!hotEuSize.contains(mScreenValues.getEuSizeList().get(m))) {
					euSizeStrings.add(0, mScreenValues.getEuSizeList().get(m));
				}
			}
		}
		setHotEuSizeLists(euSizeStrings);
	}


	/**
	 * Hides the single-row EU layout and rebuilds the expandable one, then turns on the chips for
	 * selected EU sizes.
	 */
	private void setHotEuSizeLists(ArrayList<String> hotEuSizeLists) {
		fl_size_more.setVisibility(View.VISIBLE);

		fl_size_more.removeAllViews();
		fl_size.setVisibility(View.GONE);

		int horizontalPadding = DensityUtils.dpToPx(mContext, 10);
		int verticalPadding = DensityUtils.dpToPx(mContext, 0);

		fl_size_more.setPadding(horizontalPadding, 0, 0, horizontalPadding);
		for (int i = 0; i < hotEuSizeLists.size(); i++) {
			TextView textView = new TextView(mContext);
			textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			textView.setBackgroundResource(R.drawable.shap_color_red_selector);
			textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));
			textView.setTextSize(13);
			textView.setGravity(Gravity.CENTER);
			textView.setText(hotEuSizeLists.get(i));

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
				TextView childAt = (TextView) fl_size_more.getChildAt(i);
				if (mScreenValues.getEuSizeList().contains(childAt.getText().toString())) {
					childAt.setActivated(true);
				}
			}
		}
	}

	/**
	 * Fetches the filter conditions for the current query and rebuilds every chip group. Each chip
	 * tap calls it again, so the drawer reflects the latest selection; seq rises with each call.
	 */
	public void initFilter() {
		seq++;
		mScreenValues.addParams("apiv", "4");
		mScreenValues.addParams("req", seq);
		if (mMaskInfo != null) {
			mScreenValues.addParams(INTENT_MAINLY,mMaskInfo.getMainly());
		}
		if (maskKey != null) {
			mScreenValues.addParams("maskKey", maskKey);
		}

		addSubscription(
			RetrofitClient.createFallbackService().postNewFiltrateCondition("search/item_search_condition.html", RetrofitClient.signParams(mContext, mScreenValues.getmParams()))
				.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<NewFiltrateConditionPOJO>(mContext) {
					@Override
					public void success(GsonResult<NewFiltrateConditionPOJO> result) {
						super.success(result);
						// Only the first successful response copies the query into
						// resetScreenValues, so the reset button returns to the state the page
						// first loaded with.
						if (isOrige) {
							resetScreenValues.copyValues(mScreenValues);
							isOrige = false;
						}
						if (result.getModel() != null) {
							// modeResult is kept for the drawer fragments; onNoFastClick ignores
							// clicks until it is set.
							modeResult = result.getModel();
							if (modeResult.getSexList() != null) {
								if (modeResult.getSexList().size() > 0) {
									ll_sexs.setVisibility(View.VISIBLE);
									fl_sex.removeAllViews();
									setSexList(modeResult.getSexList());
								} else {
									ll_sexs.setVisibility(View.GONE);
								}
							} else {
								ll_sexs.setVisibility(View.GONE);
							}

							if (modeResult.getPriceList() != null) {
								if (modeResult.getPriceList().size() > 0) {
									ll_price_list.setVisibility(View.VISIBLE);
									ArrayList<ScreenPricePOJO> priceList = modeResult.getPriceList();
									fl_price.removeAllViews();
									setPriceList(priceList);
								} else {
									ll_price_list.setVisibility(View.GONE);
								}
							}
							if (modeResult.getHotShopList() != null) {
								ArrayList<ScreenShopPOJO> shopList = modeResult.getShopList();
								// The shop group shows when either the hot list or the full list
								// has entries, but only hot shops become chips; the full list goes
								// to the shop fragment.
								if (modeResult.getHotShopList().size() > 0 || shopList.size() > 0) {
									ll_shop_list.setVisibility(View.VISIBLE);
									ArrayList<HotShopListPOJO> hotShopListPOJOs = modeResult.getHotShopList();
									fl_shop.setVisibility(View.VISIBLE);
									fl_shop.removeAllViews();
									fl_shop_more.setVisibility(View.GONE);
									setShops(hotShopListPOJOs);
								} else {
									ll_shop_list.setVisibility(View.GONE);
								}


							}
							if (modeResult.getHotCategoryList() != null) {

								ll_category_list.setVisibility(View.VISIBLE);
								ArrayList<ScreenCategoryPOJO> categoryList = modeResult.getCategoryList();
								if (modeResult.getHotCategoryList().size() > 0 || categoryList.size() > 0) {
									ArrayList<HotCategoryPOJO> hotCategoryPOJOs = modeResult.getHotCategoryList();
									fl_category.removeAllViews();
									setCategory(hotCategoryPOJOs);
								} else {
									ll_category_list.setVisibility(View.GONE);
								}

							}

							if (modeResult.getHotBrandList() != null) {
								ll_brand_list.setVisibility(View.VISIBLE);
								ArrayList<ScreenBrandPOJO> brandList = modeResult.getBrandList();
								if (modeResult.getHotBrandList().size() > 0 || brandList.size() > 0) {
									ArrayList<HotBrandListPOJO> hotBrandListPOJOs = modeResult.getHotBrandList();
									fl_brand.setVisibility(View.VISIBLE);
									fl_brand.removeAllViews();
									fl_brand_more.setVisibility(View.GONE);

									setBrands(hotBrandListPOJOs);
								} else {
									ll_brand_list.setVisibility(View.GONE);
								}
							}

							if (modeResult.getHotEuSizeList() != null) {
								// The outer EU size container stays hidden in both branches here;
								// only its chips are rebuilt.
								ll_size_list.setVisibility(View.GONE);
								ArrayList<String> euSizeList = modeResult.getEuSizeList();
								if (modeResult.getHotEuSizeList().size() > 0 || euSizeList.size() > 0) {
									ArrayList<String> hotEuSizeList = modeResult.getHotEuSizeList();
									fl_size.setVisibility(View.VISIBLE);
									fl_size.removeAllViews();
									fl_size_more.setVisibility(View.GONE);
									setEuList(hotEuSizeList);
								} else {
									ll_size_list.setVisibility(View.GONE);
								}
							}


							if (modeResult.getHotUsSizeList() != null) {
								ll_size_us_list.setVisibility(View.GONE);
								ArrayList<String> usSizeList = modeResult.getUsSizeList();

								if (modeResult.getHotUsSizeList().size() > 0 || usSizeList.size() > 0) {
									ArrayList<String> hotUsSizeList = modeResult.getHotUsSizeList();
									fl_us_size.setVisibility(View.VISIBLE);
									fl_us_size.removeAllViews();

									fl_us_size_more.setVisibility(View.GONE);

									setUsList(hotUsSizeList);
								} else {
									ll_size_us_list.setVisibility(View.GONE);
								}
							}


							// Only the first category's size conditions are shown; an empty or
							// missing size list hides the section.
							if (modeResult.getCategorySizeList() != null) {
								ll_size_new_list.setVisibility(View.VISIBLE);
								ArrayList<CategorySizeListPOJO> categorySizeListPOJOs = modeResult.getCategorySizeList();
								//尺码
								if (categorySizeListPOJOs.size()>0){
									List<CategorySizeListPOJO.SizeConditionBean> sizeConditionBeans = categorySizeListPOJOs.get(0).getSizeCondition();
									fl_new_size.setVisibility(View.VISIBLE);
									fl_new_size.removeAllViews();
									setSkuList(sizeConditionBeans);

								}else{
									ll_size_new_list.setVisibility(View.GONE);
								}

							}else{
								ll_size_new_list.setVisibility(View.GONE);
							}

						}
					}

					// A failed condition request leaves the existing chips and modeResult as they
					// were.
					@Override
					public void failure(GsonResult<NewFiltrateConditionPOJO> operate) {

					}

					@Override
					public void tokenExpired() {
						super.tokenExpired();
					}

					@Override
					public void requestTimeout() {
						super.requestTimeout();
					}

					@Override
					public void connectFailed() {
						super.connectFailed();
					}
				}));
	}

	/**
	 * Selected sizes not offered by the new conditions are dropped, e.g. selected [S, XL] with [S,
	 * M] offered keeps [S]. Chips have the fixed small width with 4dp margins, and each tap
	 * refreshes the conditions.
	 */
	private void setSkuList(List<CategorySizeListPOJO.SizeConditionBean> sizeConditionBeans) {
		int horizontalPadding = DensityUtils.dpToPx(mContext, 10);
		int leftMargin = DensityUtils.dpToPx(mContext, 4);
		int verticalPadding = DensityUtils.dpToPx(mContext, 0);

		fl_new_size.setPadding(horizontalPadding,0,0,horizontalPadding);
		List<String> list = new ArrayList<>();
		for (int k = 0; k < mScreenValues.getSkuSizeList().size(); k++) {
			for (int j = 0; j < sizeConditionBeans.size(); j++) {
				if (mScreenValues.getSkuSizeList().get(k).equals(sizeConditionBeans.get(j).getSize())) {
					list.add(mScreenValues.getSkuSizeList().get(k));
				}
			}
		}

		if (list.size()!=0){
			mScreenValues.clearSkuSize();
			mScreenValues.addSkuSizeList(list);
		}else {
			mScreenValues.clearSkuSize();
		}
		for (int i = 0; i < sizeConditionBeans.size(); i++) {
			final TextView textView = new TextView(mContext);
			textView.setMaxLines(1);
			textView.setMaxWidth(smallWidth);
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			textView.setBackgroundResource(R.drawable.shap_color_red_selector);
			textView.setTextColor(mContext.getResources().getColorStateList(R.color.text_tag_seletor));

			org.apmem.tools.layouts.FlowLayout.LayoutParams params  = new org.apmem.tools.layouts.FlowLayout.LayoutParams(smallWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(leftMargin, leftMargin, leftMargin, leftMargin);
			textView.setLayoutParams(params);
			textView.setTextSize(13);
			textView.setGravity(Gravity.CENTER);
			textView.setText(sizeConditionBeans.get(i).getSize());

			fl_new_size.addView(textView);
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
		}

		if (mScreenValues.getSkuSizeList() != null && mScreenValues.getSkuSizeList().size() > 0) {
			for (int i = 0; i < fl_new_size.getChildCount(); i++) {
				TextView childAt = (TextView) fl_new_size.getChildAt(i);
				if (mScreenValues.getSkuSizeList().contains(childAt.getText().toString())) {
					childAt.setActivated(true);
				}
			}
		}
	}

	@Override
	public void clear() {
		Intent intent = new Intent();
		intent.putExtra("search", "");
		setResult(RESULT_OK, intent);
		ActivityNavigator.getInstance().finishActivity(this);
	}

	/**
	 * Clears both order parameters and sets orderType 0, then applies one order: discount sends
	 * discountOrder 0, ascending price priceOrder 0, descending priceOrder 1, and new goods
	 * orderType 1.
	 */
	private void selectOrder(MENU_STATUS status, boolean search) {

		if (mScrollListener.isRefresh() && initComplete) {
			return;
		}
		unSelectedAllOrder();
		mScreenValues.removeParams("priceOrder");
		mScreenValues.removeParams("discountOrder");
		mScreenValues.addParams("orderType", 0);
		switch (status) {
		case SYNTHESIS:
			synthesis.setActivated(true);
			break;
		case DISCOUNT:
			newGoods.setActivated(true);
			mScreenValues.addParams("discountOrder", 0);
			break;
		case PRICE_INCR:
			tv_price.setActivated(true);
			mScreenValues.addParams("priceOrder", 0);
			break;
		case PRICE_DECR:
			tv_price.setActivated(true);
			mScreenValues.addParams("priceOrder", 1);
			break;
		case NEW_GOOD:
			newGoods.setTextColor(ResUtil.getColor(R.color.standard_red));
			mScreenValues.addParams("orderType", 1);
			break;
		default:
			break;
		}
		// With search true the list reloads from page 1 through resetFilter; false only updates
		// the controls and parameters.
		if (search) {
			resetFilter();
		}
		if (!initComplete) {
			initComplete = true;
		}

	}

	/**
	 * Turns every sort control off and resets the price arrow, which is why callers set the arrow
	 * after selectOrder.
	 */
	private void unSelectedAllOrder() {
		synthesis.setActivated(false);
		newGoods.setActivated(false);
		tv_price.setActivated(false);
		iv_price.setImageResource(R.drawable.icon_defaut);
	}

	private void setSynthesisArea(String s) {
		synthesis.setText(s);
		synthesis.setTextColor(ResUtil.getColor(R.color.standard_red));
	}

	/**
	 * Recommended goods are requested with only the page number, so no filter or keyword affects
	 * them. Any failure just disables the footer.
	 */
	private void fetchRecommendGoods() {
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("page", mPage);

		addSubscription(RetrofitClient.createFallbackService().postIndexAuthorRecComplexList("user/recommend/recommend_list.html", RetrofitClient.signParams(mContext, params)).subscribeOn(
			rx.schedulers.Schedulers.io())
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<List<IndexAuthorRecComplexPOJO>>(mContext) {
				@Override
				public void success(GsonResult<List<IndexAuthorRecComplexPOJO>> result) {
					super.success(result);
					List<IndexAuthorRecComplexPOJO> authorRecComplexPOJOs = result.getModel();
					appendAutoRecommendList(authorRecComplexPOJOs);
				}

				@Override
				public void tokenExpired() {
					super.tokenExpired();
					mAdapter.disableFooterView();
				}

				@Override
				public void requestTimeout() {
					super.requestTimeout();
					mAdapter.disableFooterView();
				}

				@Override
				public void failure(GsonResult<List<IndexAuthorRecComplexPOJO>> operate) {
					super.failure(operate);
					mAdapter.disableFooterView();
				}

				@Override
				public void connectFailed() {
					super.connectFailed();
					mAdapter.disableFooterView();
				}
			}));
	}

	/**
	 * Merges each entry's shared goods into one list, skipping empty ones; a null list draws
	 * nothing.
	 */
	public void appendAutoRecommendList(List<IndexAuthorRecComplexPOJO> recommendAuthors) {
		if (recommendAuthors != null) {
			int size = recommendAuthors.size();
			List<USAListPOJO> goodsItemList = new ArrayList<>();
			for (int i = 0; i < size; i++) {
				List<USAListPOJO> goodsList = recommendAuthors.get(i).getShares();
				if (!CollectionUtils.isCollectionEmpty(goodsList)) {
					goodsItemList.addAll(goodsList);
				}
			}
			setRecommandData(goodsItemList);
		}

	}

	/**
	 * On page 1 the list is replaced by a keyword header and the goods. Fewer than 24 goods, e.g.
	 * 10, ends load-more with a footer; 24 or more keeps load-more on.
	 */
	private void setRecommandData(List<USAListPOJO> recommandGoodList) {
		stopRefresh();
		boolean isEmpty = CollectionUtils.isCollectionEmpty(recommandGoodList);
		//第一班数据从接口中获取
		if (mPage == 1) {
			mAdapter.clear();
			//多添加一个SearchHeaderView显示推荐列表
			mAdapter.addSearchHeader(mScreenValues.getKeyword(), R.color.standard_bg_grey);
			mAdapter.addUsaListItems(recommandGoodList,false,false,R.color.standard_bg_grey);

			if (isEmpty) {
				setNotMore();
				urvList.showEmptyView();
			} else {
				if (recommandGoodList.size() < 24) {
					setNotMore();
					mAdapter.appendFooter();
					mAdapter.disableFooterView();
					mAdapter.notifyDataSetChanged();
				} else {
					urvList.hideEmptyView();
					mAdapter.setCustomLoadMoreView(mFooterView);
				}
			}
			mAdapter.notifyDataSetChanged();

			if (isFirstLoading) {
				isFirstLoading = false;
				llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
			}
		} else {
			// On later pages an empty result ends load-more; otherwise only the new range is
			// announced.
			if (isEmpty) {
				setNotMore();
				mAdapter.appendFooter();
				mAdapter.disableFooterView();
				mAdapter.notifyDataSetChanged();
			} else {
				int positionStart = mAdapter.getItemCount();
				mAdapter.addUsaListItems(recommandGoodList,true,false,R.color.standard_bg_grey);
				mAdapter.notifyItemRangeInserted(positionStart, mAdapter.getItemCount() - positionStart);
			}
		}
	}

	/**
	 * Builds the drawer fragments in index order: shop, category, brand, price, then size only
	 * when EU or US sizes exist. All share mScreenValues, and the saved fragment id chooses which
	 * is shown first.
	 */
	private void initFragment(NewFiltrateConditionPOJO modeResult) {
		fragments = new ArrayList<>();

		ArrayList<ScreenShopPOJO> shopList = modeResult.getShopList();
		screenShopFragment = new ScreenShopNewFragment();
		screenShopFragment.setScreenValues(mScreenValues);
		//传递的数据通过Bundle形式传递过去
		Bundle shopArgs = new Bundle();
		shopArgs.putParcelableArrayList("list", shopList);
		screenShopFragment.setArguments(shopArgs);
		fragments.add(screenShopFragment);

		ArrayList<ScreenCategoryPOJO> categoryList = modeResult.getCategoryList();
		screenTypeFragment = new ScreenTypeNewFragment();
		screenTypeFragment.setScreenValues(mScreenValues);
		Bundle categoryArgs = new Bundle();
		categoryArgs.putParcelableArrayList("list", categoryList);
		screenTypeFragment.setArguments(categoryArgs);
		fragments.add(screenTypeFragment);

		ArrayList<ScreenBrandPOJO> brandList = modeResult.getBrandList();
		screenBrandFragment = new ScreenBrandNewFragment();
		screenBrandFragment.setScreenValues(mScreenValues);
		Bundle brandArgs = new Bundle();
		brandArgs.putParcelableArrayList("list", brandList);
		screenBrandFragment.setArguments(brandArgs);
		fragments.add(screenBrandFragment);

		ArrayList<ScreenPricePOJO> priceList = modeResult.getPriceList();
		screenPriceFragment = new ScreenPriceNewFragment();
		screenPriceFragment.setScreenValues(mScreenValues);
		Bundle priceArgs = new Bundle();
		priceArgs.putParcelableArrayList("list", priceList);
		screenPriceFragment.setArguments(priceArgs);
		fragments.add(screenPriceFragment);

		ArrayList<String> euSizeList = modeResult.getEuSizeList();
		ArrayList<String> usSizeList = modeResult.getUsSizeList();
		if ((!CollectionUtils.isCollectionEmpty(euSizeList) || !CollectionUtils.isCollectionEmpty(usSizeList))) {
			screenSizeFragment = new ScreenSizeNewFragment();
			screenSizeFragment.setScreenValues(mScreenValues);

			Bundle sizeArgs = new Bundle();
			sizeArgs.putStringArrayList("euSizeList", euSizeList);
			sizeArgs.putStringArrayList("usSizeList", usSizeList);
			screenSizeFragment.setArguments(sizeArgs);
			fragments.add(screenSizeFragment);
		}

		// commitAllowingStateLoss lets the transaction go through even if the activity state has
		// already been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.screen_framelayout,
			fragments.get(mScreenValues.getFragmentId())).commitAllowingStateLoss();

	}


	/**
	 * Switches the drawer's sub-panel. The same index is ignored; the old fragment is hidden and
	 * the new one shown or added, and the index is saved in the query.
	 */
	private void setFragment(int index) {

		if (fragments == null) {
			return;
		}
		if (mScreenValues.getFragmentId() == index) {
			//不处理相同
			return;
		}
		Fragment oldFragment = fragments.get(mScreenValues.getFragmentId());
		Fragment currentFragment = fragments.get(index);
		if (currentFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().hide(oldFragment).show(currentFragment).commit();

		} else {
			getSupportFragmentManager().beginTransaction().hide(oldFragment).add(R.id.screen_framelayout, fragments.get(index)).commit();

		}
		mScreenValues.setFragmentId(index);
	}

	/**
	 * Static fields outlive this activity, so clearing fromKeyword here means the next instance
	 * does not start with it.
	 */
	@Override
	public void onStop() {
		super.onStop();
		fromKeyword = null;
	}

	private NewFiltrateConditionPOJO modeResult;

	private TextView mShareMoreTextView;

	private TextView mNameText;

	private TextView mSubText;

	private MaxLineTextView mIntroduceText;

	private ImageView mIntroduceImage;

	private ImageView mLogoImage;

	private View mBannerView;

	private ImageView mBannerImage;

	private GLShopPosterView flImageScroll;

	private GLViewPageDataModel mViewPageDataModel = null;

	private String mTabName = null;

	private String mPageName = "搜索结果页";

	private String mModuleName = null;

	private String mPushId = null;

	/**
	 * Sort choices for selectOrder; each carries an index from 0 to 4.
	 */
	public enum MENU_STATUS {
		SYNTHESIS(0),
		DISCOUNT(1),
		PRICE_INCR(2),
		PRICE_DECR(3),
		NEW_GOOD(4);

		private int index;

		MENU_STATUS(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	@Override
	public boolean hasSwipeBackLayout() {
		return false;
	}

	@Override
	public boolean hasToolbar() {
		return false;
	}

	@Override
	public void toSearch() {
		toSearchOrHot();

	}

	/**
	 * Opens the search screen with the current keyword for a result, which comes back as request
	 * 13.
	 */
	private void toSearchOrHot() {
		GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
		ActivityLauncher.openSearchByKeywordForResult(mContext, mScreenValues.getKeyword(), viewPageDataModel, SEARCHNEARORHOTACT);
	}

	private void toSearchOrHotWithNull() {
		GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(mPageName);
		ActivityLauncher.openSearchByKeyword(mContext, "", viewPageDataModel);
	}

	/**
	 * When this screen was opened from the search screen for a keyword, the current text goes back
	 * to it as the result and this screen finishes; otherwise a new search screen opens.
	 */
	@Override
	public void toSearchClick() {
		if (fromSearchActivity && SearchNearlyOrHotAct.mPageName.equals(mViewPageDataModel.getStrPageRefer())) {
			Intent intent = new Intent();
			intent.putExtra("search", mTitleBarBelow.getmSearchText().getText());
			setResult(RESULT_OK, intent);
			ActivityNavigator.getInstance().finishActivity(this);
		} else {
			toSearchOrHot();
		}
	}

	@Override
	public void toShare() {
		showShareBoard();
	}

	private ImageView ivLeft;

	private ImageView iv_share;

}
