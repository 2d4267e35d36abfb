/*
 * Builds the personal-center tab: a title bar with settings and message entries, a user header
 * that switches between profile info and a login prompt, asset tiles, order-status tiles with
 * count badges, and a configurable menu list. onCreateView inflates the layout, initView binds
 * every view and fills static text and icons, and initListener registers the click handler on
 * those views, so it needs initView to have run first. Each protected click first asks
 * ActivityLauncher.ensureLoggedInForCode with a request code; onActivityResult replays the same
 * action for that code once the result is 12. The header, cart badge and order badges are loaded
 * once in lazyLoad and reloaded on every later onResume.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.act.GLReviewImageActivity;
import com.teldano.module.zhefengle.app.base.GLHomeBaseFragment;
import com.teldano.module.zhefengle.app.common.GLOrderStatusEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.BasePageJumpPOJO;
import com.teldano.module.zhefengle.app.pojo.LabelPOJO;
import com.teldano.module.zhefengle.app.pojo.MembershipPrivilegesPOJO;
import com.teldano.module.zhefengle.app.pojo.UserCenterPOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.UserCenterItemView;

import app.share.AppCache;
import app.share.ActivityNavigator;
import app.share.AppConstants;
import app.common.util.UserSession;
import app.album.logic.ProductLabelLayouter;
import app.common.ChatManager;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.image.CircleBitmapDisplayer;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.AdvertClickAction;
import app.util.FastClickGuard;
import app.util.ImageUtil;
import app.util.ResUtil;
import app.util.SensorsTracker;
import app.util.TextViewUtil;
import app.util.WebTextUtil;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName: GLUserCenterFragment
 * Description:个人中心页
 */

public class GLUserCenterFragment extends GLHomeBaseFragment {

    /**
     * Inflated in onCreateView; every findView lookup in initView and its helpers searches inside
     * it, so those calls need onCreateView to have run.
     */
    private View rootView = null;
    private RelativeLayout leftLayout = null;
    private ImageView leftIcon = null;
    private TextView navTitle = null;
    private RelativeLayout msgLayout = null;
    private ImageView msgIcon = null;
    private TextView msgCountView = null;
    private LinearLayout headerInfoLayout = null;
    private ImageView avatarView = null;
    private TextView nickNameView = null;
    private TextView signatureView = null;
    private LinearLayout headerLoginLayout = null;
    private LinearLayout userLabelLayout = null;
    private View cartItemView = null;
    private TextView cartCountView = null;
    private View profitItemView = null;
    private View couponItemView = null;
    private View historyItemView = null;
    private LinearLayout orderLayout = null;
    private View pendingPaymentView = null;
    private TextView pendingCountView = null;
    private View toBeShippedView = null;
    private TextView shippedCountView = null;
    private View inboundView = null;
    private TextView inboundCountView = null;
    private View completedView = null;
    private TextView completedCountView = null;
    /**
     * Last order counts taken from the order-count response; each is copied to its badge as soon
     * as it is assigned.
     */
    private int pendingOrderNum = 0;
    private int shippedOrderNum = 0;
    private int inboundOrderNum = 0;
    private int completedOrderNum = 0;
    /**
     * openMembership acts only when this is non-null.
     */
    private MembershipPrivilegesPOJO membershipPojo = null;
    /**
     * Created from the host activity in onCreateView and used by showLoginSuccess, so
     * onActivityResult needs the view to have been created.
     */
    private SVProgressHUD progressHud;
    /**
     * Page name passed into every GLViewPageDataModel built here and used as the referring page in
     * openPageWithTitle.
     */
    private String pageTitle = "个人中心页";
    /**
     * Stays true until lazyLoad runs its first load; onResume skips refreshing while it is true,
     * so the first data load happens exactly once, in lazyLoad.
     */
    private boolean isFirstShow = true;
    /**
     * Set by casting the host activity, so this fragment must be hosted by GLMainActivity or the
     * cast throws ClassCastException.
     */
    private GLMainActivity mainActivity;
    private View collectItemView;
    private LinearLayout itemContainer;
    private LinearLayout titleLayout;


    public static GLUserCenterFragment newInstance() {
        return new GLUserCenterFragment();
    }

