/*
 * Shopping cart screen. Logged-in users load the cart from the server page by page, using page,
 * nextPage and lastestId. Guests send their locally stored cart to the server in one request, and
 * CartListCallback fills the adapter from either reply, switching between the list layout and the
 * recommendation container. Checking items, changing buy numbers or toggling activities first
 * updates the models and cartLogic's local totals, shows the calculating text, then asks the
 * server for discounted prices; the callbacks apply the result or fall back to the local total.
 * Click handlers refresh shopCartList from the adapter so the result handlers update the objects
 * on screen.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.ultimaterecyclerview.GLShopcarStaggeredSpacesItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.act.GLShopCartActivity;
import com.teldano.module.zhefengle.app.adapter.GLShopCartAdapter;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLBaseRecyclerViewScrollListener;
import com.teldano.module.zhefengle.app.base.GLHomeBaseFragment;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.logic.GLShopCartLogic;
import com.teldano.module.zhefengle.app.model.GLCustomDialogDataModel;
import com.teldano.module.zhefengle.app.model.GLLocalShopCheckedDataModel;
import com.teldano.module.zhefengle.app.model.GLShopCartCheckedModel;
import com.teldano.module.zhefengle.app.model.GLShopCartDataModel;
import com.teldano.module.zhefengle.app.model.GLShopCartSettlementModel;
import com.teldano.module.zhefengle.app.model.GLShopCartTagModel;
import com.teldano.module.zhefengle.app.model.GLShopCheckedDataModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.CartEditBuyNumPOJO;
import com.teldano.module.zhefengle.app.pojo.CartListPOJO;
import com.teldano.module.zhefengle.app.pojo.CartMacthActivityPOJO;
import com.teldano.module.zhefengle.app.pojo.LocalAddToCartPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderSettlementPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopCartListPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopCartPOJO;
import com.teldano.module.zhefengle.app.pojo.SomeShopSalesActivitiesPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.common.util.UserSession;
import app.album.logic.LocalCartUtil;
import app.album.logic.ValueHolder;
import app.common.NetworkToastUtil;
import app.common.DialogUtils;
import app.share.ActivityNavigator;
import app.share.AppCache;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.NumberUtil;
import app.util.DateFormatter;
import app.util.LoadingUtil;
import app.util.RecyclerUtil;
import app.util.ResUtil;
import app.util.AdvertClickAction;
import app.util.AnalyticsEvents;
import app.util.SensorsTracker;
import app.util.statusbar.StatusBarHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * 购物车
 */

public class ShopCartFragment extends GLHomeBaseFragment implements ItemClickListener, GLShopCartAdapter.ShopCartCheckListener {

    /**
     * Host activity captured in onCreateView. Its type decides whether the header is hidden,
     * whether onResume or lazyLoad does the loading, and whether broadcasts and badge counts go
     * out.
     */
    private Activity activity;
    private TextView navTitleText;
    /**
     * Top notice bar. ShopCartAnimationListener reaches it through getTopLayout; closeTopNotice
     * hides it with a fade, and clearAdapterAndHideTop hides it at once.
     */
    private LinearLayout topLayout = null;
    private TextView clearText = null; // 清空
    private ImageView closeImage = null; // 隐藏
    private PtrFrameLayout refreshLayout = null;
    private UltimateRecyclerView recyclerView = null;
    private View rootView;
    private TextView goShoppingText = null;

    private LinearLayout checkAllLayout = null; // 全选
    private ImageView checkAllImage = null;
    private TextView totalPriceText = null; // 合计
    private TextView balanceText = null; // 结算
    private TextView discountText = null; // 优惠
    private LinearLayout footerLayout; // 底部优惠结算layout
    private LinearLayout loginLayout = null; // 登录
    private TextView loginText = null;
    /**
     * Kept in step with recommendContainer: every place that decides whether the cart is empty
     * sets one of the two VISIBLE and the other GONE.
     */
    private RelativeLayout normalLayout; // 非空数据
    private FrameLayout recommendContainer; // 空数据下的推荐商品

    /**
     * Built in initRecyclerView with no data; its lists are the source for shopCartList and for
     * the check and total logic.
     */
    private GLShopCartAdapter cartAdapter = null;
    /**
     * Drives both reload paths through doRequestData: mLoadType 1 is a full reload and 2 is
     * load-more. Its refresh flag is set before a reload and cleared in finishRefresh.
     */
    private ShopCartScrollListener scrollListener = null;
    /**
     * Progress footer inflated once and attached again whenever a first page is long enough to
     * need paging.
     */
    private View loadMoreView = null;

    /**
     * Mirrors the footer select-all icon. setAllChecked, clearAllCheckedFlag and resetCartState
     * always change the flag and the icon together.
     */
    private boolean isAllChecked = false;
    private GLShopCartLogic cartLogic = null;

    /**
     * Sent with page-view tracking and used as the source page of each GLViewPageDataModel built
     * in this class.
     */
    private String pageName = "购物车页";
    /**
     * Source-page model from the host intent's extras; it stays null when the intent has no
     * extras.
     */
    private GLViewPageDataModel viewPageData = null; // 来源页面参数

    /**
     * Page sent by loadCartList. Any value above 1 also sends lastestId.
     */
    private int page = 1;
    /**
     * Next page as reported by the server in CartListCallback; load-more copies it into page.
     */
    private int nextPage = 1;
    /**
     * Cursor returned with each page and sent back only when page > 1. It is reset to 0 together
     * with page on every full reload.
     */
    private long lastestId = 0L;

    /**
     * Replaced from the adapter at the start of each click handler and from the response in
     * CartListCallback. applyEditResult and applyEditBuyNumResult walk it to copy the shipping-fee
     * fields onto matching shops.
     */
    private List<ShopCartPOJO> shopCartList; // 购物车列表信息
    private int cartMode;

    /**
     * Gates load-more in doRequestData. It is set true on a non-empty first page or any later
     * page, and false when the cart turns out empty.
     */
    private boolean hasMoreData;
    /**
     * Set true when a network cart load starts and false on the local path; read through
     * isLoading().
     */
    private boolean isLoading;

    /**
     * Status view covering the list. It starts in the loading state and switches to success or
     * failed from CartListCallback.
     */
    private GLReloadView reloadView = null;

    /**
     * Child fragment placed in recommendContainer by initRecommendFragment; showRecommend and
     * smoothRecommend scroll its list.
     */
    public ShopCarRecommandListFragment recommendFragment;

    /**
     * 当前选中的商品
     */
    private List<GLShopCheckedDataModel> checkedList = new ArrayList<>();

    /**
     * Lets onResume load once on the first resume inside GLShopCartActivity; it is cleared right
     * away, so later resumes there don't reload.
     */
    private boolean isFirstShow = true;
    /**
     * Stays true until the first lazyLoad in the main activity, so onResume does not load again
     * on top of the load done in lazyLoad.
     */
    private boolean isFirstVisible = true;

    /**
     * 购物车商品促销活动获得优惠的活动id列表
     */
    private ArrayList<Long> appliedActIds;

    public static ShopCartFragment newInstance() {
        return new ShopCartFragment();
    }

