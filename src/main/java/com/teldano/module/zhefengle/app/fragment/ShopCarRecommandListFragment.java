/*
 * Shows the user's header in a collapsing app bar: avatar, name, label images and four counters.
 * Below it sits a two-column staggered grid of cart recommendations, fetched one page at a time.
 * onCreateView asks for the first page, initView and initListener bind the views and listeners,
 * and each time the list comes to rest the next page is requested, guarded by the shared
 * recommendLoading flag. The app bar offset listener scales the avatar, fades the header and
 * records appBarState, which the idle-scroll handler uses to snap the bar open or shut.
 * updateUserCenterInfo redraws only the parts of the header that differ from the model the adapter
 * holds, and the static accessors at the end expose private state.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.marshalchen.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.UserCenterAdapter;
import com.teldano.module.zhefengle.app.base.GLHomeBaseFragment;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.IndexAuthorRecComplexPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.MessageUnReadPOJO;
import com.teldano.module.zhefengle.app.pojo.ShopCarRecommandPOJO;
import com.teldano.module.zhefengle.app.pojo.USAListPOJO;
import com.teldano.module.zhefengle.app.pojo.UserCenterNewPOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.TextTextVerticalView;

import app.common.util.UserSession;
import app.constants.AppConstants;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.PrefsStore;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.TextViewUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:购物车推荐列表Fragment
 */

public class ShopCarRecommandListFragment extends GLHomeBaseFragment {
    private View rootView;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private FrameLayout headerLayout;
    private ImageView avatarImage;
    private ImageView avatarSmallImage;
    private TextView nameText;
    private LinearLayout labelContainer;
    private TextView introText;
    private ImageView vipServiceIcon;
    private TextTextVerticalView shopCartView;
    private TextTextVerticalView collectionView;
    private TextTextVerticalView viewHistoryView;
    private TextTextVerticalView couponView;
    private UltimateRecyclerView recyclerView;
    private ImageView settingIcon;
    private TextView messageNumText;
    private TextView redPointText;
    private ImageView messageIcon;
    private TextView topNameView;
    private LinearLayout topLabelLayout;
    private Context appContext;
    /**
     * Sent as the page name to analytics and wrapped in the GLViewPageDataModel passed to every
     * screen opened from here.
     */
    private String pageTitle = "个人中心页";
    private boolean userInfoPending = true;
    private boolean userInfoLoading = true;
    /**
     * Last value given to onPageVisibilityChanged; only stored.
     */
    private int pageVisibility;

    private List<IndexAuthorRecComplexPOJO> recommendList = new ArrayList<>();

    private UserCenterAdapter adapter;
    private GLReloadView reloadView = null;
    /**
     * Next page to request, counted from 1; loadRecommendList advances it after each successful
     * response, even an empty one.
     */
    private int currentPage = 1;
    /**
     * Starts at 1 so the first request passes the bound check; replaced by the server's page count
     * from the first non-empty page.
     */
    private int totalPages = 1;
    private View footerView;

    /**
     * Last scroll state reported by the list; onScrollToTop reads it to decide whether the app bar
     * can be expanded at once.
     */
    private int scrollState;
    /**
     * Set by the offset listener: 0 when the bar is fully open or fully collapsed, -1 when less
     * than half collapsed, 1 when half or more; read when scrolling stops.
     */
    private int appBarState;
    /**
     * Set by onScrollToTop so the next idle scroll state repeats the jump to the top and expands
     * the bar.
     */
    private boolean scrollToTopPending;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * True while a recommendation or user info request runs; the idle-scroll handler skips
     * requesting another page while it is set.
     */
    private boolean recommendLoading;
    /**
     * Turns true on the first successful user info response, which is the only one that goes on to
     * request recommendations.
     */
    private boolean userInfoLoaded;

    /**
     * The context is not kept: each instance takes the one it is attached to, so a later cart
     * screen no longer takes over the context of an earlier one.
     */
    public static ShopCarRecommandListFragment newInstance(Context context) {
        return new ShopCarRecommandListFragment();
    }