    /**
     * Finishes an action that was held back for login: each case uses the request code that
     * onNoFastClick or a helper passed to ensureLoggedInForCode. Only result code 12 runs the
     * action; any other result, and any request code with no case (such as the 0 used by the
     * header login prompt), does nothing here. Example: tapping the pending-payment tile while
     * logged out passes 1006; when login returns (1006, 12), a success toast is shown and the
     * order list opens with ORDER_STATUS_CREATE.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback can arrive while mContext is still unset, and every launcher call below
        // needs a context.
        if (mContext == null) {
            mContext = getActivity();
        }
        GLViewPageDataModel dataModel = new GLViewPageDataModel(pageTitle);
        switch (requestCode) {
            case 1004: //邀请码
                if (resultCode == 12) {
                    showLoginSuccess();
                    // openInviteCode checks login again with 1004, so the invite page opens only
                    // if the session is now logged in.
                    openInviteCode();
                }
                break;
            case 1001: //点击购物车图标
                if (resultCode == 12) {
                    showLoginSuccess();
                    ActivityLauncher.openShopCart(mContext, dataModel);
                }
                break;
            case 1011: //点击联系客服
                if (resultCode == 12) {
                    showLoginSuccess();
                    ChatManager.getInstance().openChat(mContext, null, dataModel);
                }
                break;
            case 1015: //点击消息标签
                if (resultCode == 12) {
                    showLoginSuccess();
                    ActivityLauncher.openRongChat(mContext, dataModel);
                }
                break;
            case 1002://点击收益
                if (resultCode == 12) {
                    showLoginSuccess();
                    ActivityLauncher.openIncome(mContext, dataModel);
                }
                break;
            case 1013: //点击头像
                if (resultCode == 12) {
                    showLoginSuccess();
                    // The user id is read after login so the home page opens for the account that
                    // just signed in.
                    long userId = UserSession.getUserId(mContext);
                    ActivityLauncher.openHomePage(mContext, userId, dataModel);
                }
                break;
            case 1003: //点击优惠卷
                if (resultCode == 12) {
                    showLoginSuccess();
                    ActivityLauncher.openCoupon(mContext, dataModel);
                }
                break;
            case 1014: //点击设置
                if (resultCode == 12) {
                    showLoginSuccess();
                    ActivityLauncher.openUserSettings(mContext, dataModel);
                }
                break;
            case 1010: //点击我的地址
                if (resultCode == 12) {
                    showLoginSuccess();
                    ActivityLauncher.openAddressSettingDefault(mContext, dataModel);
                }
                break;
            case 1005: //点全部订单
                if (resultCode == 12) {
                    showLoginSuccess();
                    ActivityLauncher.openOrderList(mContext, GLOrderStatusEnum.ORDER_ALL.value, dataModel);
                }
                break;
            case 1006: //点待付款
                if (resultCode == 12) {
                    showLoginSuccess();
                    ActivityLauncher.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_CREATE.value, dataModel);
                }
                break;
            case 1007: //点待发货
                if (resultCode == 12) {
                    showLoginSuccess();
                    ActivityLauncher.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_WAIT_SEND.value, dataModel);
                }
                break;
            case 1008: //待收货
                if (resultCode == 12) {
                    showLoginSuccess();
                    ActivityLauncher.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_WAIT_CONFIRM.value, dataModel);
                }
                break;
            case 1009: //已完成
                if (resultCode == 12) {
                    showLoginSuccess();
                    ActivityLauncher.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_FINISH.value, dataModel);
                }
                break;
            case 1012: //我要反馈
                if (resultCode == 12) {
                    showLoginSuccess();
                    String title = ResUtil.getString(R.string.i_want_feedback);
                    String url = AppConstants.WEB_BASE_URL+"user/feedback";
                    ActivityLauncher.openWebViewWithOptions(mContext,url, title,false,false,true,dataModel);
                }
                break;
            case 1018://点击买会员
                if (resultCode == 12) {
                    showLoginSuccess();
                    ActivityLauncher.openVip(mContext, dataModel);
                }
                break;
            case 1017://点击会员特权
                if (resultCode == 12) {
                    showLoginSuccess();
                    // Opens nothing while membershipPojo is null, even though the success toast
                    // has already been shown.
                    openMembership();
                }
                break;
            case 1019:
                if (resultCode == 12) {
                    showLoginSuccess();
                    ActivityLauncher.openMyGroupBuy(mContext, dataModel);
                }
                break;
            case 1020:
                if (resultCode == 12) {
                    showLoginSuccess();
                    // openCollect checks login again with 1020 before opening the collection page.
                    openCollect();
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_user_center_layout, container, false);
        mainActivity = (GLMainActivity) getActivity();
        progressHud = new SVProgressHUD(mainActivity);
        return rootView;
    }

    /**
     * Registers this fragment as the debounced click handler for each tappable header, asset and
     * order view; these fields stay null until initView has run. Clicks are routed to
     * onNoFastClick by view id.
     */
    @Override
    public void initListener() {
        FastClickGuard.setOnNoFastClickListener(leftLayout, this);
        FastClickGuard.setOnNoFastClickListener(leftIcon, this);
        FastClickGuard.setOnNoFastClickListener(msgLayout, this);
        FastClickGuard.setOnNoFastClickListener(msgIcon, this);
        FastClickGuard.setOnNoFastClickListener(msgCountView, this);
        FastClickGuard.setOnNoFastClickListener(headerInfoLayout, this);
        FastClickGuard.setOnNoFastClickListener(avatarView, this);
        FastClickGuard.setOnNoFastClickListener(headerLoginLayout, this);
        FastClickGuard.setOnNoFastClickListener(cartItemView, this);
        FastClickGuard.setOnNoFastClickListener(profitItemView, this);
        FastClickGuard.setOnNoFastClickListener(couponItemView, this);
        // collectItemView is bound in initAssetSection, which initView calls, so the same ordering
        // rule applies.
        FastClickGuard.setOnNoFastClickListener(collectItemView, this);
        FastClickGuard.setOnNoFastClickListener(historyItemView, this);
        FastClickGuard.setOnNoFastClickListener(orderLayout, this);
        FastClickGuard.setOnNoFastClickListener(pendingPaymentView, this);
        FastClickGuard.setOnNoFastClickListener(toBeShippedView, this);
        FastClickGuard.setOnNoFastClickListener(inboundView, this);
        FastClickGuard.setOnNoFastClickListener(completedView, this);
    }