    /**
     * Static accessor that lets ShopCartAnimationListener reach the private top layout.
     */
    public static LinearLayout getTopLayout(ShopCartFragment fragment) {
        return fragment.topLayout;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    /**
     * Only inflates the layout and keeps the host activity. View lookup and wiring are left to
     * initView and initListener.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shopcart_layout, container, false);
        activity = getActivity();
        return rootView;
    }

    /**
     * 初始化相关参数
     */
    @Override
    public void initData() {
        // resetCartState in initView calls into cartLogic, so this object has to exist before
        // initView runs.
        cartLogic = new GLShopCartLogic(mContext);
        // Without extras, viewPageData stays null and reportPageView passes null to the tracker.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            viewPageData = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        AnalyticsEvents.trackSimpleEvent(mContext, "ShoppingCartOpen");

    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        // Created here and cleared at the start of every applyEditResult, so it only ever holds
        // the ids from the latest price reply.
        appliedActIds = new ArrayList<>();
        reloadView = findView(rootView, R.id.llShopReloadView);
        // 刷新
        reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        // Both retry buttons show the loading dialog and go through reloadCart, which picks the
        // network or the local cart by login state.
        reloadView.findViewById(R.id.tvReload).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LoadingUtil.showLoading(mContext);
                reloadCart();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        reloadView.findViewById(R.id.tvReload1).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LoadingUtil.showLoading(mContext);
                reloadCart();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        navTitleText = findView(rootView, R.id.tvNavTitle);
        // 顶部
        topLayout = findView(rootView, R.id.llTop);
        clearText = findView(rootView, R.id.tvClear);
        closeImage = findView(rootView, R.id.ivClose);

        recyclerView = findView(rootView, R.id.urvList);
        refreshLayout = findView(rootView, R.id.pflRefresh);

        checkAllLayout = findView(rootView, R.id.llCheckedAll);
        checkAllImage = findView(rootView, R.id.ivCheckedAll);
        totalPriceText = findView(rootView, R.id.tvTotalPrice);
        balanceText = findView(rootView, R.id.tvBalance);
        discountText = findView(rootView, R.id.cart_footer_tip);
        footerLayout = findView(rootView, R.id.ll_footer);

        loginLayout = findView(rootView, R.id.llLogin);
        loginText = findView(rootView, R.id.tvLoginOrRegist);
        recommendContainer = findView(rootView, R.id.recommondContent);
        normalLayout = findView(rootView, R.id.normalLin);

        // Adds the recommendation fragment into recommendContainer, so the empty-cart branches
        // have something to show and scroll.
        initRecommendFragment();
        // Starts the footer at 0 price, 0 discount and 0 count, unchecks select-all and clears
        // cartLogic's checked state before any data arrives.
        resetCartState();

        // The "go shopping" button lives in the empty view and may be missing; initListener only
        // binds it when it was found.
        View emptyView = recyclerView.getEmptyView();
        // The empty view can be absent; goShoppingText then stays null and initListener skips it.
        if (emptyView != null) {
            goShoppingText = findView(emptyView, R.id.tvGoShopping);
        }

        initHeader();
        initRecyclerView();
        initRefreshLayout();
        // Paging starts from the first page with no cursor.
        page = 1;
        nextPage = 1;
        lastestId = 0L;
    }


    /**
     * 初始化头部
     */
    private void initHeader() {
        // Inside GLShopCartActivity the fragment hides its own header. Anywhere else the header
        // gets a top margin equal to the status bar height so it sits below the status bar.
        if (activity instanceof GLShopCartActivity) {
            findView(rootView, R.id.header_layout).setVisibility(View.GONE);
        } else {
            int statusBarHeight = DeviceUtils.getStatusBarHeight();
            View headerLayout = findView(rootView, R.id.header_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            params.topMargin = statusBarHeight;
            headerLayout.setLayoutParams(params);
        }
    }

    /**
     * 绑定事件
     */
    @Override
    public void initListener() {
        // Each of these views gets the fragment as its click target through FastClickGuard; the
        // clicks arrive in onNoFastClick.
        FastClickGuard.setOnNoFastClickListener(navTitleText, this);
        FastClickGuard.setOnNoFastClickListener(checkAllLayout, this);
        FastClickGuard.setOnNoFastClickListener(checkAllImage, this);
        FastClickGuard.setOnNoFastClickListener(balanceText, this);
        FastClickGuard.setOnNoFastClickListener(loginText, this);
        if (goShoppingText != null) {
            FastClickGuard.setOnNoFastClickListener(goShoppingText, this);
        }
        FastClickGuard.setOnNoFastClickListener(clearText, this);
        FastClickGuard.setOnNoFastClickListener(closeImage, this);
    }

    /**
     * 初始化RecyclerView相关
     */
    private void initRecyclerView() {
        // Fixed size means adapter changes don't trigger a re-measure of the RecyclerView itself;
        // clipToPadding false lets rows draw into the padding.
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        // The adapter starts with no data. The fragment is passed twice, matching the two listener
        // interfaces it implements.
        cartAdapter = new GLShopCartAdapter(mContext, null, this, this);
        // Two-column vertical staggered grid. The decoration adds 9dp, converted to pixels, on two
        // of its four sides.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        int space = DeviceUtils.dpToPx(9.0F);
        recyclerView.addItemDecoration(new GLShopcarStaggeredSpacesItemDecoration(space, 0, space, 0));
        recyclerView.setAdapter(cartAdapter);
        recyclerView.hideEmptyView();

        // The listener is tied to the refresh layout. Load-more starts enabled, and onResume
        // re-evaluates it from the login state.
        scrollListener = new ShopCartScrollListener(refreshLayout);
        scrollListener.setCanLoadMore(true);
        recyclerView.addOnScrollListener(scrollListener);
        // Inflated with the list as parent only for layout params; the false flag leaves attaching
        // to the adapter.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
        cartAdapter.setCustomLoadMoreView(loadMoreView);
    }


    /**
     * 初始化下拉刷新相关
     */
    private void initRefreshLayout() {
        // A pull is ignored while the finger moves sideways, so horizontal swipes on rows don't
        // start a refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        PullRefreshHeader header = new PullRefreshHeader(mContext);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        // A refresh that is already running is not restarted. Otherwise mLoadType 1 sends
        // doRequestData down the full reload path through reloadCart.
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!scrollListener.isRefresh()) {
                    scrollListener.mLoadType = 1;
                    scrollListener.setRefresh(true);
                    scrollListener.doRequestData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is always allowed here; onResume switches it off for guests
                // instead.
                return true;
            }
        });
    }


    /**
     * 初始化推荐商品
     */
    private void initRecommendFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        recommendFragment = ShopCarRecommandListFragment.newInstance(mContext);
        transaction.add(R.id.recommondContent, recommendFragment);
        transaction.commit();
    }


    /**
     * 非首页时发送购物车刷新广播
     */
    private void sendReloadBroadcast() {
        // Outside GLMainActivity, tells receivers of this action to reload, including any instance
        // of this fragment, which registers the action in createIntentFilter. Inside the main
        // activity, nothing is sent.
        if (!(getActivity() instanceof GLMainActivity)) {
            Intent shopCart = new Intent();
            shopCart.setAction("module.zhefengle.on_receive_reloadShopCart_action");
            mContext.sendBroadcast(shopCart);
        }
    }

    /**
     * Jumps the recommendation list back to the top; used whenever the cart turns out empty.
     */
    private void showRecommend() {
        AppLog.debug("testtest", "showRecommand");
        if (recommendFragment != null) {
            recommendFragment.scrollListToTop();
        }
    }

    /**
     * Same as showRecommend but scrolls smoothly; used by onBackPressed.
     */
    private void smoothRecommend() {
        AppLog.debug("testtest", "smoothRecommand");
        if (recommendFragment != null) {
            recommendFragment.smoothScrollListToTop();
        }
    }

    /**
     * Ends every loading indicator at once: the scroll listener's refresh flag, the loading dialog
     * and the pull header. The null checks cover the listener and refresh layout fields.
     */
    private void finishRefresh() {
        if (scrollListener != null) {
            scrollListener.setRefresh(false);
        }
        LoadingUtil.dismissLoading(mContext);
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.debug("============", "shopcar--onResume");
        // Guests get neither load-more nor pull-to-refresh. Both are re-enabled on each resume
        // once the session logs in, for example after returning from the login page.
        if (UserSession.autoLogin()) {
            scrollListener.setCanLoadMore(true);
            refreshLayout.setPullToRefresh(true);
        } else {
            scrollListener.setCanLoadMore(false);
            refreshLayout.setPullToRefresh(false);
        }
        // In GLShopCartActivity the first resume does the initial load; isFirstShow stops any
        // later resume there from reloading.
        if (activity instanceof GLShopCartActivity && isFirstShow) {
            isFirstShow = false;
            reloadCart();
        }
        // In the main activity, lazyLoad does the first load; afterwards a resume reloads only
        // while the cart tab is the current tab.
        if (activity instanceof GLMainActivity && !isFirstVisible && ((GLMainActivity) activity).currentFragmentIsCarShop()) {
            reloadCart();
        }
    }

    /**
     * Single entry point for a full reload. It reports a page view, then fetches page 1 from the
     * network for logged-in users or rebuilds the list from the local cart for guests.
     */
    public void reloadCart() {
        reportPageView(); // 页面访问的上报

        // 已登录,从网络加载购物车
        if (UserSession.autoLogin()) {
            // Marks a refresh in progress so a pull does not start a second one. It also resets
            // paging so CartListCallback treats the reply as page 1 and replaces the list.
            scrollListener.mLoadType = 1;
            scrollListener.setRefresh(true);
            page = 1;
            nextPage = 1;
            lastestId = 0L;
            loadCartList(); // 第一页从网络下载
        } else {
            // 读取本地购物车的商品
            loadLocalCart();
        }
    }

    /**
     * Reports the page view with pageName and the source model from initData.
     */
    private void reportPageView() {
        SensorsTracker.trackViewPageWithModel(mContext, pageName, viewPageData);
    }

    /**
     * True when the first visible row is not position 0. It is false before the list view exists.
     */
    public boolean isListScrolled() {
        return recyclerView != null && RecyclerUtil.getFirstVisiblePosition(recyclerView.mRecyclerView) != 0;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 加载网络版购物车
     */
    private void loadCartList() {
        // Set on every network load; the local path sets it back to false.
        isLoading = true;
        long userId = UserSession.getUserId(mContext);
        Map<String, Object> jsonParam = new LinkedHashMap<>();
        jsonParam.put("userId", userId);
        jsonParam.put("apiv", 1);
        jsonParam.put("page", page);
        // Page 1 never carries a cursor. For example, after a reply with nextPage 2 and lastestId
        // 8801, load-more sends page 2 with lastestId 8801.
        if (page > 1) {
            jsonParam.put("lastestId", lastestId);
        }

        // The request runs on the io scheduler and CartListCallback runs on the Android main
        // thread, so the callback may touch views.
        addSubscription(RetrofitClient.createFallbackService().postCartList("cart/cart_list.html", RetrofitClient.signParams(mContext, jsonParam)).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CartListCallback(mContext)));
    }

    /**
     * 加载本地购物车
     */
    private void loadLocalCart() {
        // The guest cart comes whole from LocalCartUtil with no paging.
        isLoading = false;
        List<LocalAddToCartPOJO> localCart = LocalCartUtil.getLocalCart();

        // Empty local cart: no request is sent. The loading dialog closes, the footer hides, the
        // reload view shows success, and hasMoreData false keeps load-more idle.
        if (CollectionUtils.isCollectionEmpty(localCart)) {
            // 载入默认信息
            LoadingUtil.dismissLoading(mContext);
            footerLayout.setVisibility(View.GONE);
            hasMoreData = false;
            showRecommend();
            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
            normalLayout.setVisibility(View.GONE);
            recommendContainer.setVisibility(View.VISIBLE);
            return;
        }

        // Non-empty: the list layout is shown before the reply arrives.
        normalLayout.setVisibility(View.VISIBLE);
        recommendContainer.setVisibility(View.GONE);

        // 后台取信息
        Map<String, Object> jsonParam = new LinkedHashMap<>();
        // The whole local cart goes as one parameter. The reply goes to the same CartListCallback
        // as network pages.
        jsonParam.put("jsonParam", localCart);

        addSubscription(RetrofitClient.createFallbackService().postCartList("cart/cart_item_info.html", RetrofitClient.signParams(mContext, jsonParam)).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CartListCallback(mContext)));
    }


    /**
     * 处理购物车列表中各个控件的点击
     *
     * @param position
     * @param view
     */
    @Override
    public void onClickItem(final int position, View view) {
        // Takes the adapter's current shop list so later helpers such as applyEditBuyNumResult and
        // applyEditResult change the objects that are on screen.
        shopCartList = null;
        shopCartList = cartAdapter.getShopCarts();// 获取最新的购物车显示类信息,现在该列表和适配器列表一致
        // The row model carries the shop, item and shop-activity parts; each case below reads only
        // the part its view belongs to.
        final GLShopCartDataModel cartItem = cartAdapter.getItem(position);
        final ShopCartPOJO shopCartPOJO = cartItem.getShopCartPOJO();
        final ShopCartListPOJO shopCartListPOJO = cartItem.getShopCartListPOJO();
        final SomeShopSalesActivitiesPOJO someShopSalesActivitiesPOJO = cartItem.getSomeShopSalesActivitiesPOJO();

        // Fresh source-page model for any page a case opens.
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(pageName); // 更新访问来源
        // Closes any swiped-open row before the click is handled.
        cartAdapter.closeAllExcept(null); // 先隐藏item
        switch (view.getId()) {
            case R.id.ivSelectedShopAll: // 店铺下所有商品是否全选
                final ImageView ivCheckedShopAll = (ImageView) view;
                final long shopId = shopCartPOJO.getShopId();
                final long groupBuyId = shopCartPOJO.getGroupBuyId();
                // Toggles the whole shop. Checking can complete the cart, so select-all is set
                // only if every shop is now checked; unchecking any shop always clears select-all.
                if (!shopCartPOJO.isCheckAllByShop()) {
                    shopCartPOJO.setCheckAllByShop(true);
                    GLShopCartLogic.setCheckIcon(true, ivCheckedShopAll);
                    checkShopGoods(true, shopId, shopCartPOJO, shopCartPOJO.getShoppingCartListPOJOs());

                    // 判断购物车列表中各个店铺是否选中状态为全选
                    boolean allShopChecked = cartLogic.isAllChecked(cartAdapter.getShopCarts());
                    if (allShopChecked) {
                        // 店铺列表中选中状态为全选
                        setAllChecked();
                    }

                } else {
                    shopCartPOJO.setCheckAllByShop(false);
                    GLShopCartLogic.setCheckIcon(false, ivCheckedShopAll);
                    checkShopGoods(false, shopId, shopCartPOJO, shopCartPOJO.getShoppingCartListPOJOs());
                    clearAllCheckedFlag();
                }
                // Redraws after checkShopGoods changed the flags of the shop's non-disabled items.
                cartAdapter.notifyDataSetChanged();

                // 重新计算活动优惠
                refreshCheckedSummary(groupBuyId);

                break;

            case R.id.ivSelectedGoods: // 单个商品是否选中
                // A disabled item cannot be checked, so tapping it asks to delete it instead.
                if (shopCartListPOJO.isDisabled()) {
                    // 已经无效的商品，跳出提示后再删除
                    String failGoodsTips = ResUtil.getString(R.string.has_expired_to_delete);
                    DialogUtils.showConfirmDialog(mContext, failGoodsTips, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Order inside the dialog: broadcast the reload, remove the row from
                            // the list, then run the delete path.
                            sendReloadBroadcast();
                            removeCartItem(position, cartItem);
                            deleteCartItem(position, cartItem);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                } else {
                    String content = mContext.getResources().getString(R.string.preferential_calculation);
                    // While the total shows the calculating text a price request is still pending,
                    // so the tap is ignored until that request ends.
                    if (content.equals(totalPriceText.getText().toString().trim())) {
                        return;
                    }
                    // Returns false only for a disabled item; then nothing is redrawn and no price
                    // request is sent.
                    boolean hasChecked = toggleGoodsChecked(cartItem, shopCartListPOJO);
                    if (hasChecked) {
                        cartAdapter.notifyDataSetChanged();
                    } else {
                        return;
                    }

                    // 选中商品有修改,重新请求参加活动的优惠
                    refreshCheckedSummary(shopCartListPOJO.getGroupBuyId());
                }
                break;

            case R.id.ivSelectedActive: // 活动是否选中
                // An activity toggle sends its own request through requestEditAct, so it skips
                // refreshCheckedSummary.
                toggleSalesActivity(cartItem, someShopSalesActivitiesPOJO);
                cartAdapter.notifyDataSetChanged();
                break;

            case R.id.ivIncrease: // 商品数量加1
                // The view's tag carries the row's count views. A null tag makes the helper return
                // without changing the count.
                increaseBuyNum(shopCartPOJO, shopCartListPOJO, (GLShopCartTagModel) view.getTag());
                break;

            case R.id.ivDecrease: // 商品数量减1
                decreaseBuyNum(shopCartPOJO, shopCartListPOJO, (GLShopCartTagModel) view.getTag());
                break;

            // The slide-menu delete buttons first close the swiped row, then fall through to the
            // same confirmation dialog as the other delete buttons.
            case R.id.llSlidevDelete:
            case R.id.tvDelete:
                cartAdapter.closeItem(position);
                cartAdapter.closeAllExcept(null);
            case R.id.ivDelete: // 删除
            case R.id.llDelete:
                // The item is deleted only when the dialog is confirmed.
                String deleteTips = ResUtil.getString(R.string.shopping_cart_del_tips);
                DialogUtils.showConfirmDialog(mContext, deleteTips, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteCartItem(position, cartItem);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });


                break;

            case R.id.item_cart_notice_question:
                // Opens a dialog with the shop's shipping-fee notes; showExpFeeDialog does nothing
                // for an empty list.
                showExpFeeDialog(cartAdapter.getItem(position).getShopCartPOJO().getExpFeeDesc());
                break;

            case R.id.item_cart_notice_enter:
            case R.id.tvShopDesc:
            case R.id.tvShopName:
                viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_SHOPPING_CART.value);
                // Opens the shop's listing with the cart as referrer.
                ActivityLauncher.openHaitaoFiltrate(mContext, 4, 0L, 0, 0, 0, "", shopCartPOJO.getShopName(), shopCartPOJO.getShopId(), viewPageDataModel);
                break;

            case R.id.tvSalesPromotions: // 满减、送优惠券活动
                int type = cartItem.getType();
                // Type 5 opens the coupon page (it takes no activity id); type 6 follows the shop's jump
                // info, and does nothing when that info is null.
                if (type == 5) {
                    ActivityLauncher.openCoupon(mContext, viewPageDataModel);
                } else if (type == 6) {
                    BasePageJumpPOJO transitionInfo = shopCartPOJO.getTransitionInfo();
                    if (transitionInfo != null) {
                        transitionInfo.setViewPageDataModel(viewPageDataModel);
                        AdvertClickAction.handleClick(mContext, transitionInfo);
                    }
                }
                break;

            case R.id.llGoodsItem: // 跳转商品详情
                viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_SHOPPING_CART.value);
                // A from-author id of 0 opens the plain detail page; any other value opens the
                // detail page for that author.
                if (shopCartListPOJO.getFromAuthorId() == 0) {
                    ActivityLauncher.openGoodsDetailSimple(mContext, shopCartListPOJO.getShareId(), viewPageDataModel);
                } else {
                    ActivityLauncher.openGoodsDetailByAuthorDefault(shopCartListPOJO.getFromAuthorId(), mContext, shopCartListPOJO.getShareId(), viewPageDataModel);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 修改店铺活动的选中状态后重新请求优惠
     *
     * @param isShopChecked
     * @param shopId
     * @param groupId
     * @param shopManjianjiang
     */
    private void requestEditAct(boolean isShopChecked, long shopId, long groupId, SomeShopSalesActivitiesPOJO shopManjianjiang) {
        // 未登录
        if (!UserSession.autoLogin()) {

            // Guest path: the checked data is built from local share info. With nothing checked in
            // this group, the footer is recomputed locally and no request is sent.
            GLLocalShopCheckedDataModel localCheckedData = cartLogic.getLocalCheckedDataModel(shopId, groupId);

            if (CollectionUtils.isCollectionEmpty(localCheckedData.getLocalCartShareInfoParams())) {
                updateCheckedTotal();
                return;
            }
            // The total shows the calculating text until EditBuyNumCallback replaces it.
            showCalculating();

            // 网络请求金额
            Map<String, Object> jsonParam = new LinkedHashMap<>();
            // Sends the checked set as JSON, the toggled activity id and its new state.
            jsonParam.put("shoppingCart", new Gson().toJson(localCheckedData));
            jsonParam.put("actIdNew", shopManjianjiang.getActId());
            jsonParam.put("actStatus", isShopChecked);
            // EditBuyNumCallback stores groupId in its field named shopId, which applyEditResult
            // then receives as its group argument.
            addSubscription(RetrofitClient.createFallbackService().postCartEditBuyNumMap("cart/local_cart_edit_act.html", RetrofitClient.signParams(mContext, jsonParam)).subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EditBuyNumCallback(mContext, groupId)));
            return;
        }

        // Logged-in path, same guard: no checked cart ids means only a local recompute.
        GLShopCheckedDataModel checkedDataModel = cartLogic.getCheckedDataModel(shopId, groupId);
        if (CollectionUtils.isCollectionEmpty(checkedDataModel.getShoppingCartIds())) {
            updateCheckedTotal();
            return;
        }

        showCalculating();
        // Unlike the guest path, this also shows the loading dialog; each callback outcome
        // dismisses it.
        LoadingUtil.showLoading(mContext);

        // 网络请求金额
        Map<String, Object> jsonParam = new LinkedHashMap<>();
        jsonParam.put("userId", UserSession.getUserId(mContext));
        jsonParam.put("shoppingCart", new Gson().toJson(checkedDataModel));
        jsonParam.put("actIdNew", shopManjianjiang.getActId());
        jsonParam.put("actStatus", isShopChecked);
        jsonParam.put("apiv", 10);

        addSubscription(RetrofitClient.createFallbackService().postCartEditBuyNumMap("cart/cart_edit_act.html", RetrofitClient.signParams(mContext, jsonParam)).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EditBuyNumCallback(mContext, groupId)));
    }

    /**
     * Base parameters for a buy-number edit: userId always, shopId and the group's checked cart
     * ids only when some are checked, and actIds only when activities are selected. With nothing
     * checked and no activities, only userId is sent.
     */
    private Map<String, Object> buildEditParams(long shopId, long groupId) {
        Map<String, Object> jsonMap = new LinkedHashMap<>();
        jsonMap.put("userId", UserSession.getUserId(mContext));

        GLShopCheckedDataModel checkedDataModel = cartLogic.getCheckedDataModel(shopId, groupId);

        // The cart ids go as a JSON string inside the map, not as a list.
        List<Long> shoppingCartIds = checkedDataModel.getShoppingCartIds();
        if (!CollectionUtils.isCollectionEmpty(shoppingCartIds)) {
            jsonMap.put("shopId", shopId);
            jsonMap.put("shoppingCartIds", new Gson().toJson(shoppingCartIds));
        }

        // 加载满减等优惠数据
        List<Long> actIds = checkedDataModel.getActIds();
        if (!CollectionUtils.isCollectionEmpty(actIds)) {
            jsonMap.put("actIds", new Gson().toJson(actIds));
        }
        return jsonMap;
    }

    /**
     * 判断数量是否还能减少
     *
     * @param payNum
     */
    private boolean checkCanDecrease(long payNum, ImageView ivDecrease, ImageView ivIncrease) {
        // At 1 or below, minus is greyed, plus is enabled and the method returns false. Above 1 it
        // returns true and leaves both icons unchanged.
        if (payNum <= 1) { // 最小数量,不能再减了
            GLShopCartLogic.setMinusIcon(false, ivDecrease);
            GLShopCartLogic.setPlusIcon(true, ivIncrease);
            return false;
        }
        return true;
    }

    /**
     * 判断数量是否还能增加
     */
    private boolean checkCanIncrease(long payNum, long stockNum, int limitMax, ImageView ivDecrease, ImageView ivIncrease) {
        // With a purchase limit above 0, the limit branch applies; for example, limit 3 with count
        // 3 returns false and greys plus. Without a limit, plus stops only when count equals
        // stock; for example, stock 5 with count 4 returns true, and count 5 returns false.
        if (limitMax > 0) { // 限购数量
            if (payNum >= limitMax || limitMax >= stockNum) { // 已经是最大数量,数量不能再加了
                GLShopCartLogic.setPlusIcon(false, ivIncrease);
                GLShopCartLogic.setMinusIcon(true, ivDecrease);
                return false;
            }
        } else { // 实时库存进行判断即可
            if (payNum == stockNum) { // 已经是最大数量,数量不能再加了
                GLShopCartLogic.setPlusIcon(false, ivIncrease);
                GLShopCartLogic.setMinusIcon(true, ivDecrease);
                return false;
            }
        }
        return true;
    }

    /**
     * The count changes at once, before the server answers: the model, the guest local cart, the
     * text and cartLogic's totals are all updated, then requestEditBuyNum asks for prices. Without
     * a tag nothing happens.
     */
    private void decreaseBuyNum(ShopCartPOJO shopCartPOJO, ShopCartListPOJO shopCartListPOJO, GLShopCartTagModel tagModel) {
        long buyNum = shopCartListPOJO.getBuyNum();
        if (tagModel != null) {
            ImageView ivDecrease = tagModel.getIvDecrease();
            ImageView ivIncrease = tagModel.getIvIncrease();
            if (!checkCanDecrease(buyNum, ivDecrease, ivIncrease)) {
                return;
            }
            // Once a decrease is allowed the count is below any maximum, so plus is enabled again.
            GLShopCartLogic.setPlusIcon(true, ivIncrease);
            long newBuyNum = buyNum - 1L;
            // Checks the new count so minus greys out as soon as it reaches 1, for example going
            // from 2 to 1.
            checkCanDecrease(newBuyNum, ivDecrease, ivIncrease);
            shopCartListPOJO.setBuyNum(newBuyNum);
            if (!UserSession.autoLogin()) {
                LocalCartUtil.updateLocalCartBuyNum(shopCartListPOJO.getShareId(), shopCartListPOJO.getSkuId(), newBuyNum);
            }
            setBuyNumText(tagModel.getTvBuyNum(), newBuyNum);
            // Removes one unit of this item from cartLogic's running totals before the server
            // reply.
            cartLogic.updateCartTotalsWithNum(shopCartPOJO.getShopId(), shopCartPOJO.getGroupBuyId(), false, 1L, shopCartListPOJO);
            requestEditBuyNum(shopCartPOJO, shopCartListPOJO);
        }
    }

    private void increaseBuyNum(ShopCartPOJO shopCartPOJO, ShopCartListPOJO shopCartListPOJO, GLShopCartTagModel tagModel) {
        long buyNum = shopCartListPOJO.getBuyNum();
        if (tagModel != null) {
            long stock = shopCartListPOJO.getStock();
            int limitNum = shopCartListPOJO.getLimitNum();
            ImageView ivIncrease = tagModel.getIvIncrease();
            ImageView ivDecrease = tagModel.getIvDecrease();
            if (!checkCanIncrease(buyNum, stock, limitNum, ivDecrease, ivIncrease)) {
                return;
            }
            GLShopCartLogic.setMinusIcon(true, ivDecrease);
            // Stored counts of 0 and 1 both become 2, so an increase always gives at least 2.
            long newBuyNum = (buyNum <= 1L ? 1L : buyNum) + 1L;
            // Checks the new count so plus greys at the cap. For example, with no limit and stock
            // 3, going from 2 to 3 disables plus.
            checkCanIncrease(newBuyNum, stock, limitNum, ivDecrease, ivIncrease);
            shopCartListPOJO.setBuyNum(newBuyNum);
            if (!UserSession.autoLogin()) {
                LocalCartUtil.updateLocalCartBuyNum(shopCartListPOJO.getShareId(), shopCartListPOJO.getSkuId(), newBuyNum);
            }
            setBuyNumText(tagModel.getTvBuyNum(), newBuyNum);
            cartLogic.updateCartTotalsWithNum(shopCartPOJO.getShopId(), shopCartPOJO.getGroupBuyId(), true, 1L, shopCartListPOJO);
            requestEditBuyNum(shopCartPOJO, shopCartListPOJO);
        }
    }

    /**
     * 修改商品数量后重新请求价格
     */
    private void requestEditBuyNum(ShopCartPOJO shopCartPOJO, ShopCartListPOJO shopCartListPOJO) {
        // Captured as finals so the anonymous callback can look up this shop in the reply.
        final long shopId = shopCartPOJO.getShopId();
        final long groupBuyId = shopCartPOJO.getGroupBuyId();
        // For guests, an unchecked item sends no request. A checked one re-prices every checked
        // shop through requestEditShares.
        if (!UserSession.autoLogin()) {
            if (shopCartListPOJO.isCheckByGoods()) {
                showCalculating();
                requestEditShares(groupBuyId);
            }
        } else {
            // Logged-in users always send the edit, with the item's cart id, new count and both
            // property name/value pairs.
            showCalculating();
            Map<String, Object> jsonParam = buildEditParams(shopId, groupBuyId);
            jsonParam.put("editShoppingCardId", shopCartListPOJO.getShoppingCartId());
            jsonParam.put("buyNum", shopCartListPOJO.getBuyNum());
            jsonParam.put("aName", shopCartListPOJO.getaPropertyName());
            jsonParam.put("aVal", shopCartListPOJO.getaProper());
            jsonParam.put("bName", shopCartListPOJO.getbPropertyName());
            jsonParam.put("bVal", shopCartListPOJO.getbProper());
            jsonParam.put("apiv", 10);
            addSubscription(RetrofitClient.createFallbackService().postCartEditBuyNumMap("cart/cart_edit_buy_num.html", RetrofitClient.signParams(mContext, jsonParam))
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Map<Long, CartEditBuyNumPOJO>>(mContext) {

                        // Every failure path first replaces the calculating text with cartLogic's
                        // local total, then runs the base handling.
                        @Override
                        public void connectFailed() {
                            updateCheckedTotal();
                            super.connectFailed();
                        }

                        @Override
                        public void failure(GsonResult<Map<Long, CartEditBuyNumPOJO>> gsonResult) {
                            updateCheckedTotal();
                            super.failure(gsonResult);
                        }

                        @Override
                        public void requestTimeout() {
                            updateCheckedTotal();
                            super.requestTimeout();
                        }

                        @Override
                        public void success(GsonResult<Map<Long, CartEditBuyNumPOJO>> gsonResult) {
                            super.success(gsonResult);
                            sendReloadBroadcast();
                            // Only this shop's entry is applied. A missing key gives null, which
                            // applyEditBuyNumResult turns into a local recompute, while the
                            // discount still sums every entry.
                            CartEditBuyNumPOJO editResult = gsonResult.getModel().get(shopId);
                            applyEditBuyNumResult(shopId, groupBuyId, editResult);
                            double discount = cartLogic.sumReduce(gsonResult.getModel());
                            setDiscountText(discount);
                        }

                        @Override
                        public void tokenExpired() {
                            updateCheckedTotal();
                            super.tokenExpired();
                        }
                    }));
        }
    }

    /**
     * 修改商品数量后,更新价格和店铺信息
     */
    private void applyEditBuyNumResult(long shopId, long groupBuyId, CartEditBuyNumPOJO editResult) {
        // Activities the server reports as unmatched are removed from cartLogic's selection. When
        // several fail, only the last message is kept for the toast.
        if (editResult != null) {
            String errorTips = "";
            double price = editResult.getPrice();
            List<CartMacthActivityPOJO> macthActivitys = editResult.getMacthActivity();
            if (!CollectionUtils.isCollectionEmpty(macthActivitys)) {
                for (CartMacthActivityPOJO macthActivityPOJO : macthActivitys) {
                    if (!macthActivityPOJO.isMatch()) {
                        errorTips = macthActivityPOJO.getAlterMsg();
                        cartLogic.removeSalesActivity(shopId, groupBuyId, macthActivityPOJO.getActId());
                    }
                }
            }
            // A positive server price becomes the shop's total only when there is no group-buy id;
            // otherwise the footer comes from cartLogic. For example, price 59.9 with groupBuyId 0
            // calls updateShopTotal, and groupBuyId 12 calls updateCheckedTotal.
            if (!(price <= 0.0) && groupBuyId <= 0L) {
                updateShopTotal(shopId, groupBuyId, price);
            } else {
                updateCheckedTotal();
            }
            // Copies the fee tip, fee notes and link name onto every shop in shopCartList with the
            // same id.
            for (int i = 0; i < shopCartList.size(); i++) {
                ShopCartPOJO shopCartPOJO = shopCartList.get(i);
                if (shopCartPOJO.getShopId() == shopId) {
                    shopCartPOJO.setExpFeeTip(editResult.getExpFeeTip());
                    shopCartPOJO.setExpFeeDesc(editResult.getExpFeeDesc());
                    shopCartPOJO.setLinkName(editResult.getLinkName());
                }
            }
            cartAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(errorTips)) {
                NetworkToastUtil.showToast(mContext, errorTips);
            }
        } else {
            updateCheckedTotal();
        }
    }


    /**
     * 设置为全选状态
     */
    private void setAllChecked() {
        isAllChecked = true;
        GLShopCartLogic.setCheckIcon(true, checkAllImage);
    }

    /**
     * 取消全选状态
     */
    private void clearAllCheckedFlag() {
        isAllChecked = false;
        GLShopCartLogic.setCheckIcon(false, checkAllImage);
    }

    /**
     * 只对当前已选中的商品或活动参数进行网络请求
     *
     * @param groupBuyId
     */
    private void refreshCheckedSummary(long groupBuyId) {
        // A positive groupBuyId is recomputed locally only. Any other value re-prices all checked
        // shops on the server, so callers pass 0 to force the request.
        if (groupBuyId > 0L) {
            updateCheckedTotal();
            return;
        }
        requestEditShares(groupBuyId);
    }

    /**
     * Sends the checked set of every shop in one request, using different endpoints and parameter
     * names for logged-in users and guests; EditSharesCallback applies the reply. A null set from
     * cartLogic becomes an empty list, so the request is still sent.
     */
    private void requestEditShares(long groupBuyId) {
        Map<String, Object> jsonParam = new LinkedHashMap<>();
        // 用户登录
        if (UserSession.autoLogin()) {
            List<GLShopCheckedDataModel> checkedDataModels = cartLogic.getCheckedDataModels();
            if (checkedDataModels == null) {
                checkedDataModels = new ArrayList<>();
            }

            showCalculating();

            // Keeps a copy of the checked ids that CartListCallback passes to refreshCart on the
            // next load.
            saveCheckedList(checkedDataModels);
            String shoppingCardsStr = new Gson().toJson(checkedDataModels);

            AppLog.debug("kkkkk", "" + shoppingCardsStr);

            jsonParam.put("userId", UserSession.getUserId(mContext));
            jsonParam.put("shoppingCartList", shoppingCardsStr);
            jsonParam.put("apiv", 10);

            addSubscription(RetrofitClient.createFallbackService().postCartEditBuyNumMap("cart/cart_edit_shares.html", RetrofitClient.signParams(mContext, jsonParam))
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EditSharesCallback(mContext, groupBuyId)));
        } else { // 游客
            List<GLLocalShopCheckedDataModel> localCheckedDataModels = cartLogic.getLocalCheckedDataModels();
            if (localCheckedDataModels == null) {
                localCheckedDataModels = new ArrayList<>();
            }

            showCalculating();

            String shoppingCardsStr = new Gson().toJson(localCheckedDataModels);
            jsonParam.put("shoppingCartShareList", shoppingCardsStr);

            addSubscription(RetrofitClient.createFallbackService().postCartEditBuyNumMap("cart/local_cart_edit_shares.html", RetrofitClient.signParams(mContext, jsonParam))
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EditSharesCallback(mContext, groupBuyId)));
        }

    }

    /**
     * Replaces checkedList with new models holding only each entry's cart ids and shop id.
     */
    private void saveCheckedList(List<GLShopCheckedDataModel> checkedDataModels) {
        checkedList.clear();
        for (int i = 0; i < checkedDataModels.size(); i++) {
            GLShopCheckedDataModel data = checkedDataModels.get(i);
            checkedList.add(new GLShopCheckedDataModel(data.getShoppingCartIds(), data.getShopId()));
        }
    }

    /**
     * 修改底部状态
     */
    private void updateCheckedTotal() {
        // 对数据进行重新计算
        GLShopCartCheckedModel cartChecked = cartLogic.getCartTotal();
        // Count and rounded total come from cartLogic's own tally with no request; the failure
        // paths use this as their fallback.
        setBalanceCount(cartChecked.getTotalCount());
        setTotalPriceText(NumberUtil.roundToTwoDecimals(cartChecked.getTotalPrice()));
    }

    /**
     * Like updateCheckedTotal, but hands one shop's server price to cartLogic to build the total.
     */
    private void updateShopTotal(long shopId, long groupId, double totalPrice) {
        GLShopCartCheckedModel cartChecked = cartLogic.getCartTotalForShop(shopId, groupId, totalPrice);
        setBalanceCount(cartChecked.getTotalCount());
        setTotalPriceText(NumberUtil.roundToTwoDecimals(cartChecked.getTotalPrice()));
    }


    /**
     * 重置底部金额和选中状态
     */
    private void resetCartState() {
        // A price of 0.0 shows the label with ¥ and the formatted zero.
        setTotalPriceText(0.0);
        setDiscountText(0.0);
        setBalanceCount(0L);
        isAllChecked = false;
        GLShopCartLogic.setCheckIcon(false, checkAllImage);
        cartLogic.resetCheckedEntities();
    }

    /**
     * 显示合计金额
     *
     * @param price
     */
    private void setTotalPriceText(double price) {
        // Label from resources, then ¥, then the price with two decimals from NumberUtil.
        String payPrice = ResUtil.getString(R.string.total_price) + "¥" + NumberUtil.formatTwoDecimals(price);
        SpannableString spanText = new SpannableString(payPrice);
        // The first three characters (the label part) are coloured #333333.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        totalPriceText.setText(spanText);
    }

    /**
     * onClickItem compares the total's text with this string to tell that a price request is
     * pending.
     */
    private void showCalculating() {
        String content = ResUtil.getString(R.string.preferential_calculation);
        totalPriceText.setText(content);
    }

    /**
     * 显示优惠金额
     *
     * @param discount
     */
    @SuppressWarnings("deprecation")
    private void setDiscountText(double discount) {
        // 0 or less shows the default tip in grey; any positive amount is shown with the ¥ sign in
        // red.
        if (discount <= 0) {
            discountText.setText(R.string.shop_cart_tips);
            discountText.setTextColor(getResources().getColor(R.color.grey5));
        } else {
            discountText.setText("已优惠:¥" + NumberUtil.formatTwoDecimals(discount));
            discountText.setTextColor(getResources().getColor(R.color.standard_red));
        }
    }

    /**
     * 底部选中个数
     *
     * @param payNum
     */
    private void setBalanceCount(long payNum) {
        // Negative counts are shown as 0.
        if (payNum < 0) {
            payNum = 0;
        }
        String payNumSting = String.format(ResUtil.getString(R.string.balance_count), payNum);
        balanceText.setText(payNumSting);
    }

    /**
     * 显示购买数量
     *
     * @param payNum
     */
    private void setBuyNumText(TextView tvPayNum, long payNum) {
        // The count shown is never below 1.
        if (payNum <= 0) {
            payNum = 1;
        }
        tvPayNum.setText(String.valueOf(payNum));
        tvPayNum.invalidate();
    }


    private void showClearDialog() {
        String content = ResUtil.getString(R.string.clear_dialog_content);
        // Clears the cart only after confirmation, and only once the adapter exists.
        DialogUtils.showConfirmDialog(mContext, content, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (cartAdapter != null) {
                    cleanCart();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    /**
     * Fades the top bar out over 500 ms. fillAfter keeps the faded state, and the end callback
     * also sets it GONE so it leaves the layout.
     */
    private void hideTopWithAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(500L);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                topLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        topLayout.startAnimation(animation);
    }

    /**
     * Hides the top bar at once, with no animation, and only when the adapter exists.
     */
    private void clearAdapterAndHideTop() {
        if (cartAdapter != null) {
            cartAdapter.isAllCheckedState();
            topLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closing the notice also resets the shared click counter and stores the current server time
     * through saveTipsCloseTime before the adapter's all-checked state is turned off.
     */
    private void closeTopNotice() {
        hideTopWithAnimation();
        GLShopCartLogic.resetClickCount();
        GLShopCartLogic.saveTipsCloseTime(DateFormatter.getServerTimeMillis(true));
        if (cartAdapter != null) {
            cartAdapter.setAllCheckedState(false);
            cartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops further load-more in the scroll listener and drops the adapter's footer view.
     */
    private void disableLoadMore() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (cartAdapter != null) {
            cartAdapter.disableFooterView();
        }
    }

    private void disableLoadMoreAndFooter() {
        if (scrollListener != null) {
            scrollListener.setNotMore(true);
        }
        if (cartAdapter != null) {
            cartAdapter.disableFooterView();
        }
    }

    /**
     * 清空购物车
     */
    public void cleanCart() {
        // Guest path: disabled items are removed from the local cart using the adapter's shops,
        // then loadCartList runs.
        if (!UserSession.autoLogin()) { // 处理本地购物车
            LocalCartUtil.removeDisabledFromLocalCart(cartAdapter.getShopCarts());
            loadCartList();
            return;
        }

        LoadingUtil.showLoading(mContext);

        // The request sends no parameters of its own, only what signParams adds; on success the
        // list is fetched again.
        LinkedHashMap<String, Object> mJsonParams = new LinkedHashMap<>();
        addSubscription(RetrofitClient.createFallbackService().postMap("cart/cart_clean.html", RetrofitClient.signParams(mContext, mJsonParams))
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Map<String, Object>>(mContext) {

                    @Override
                    public void success(GsonResult<Map<String, Object>> gsonResult) {
                        loadCartList();
                    }

                }));
    }


    @Override
    public void onNoFastClick(View view) {
        shopCartList = null;
        shopCartList = cartAdapter.getShopCarts();// 获取最新的购物车显示类信息,现在该列表和适配器列表一致
        switch (view.getId()) {
            case R.id.tvGoShopping:
                // Returns to the main activity and switches it to tab 0.
                ActivityNavigator.getInstance().returnToMain();
                GLMainActivity.getIns().setSelectedTab(0);
                break;

            case R.id.tvBalance: // 结算按钮
                LoadingUtil.showLoading(mContext);
                doSettlement();
                break;

            case R.id.llCheckedAll: // 底部全选
            case R.id.ivCheckedAll:
                List<GLShopCartDataModel> allData = cartAdapter.getList();

                // Flips the select-all state before cartLogic applies it to every row.
                if (!isAllChecked) {
                    setAllChecked();
                } else {
                    clearAllCheckedFlag();
                }

                // The list is redrawn and re-priced only when checkAllInList returns true.
                boolean needRefresh = cartLogic.checkAllInList(isAllChecked, allData);
                if (needRefresh) {
                    cartAdapter.notifyDataSetChanged();
                    // 重新计算活动优惠
                    refreshCheckedSummary(0L);
                }
                break;

            case R.id.ivClose:
                closeTopNotice();
                break;

            case R.id.tvLoginOrRegist: // 登录或注册
                // Opens login with request code 3.
                ActivityLauncher.openLoginWithRequest(mContext, 3);
                break;

            case R.id.tvClear: // 清空
                showClearDialog();
                break;

            case R.id.tvNavTitle:
                onBackPressed();
                break;

            case R.id.ivLeft:
                ActivityNavigator.getInstance().finishActivity(activity);
                break;

            default:
                break;
        }
    }

    /**
     * 结算，结算数据为空时提示
     */
    private void doSettlement() {
        // cartLogic returns a holder. When it is not enabled, its label becomes the toast and
        // nothing is sent.
        ValueHolder<ArrayList<GLShopCartSettlementModel>> cartValueHolder = cartLogic.getSettlementModels();
        if (!cartValueHolder.isEnabled()) {
            LoadingUtil.dismissLoading(mContext);
            String label = cartValueHolder.getLabel();
            NetworkToastUtil.showToast(mContext, label);
            return;
        }
        // An enabled holder can still carry an empty list; that case shows a toast instead of
        // sending a request.
        ArrayList<GLShopCartSettlementModel> cartSettlement = cartValueHolder.getValue();
        if (CollectionUtils.isCollectionEmpty(cartSettlement)) {
            // 数据为空，不再发送下一步的请求，并弹窗提示
            String content = ResUtil.getString(R.string.balance_empty_tips);
            NetworkToastUtil.showToast(mContext, content);
            return;
        }

        // Only logged-in users reach the settlement request; guests are sent to login with request
        // code 3.
        if (UserSession.autoLogin()) {
            requestSettlement(cartSettlement);
        } else {
            // 跳转登录Activity
            ActivityLauncher.openLoginWithRequest(mContext, 3);
        }
    }

    /**
     * 跳转结算中心
     *
     * @param cartSettlementModel
     */
    private void requestSettlement(ArrayList<GLShopCartSettlementModel> cartSettlementModel) {
        // With nothing to settle, the loading dialog is closed and no request is made.
        if (CollectionUtils.isCollectionEmpty(cartSettlementModel)) {
            LoadingUtil.dismissLoading(mContext);
            return;
        }

        long userId = UserSession.getUserId(mContext);
        Map<String, Object> jsonParam = new LinkedHashMap<>();
        jsonParam.put("userId", userId);
        jsonParam.put("shoppingCarts", new Gson().toJson(cartSettlementModel));
        // The checked carts go as a JSON string, along with userId and apiv 10.
        jsonParam.put("isFirstOperator", true);
        jsonParam.put("apiv", 10);

        addSubscription(RetrofitClient.createFallbackService().postOrderSettlement("cart/cart_settlement.html", RetrofitClient.signParams(mContext, jsonParam))
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SettlementCallback(mContext, cartSettlementModel)));
    }


    /**
     * Check-listener callback. It rebuilds cartLogic's checked set from every adapter row,
     * re-prices all checked shops, and when shouldBeAllChecked is true sets select-all from
     * whether every shop is checked. It then hides the top bar and ends any refresh.
     */
    @Override
    public void onCheckResult(boolean shouldBeAllChecked) {

        // 进行最终的选中结果收集
        cartLogic.refreshCheckedGoods(cartAdapter.getList());

        // 0 forces the server re-price in refreshCheckedSummary.
        refreshCheckedSummary(0L);

        if (shouldBeAllChecked) {
            boolean allShopChecked = cartLogic.isAllChecked(cartAdapter.getShopCarts());
            if (allShopChecked) { // 所有店铺是否选中状态为全选
                setAllChecked();
            } else {
                clearAllCheckedFlag();
            }
        }

        clearAdapterAndHideTop();

        finishRefresh();
    }

    /////====================================================下面是网络处理


    /**
     * 购物车列表网络回调
     */
    public class CartListCallback extends ApiSubscriber<CartListPOJO> {

        public CartListCallback(Context context) {
            super(context);
        }

        @Override
        public void success(GsonResult<CartListPOJO> gsonResult) {
            // The reload view switches to success before the view checks, so it leaves the loading
            // state on any successful reply.
            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
            CartListPOJO cartListPOJO = gsonResult.getModel();

            // Views can be missing when the reply arrives; paging and list state then stay
            // untouched.
            if (recyclerView == null || cartAdapter == null) {
                return;
            }

            // Paging cursor for the next load-more.
            nextPage = cartListPOJO.getNextPage();
            lastestId = cartListPOJO.getLastestId();
            AppLog.debug("ooooo", "nextPage:" + nextPage + "  lastid:" + lastestId);

            shopCartList = cartListPOJO.getList();

            AppLog.debug("shopCartPOJOs.size()", (shopCartList == null ? 0 : shopCartList.size()) + "");
            boolean isEmpty = CollectionUtils.isCollectionEmpty(shopCartList);
            AppLog.debug("ooooo", "isEmpty:" + isEmpty);
            // Page 1 replaces everything: the footer and checks are reset, swiped rows closed,
            // rows cleared, and then the layout is chosen by emptiness.
            if (page == 1) { // 第一页,每次都要删除原来的数据
                resetCartState();
                cartAdapter.closeAllExcept(null);
                cartAdapter.clear();
                cartAdapter.notifyDataSetChanged();
                if (!isEmpty) {
                    // 展示非空布局
                    normalLayout.setVisibility(View.VISIBLE);
                    recommendContainer.setVisibility(View.GONE);

                    hasMoreData = true;
                    recyclerView.hideEmptyView(); // 显示列表区
                    footerLayout.setVisibility(View.VISIBLE);

                    // Counts shops plus their items and stops once the count passes 4. For
                    // example, shops with 3 and 5 items give 2+3=5 and stop there, so the footer
                    // is removed; one shop with 25 items gives 26, so the load-more view is
                    // attached.
                    int itemCount = shopCartList.size();
                    for (ShopCartPOJO pojo : shopCartList) {
                        List<ShopCartListPOJO> shopCartListPOJOS = pojo.getShoppingCartListPOJOs();
                        if (shopCartListPOJOS != null) {
                            itemCount += shopCartListPOJOS.size();
                        }
                        if (itemCount > 4) {
                            break;
                        }
                    }

                    // 第一页数据，数量超过19个才显示加载更多
                    if (!scrollListener.isCanLoadMore() || itemCount <= 19) {
                        disableLoadMoreAndFooter();
                    } else {
                        cartAdapter.setCustomLoadMoreView(loadMoreView);
                    }
                } else {
                    disableLoadMore();
                    footerLayout.setVisibility(View.GONE);
                    hasMoreData = false;
                    showRecommend();
                    normalLayout.setVisibility(View.GONE);
                    recommendContainer.setVisibility(View.VISIBLE);
                }

                // Passes the last saved checked ids with the new list.
                cartAdapter.refreshCart(shopCartList, false, isEmpty, 0, checkedList);
            } else { // 从第二页以下都是在之前的基础上加上去的
                // 展示非空布局
                normalLayout.setVisibility(View.VISIBLE);
                recommendContainer.setVisibility(View.GONE);
                hasMoreData = true;

                if (isEmpty) {
                    disableLoadMore(); // 去掉加载更多
                    cartAdapter.disableFooterView(); // 没有更多了
                }

                // Later pages append at the current item count; an empty page starts one earlier.
                // For example, 21 items gives 20.
                int startPosition = cartAdapter.getItemCount();
                startPosition = isEmpty ? startPosition - 1 : startPosition;
                cartAdapter.refreshCart(shopCartList, true, isEmpty, startPosition, checkedList);
            }

        }


        @Override
        public void tokenExpired() {
            // After page 1, a failure redraws the list. Every failure path ends the refresh and
            // shows the failed reload view before the base handling.
            if (page != 1 && cartAdapter != null) {
                cartAdapter.notifyDataSetChanged();
            }
            finishRefresh();
            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
            super.tokenExpired();
        }

        @Override
        public void failure(GsonResult<CartListPOJO> gsonResult) {
            if (page != 1 && cartAdapter != null) {
                cartAdapter.notifyDataSetChanged();
            }
            finishRefresh();
            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
            super.failure(gsonResult);
        }

        @Override
        public void requestTimeout() {
            if (page != 1 && cartAdapter != null) {
                cartAdapter.notifyDataSetChanged();
            }
            finishRefresh();
            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
            super.requestTimeout();
        }

        @Override
        public void connectFailed() {
            if (page != 1 && cartAdapter != null) {
                cartAdapter.notifyDataSetChanged();
            }
            finishRefresh();
            reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
            super.connectFailed();
        }
    }

    /**
     * Deletes one item: guests locally with no request, logged-in users through the delete request
     * with the row removed only on success.
     */
    private void deleteCartItem(final int position, final GLShopCartDataModel cartItem) {

        LoadingUtil.showLoading(mContext);
        List<Long> cartIds = new ArrayList<>();
        ShopCartListPOJO shopCartListPOJO = cartItem.getShopCartListPOJO();
        cartIds.add(shopCartListPOJO.getShoppingCartId());

        // Deleting a disabled item raises the shared click counter. Once it reaches 4, either path
        // below sets the adapter's all-checked state and hides the top bar.
        if (shopCartListPOJO.isDisabled()) {
            GLShopCartLogic.incrementClickCount();
        }

        // The guest path closes the loading dialog at once, since no request is sent.
        if (!UserSession.autoLogin()) { // 未登录,直接处理本地数据
            LoadingUtil.dismissLoading(mContext);

            if (GLShopCartLogic.getClickCount() >= 4) {
                if (cartAdapter != null) {
                    cartAdapter.setAllCheckedState(true);
                }
                clearAdapterAndHideTop();
            }
            removeCartItem(position, cartItem);

            int size = cartAdapter.getList().size();

            if (size == 0) {
                normalLayout.setVisibility(View.GONE);
                recommendContainer.setVisibility(View.VISIBLE);
                showRecommend();
                footerLayout.setVisibility(View.GONE);
            } else {
                recommendContainer.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
            }

            // Counts rows of type 0 and passes that number to the main activity's cart badge.
            int cartCount = 0;
            for (int i = 0; i < cartAdapter.getList().size(); i++) {
                GLShopCartDataModel cartDataModel = cartAdapter.getList().get(i);
                int type = cartDataModel.getType();
                if (type == 0) {
                    cartCount++;
                }
            }

            if (getActivity() instanceof GLMainActivity) {
                ((GLMainActivity) getActivity()).setCarNum(cartCount);
            }
            return;
        }

        // The single id is still sent as a JSON array string.
        String cartIdString = new Gson().toJson(cartIds);
        Map<String, Object> jsonParam = new LinkedHashMap<>();
        jsonParam.put("shoppingCartIds", cartIdString);
        addSubscription(RetrofitClient.createFallbackService().postBoolean("cart/cart_del_shares.html", RetrofitClient.signParams(mContext, jsonParam))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Boolean>(mContext) {

                    @Override
                    public void failure(GsonResult<Boolean> gsonResult) {
                        LoadingUtil.dismissLoading(ShopCartFragment.this.mContext);
                        recyclerView.showEmptyView();
                        super.failure(gsonResult);
                    }

                    @Override
                    public void success(GsonResult<Boolean> gsonResult) {
                        super.success(gsonResult);
                        LoadingUtil.dismissLoading(ShopCartFragment.this.mContext);
                        // When the application's startCount minus 1 is 0 or less, the
                        // recommendation area is shown.
                        if (ZFLApplication.getApplication().startCount - 1 <= 0) {
                            normalLayout.setVisibility(View.GONE);
                            recommendContainer.setVisibility(View.VISIBLE);
                            showRecommend();
                        }
                        if (GLShopCartLogic.getClickCount() >= 4) {
                            if (cartAdapter != null) {
                                cartAdapter.setAllCheckedState(true);
                            }
                            clearAdapterAndHideTop();
                        }
                        removeCartItem(position, cartItem);
                        sendReloadBroadcast();

                        // 删除购物车列表的商品后，刷新购物车数量
                        Intent intent = new Intent();
                        // This action differs from the reload action: it only asks receivers to
                        // refresh the cart number.
                        intent.setAction("module.zhefengle.on_receive_reloadShopCartNum_action");
                        ZFLApplication.getApplication().sendBroadcast(intent);
                    }
                }));

    }


    /**
     * removeCheckedModel gets the first chance; the adapter removes by position only when that call
     * returns false. Afterwards the shop's check state, the total and the empty/non-empty layout
     * are recomputed.
     */
    private void removeCartItem(int pos, GLShopCartDataModel cartItem) {
        if (!cartLogic.removeCheckedModel(cartItem, cartAdapter.getList())) {
            cartAdapter.remove(pos);
        }
        ShopCartPOJO pojo = cartItem.getShopCartPOJO();
        checkShopAll(pojo.getShopId(), pojo);
        cartAdapter.notifyDataSetChanged();
        updateCheckedTotal();
        if (cartAdapter.getList().size() == 0) {
            normalLayout.setVisibility(View.GONE);
            recommendContainer.setVisibility(View.VISIBLE);
            showRecommend();
            footerLayout.setVisibility(View.GONE);
        } else {
            recommendContainer.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }
        // After the local recompute, all checked shops are re-priced on the server.
        refreshCheckedSummary(0L);
    }

    /**
     * Sets the shop's check-all flag from cartLogic. When it is true and every shop is checked,
     * select-all is set too; this method never clears select-all.
     */
    private boolean checkShopAll(long shopId, ShopCartPOJO shopCartPOJO) {
        boolean shopAllChecked = cartLogic.isAllSelectedInEntity(shopId, shopCartPOJO.getGroupBuyId(), shopCartPOJO.getShoppingCartListPOJOs());
        if (shopAllChecked) {
            shopCartPOJO.setCheckAllByShop(true);
            if (cartLogic.isAllChecked(cartAdapter.getShopCarts())) {
                setAllChecked();
            }
        } else {
            shopCartPOJO.setCheckAllByShop(false);
        }
        return shopAllChecked;
    }

    /**
     * 编辑购物车中使用的优惠以及分享单更新网络回调
     */
    public class EditSharesCallback extends ApiSubscriber<Map<Long, CartEditBuyNumPOJO>> {

        /**
         * Group id given by the caller and passed on to applyEditResult.
         */
        private long shopId;

        public EditSharesCallback(Context context, long shopId) {
            super(context);
            this.shopId = shopId;
        }

        /**
         * Each failure closes the loading dialog and shows cartLogic's local total in place of the
         * calculating text.
         */
        @Override
        public void connectFailed() {
            LoadingUtil.dismissLoading(ShopCartFragment.this.mContext);
            // 价格计算失败,还原修改数据的状态
            updateCheckedTotal();
            super.connectFailed();
        }

        @Override
        public void failure(GsonResult<Map<Long, CartEditBuyNumPOJO>> gsonResult) {
            LoadingUtil.dismissLoading(ShopCartFragment.this.mContext);
            // 价格计算失败,还原修改数据的状态
            updateCheckedTotal();
            super.failure(gsonResult);
        }

        @Override
        public void requestTimeout() {
            LoadingUtil.dismissLoading(ShopCartFragment.this.mContext);
            // 价格计算失败,还原修改数据的状态
            updateCheckedTotal();
            super.requestTimeout();
        }

        @Override
        public void tokenExpired() {
            LoadingUtil.dismissLoading(ShopCartFragment.this.mContext);
            // 价格计算失败,还原修改数据的状态
            updateCheckedTotal();
            super.tokenExpired();
        }

        /**
         * Applies every shop's result, then shows the discount summed over the whole map.
         */
        @Override
        public void success(GsonResult<Map<Long, CartEditBuyNumPOJO>> gsonResult) {
            super.success(gsonResult);
            LoadingUtil.dismissLoading(ShopCartFragment.this.mContext);
            Map<Long, CartEditBuyNumPOJO> editResultMap = gsonResult.getModel();
            applyEditResult(editResultMap, shopId);
            double discount = cartLogic.sumReduce(gsonResult.getModel());
            setDiscountText(discount);
        }
    }

    /**
     * Handles replies to activity toggles from requestEditAct in the same way as
     * EditSharesCallback.
     */
    public class EditBuyNumCallback extends ApiSubscriber<Map<Long, CartEditBuyNumPOJO>> {

        private long shopId;

        public EditBuyNumCallback(Context context, long shopId) {
            super(context);
            this.shopId = shopId;
        }

        @Override
        public void connectFailed() {
            LoadingUtil.dismissLoading(ShopCartFragment.this.mContext);
            // 价格计算失败,还原修改数据的状态
            updateCheckedTotal();
            super.connectFailed();
        }

        @Override
        public void failure(GsonResult<Map<Long, CartEditBuyNumPOJO>> gsonResult) {
            LoadingUtil.dismissLoading(ShopCartFragment.this.mContext);
            // 价格计算失败,还原修改数据的状态
            updateCheckedTotal();
            super.failure(gsonResult);
        }

        @Override
        public void requestTimeout() {
            LoadingUtil.dismissLoading(ShopCartFragment.this.mContext);
            // 价格计算失败,还原修改数据的状态
            updateCheckedTotal();
            super.requestTimeout();
        }

        @Override
        public void tokenExpired() {
            LoadingUtil.dismissLoading(ShopCartFragment.this.mContext);
            // 价格计算失败,还原修改数据的状态
            updateCheckedTotal();
            super.tokenExpired();
        }

        @Override
        public void success(GsonResult<Map<Long, CartEditBuyNumPOJO>> gsonResult) {
            super.success(gsonResult);
            LoadingUtil.dismissLoading(ShopCartFragment.this.mContext);
            Map<Long, CartEditBuyNumPOJO> editResultMap = gsonResult.getModel();
            applyEditResult(editResultMap, shopId);
            double discount = cartLogic.sumReduce(gsonResult.getModel());
            setDiscountText(discount);
        }
    }

    /**
     * 结算网络回调
     */
    public class SettlementCallback extends ApiSubscriber<OrderSettlementPOJO> {
        /**
         * Kept so the success handler can open the settlement page with exactly the list that was
         * sent.
         */
        public ArrayList<GLShopCartSettlementModel> settlementList;

        public SettlementCallback(Context context, ArrayList<GLShopCartSettlementModel> settlementList) {
            super(context);
            this.settlementList = settlementList;
        }

        @Override
        public void success(GsonResult<OrderSettlementPOJO> gsonResult) {
            GLViewPageDataModel dataModel = new GLViewPageDataModel(pageName);
            ActivityLauncher.openOrderSettlementWithPojo(ShopCartFragment.this.mContext, settlementList, gsonResult.getModel(), dataModel);
            AnalyticsEvents.trackSimpleEvent(ShopCartFragment.this.mContext, "PayInCart");
        }
    }


    /**
     * 结算时改变选中活动后，重新调用网络请求后，需要改变显示的实际价格
     */
    private void applyEditResult(Map<Long, CartEditBuyNumPOJO> actResult, long mShopId) {
        // Cleared here so it holds only the activity ids the server matched in this reply.
        appliedActIds.clear();
        if (actResult != null && !actResult.isEmpty()) {
            String errorTips = "";
            boolean isShow = false;

            // 遍历所有店铺的购物车请求返回数据，对需要更新的位置进行局部更新
            for (Map.Entry<Long, CartEditBuyNumPOJO> entry : actResult.entrySet()) {
                // Each key is a shop id; mShopId is passed as the second argument to the cartLogic
                // calls.
                long shopId = entry.getKey();
                CartEditBuyNumPOJO editResult = entry.getValue();
                double payCount = editResult.getPrice();
                List<CartMacthActivityPOJO> macthActivitys = editResult.getMacthActivity();
                if (!CollectionUtils.isCollectionEmpty(macthActivitys)) {
                    for (CartMacthActivityPOJO macthActivityPOJO : macthActivitys) {
                        if (!macthActivityPOJO.isMatch()) {
                            errorTips = macthActivityPOJO.getAlterMsg();
                            isShow = true;
                            cartLogic.removeSalesActivity(shopId, mShopId, macthActivityPOJO.getActId());
                        } else {
                            long actId = macthActivityPOJO.getActId();
                            appliedActIds.add(actId); // 能匹配上的活动都保存请求回来的活动id
                        }
                    }
                }

                // 更新对应店铺购物车信息
                for (int i = 0; i < shopCartList.size(); i++) {
                    ShopCartPOJO shopCartPOJO = shopCartList.get(i);
                    if (shopCartPOJO.getShopId() == shopId) {
                        shopCartPOJO.setExpFeeTip(editResult.getExpFeeTip());
                        shopCartPOJO.setExpFeeDesc(editResult.getExpFeeDesc());
                        shopCartPOJO.setLinkName(editResult.getLinkName());
                    }

                    // 同步满减活动的选中状态
                    List<SomeShopSalesActivitiesPOJO> someShopSalesActivitys = shopCartPOJO.getSomeShopSalesActivitys();
                    if (!CollectionUtils.isCollectionEmpty(someShopSalesActivitys)) {
                        for (int k = 0; k < someShopSalesActivitys.size(); k++) {
                            long actId = someShopSalesActivitys.get(k).getActId();
                            if (appliedActIds.contains(actId)) {
                                // 可以匹配上该活动
                                someShopSalesActivitys.get(k).setCheckShopSales(true);
                            } else {
                                someShopSalesActivitys.get(k).setCheckShopSales(false);
                            }
                        }
                    }
                }

                // A non-positive price gives a local recompute; a positive one is passed to
                // getCartTotalForShop. The footer is set again after the loop either way.
                if (payCount <= 0) {
                    updateCheckedTotal();
                } else {
                    cartLogic.getCartTotalForShop(shopId, mShopId, payCount);
                }

            }

            if (isShow && !TextUtils.isEmpty(errorTips)) {
                NetworkToastUtil.showToast(mContext, errorTips);
            }
            cartAdapter.notifyDataSetChanged();
            // 选中刷新底部优惠金额
            updateCheckedTotal();
        } else {
            // Null or empty result: every activity is unchecked and every shop's fee tip cleared
            // before the local total is shown.
            for (int i = 0; i < shopCartList.size(); i++) {
                ShopCartPOJO shopCartPOJO = shopCartList.get(i);
                List<SomeShopSalesActivitiesPOJO> someShopSalesActivitys = shopCartPOJO.getSomeShopSalesActivitys();
                if (!CollectionUtils.isCollectionEmpty(someShopSalesActivitys)) {
                    for (int k = 0; k < someShopSalesActivitys.size(); k++) {
                        someShopSalesActivitys.get(k).setCheckShopSales(false);
                    }
                }
                shopCartPOJO.setExpFeeTip(null);
                cartAdapter.notifyDataSetChanged();
            }
            updateCheckedTotal();
        }
    }

    /**
     * Disabled items are skipped and counted. When checking, items that are already checked are
     * left alone, and every other item's flag and cartLogic entry are updated.
     */
    private void checkShopGoods(boolean checked, long shopId, ShopCartPOJO shopPOJO, List<ShopCartListPOJO> cartListPOJOs) {
        int count = cartListPOJOs.size();
        int disabledCount = 0;
        for (ShopCartListPOJO listPOJO : cartListPOJOs) {
            if (listPOJO.isDisabled()) { // 已经无效的商品
                disabledCount++;
                continue;
            } else if (checked && listPOJO.isCheckByGoods()) { // 全选时已选中的商品跳过
                continue;
            }
            listPOJO.setCheckByGoods(checked);
            cartLogic.setGoodsChecked(shopId, checked, listPOJO);
        }
        // Unchecking the shop also clears its fee tip and its activity selection in cartLogic.
        if (!checked) {
            shopPOJO.setExpFeeTip(null);
            cartLogic.uncheckSalesActivities(shopId, shopPOJO.getGroupBuyId(), shopPOJO.getSomeShopSalesActivitys());
        }

        // 如果列表中的商品全部失效
        if (disabledCount == count) {
            // If every item is disabled, the shop is marked all-disabled and unchecked; 3 of 3, or
            // an empty list where 0 == 0, both count.
            shopPOJO.setAllDisabled(true);
            shopPOJO.setCheckAllByShop(false);
        }

    }

    /**
     * Returns false only for a disabled item, changing nothing. Checking may complete the shop
     * through checkShopAll.
     */
    private boolean toggleGoodsChecked(GLShopCartDataModel cartItem, ShopCartListPOJO shopCartListPOJO) {
        ShopCartPOJO shopPOJO = cartItem.getShopCartPOJO();
        long shopId = shopPOJO.getShopId();
        boolean canChecked = true;
        if (!shopCartListPOJO.isDisabled()) {
            if (!shopCartListPOJO.isCheckByGoods()) { // 默认没有选中,那么就是需要选中当前的
                shopCartListPOJO.setCheckByGoods(true);
                cartLogic.setGoodsChecked(shopId, true, shopCartListPOJO);
                checkShopAll(shopId, shopPOJO);
            } else { // 说明是要切换成没有选中
                // Unchecking always clears the shop's and the footer's select-all. When no item of
                // the shop stays checked, its activities and fee tip are dropped too.
                shopPOJO.setCheckAllByShop(false);

                shopCartListPOJO.setCheckByGoods(false);
                clearAllCheckedFlag();
                cartLogic.setGoodsChecked(shopId, false, shopCartListPOJO);
                int size = cartLogic.countChecked(shopPOJO.getShoppingCartListPOJOs());
                if (size <= 0) { // 说明该店铺下所有商品都没有选中
                    cartLogic.uncheckSalesActivities(shopId, shopPOJO.getGroupBuyId(), shopPOJO.getSomeShopSalesActivitys());
                    cartItem.getShopCartPOJO().setExpFeeTip(null);
                }
            }
        } else {
            canChecked = false;
        }

        return canChecked;
    }

    /**
     * Flips the activity's flag, mirrors it into cartLogic, then sends the new state, the negation
     * of the old one, to requestEditAct.
     */
    private void toggleSalesActivity(GLShopCartDataModel cartItem, SomeShopSalesActivitiesPOJO shopSaleActivity) {
        ShopCartPOJO shopCartPOJO = cartItem.getShopCartPOJO();
        long shopId = shopCartPOJO.getShopId();
        long groupId = shopCartPOJO.getGroupBuyId();

        boolean isShopChecked = shopSaleActivity.isCheckShopSales();
        if (!isShopChecked) { // 默认没有选中,那么就是需要选中当前的
            shopSaleActivity.setCheckShopSales(true);
            cartLogic.setSalesActivityChecked(shopId, groupId, true, shopSaleActivity);
        } else { // 说明是要切换成没有选中
            shopSaleActivity.setCheckShopSales(false);
            cartLogic.setSalesActivityChecked(shopId, groupId, false, shopSaleActivity);
        }

        requestEditAct(!isShopChecked, shopId, groupId, shopSaleActivity);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 with result code 12 re-enables paging and pull-to-refresh and loads
        // the list.
        if (requestCode == 4 && resultCode == 12) {
            refreshLayout.setPullToRefresh(true);
            scrollListener.setCanLoadMore(true);
            loadCartList();
        }
    }

    /**
     * Links list gestures to loading: any change of scroll state closes swiped rows.
     */
    public class ShopCartScrollListener extends GLBaseRecyclerViewScrollListener {

        public ShopCartScrollListener(ViewGroup ptrLayout) {
            super(ptrLayout, new GLBaseRecyclerViewScrollListener.ScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    cartAdapter.closeAllExcept(null);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }
            });
        }


        @Override
        public void doRequestData() {
            AppLog.debug("=========", "doRequestData");
            // Type 1 is a full reload through reloadCart. Type 2 is load-more, done only for
            // logged-in users while hasMoreData is true, by moving page to nextPage.
            if (mLoadType == 1) {
                page = 1;
                nextPage = 1;
                lastestId = 0L;
                reloadCart();
            } else if (mLoadType == 2) {
                AppLog.debug("=========", "上拉刷新" + page);
                // 非登录状态下,本地的购物车没有分页机制,全部展示的
                if (UserSession.autoLogin() && hasMoreData) {
                    page = nextPage;
                    loadCartList();
                }
            }

        }
    }

    /**
     * An empty or null note list opens nothing; otherwise a dialog with a got-it button opens.
     */
    private void showExpFeeDialog(final List<String> notas) {
        if (CollectionUtils.isCollectionEmpty(notas)) {
            return;
        }
        GLCustomDialogDataModel dialogModel = new GLCustomDialogDataModel();
        dialogModel.setTitle("国际物流运费说明");
        dialogModel.setContent(notas);
        dialogModel.setShowNoLongerRemind(false);
        dialogModel.setShowGotIt(true);
        ActivityLauncher.openCustomDialog(mContext, dialogModel);
    }


    /**
     * In the main activity this does the first cart load and clears isFirstVisible, so onResume
     * reloads from then on.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();

        // Light status bar mode is set only while the fragment is visible to the user and
        // attached.
        if (getUserVisibleHint() && getActivity() != null) {
            StatusBarHelper.setLightMode(getActivity().getWindow(), true);
        }

        AppLog.debug("============", "shopcar--onVisible");
        if (activity instanceof GLMainActivity) {
            reloadCart();
            isFirstVisible = false;
        }
    }

    /**
     * Registers the same reload action that sendReloadBroadcast sends.
     */
    @Override
    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("module.zhefengle.on_receive_reloadShopCart_action");
        return intentFilter;
    }

    /**
     * Guests: a non-empty cached local cart string is parsed to set the main activity's badge
     * count, and the list is reloaded from the local cart with paging reset.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {

        if (!UserSession.autoLogin()) {
            String data = AppCache.getInstance().getString("localCart", "");
            // An empty cache leaves the list and badge unchanged.
            if (!"".equals(data)) {
                Type type = new TypeToken<List<LocalAddToCartPOJO>>() {
                }.getType();
                List<LocalAddToCartPOJO> list = new Gson().fromJson(data, type);
                if (getActivity() != null && getActivity() instanceof GLMainActivity) {
                    ((GLMainActivity) getActivity()).setCarNum(list.size());
                }

                page = 1;
                nextPage = 1;
                lastestId = 0L;
                loadLocalCart();
            }
        } else {
            // A logged-in user only refreshes the cart count in the main activity; the list itself
            // is reloaded by lazyLoad or onResume.
            if ("module.zhefengle.on_receive_reloadShopCart_action".equals(intent.getAction())) {
                if (getActivity() != null && getActivity() instanceof GLMainActivity) {
                    ((GLMainActivity) getActivity()).fetchCartCount();
                }
            }

        }
    }

    /**
     * Hiding the fragment closes any open loading dialog.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            LoadingUtil.dismissLoading(mContext);
        }
    }

    /**
     * Scrolls the list to the top, resets the listener's scroll tracking and smoothly scrolls the
     * recommendation list.
     */
    @Override
    public void onBackPressed() {
        if (recyclerView != null) {
            recyclerView.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }

        smoothRecommend();
    }

    /**
     * Resets the shared click counter and clears cartLogic's entries before the base teardown.
     */
    @Override
    public void onDestroy() {
        GLShopCartLogic.resetClickCount();
        cartLogic.clearEntries();
        super.onDestroy();
    }
}