    /**
     * Keeps the attached context; image loading, navigation, the loading dialog and request
     * signing all use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPageVisibilityChanged(int visibility) {
        super.onPageVisibilityChanged(visibility);
        this.pageVisibility = visibility;
    }

    /**
     * Passes the parent's page tracking through, then also reports the view under pageTitle with
     * the given referrer.
     */
    @Override
    public void trackViewPage(Context ctx, String refer) {
        super.trackViewPage(ctx, refer);
        SensorsTracker.trackViewPageByRefer(ctx, pageTitle, refer);
    }

    /**
     * Shows the loading state and asks for the first recommendation page before returning the
     * view. The callbacks of that request use adapter, which initRecyclerView creates, so initView
     * must have run by the time a response arrives.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shopcar_recommand, container, false);
        reloadView = (GLReloadView) findView(rootView, R.id.llReloadView);
        reloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        LoadingUtil.showLoading(appContext);
        loadRecommendList();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.debug("lifecycle--", "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLog.debug("lifecycle--", "onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.debug("lifecycle--", "onDestroy");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.debug("lifecycle--", "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.debug("lifecycle--", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every view lookup uses rootView, so this must run after onCreateView.
     */
    @Override
    public void initView() {
        recyclerView = (UltimateRecyclerView) ResUtil.findView(rootView, R.id.user_center_list);
        headerLayout = (FrameLayout) ResUtil.findView(rootView, R.id.user_center_header_layout);
        appBarLayout = (AppBarLayout) ResUtil.findView(rootView, R.id.user_center_appBar);
        avatarImage = (ImageView) ResUtil.findView(rootView, R.id.user_center_avatar);
        avatarSmallImage = (ImageView) ResUtil.findView(rootView, R.id.user_center_avatar_small);
        collapsingToolbar = (CollapsingToolbarLayout) ResUtil.findView(rootView, R.id.user_center_collapsing);
        nameText = (TextView) ResUtil.findView(rootView, R.id.user_center_name);
        labelContainer = (LinearLayout) ResUtil.findView(rootView, R.id.user_center_label);
        introText = (TextView) ResUtil.findView(rootView, R.id.user_center_introduce);
        vipServiceIcon = (ImageView) ResUtil.findView(rootView, R.id.user_center_vip_service);
        shopCartView = (TextTextVerticalView) ResUtil.findView(rootView, R.id.user_center_shop_cart);
        collectionView = (TextTextVerticalView) ResUtil.findView(rootView, R.id.user_center_collection);
        viewHistoryView = (TextTextVerticalView) ResUtil.findView(rootView, R.id.user_center_view_history);
        couponView = (TextTextVerticalView) ResUtil.findView(rootView, R.id.user_center_coupon);
        settingIcon = (ImageView) ResUtil.findView(rootView, R.id.user_center_setting);
        messageNumText = (TextView) ResUtil.findView(rootView, R.id.user_center_message_num);
        redPointText = (TextView) ResUtil.findView(rootView, R.id.user_red_point);
        messageIcon = (ImageView) ResUtil.findView(rootView, R.id.user_center_message);
        topNameView = (TextView) ResUtil.findView(rootView, R.id.user_center_top_name);
        topLabelLayout = (LinearLayout) ResUtil.findView(rootView, R.id.user_center_top_label);
        // Retrying loads currentPage again, and that page is unchanged after a failed request, so
        // the same page is fetched.
        reloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                LoadingUtil.showLoading(appContext);
                triggerLoadRecommendList(ShopCarRecommandListFragment.this);
            }
        });
        // AppBarLayout宽度设为屏幕宽度，高度按375:210的比例
        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
        // Example: a screen 1080 px wide gives a height of 1080 * 210 / 375 = 604 px, since
        // integer division drops the .8.
        int width = DeviceUtils.getScreenWidth();
        params.width = width;
        params.height = width * 210 / 375;
        appBarLayout.setLayoutParams(params);
        // Top padding equal to the status bar height keeps the header content below the status bar
        // while the bar stays full height.
        appBarLayout.setPadding(0, DeviceUtils.getStatusBarHeight(), 0, 0);

        initRecyclerView();
    }

    /**
     * Sets up a two-column vertical staggered grid with an 8 dp gap both ways and an adapter that
     * starts with no data.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        int spacing = DeviceUtils.dpToPx(8.0F);
        GLStaggeredSpacesItemDecorationHome divider = new GLStaggeredSpacesItemDecorationHome(spacing, spacing);
        recyclerView.addItemDecoration(divider);

        adapter = new UserCenterAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The footer is inflated with the list as parent only for layout params and is not
        // attached; the adapter receives it after the first non-empty page.
        footerView = LayoutInflater.from(appContext).inflate(R.layout.bottom_progressbar, recyclerView, false);
    }

    @Override
    public void initData() {
    }

    /**
     * Reached only for the views registered through FastClickGuard in initListener. Each branch
     * opens a screen and passes a page model carrying pageTitle as its source.
     */
    @Override
    public void onNoFastClick(View v) {
        GLViewPageDataModel dataModel = new GLViewPageDataModel(pageTitle);
        switch (v.getId()) {
            case R.id.user_center_setting:
                ActivityLauncher.openUserSettings(appContext, dataModel);
                break;
            case R.id.user_center_message:
            // The message icon and the unread count both log the click and open the message
            // center.
            case R.id.user_center_message_num:
                SensorsTracker.trackNewsClickNum(appContext, "MessageCenterClickNum");
                ActivityLauncher.openMessageTest(appContext, dataModel);
                break;
            case R.id.user_center_shop_cart:
                ActivityLauncher.openShopCart(appContext, dataModel);
                break;
            case R.id.user_center_collection:
                ActivityLauncher.openMyCollect(appContext, true, dataModel);
                break;
            case R.id.user_center_view_history:
                ActivityLauncher.openViewHistory(appContext, dataModel);
                break;
            case R.id.user_center_coupon:
                ActivityLauncher.openCoupon(appContext, dataModel);
                break;
            case R.id.user_center_vip_service:
                ActivityLauncher.openVip(appContext, dataModel);
                break;
            case R.id.user_center_avatar:
            case R.id.user_center_avatar_small:
            case R.id.user_center_name:
            case R.id.user_center_introduce:
            // Avatar, both name views and the introduction all open the user's home page for the
            // current session's user id.
            case R.id.user_center_top_name:
                ActivityLauncher.openHomePage(appContext, UserSession.getUserId(appContext), dataModel);
                break;
            default:
                break;
        }
    }

    /**
     * Registers click handling for the header views, then adds the list scroll listener that snaps
     * the app bar and loads more pages, and the app bar offset listener that animates the header.
     */
    @Override
    public void initListener() {
        super.initListener();
        // Each registered view sends its click to onNoFastClick; labelContainer and topLabelLayout
        // are not registered, so tapping a label does nothing here.
        FastClickGuard.setOnNoFastClickListener(settingIcon, this);
        FastClickGuard.setOnNoFastClickListener(messageIcon, this);
        FastClickGuard.setOnNoFastClickListener(messageNumText, this);
        FastClickGuard.setOnNoFastClickListener(avatarImage, this);
        FastClickGuard.setOnNoFastClickListener(avatarSmallImage, this);
        FastClickGuard.setOnNoFastClickListener(topNameView, this);
        FastClickGuard.setOnNoFastClickListener(nameText, this);
        FastClickGuard.setOnNoFastClickListener(introText, this);
        FastClickGuard.setOnNoFastClickListener(vipServiceIcon, this);
        FastClickGuard.setOnNoFastClickListener(shopCartView, this);
        FastClickGuard.setOnNoFastClickListener(collectionView, this);
        FastClickGuard.setOnNoFastClickListener(viewHistoryView, this);
        FastClickGuard.setOnNoFastClickListener(couponView, this);

        // recyclerView滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                scrollState = newState;
                // A pending scroll-to-top is finished here because a jump made during a fling
                // is overridden by the fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollToTopPending) {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        appBarLayout.setExpanded(true, true);
                        scrollToTopPending = false;
                    } else {
                        // With no jump pending, the bar snaps to the nearer end: -1 (less than
                        // half collapsed) expands it and 1 collapses it; 0 is already at an end.
                        if (appBarState < 0) {
                            appBarLayout.setExpanded(true);
                        } else if (appBarState > 0) {
                            appBarLayout.setExpanded(false);
                        }
                    }
                    // canScrollVertically(-1) is true once the list has moved off its first row,
                    // so a page is requested each time scrolling stops away from the top and no
                    // request is running.
                    if (!recommendLoading && recyclerView.canScrollVertically(-1)) {
                        triggerLoadRecommendList(ShopCarRecommandListFragment.this);
                    }
                }
            }
        });

        // appbar折叠监听
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows negative while collapsing, so
                // its absolute value is the distance collapsed.
                int offset = Math.abs(verticalOffset);
                int totalRange = appBarLayout.getTotalScrollRange();
                // 计算顶部收缩View的缩放比例
                float ratio = offset * 1.0f / totalRange;
                // The scale runs from 1 down to 0.5. Example: with totalRange 200 and offset 100,
                // ratio is 0.5, scale is 0.75 and alpha is 1 - 0.9 = 0.1.
                float scale = (float) (1 - ratio * 0.5);
                // A pivot at the left edge and vertical centre makes the avatar shrink toward its
                // left side.
                avatarImage.setPivotX(0);
                avatarImage.setPivotY(avatarImage.getHeight() / 2);
                avatarImage.setScaleX(scale);
                avatarImage.setScaleY(scale);
                // 计算顶部收缩View的透明比例
                float alpha = 1.0f - ratio * 1.8f;
                // At a factor of 1.8 the header is fully transparent once the bar is about 56%
                // collapsed, and alpha is held at 0 from then on.
                headerLayout.setAlpha(alpha < 0 ? 0 : alpha);
                if (verticalOffset == 0) {
                    appBarState = 0;
                    setTopBarVisible(false);
                } else if (offset >= totalRange) {
                    appBarState = 0;
                    setTopBarVisible(true);
                } else {
                    appBarState = offset < totalRange / 2 ? -1 : 1;
                    setTopBarVisible(false);
                }
            }
        });
    }

    /**
     * Jumps the list to the first item at once and expands the bar only if the list is not moving.
     * The pending flag is set in both cases, so the next idle state repeats the jump and the
     * animated expand.
     */
    @Override
    public void onScrollToTop() {
        super.onScrollToTop();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            appBarLayout.setExpanded(true, true);
        }
        scrollToTopPending = true;
    }

    @Override
    public void onPageRefresh() {
        super.onPageRefresh();
    }

    /**
     * Both helpers move the list to position 0 through UltimateRecyclerView, one instantly and one
     * with smooth scrolling; neither touches the app bar.
     */
    public void scrollListToTop() {
        recyclerView.scrollVerticallyToPosition(0);
    }

    public void smoothScrollListToTop() {
        recyclerView.smoothMoveToPosition(0);
    }

    /**
     * Fills the header from values held in UserSession, without a network call, and does nothing
     * when autoLogin returns false. The order and service sections come from JSON stored under the
     * keys "order" and "service", which loadUserCenterInfo writes after each successful response.
     */
    public void loadCachedUserInfo() {
        if (!UserSession.autoLogin())
            return;
        UserCenterNewPOJO pojo = new UserCenterNewPOJO();
        UserInfoPOJO userPojo = new UserInfoPOJO();
        userPojo.setUserAvatar(UserSession.getAvatar(appContext));
        userPojo.setUserName(UserSession.getUserName(appContext));
        userPojo.setSummary(UserSession.getSummary(appContext));
        userPojo.setUserLabelList(UserSession.getUserLabels(appContext));
        pojo.setUserInfo(userPojo);
        Gson gson = new Gson();
        String order = UserSession.getValue(appContext, "order");
        // With nothing stored under "order", a built-in JSON default is parsed instead: four
        // order-status entries with no click or display allowed.
        if (TextUtils.isEmpty(order)) {
            order = "{\"staticResources\":[{\"count\":0,\"icon\":\"http://images.example/2f2c1110d07819bb39bc7f07b643bbe4.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"orderStatus\":1,\"relateType\":25},\"title\":\"待付款\"},{\"count\":0,\"icon\":\"http://images.example/3c7781dbdaef8338ae130c17fd32d7fb.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"orderStatus\":2,\"relateType\":25},\"title\":\"待发货\"},{\"count\":0,\"icon\":\"http://images.example/60d06b17f9b9855dda5fca88d6f17b81.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"orderStatus\":3,\"relateType\":25},\"title\":\"待收货\"},{\"icon\":\"http://images.example/51d767723f7fdbafa36de96ffaad0378.jpg\",\"jump\":{\"allowClick\":false,\"allowShow\":false,\"index\":0,\"orderStatus\":5,\"relateType\":25},\"title\":\"已完成\"}]}";
        }
        pojo.setOrderResource(gson.fromJson(order, UserCenterNewPOJO.ResourcePOJO.class));
        String service = UserSession.getValue(appContext, "service");
        // With nothing stored under "service", the shared menuResources constant is parsed as the
        // default.
        if (TextUtils.isEmpty(service)) {
            service = AppConstants.menuResources;
        }
        pojo.setServiceResource(gson.fromJson(service, UserCenterNewPOJO.ResourcePOJO.class));
        updateUserCenterInfo(pojo);
    }

    /**
     * 更新动态信息
     */
    private void updateUserCenterInfo(UserCenterNewPOJO model) {
        // The adapter's stored model is the comparison baseline. When it is null, every part of
        // the header is drawn. When the new model equals the stored one, nothing is changed.
        UserCenterNewPOJO originModel = adapter.getUserCenterData();
        boolean updateAll = originModel == null;
        if (updateAll || !model.equals(originModel)) {
            if (updateAll || !model.getUserInfo().equals(originModel.getUserInfo())) {
                UserInfoPOJO userInfoPOJO = model.getUserInfo();
                Glide.with(appContext)
                        .load(userInfoPOJO.getUserAvatar())
                        .into(avatarImage);
                Glide.with(appContext)
                        .load(userInfoPOJO.getUserAvatar())
                        .into(avatarSmallImage);
                nameText.setText(userInfoPOJO.getUserName());
                topNameView.setText(userInfoPOJO.getUserName());
                introText.setText(userInfoPOJO.getSummary());
                // Labels are drawn twice, 18 dp tall in the large header and 14 dp tall in the
                // compact top bar. Each width is the height times the label's proportion, so
                // proportion 3 at 18 dp gives a width of 54 dp. A null list leaves the existing
                // label images in place.
                List<LabelPOJO> labelList = userInfoPOJO.getUserLabelList();
                if (labelList != null) {
                    // The old images are removed before the loop so that repeated updates do not
                    // add duplicate labels.
                    labelContainer.removeAllViews();
                    for (LabelPOJO labelModel : labelList) {
                        int labelHeight = DeviceUtils.dpToPx(18.0F);
                        int labelWidth = (int) (labelHeight * labelModel.getProportion());
                        ImageView labelImage = new ImageView(appContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labelWidth, labelHeight);
                        params.rightMargin = DeviceUtils.dpToPx(5.0F);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        labelImage.setLayoutParams(params);
                        labelImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        Glide.with(appContext)
                                .load(labelModel.getLabelImageUrl())
                                .into(labelImage);
                        labelContainer.addView(labelImage);
                    }
                }
                if (labelList != null) {
                    topLabelLayout.removeAllViews();
                    for (LabelPOJO labelModel : labelList) {
                        int labelHeight = DeviceUtils.dpToPx(14.0F);
                        int labelWidth = (int) (labelHeight * labelModel.getProportion());
                        ImageView labelImage = new ImageView(appContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labelWidth, labelHeight);
                        params.rightMargin = DeviceUtils.dpToPx(5.0F);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        labelImage.setLayoutParams(params);
                        labelImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        Glide.with(appContext)
                                .load(labelModel.getLabelImageUrl())
                                .into(labelImage);
                        topLabelLayout.addView(labelImage);
                    }
                }
            }
            int cartNum = model.getCartNum();
            if (updateAll || cartNum != originModel.getCartNum()) {
                // Each counter is redrawn only when it differs from the stored model; values above
                // 99 show as "99+", so 100 shows "99+" and 99 shows "99".
                shopCartView.setDataText(cartNum > 99 ? "99+" : String.valueOf(cartNum));
            }
            int collectNum = model.getCollectionNum();
            if (updateAll || collectNum != originModel.getCollectionNum()) {
                collectionView.setDataText(collectNum > 99 ? "99+" : String.valueOf(collectNum));
            }
            int historyNum = model.getPugNum();
            if (updateAll || historyNum != originModel.getPugNum()) {
                viewHistoryView.setDataText(historyNum > 99 ? "99+" : String.valueOf(historyNum));
            }
            int couponNum = model.getCouponNum();
            if (updateAll || couponNum != originModel.getCouponNum()) {
                couponView.setDataText(couponNum > 99 ? "99+" : String.valueOf(couponNum));
            }
            // When there is no stored model, all four references stay null and the block below
            // runs because of updateAll alone. Otherwise it runs only when a new resource is
            // non-null and differs from the old one.
            UserCenterNewPOJO.ResourcePOJO orderResourcePOJO = updateAll ? null : model.getOrderResource();
            UserCenterNewPOJO.ResourcePOJO serviceResourcePOJO = updateAll ? null : model.getServiceResource();
            UserCenterNewPOJO.ResourcePOJO originOrderResourcePOJO = updateAll ? null : originModel.getOrderResource();
            UserCenterNewPOJO.ResourcePOJO originServiceResourcePOJO = updateAll ? null : originModel.getServiceResource();
            if (updateAll || (orderResourcePOJO != null && !orderResourcePOJO.equals(originOrderResourcePOJO))
                    || (serviceResourcePOJO != null && !serviceResourcePOJO.equals(originServiceResourcePOJO))) {
                // The adapter's model is replaced only here, so when only user info or counters
                // change, the next call still compares against the previous model.
                adapter.clear();
                adapter.setUserCenterData(model);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the compact top bar, meaning the scrim, small avatar, top name and top labels, only
     * while the app bar is fully collapsed. Hiding checks the current visibility to avoid
     * redundant calls, and the top labels are hidden together with the top name.
     */
    public void setTopBarVisible(boolean show) {
        if (show) {
            collapsingToolbar.setContentScrimResource(R.drawable.img_user_center_header);
            avatarSmallImage.setVisibility(View.VISIBLE);
            topNameView.setVisibility(View.VISIBLE);
            topLabelLayout.setVisibility(View.VISIBLE);
        } else {
            collapsingToolbar.setContentScrim(null);
            if (avatarSmallImage.getVisibility() != View.GONE) {
                avatarSmallImage.setVisibility(View.GONE);
            }
            if (topNameView.getVisibility() != View.GONE) {
                topNameView.setVisibility(View.GONE);
                topLabelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the user id and the last message time, then sets the red dot's visibility from the
     * returned read status. On error it dismisses the loading dialog.
     */
    private void loadUnreadMessageStatus() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(appContext));
        params.put("lastMsgTime", PrefsStore.getInstance(appContext).getLastMsgTime());
        AppLog.debug("--------", "time" + PrefsStore.getInstance(appContext).getLastMsgTime());
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the callbacks can touch views.
        addSubscription(RetrofitClient.createFallbackService().postMessageUnRead("message/message_read_status.html", RetrofitClient.signParams(appContext, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MessageUnReadPOJO>(appContext) {

                    @Override
                    public void success(GsonResult<MessageUnReadPOJO> result) {
                        super.success(result);
                        MessageUnReadPOJO model = result.getModel();
                        TextViewUtil.updateVisibility(redPointText, model.getReadStatus());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingUtil.dismissLoading(appContext);
                    }
                }));
    }

    /**
     * 获取用户信息及资源
     */
    private void loadUserCenterInfo() {
        // Does nothing when autoLogin returns false. Otherwise it sets recommendLoading, so the
        // scroll listener requests no page while user info is in flight.
        if (!UserSession.autoLogin())
            return;
        recommendLoading = true;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(appContext));
        params.put("apiv", 5);
        addSubscription(RetrofitClient.createFallbackService().postUserCenterNew("user/info/get_user_info_and_resource.html", RetrofitClient.signParams(appContext, params)).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserCenterNewPOJO>(appContext) {

                    @Override
                    public void success(GsonResult<UserCenterNewPOJO> result) {
                        super.success(result);
                        userInfoLoading = false;
                        UserCenterNewPOJO model = result.getModel();
                        if (model != null) {
                            // Stores the user info in the session and redraws the header, then
                            // writes the order and service resources as JSON for
                            // loadCachedUserInfo to read later.
                            UserSession.saveUserInfo(getAppContext(), model.getUserInfo(), false, false);
                            applyUserCenterInfo(ShopCarRecommandListFragment.this, model);
                            Gson gson = new Gson();
                            UserSession.saveValue(getAppContext(), "order", gson.toJson(model.getOrderResource()));
                            UserSession.saveValue(getAppContext(), "service", gson.toJson(model.getServiceResource()));
                        }
                        // The first success goes straight on to a recommendation request, which
                        // keeps recommendLoading set until that page arrives. Later successes just
                        // clear the flag.
                        if (!userInfoLoaded) {
                            userInfoLoaded = true;
                            triggerLoadRecommendList(ShopCarRecommandListFragment.this);
                        } else {
                            recommendLoading = false;
                        }
                    }

                    // Every failure path clears both flags so that scrolling can request pages
                    // again.
                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        recommendLoading = false;
                        userInfoLoading = false;
                    }

                    @Override
                    public void failure(GsonResult<UserCenterNewPOJO> result) {
                        super.failure(result);
                        recommendLoading = false;
                        userInfoLoading = false;
                    }

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        recommendLoading = false;
                        userInfoLoading = false;
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        recommendLoading = false;
                        userInfoLoading = false;
                    }
                }));
    }

    // 加载推荐内容
    private void loadRecommendList() {
        recommendLoading = true;
        if (currentPage > totalPages) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", currentPage);
        addSubscription(RetrofitClient.createFallbackService().postShopCarRecommand("cart/recommend/cart_recommend_list.html", RetrofitClient.signParams(getActivity(), params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ShopCarRecommandPOJO>(appContext) {

                    @Override
                    public void success(GsonResult<ShopCarRecommandPOJO> result) {
                        super.success(result);
                        reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                        LoadingUtil.dismissLoading(getAppContext());
                        recommendLoading = false;
                        // An empty result resets the load-more state and drops the footer. A
                        // non-empty first page also records totalPages and attaches the footer
                        // view.
                        List<USAListPOJO> userList = result.getModel().getSearchList();
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(userList);
                        if (isEmpty) {
                            adapter.resetLoadMoreState();
                            adapter.disableFooterView();
                        } else {
                            if (currentPage == 1) {
                                totalPages = result.getModel().getTotalPage();
                                adapter.setCustomLoadMoreView(footerView);
                                adapter.resetLoadMoreState();
                            }
                        }
                        // Example: with totalPages 3, the response for page 3 removes the footer,
                        // then currentPage becomes 4, so the next call stops at the bound check.
                        if (currentPage == totalPages) {
                            adapter.disableFooterView();
                            adapter.notifyDataSetChanged();
                        }

                        // Items are appended after the current count. On an empty result one is
                        // subtracted, presumably for the footer removed above, and the whole list
                        // is redrawn instead of notifying an inserted range.
                        int size = adapter.getItemCount();
                        if (isEmpty) {
                            size = size - 1;
                        }
                        adapter.appendShares(userList);
                        if (!isEmpty) {
                            adapter.notifyItemRangeInserted(size, adapter.getItemCount() - size);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        currentPage++;

                    }

                    // A connection failure, an expired token or a timeout shows the retry view and
                    // removes the footer. currentPage is not advanced, so a retry asks for the
                    // same page.
                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        recommendLoading = false;
                        adapter.disableFooterView();
                    }

                    @Override
                    public void tokenExpired() {
                        super.tokenExpired();
                        reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        recommendLoading = false;
                        adapter.disableFooterView();
                    }

                    // A failure reported by the server keeps the loaded list visible instead of
                    // the retry view, and resets and redraws the footer state.
                    @Override
                    public void failure(GsonResult<ShopCarRecommandPOJO> result) {
                        super.failure(result);
                        reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                        recommendLoading = false;
                        adapter.resetLoadMoreState();
                        adapter.disableFooterView();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        reloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
                        recommendLoading = false;
                        adapter.disableFooterView();
                    }
                }));
    }

    /**
     * Used inside the request callbacks, where this refers to the subscriber, to reach the
     * attached context.
     */
    public Context getAppContext() {
        return appContext;
    }

    /**
     * The static helpers below read or write private fields of the given fragment. Each setter
     * returns the value it was given.
     */
    public static void triggerLoadRecommendList(ShopCarRecommandListFragment f) {
        f.loadRecommendList();
    }

    public static FrameLayout getHeaderLayout(ShopCarRecommandListFragment f) {
        return f.headerLayout;
    }

    public static boolean setUserInfoLoading(ShopCarRecommandListFragment f, boolean value) {
        f.userInfoLoading = value;
        return value;
    }

    public static void applyUserCenterInfo(ShopCarRecommandListFragment f, UserCenterNewPOJO model) {
        f.updateUserCenterInfo(model);
    }

    public static boolean isUserInfoLoaded(ShopCarRecommandListFragment f) {
        return f.userInfoLoaded;
    }

    public static boolean setUserInfoLoaded(ShopCarRecommandListFragment f, boolean value) {
        f.userInfoLoaded = value;
        return value;
    }

    public static GLReloadView getReloadView(ShopCarRecommandListFragment f) {
        return f.reloadView;
    }

    public static UserCenterAdapter getAdapter(ShopCarRecommandListFragment f) {
        return f.adapter;
    }

    public static int getCurrentPage(ShopCarRecommandListFragment f) {
        return f.currentPage;
    }

    /**
     * Uses post-increment, so it returns the page number held before the increase.
     */
    public static int incrementPage(ShopCarRecommandListFragment f) {
        return f.currentPage++;
    }

    public static int getTotalPages(ShopCarRecommandListFragment f) {
        return f.totalPages;
    }

    public static int setTotalPages(ShopCarRecommandListFragment f, int value) {
        f.totalPages = value;
        return value;
    }

    public static View getFooterView(ShopCarRecommandListFragment f) {
        return f.footerView;
    }

    public static TextView getRedPointText(ShopCarRecommandListFragment f) {
        return f.redPointText;
    }

    public static int setScrollState(ShopCarRecommandListFragment f, int value) {
        f.scrollState = value;
        return value;
    }

    public static boolean isScrollToTopPending(ShopCarRecommandListFragment f) {
        return f.scrollToTopPending;
    }

    public static boolean setScrollToTopPending(ShopCarRecommandListFragment f, boolean value) {
        f.scrollToTopPending = value;
        return value;
    }

    public static StaggeredGridLayoutManager getLayoutManager(ShopCarRecommandListFragment f) {
        return f.layoutManager;
    }

    public static AppBarLayout getAppBarLayout(ShopCarRecommandListFragment f) {
        return f.appBarLayout;
    }

    public static int getAppBarState(ShopCarRecommandListFragment f) {
        return f.appBarState;
    }

    public static int setAppBarState(ShopCarRecommandListFragment f, int value) {
        f.appBarState = value;
        return value;
    }

    public static boolean isRecommendLoading(ShopCarRecommandListFragment f) {
        return f.recommendLoading;
    }

    public static boolean setRecommendLoading(ShopCarRecommandListFragment f, boolean value) {
        f.recommendLoading = value;
        return value;
    }

    public static UltimateRecyclerView getRecyclerView(ShopCarRecommandListFragment f) {
        return f.recyclerView;
    }

    public static ImageView getAvatarImage(ShopCarRecommandListFragment f) {
        return f.avatarImage;
    }

}