    /**
     * Binds the title bar and header views before initTitleBar styles them, then sets up the asset
     * and order tiles, and finds itemContainer before renderMenu fills it. Moving renderMenu or
     * initTitleBar above their lookups would touch null fields.
     */
    @Override
    public void initView() {
        //========================================================== 标题栏
        leftLayout = findView(rootView, R.id.rlLeftLayout);
        leftIcon = (ImageView) findView(rootView, R.id.ivLeft);
        titleLayout = findView(rootView, R.id.llTitle);
        navTitle = (TextView) findView(rootView, R.id.tvNavTitle);
        msgLayout = findView(rootView, R.id.rlMsgLayout);
        msgIcon = (ImageView) findView(rootView, R.id.ivMsg);
        msgCountView = (TextView) findView(rootView, R.id.tvMsgCount);
        titleLayout.setVisibility(View.VISIBLE);
        //========================================================== 标题栏结束

        //========================================================== 用户头像和用户名布局
        headerInfoLayout = findView(rootView, R.id.llHeaderInfo);
        avatarView = (ImageView) findView(rootView, R.id.ivAvatar);
        nickNameView = (TextView) findView(rootView, R.id.tvNickName);
        signatureView = (TextView) findView(rootView, R.id.tvSignature);
        headerLoginLayout = findView(rootView, R.id.llHeaderLogin);
        userLabelLayout = findView(rootView, R.id.user_label);
        initTitleBar();

        initAssetSection();

        initOrderSection();

        itemContainer = findView(rootView, R.id.user_center_item_container);
        renderMenu();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Dispatches by view id. Actions that need an account go through ensureLoggedInForCode, which
     * returns true to proceed now; otherwise onActivityResult finishes the action under the same
     * code. Several ids share a case because both a layout and its child icon or badge are
     * registered, so a tap on either one does the same thing.
     */
    @Override
    public void onNoFastClick(View v) {
        GLViewPageDataModel dataModel = new GLViewPageDataModel(pageTitle);
        Intent intent;
        switch (v.getId()) {
            case R.id.ivLeft: //设置
            case R.id.rlLeftLayout: //设置
                if (ActivityLauncher.ensureLoggedInForCode(mContext, 1014)) {
                    ActivityLauncher.openUserSettings(mContext, dataModel);
                }
                break;
            case R.id.ivMsg: //消息
            case R.id.rlMsgLayout: //消息
            case R.id.tvMsgCount: //消息
                if (ActivityLauncher.ensureLoggedInForCode(mContext, 1015)) {
                    ActivityLauncher.openRongChat(mContext, dataModel);
                }
                break;
            // Tapping the header area opens the user's home page, while tapping the avatar itself
            // opens a full-size image viewer.
            case R.id.llHeaderInfo: //点击头像
                if (ActivityLauncher.ensureLoggedInForCode(mContext, 1013)) {
                    long userId = UserSession.getUserId(mContext);
                    ActivityLauncher.openHomePage(mContext, userId, dataModel);
                }
                break;
            case R.id.ivAvatar:
                // The avatar viewer is skipped silently when not logged in or when no avatar URL
                // is stored; it does not prompt for login.
                if (!UserSession.autoLogin()) {
                    return;
                }
                String avatarUrl = UserSession.getAvatar(mContext);
                if (TextUtils.isEmpty(avatarUrl)) {
                    return;
                }
                //查看大图
                ArrayList<String> picList = new ArrayList<>();
                picList.add(avatarUrl);
                intent = new Intent(mContext, GLReviewImageActivity.class);
                // The viewer gets a one-item list with position 0, so it opens on the avatar.
                intent.putExtra("key-pic-urls", picList);
                intent.putExtra("key-pic-position", 0);
                intent.putExtra("key-pic-type", 10001);
                intent.putExtra("key-current-is-num", true);
                ActivityNavigator.getInstance().startActivity(mContext, intent, false, R.anim.zoom_enter, 0);
                break;
            case R.id.llHeaderLogin: //登录头像布局
                // Request code 0 has no case in onActivityResult, so after login the header is
                // refreshed only by onResume.
                ActivityLauncher.openLoginWithRequest(mContext, 0);
                break;
            case R.id.viewGouWuChe: //点击购物车图标
                if (ActivityLauncher.ensureLoggedInForCode(mContext, 1001)) {
                    ActivityLauncher.openShopCart(mContext, dataModel);
                }
                break;
            case R.id.viewYouHuiJuan: //优惠卷图标点击
                if (ActivityLauncher.ensureLoggedInForCode(mContext, 1003)) {
                    ActivityLauncher.openCoupon(mContext, dataModel);
                }
                break;
            // openCollect runs its own login check under code 1020.
            case R.id.viewCollect: //收藏
                openCollect();
                break;
            case R.id.viewShouYi://点击收益
                if (ActivityLauncher.ensureLoggedInForCode(mContext, 1002)) {
                    ActivityLauncher.openIncome(mContext, dataModel);
                }
                break;
            case R.id.viewHistory: //历史记录
                // History opens without any login check.
                ActivityLauncher.openViewHistory(mContext, dataModel);
                break;
            case R.id.llOrder: //点全部订单
                if (ActivityLauncher.ensureLoggedInForCode(mContext, 1005)) {
                    ActivityLauncher.openOrderList(mContext, GLOrderStatusEnum.ORDER_ALL.value, dataModel);
                }
                break;
            case R.id.viewPendingPayment://待付款
                if (ActivityLauncher.ensureLoggedInForCode(mContext, 1006)) {
                    ActivityLauncher.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_CREATE.value, dataModel);
                }
                break;
            case R.id.viewTobeShipped: //待发货
                if (ActivityLauncher.ensureLoggedInForCode(mContext, 1007)) {
                    ActivityLauncher.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_WAIT_SEND.value, dataModel);
                }
                break;
            case R.id.viewInbound: //待收货
                if (ActivityLauncher.ensureLoggedInForCode(mContext, 1008)) {
                    ActivityLauncher.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_WAIT_CONFIRM.value, dataModel);
                }
                break;
            case R.id.viewCompleted: //已完成
                if (ActivityLauncher.ensureLoggedInForCode(mContext, 1009)) {
                    ActivityLauncher.openOrderList(mContext, GLOrderStatusEnum.ORDER_STATUS_FINISH.value, dataModel);
                }
                break;
        }
    }

    /**
     * Reloads the header, cart badge and order badges each time the tab resumes, but only after
     * lazyLoad has done the first load. This picks up changes made on other screens, such as a
     * login or a new order.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstShow) {
            updateHeaderState();
            loadUserInfo();
            loadCartCount();
            loadOrderCounts();
        }

    }

    /**
     * Makes the settings icon, title and message icon visible and sets their images and the title
     * text; the message badge keeps whatever visibility it already has.
     */
    private void initTitleBar() {
        leftLayout.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.VISIBLE);
        navTitle.setVisibility(View.VISIBLE);
        msgLayout.setVisibility(View.VISIBLE);
        msgIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.icon_setting_white);
        navTitle.setText("我的");
        msgIcon.setImageResource(R.drawable.icon_message);
    }

    /**
     * Each asset tile reuses the same child ids (icon, title, count), so every lookup is scoped to
     * that tile's view rather than to rootView. Only the cart badge is kept in a field for later
     * updates; the other tiles' badges are hidden here and nothing in this class shows them again.
     */
    private void initAssetSection() {
        cartItemView = findView(rootView, R.id.viewGouWuChe);
        ImageView icon = findView(cartItemView, R.id.ivIcon);
        TextView title = findView(cartItemView, R.id.tvIconTitle);
        cartCountView = findView(cartItemView, R.id.tvCount);
        icon.setImageResource(R.drawable.icon_user_car);
        title.setText(ResUtil.getString(R.string.shop_cart));
        cartCountView.setVisibility(View.GONE);

        profitItemView = findView(rootView, R.id.viewShouYi);
        icon = findView(profitItemView, R.id.ivIcon);
        title = findView(profitItemView, R.id.tvIconTitle);
        TextView count = findView(profitItemView, R.id.tvCount);
        icon.setImageResource(R.drawable.icon_user_profit);
        title.setText(ResUtil.getString(R.string.shou_yi));
        count.setVisibility(View.GONE);

        collectItemView = findView(rootView, R.id.viewCollect);
        icon = findView(collectItemView, R.id.ivIcon);
        title = findView(collectItemView, R.id.tvIconTitle);
        count = findView(collectItemView, R.id.tvCount);
        icon.setImageResource(R.drawable.icon_user_collect);
        title.setText(ResUtil.getString(R.string.tv_collect));
        count.setVisibility(View.GONE);

        historyItemView = findView(rootView, R.id.viewHistory);
        icon = findView(historyItemView, R.id.ivIcon);
        title = findView(historyItemView, R.id.tvIconTitle);
        count = findView(historyItemView, R.id.tvCount);
        icon.setImageResource(R.drawable.ic_foot);
        title.setText(ResUtil.getString(R.string.view_history));
        count.setVisibility(View.GONE);

        couponItemView = findView(rootView, R.id.viewYouHuiJuan);
        icon = findView(couponItemView, R.id.ivIcon);
        title = findView(couponItemView, R.id.tvIconTitle);
        count = findView(couponItemView, R.id.tvCount);
        icon.setImageResource(R.drawable.icon_user_youhuiquan);
        title.setText(ResUtil.getString(R.string.you_hui_juan));
        count.setVisibility(View.GONE);
    }

    /**
     * Sets up the four order-status tiles the same way, one tile at a time. All four badges are
     * kept in fields and start hidden until loadOrderCounts fills them.
     */
    private void initOrderSection() {
        orderLayout = findView(rootView, R.id.llOrder);
        pendingPaymentView = findView(rootView, R.id.viewPendingPayment);
        ImageView icon = findView(pendingPaymentView, R.id.ivIcon);
        TextView title = findView(pendingPaymentView, R.id.tvIconTitle);
        pendingCountView = findView(pendingPaymentView, R.id.tvCount);
        icon.setImageResource(R.drawable.dai_fu_kuan_dian_ji);
        title.setText(ResUtil.getString(R.string.pending_payment));
        title.setTextColor(ResUtil.getColor(R.color.standard_text_black2));
        pendingCountView.setVisibility(View.GONE);

        toBeShippedView = findView(rootView, R.id.viewTobeShipped);
        icon = findView(toBeShippedView, R.id.ivIcon);
        title = findView(toBeShippedView, R.id.tvIconTitle);
        shippedCountView = findView(toBeShippedView, R.id.tvCount);
        icon.setImageResource(R.drawable.dai_fa_huo_dian_ji);
        title.setText(ResUtil.getString(R.string.to_be_shipped));
        title.setTextColor(ResUtil.getColor(R.color.standard_text_black2));
        shippedCountView.setVisibility(View.GONE);

        inboundView = findView(rootView, R.id.viewInbound);
        icon = findView(inboundView, R.id.ivIcon);
        title = findView(inboundView, R.id.tvIconTitle);
        inboundCountView = findView(inboundView, R.id.tvCount);
        icon.setImageResource(R.drawable.dai_shou_huo_dian_ji);
        title.setText(ResUtil.getString(R.string.inbound));
        title.setTextColor(ResUtil.getColor(R.color.standard_text_black2));
        inboundCountView.setVisibility(View.GONE);

        completedView = findView(rootView, R.id.viewCompleted);
        icon = findView(completedView, R.id.ivIcon);
        title = findView(completedView, R.id.tvIconTitle);
        completedCountView = findView(completedView, R.id.tvCount);
        icon.setImageResource(R.drawable.yi_wan_cheng_dian_ji);
        title.setText(ResUtil.getString(R.string.completed));
        title.setTextColor(ResUtil.getColor(R.color.standard_text_black2));
        completedCountView.setVisibility(View.GONE);
    }

    /**
     * Renders the header from locally stored session data, not from the network. When logged in it
     * shows the round avatar, with the default avatar resource given for every fallback image,
     * plus the name, cached summary and labels. When logged out it hides the profile block and
     * every badge, so counts left from a previous session are not shown.
     */
    private void updateHeaderState() {
        if (UserSession.autoLogin()) {
            headerInfoLayout.setVisibility(View.VISIBLE);
            headerLoginLayout.setVisibility(View.GONE);
            String avatar = UserSession.getAvatar(mContext);
            int defaultAvatarRes = UserSession.getDefaultAvatarRes();
            DisplayImageOptions options = ImageUtil.displayerOptions(defaultAvatarRes, defaultAvatarRes, defaultAvatarRes, new CircleBitmapDisplayer());
            ImageLoaderHelper.displayWithOptions(avatar, avatarView, options);
            String userName = UserSession.getUserName(mContext);
            // The summary comes from AppCache under key "summary" and defaults to an empty string,
            // so the signature line is blank when nothing is cached.
            String summary = (String) AppCache.getInstance().getObject("summary", "");
            nickNameView.setText(userName);
            signatureView.setText(summary);
            List<LabelPOJO> labels = UserSession.getUserLabels(mContext);
            ProductLabelLayouter inflater = new ProductLabelLayouter(mContext);
            inflater.fillLabelsWithSpacing(userLabelLayout, labels);
        } else {
            headerInfoLayout.setVisibility(View.GONE);
            headerLoginLayout.setVisibility(View.VISIBLE);
            cartCountView.setVisibility(View.GONE);
            pendingCountView.setVisibility(View.GONE);
            shippedCountView.setVisibility(View.GONE);
            inboundCountView.setVisibility(View.GONE);
            completedCountView.setVisibility(View.GONE);
            msgCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the profile only when a positive user id is stored. On success it saves the profile
     * into the session and then calls updateHeaderState, which reads the refreshed values back
     * from the session. A failure is ignored, so the header keeps the values it already shows.
     */
    private void loadUserInfo() {
        long userId = UserSession.getUserId(mContext);
        if (userId <= 0) {
            return;
        }
        Map<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("userId", userId);
        addSubscription(RetrofitClient.getApi().postUserInfo("user/info/get_user_info.html", RetrofitClient.buildParams(mContext, paramMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoPOJO>(mContext) {

                    @Override
                    public void failure(GsonResult<UserInfoPOJO> response) {

                    }

                    @Override
                    public void success(GsonResult<UserInfoPOJO> response) {
                        final UserInfoPOJO infoPOJO = response.getModel();
                        UserSession.saveUserInfo(GLUserCenterFragment.this.mContext, infoPOJO, false, false);
                        updateHeaderState();
                    }

                }));

    }

    /**
     * Requests the cart item count for a stored positive user id and shows it on the cart badge. A
     * null count or a failed call leaves the badge as it was.
     */
    private void loadCartCount() {
        long userId = UserSession.getUserId(mContext);
        if (userId <= 0) {
            return;
        }
        Map<String, Object> paramObject = new LinkedHashMap<>();
        paramObject.put("userId", userId);
        addSubscription(RetrofitClient.getApi().postInteger("cart/cart_num.html", RetrofitClient.buildParams(mContext, paramObject))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Integer>(mContext) {
                    @Override
                    public void success(GsonResult<Integer> response) {
                        super.success(response);
                        Integer model = response.getModel();
                        if (model != null) {
                            TextViewUtil.setBadgeCount(cartCountView, model);
                        }
                    }

                    @Override
                    public void failure(GsonResult<Integer> response) {

                    }
                }));
    }

    /**
     * 加载订单状态数
     */
    private void loadOrderCounts() {
        // A user id of zero or less means no logged-in user, so no request is sent and the order
        // badges keep their current state.
        long userId = UserSession.getUserId(mContext);
        if (userId <= 0) {
            return;
        }
        String token = UserSession.getToken(mContext);
        Map<String, Object> paramObject = new LinkedHashMap<>();
        // The op value is part of the request body and is sent as is.
        paramObject.put("op", 16);
        paramObject.put("userId", userId);
        paramObject.put("token", token);
        addSubscription(RetrofitClient.getApi().postIntegerMap("order.html", RetrofitClient.buildParams(mContext, paramObject))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Map<String, Integer>>(mContext) {
                    @Override
                    public void failure(GsonResult<Map<String, Integer>> response) {
                        super.failure(response);

                    }

                    @Override
                    public void success(GsonResult<Map<String, Integer>> response) {
                        super.success(response);
                        Map<String, Integer> model = response.getModel();
                        // An empty or null map leaves all badges unchanged. Otherwise keys c1 to
                        // c4 go to pending payment, to be shipped, inbound and completed, in that
                        // order. Example: {c1: 2, c2: 0, c3: 1, c4: 5} sets pendingOrderNum to 2
                        // and sends 2 to the pending badge, and so on for the other three.
                        if (model != null && model.size() > 0) {
                            pendingOrderNum = model.get("c1");
                            shippedOrderNum = model.get("c2");
                            inboundOrderNum = model.get("c3");
                            completedOrderNum = model.get("c4");
                            TextViewUtil.setBadgeCount(pendingCountView, pendingOrderNum);
                            TextViewUtil.setBadgeCount(shippedCountView, shippedOrderNum);
                            TextViewUtil.setBadgeCount(inboundCountView, inboundOrderNum);
                            TextViewUtil.setBadgeCount(completedCountView, completedOrderNum);
                        }
                    }
                }));
    }

    /**
     * Public, so the host can push the unread count straight to the title-bar message badge.
     */
    public void setMsgCount(int msgCount) {
        TextViewUtil.setBadgeCount(msgCountView, msgCount);
    }

    /**
     * The main screen hands every tab the unread message count this way.
     */
    @Override
    public void onUnreadMsgCountChanged(int msgCount) {
        // The base class is given the count before this tab's badge is updated.
        super.onUnreadMsgCountChanged(msgCount);
        setMsgCount(msgCount);
    }

    /**
     * Shared by the collection tile and by the 1020 result, so both paths check login and open the
     * collection page the same way.
     */
    private void openCollect() {
        if (ActivityLauncher.ensureLoggedInForCode(mContext, 1020)) {
            GLViewPageDataModel dataModel = new GLViewPageDataModel(pageTitle);
            ActivityLauncher.openMyCollect(mContext, true, dataModel);
        }
    }

    private void openInviteCode() {
        if (ActivityLauncher.ensureLoggedInForCode(mContext, 1004)) {
            GLViewPageDataModel dataModel = new GLViewPageDataModel(pageTitle);
            ActivityLauncher.openCustomerService(mContext, "邀请码", true, dataModel);
        }
    }

    /**
     * Opens the membership web page without sharing, using the URL and name held in
     * membershipPojo; does nothing when it is null.
     */
    private void openMembership() {
        if (membershipPojo != null) {
            String url = membershipPojo.getUrl();
            String title = membershipPojo.getName();
            GLViewPageDataModel dataModel = new GLViewPageDataModel(pageTitle);
            ActivityLauncher.openWebViewNoShare(mContext, url, title, true, dataModel);
        }
    }

    /**
     * Sends a page-view event that pairs this page's name with the given title.
     */
    public void openPageWithTitle(Context activity, String title) {
        SensorsTracker.trackViewPageByRefer(activity, pageTitle, title);
    }

    private void showLoginSuccess() {
        progressHud.showSuccessWithStatus(ResUtil.getString(R.string.login_success));
    }

    /**
     * Performs the first full refresh the first time the tab is lazily loaded and then clears
     * isFirstShow, after which onResume takes over refreshing. Later lazyLoad calls do nothing.
     */
    @Override
    public void lazyLoad() {
        if (isFirstShow) {
            updateHeaderState();
            loadUserInfo();
            loadCartCount();
            loadOrderCounts();
            isFirstShow = false;
        }
    }

    /**
     * Uses the menu from GLStaticResourceUtil when it has at least one group, and falls back to
     * buildMenuItems when that list is null or empty. Existing children are removed first, so
     * calling this again rebuilds the menu rather than appending to it. Each group becomes one
     * vertical LinearLayout with dividers only between rows, so the fallback's two groups of four
     * give two blocks with three dividers each.
     */
    public void renderMenu() {
        List<List<UserCenterPOJO>> menuItems = GLStaticResourceUtil.getInstance().getUserCenterMenu();
        if (menuItems == null || menuItems.size() == 0) {
            menuItems = buildMenuItems();
        }
        itemContainer.removeAllViews();
        for (int i = 0; i < menuItems.size(); i++) {
            LinearLayout wrap = new LinearLayout(mContext);
            wrap.setOrientation(LinearLayout.VERTICAL);
            wrap.setDividerDrawable(getResources().getDrawable(R.drawable.shape_divider_px2));
            wrap.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            List<UserCenterPOJO> items = menuItems.get(i);
            // A null group still adds an empty block to the container.
            if (items != null) {
                for (int j = 0; j < items.size(); j++) {
                    UserCenterPOJO item2 = items.get(j);
                    UserCenterItemView item = new UserCenterItemView(mContext);
                    item.setClickable(true);
                    item.setImageUrl(item2.getIcon());
                    item.setTitle(item2.getTitle());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // item2 is captured per row, so each row hands its own jump
                            // description to AdvertClickAction.
                            AdvertClickAction.handleClick(mContext, item2.getJump());
                        }
                    });
                    wrap.addView(item);
                }
            }
            itemContainer.addView(wrap);
        }
    }

    /**
     * Builds the fallback menu: two groups of four entries, each with a title, an icon URL and a
     * jump description created from a numeric type. Entries built with type 3 also get a web URL,
     * passed through WebTextUtil.replaceH5Url, and a page title.
     */
    public List<List<UserCenterPOJO>> buildMenuItems() {
        List<List<UserCenterPOJO>> list = new ArrayList<>();
        List<UserCenterPOJO> group1 = new ArrayList<>();
        BasePageJumpPOJO jump = new BasePageJumpPOJO(94);
        group1.add(new UserCenterPOJO("我的团购", "http://img.mallsite.example/c76fa2c660e998199591dc6fcd465285.png", jump));
        jump = new BasePageJumpPOJO(97);
        group1.add(new UserCenterPOJO("我的VIP", "http://img.mallsite.example/3dba48f25d2dfdf65264fa9e1fb987a3.png", jump));
        jump = new BasePageJumpPOJO(92);
        group1.add(new UserCenterPOJO("收货地址", "http://img.mallsite.example/ce656f70de417fbbfd837370b34bc907.png", jump));
        jump = new BasePageJumpPOJO(3);
        jump.setH5Url(WebTextUtil.replaceH5Url("http://m.shopapp.example/#/user/inviteCode"));
        jump.setH5Title("优惠减免机会");
        group1.add(new UserCenterPOJO("邀请码", "http://img.mallsite.example/a37c6502d96f472762b3c6160f1dd1cf.png", jump));

        List<UserCenterPOJO> group2 = new ArrayList<>();
        jump = new BasePageJumpPOJO(3);
        jump.setH5Url(WebTextUtil.replaceH5Url("http://m.shopapp.example/#/user/member"));
        jump.setH5Title("福利专区");
        group2.add(new UserCenterPOJO("福利专区", "http://img.mallsite.example/4f46b1d31786a9d3374976054bb93993.jpg", jump));
        jump = new BasePageJumpPOJO(91);
        group2.add(new UserCenterPOJO("联系客服", "http://img.mallsite.example/743e1342c99022d7c8de3eedbdb113e5.png", jump));
        jump = new BasePageJumpPOJO(3);
        jump.setH5Url(WebTextUtil.replaceH5Url("http://m.shopapp.example/#/help/list"));
        jump.setH5Title("帮助中心");
        group2.add(new UserCenterPOJO("帮助中心", "http://img.mallsite.example/9ba58d4c2fd2140a0d5b9204fe6254da.png", jump));
        jump = new BasePageJumpPOJO(3);
        jump.setH5Url(WebTextUtil.replaceH5Url("http://m.shopapp.example/#/user/feedback"));
        jump.setH5Title("我要反馈");
        group2.add(new UserCenterPOJO("建议反馈", "http://img.mallsite.example/5d963f85443b1e299966455b4f9db3df.png", jump));
        list.add(group1);
        list.add(group2);
        return list;
    }
}
