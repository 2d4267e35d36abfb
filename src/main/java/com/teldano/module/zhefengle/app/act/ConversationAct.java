/*
 * Runs one RongCloud chat screen. initData reads the target id, title and conversation type from
 * the launch URI, plus an optional goods item and referral extras; initView then builds the
 * toolbar, goods header and customer-service menu, checks the blacklist, loads group notices and
 * attaches a ConversationFragment, either at once or after a reconnect. Menu items, the text input
 * and customer-service broadcasts end in sendMsg, which posts a TextMessage to the same target.
 * The goods header leads to a SKU picker whose result onActivityResult turns into a cart request
 * or an order-settlement launch. Group notice read state lives in AppCache under
 * "RongCloudNotice".
 */
package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLCartSettlementDirectModel;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AddDataBasePOJO;
import com.teldano.module.zhefengle.app.pojo.CartAddPOJO;
import com.teldano.module.zhefengle.app.pojo.CustomerServiceChatMenuPOJO;
import com.teldano.module.zhefengle.app.pojo.CustomerServiceChatSubMenuPOJO;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupChatNoticePOJO;
import com.teldano.module.zhefengle.app.pojo.MyPayApptionToPOJO;
import com.teldano.module.zhefengle.app.pojo.StaticResCustomerServiceChatPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.rongcloud.GoodsMessage;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.ActionSheet;
import com.teldano.module.zhefengle.app.view.GLFontTextView;

import app.common.util.UserSession;
import app.common.util.PermissionChecker;
import app.common.util.FirstRunPrefs;
import app.album.logic.ActionSheetHelper;
import app.album.logic.TitleBar;
import app.common.NetworkToastUtil;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.share.AppCache;
import app.share.AppConstants;
import app.share.ActivityNavigator;
import app.image.CircleBitmapDisplayer;
import app.util.ImageLoaderHelper;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ImageUtil;
import app.util.LoadingUtil;
import app.util.ResUtil;
import app.util.AdvertClickAction;
import app.util.RongCloudUtil;
import app.util.AnalyticsEvents;
import app.util.SensorsTracker;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * initView reads fields that initData fills (mConversationType, mTargetId, mGoods, menuContent),
 * and setListener uses views found in initView, so the three must run in that order.
 */
public class ConversationAct extends GLParentActivity {
    /**
     * Request codes for the SKU picker; onActivityResult uses them to tell a cart add from a
     * direct purchase.
     */
    private static final int REQUEST_ADD_TO_SHOP_CART = 0x2712;//10002
    private static final int REQUEST_BUY = 0x2713;//10003
    /**
     * Parsed from the last path segment of the launch URI; it picks the toolbar icons, shows or
     * skips the robot menu, decides whether notices are fetched and names the fragment URI.
     */
    private Conversation.ConversationType mConversationType;
    /**
     * Taken from the "targetId" query parameter and used as the chat target, the group id, and the
     * blacklist and report target; addNotice and the notice toggle parse it with Long.valueOf, so
     * a group id must be numeric.
     */
    private String mTargetId;//目标Id

    /**
     * Extra key for a parcelable GoodsPojo; when it is absent mGoods stays null and no goods
     * header or goods buttons exist.
     */
    public static final String INTENT_GOODS = "goods";
    private ConversationFragment fragment;
    private GoodsPojo mGoods;
    private String mTitle;
    /**
     * The referral strings here come straight from intent extras and are read only by
     * addToShopCart; null values are left out of the request, and spRecordId, spUserId, fromActId
     * and fromAuthorId must parse as long whenever they are present.
     */
    private String maskKey;
    private String fromKeyword;
    private String spRecordId;
    private String spUserId;
    private String fromActId;
    /**
     * When this equals "1", addToShopCart sends fromActId under the fromAuthorId key instead.
     */
    private String dateType;
    private String fromUrl;
    private String fromUrlTitle;
    private String fromAuthorId;
    /**
     * Created lazily by initTalkPop; setAddToBlackDialog can only be reached from that sheet, so
     * the helper exists by then.
     */
    private ActionSheetHelper mActionSheetLogic = null;

    /**
     * Page name given to the analytics models built for order settlement and delayed service
     * chats; setSenDataProperties swaps in a different name for customer-service chats.
     */
    private String mPageName = "聊天页";
    /**
     * Taken from the "param-value-viewpage" extra; initData creates a fresh model when the intent
     * carries none, so setSenDataProperties never sees null.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private View viewTipsOne;
    private View viewTipsTwo;
    /**
     * Rebuilt by setMenuView; its visibility is swapped with robotInputView by the menu icon and
     * by switchToRobotInput.
     */
    private LinearLayout robotMenuView;
    private View robotInputView;
    private View caiDanView;
    private View humanSwitch;
    private EditText robotInputText;
    private Button sendToRobot;
    /**
     * Holds the goods header and one view per group notice; each notice view carries its
     * GroupChatNoticePOJO as tag, which is how the toolbar toggle finds notices among the
     * children.
     */
    private LinearLayout mHeaderContainer;
    /**
     * Customer-service menu config; setMenuView iterates its menu list and showSubMenu divides the
     * screen width by that list's size.
     */
    private StaticResCustomerServiceChatPOJO menuContent;
    /**
     * Starts from FirstRunPrefs and turns false once the user taps the second tip.
     */
    private boolean showTipTwo;
    /**
     * True while notice views are shown; addNotice can only raise it, and the toolbar image toggle
     * flips it.
     */
    private boolean isShowNotice;
    /**
     * False while at least one loaded notice is unread; the toolbar toggle persists the notice ids
     * only in that state and then sets it back to true.
     */
    private boolean isNoticeRead;
    /**
     * Filled by checkBlack and changed by addToBlack and cancelBack; it chooses which option and
     * action the report sheet offers.
     */
    private boolean blacked = false;//是否拉黑

    private static final String TAG = "ConversationAct";
    private SVProgressHUD svProgressHUD;

    /**
     * Static marker set at class load; onDestroy sets it to null.
     */
    public static String flag = "conversation";

    @Override
    public void initData() {
        RongCloudUtil.setConversationActivity(this);
        Intent intent = getIntent();
        // The goods extra is optional; initGoods returns early when it is absent.
        if (intent.hasExtra(INTENT_GOODS)) {
            mGoods = intent.getParcelableExtra(INTENT_GOODS);
        }
        if (intent.hasExtra("param-value-viewpage")) {
            mViewPageDataModel = (GLViewPageDataModel) intent.getExtras().get("param-value-viewpage");
        }
        maskKey = intent.getStringExtra("maskKey");
        fromKeyword = intent.getStringExtra("fromKeyword");
        spRecordId = intent.getStringExtra("spRecordId");
        spUserId = intent.getStringExtra("spUserId");
        fromActId = intent.getStringExtra("fromActId");
        dateType = intent.getStringExtra("dateType");
        fromUrl = intent.getStringExtra("fromUrl");
        fromUrlTitle = intent.getStringExtra("fromUrlTitle");
        fromAuthorId = intent.getStringExtra("fromAuthorId");
        // The launch intent must carry a data URI; a null one throws on the next line.
        Uri uri = intent.getData();
        mTargetId = uri.getQueryParameter("targetId");
        mTitle = uri.getQueryParameter("title");
        RongCloudUtil.getInstance(mContext).setupCurrentUser();

        if (null == mViewPageDataModel) {
            mViewPageDataModel = new GLViewPageDataModel("消息页");
        }
        showTipTwo = FirstRunPrefs.isCustomServiceFirstPartTwo(this);
        // The upper-cased last path segment must match a ConversationType constant name, for
        // example "group" becomes GROUP; any other segment makes valueOf throw
        // IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.getDefault()));

        // Loaded here so setMenuView, called from initTitle during initView, has the menu to
        // build.
        menuContent = GLStaticResourceUtil.getInstance().getCustomerServiceChat();
    }

    @Override
    public void initView() {
        // The layout must be set before any findView below, or every lookup returns null.
        setContentView(R.layout.conversation_act);
        svProgressHUD = new SVProgressHUD(mContext);
        viewTipsOne = findView(R.id.view_tips_1);
        viewTipsTwo = findView(R.id.view_tips_2);
        robotMenuView = findView(R.id.robot_menu);
        robotInputView = findView(R.id.robot_input);
        caiDanView = findView(R.id.cai_dan);
        humanSwitch = findView(R.id.human_switch);
        robotInputText = findView(R.id.robot_inputtext);
        sendToRobot = findView(R.id.sendToRobot);
        mHeaderContainer = findView(R.id.header_container);
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        // initTitle runs first so the robot menu is built before setActionBarTitle may make it
        // visible for CUSTOMER_SERVICE chats.
        initTitle();
        initGoods();

        // Asynchronous; blacked stays false until the response arrives, so a sheet opened earlier
        // offers adding to the blacklist.
        checkBlack();
        setActionBarTitle(mConversationType);
        // Decides whether the fragment is attached now or only after a reconnect.
        isPushMessage(getIntent());
        setSenDataProperties();

        // Only group chats load notices; the notice toggle in setNavBar is guarded by the same
        // type check.
        if (mConversationType == Conversation.ConversationType.GROUP) {
            fetchGroupChatNotice();
        }
        requestPermission();
    }

    /**
     * The customer-service message action and the switch-to-human action are added to this filter.
     */
    @Override
    public IntentFilter getStickyIntentFilter() {
        // onStickyNotify compares against these same two action strings, so a change here must be
        // made there too.
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.on_CustomerServiceChatMsg_action");//客服消息
        filter.addAction("module.zhefengle.on_CustomerServiewChangeToHuman");//聊天转客服
        return filter;
    }

    private void requestPermission() {
        PermissionChecker checker = new PermissionChecker(this);
        // Only RECORD_AUDIO is checked; when denied, GLPermissionsActivity is started for a result
        // while the chat setup above carries on.
        boolean isLackPermissions = checker.anyDenied("android.permission.RECORD_AUDIO");
        if (isLackPermissions) {
            GLPermissionsActivity.startActivityForResult(this, 8, "android.permission.RECORD_AUDIO");
        }
    }

    /**
     * Chooses how the fragment gets attached. A rong-scheme URI with isFromPush "true" reconnects
     * regardless of state; with any other isFromPush value it reconnects only when disconnected
     * and otherwise attaches at once. Other URIs do the same but post the reconnect 300 ms later.
     */
    private void isPushMessage(Intent intent) {

        // Returns without attaching any fragment.
        if (intent == null || intent.getData() == null) {
            return;
        }

        // A rong-scheme URI without an isFromPush parameter falls to the else branch, not the push
        // branch.
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null) {
            if (intent.getData().getQueryParameter("isFromPush").equals("true")) {
                enterActivity();
            } else {
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                    //如果是未连接的状态。
                    enterActivity();
                } else {
                    enterFragment(mConversationType, mTargetId);
                }
            }
        } else {
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                // The delayed reconnect runs on a Handler bound to the current thread's looper;
                // the screen shows no conversation until enterActivity's connect callback attaches
                // the fragment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enterActivity();
                    }
                }, 300);
            } else {
                enterFragment(mConversationType, mTargetId);
            }
        }
    }

    /**
     * Sets the toolbar icons only while the connection status is CONNECTED; otherwise the toolbar
     * keeps what initTitle set. GROUP gets the group icon that opens group details, the listed
     * one-to-one and public types get an icon that opens the blacklist and report sheet, and the
     * remaining types get no right icon, with CUSTOMER_SERVICE also showing the robot menu.
     */
    private void setActionBarTitle(Conversation.ConversationType mConversationType) {

        if (mConversationType == null) {
            return;
        }

        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            if (mConversationType.equals(Conversation.ConversationType.PRIVATE) || mConversationType.equals(Conversation.ConversationType.DISCUSSION)
                    || mConversationType.equals(Conversation.ConversationType.CHATROOM) || mConversationType.equals(Conversation.ConversationType.SYSTEM) || mConversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE)) {
                setNavBar(R.drawable.icon_yuan);

            } else if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
                setNavBar(R.drawable.icon_qun_liao);
            } else if (mConversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
                // A 0 id still installs the back icon and click listener in setNavBar, just
                // without a right icon.
                setNavBar(0);
            } else if (mConversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
                setNavBar(0);
                robotMenuView.setVisibility(View.VISIBLE);
            } else {
                setNavBar(0);
            }
        }
    }

    private void enterActivity() {
        // Does nothing when there is no logged-in session; with a session but no Rong token it
        // opens GLMainActivity instead of reconnecting.
        boolean isLogin = UserSession.autoLogin();
        if (isLogin) {
            String token = UserSession.getRongToken(mContext);
            if (token == null) {
                startActivity(new Intent(mContext, GLMainActivity.class));
            } else {
                reconnect(token);
            }
        }
    }

    private void reconnect(String token) {

        // Only onSuccess attaches the fragment; a wrong token or another error is just logged and
        // the screen stays without a conversation.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {

                Log.e(TAG, "---onTokenIncorrect--");
            }

            @Override
            public void onSuccess(String userid) {

                // initRongListeners runs before the fragment is attached, so the fragment starts on a
                // set-up connection.
                RongCloudUtil.initRongListeners(mContext);
                enterFragment(mConversationType, mTargetId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "---onError--" + errorCode);
            }
        });
    }

    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        fragment = new ConversationFragment();

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_conversation, fragment);
        // commitAllowingStateLoss lets the add go through even when it runs from the async connect
        // callback after the activity state has been saved; such a commit can be lost if the
        // activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Re-reads target and type from the given intent's data URI, with the same enum-name rule as
     * initData, and attaches a fragment for them.
     */
    private void getIntentDate(Intent intent) {
        mTargetId = intent.getData().getQueryParameter("targetId");
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
        enterFragment(mConversationType, mTargetId);
    }

    private void fetchGroupChatNotice() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("groupId", mTargetId);
        // The request runs on the io scheduler and its result reaches addNotice on the main
        // thread; failures are left to ApiSubscriber's own handling.
        addSubscription(RetrofitClient.getApi().postGroupChatNoticeList("/groupchat/get_group_chat_notice.html"
                , RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<GroupChatNoticePOJO>>(mContext) {

                    @Override
                    public void success(GsonResult<List<GroupChatNoticePOJO>> result) {
                        super.success(result);
                        List<GroupChatNoticePOJO> model = result.getModel();
                        addNotice(model);
                    }
                })
        );
    }

    /**
     * Restores read flags from the cache, then inflates one header view per notice. The cache maps
     * a group id to read ids of group-only notices, and key -1 to read ids of notices shown in
     * every group. An empty or null list returns before anything changes.
     */
    private void addNotice(List<GroupChatNoticePOJO> list) {
        if (CollectionUtils.isCollectionEmpty(list)) {
            return;
        }
        //增加公告时候判断是否已读
        Map<Long, List<Long>> cache = (Map<Long, List<Long>>) AppCache.getInstance().getObject("RongCloudNotice");
        // With no cache entry, or an empty list for the matching key, a notice keeps the read flag
        // it arrived with from the server.
        if (null != cache) {
            // Long.valueOf throws NumberFormatException if the target id is not numeric.
            List<Long> noticeIdList = cache.get(Long.valueOf(mTargetId));
            List<Long> allShowIdList = cache.get(-1L);
            for (GroupChatNoticePOJO pojo : list) {
                if (pojo.isAllShow()) {
                    if (!CollectionUtils.isCollectionEmpty(allShowIdList)) {
                        pojo.setRead(allShowIdList.contains(pojo.getId()));
                    }
                } else {
                    if (!CollectionUtils.isCollectionEmpty(noticeIdList)) {
                        pojo.setRead(noticeIdList.contains(pojo.getId()));
                    }
                }
            }
        }

        DisplayImageOptions headerOptions = ImageUtil.displayerOptions(R.drawable.icon_xiaozhejun
                , R.drawable.icon_xiaozhejun, R.drawable.icon_xiaozhejun, new CircleBitmapDisplayer());
        DisplayImageOptions contentOptions = ImageUtil.optionsWithConfig(R.drawable.icon_notice
                , R.drawable.icon_notice, R.drawable.icon_notice, Bitmap.Config.RGB_565);
        // Starts true and flips to false as soon as one unread notice is found, so the toolbar
        // toggle knows there is something to persist.
        isNoticeRead = true;//初始为已读
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each view is inserted at index 0, so the order is reversed: notices A, B, C end up as C,
        // B, A at the top, above the goods header that initGoods added earlier.
        for (final GroupChatNoticePOJO pojo : list) {
            View view = mInflater.inflate(R.layout.item_conversation_header_notice, mHeaderContainer, false);
            ImageView imageView = findView(view, R.id.notice_image);
            TextView title = findView(view, R.id.notice_title);
            ImageView avatar = findView(view, R.id.notice_avatar);
            TextView user_name = findView(view, R.id.notice_user);
            Button forward = findView(view, R.id.notice_forward);

            ImageLoaderHelper.displayWithOptions(pojo.getNoticeIcon(), imageView, contentOptions);
            ImageLoaderHelper.displayWithOptions(pojo.getAuthorIcon(), avatar, headerOptions);
            title.setText(pojo.getContent());
            user_name.setText(pojo.getAuthorName());
            FastClickGuard.setOnNoFastClickListener(forward, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    AdvertClickAction.handleClick(mContext, pojo.getTransitionInfo());
                }
            });

            //如果有一个公告没读则可以显示小图标
            if (!pojo.isRead()) {
                isNoticeRead = false;
                isShowNotice = true;
            }
            // Read notices start hidden and unread ones visible; the toggle later shows or hides
            // all of them together.
            view.setVisibility(pojo.isRead() ? View.GONE : View.VISIBLE);
            view.setTag(pojo);
            //添加到最前面
            mHeaderContainer.addView(view, 0, params);
        }
        // Sets the notice image to match whether any unread notice is visible.
        setNoticeIcon(isShowNotice);
    }

    /**
     * Inflates the goods header when mGoods is set and wires its cart, buy and send buttons to
     * onNoFastClick.
     */
    private void initGoods() {
        if (null == mGoods) {
            return;
        }
        View view = mInflater.inflate(R.layout.item_conversation_header_goods, mHeaderContainer, false);
        ImageView image = findView(view, R.id.conversation_goods_image);
        TextView title = findView(view, R.id.conversation_goods_title);
        TextView price = findView(view, R.id.conversation_goods_price);
        Button cart = findView(view, R.id.conversation_goods_cart);
        Button buy = findView(view, R.id.conversation_goods_buy);
        Button send = findView(view, R.id.conversation_goods_send);
        FastClickGuard.setOnNoFastClickListener(cart, this);
        FastClickGuard.setOnNoFastClickListener(buy, this);
        FastClickGuard.setOnNoFastClickListener(send, this);
        // The refer value on the goods' page model depends on whether this is a customer-service
        // chat.
        GLViewPageDataModel viewPageDataModel = mGoods.getPageData();
        if (null == viewPageDataModel) {
            viewPageDataModel = new GLViewPageDataModel();
        }
        if (isCustomerService()) {
            viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_CUSTOMER_SERVICE.value);
        } else {
            viewPageDataModel.setPageRefer(GLPageReferEnum.REFER_CHAT.value);
        }
        DisplayImageOptions options = ImageUtil.placeholderOptions(Bitmap.Config.RGB_565);
        ImageLoaderHelper.displayWithOptions(mGoods.getImageUrl(), image, options);
        title.setText(mGoods.getTitle());
        price.setText(mGoods.getFormattedPrice());
        // For "Express" items only the send label changes and goods detail is not read; any other
        // type needs a non-null goods detail.
        if ("Express".equals(mGoods.getItemType())) {
            send.setText(ResUtil.getString(R.string.send_express));
        } else {
            send.setText(ResUtil.getString(R.string.goods_url));
            GoodsDetailPOJO goodsDetail = mGoods.getGoodsDetail();
            // Example: a sold-out item hides both buttons, a new-own item hides only cart, and
            // disableDirectBuy hides only buy.
            boolean isDisableDirectBuy = goodsDetail.isSoldOut() || goodsDetail.isDisableDirectBuy();
            boolean isDisableCart = goodsDetail.isNewOwn() || goodsDetail.isSoldOut() || goodsDetail.isDisableCartBuy();
            cart.setVisibility(isDisableCart ? View.GONE : View.VISIBLE);
            buy.setVisibility(isDisableDirectBuy ? View.GONE : View.VISIBLE);
        }
        // Appended after any existing children; since this runs before the notice request returns,
        // notices later land above it.
        mHeaderContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean isBlacked() {
        return blacked;
    }

    /**
     * Called from the blacklist callbacks so the next sheet offers the opposite option.
     */
    public void setBlacked(boolean blacked) {
        this.blacked = blacked;
    }

    /**
     * 客服检测
     */
    private boolean isCustomerService() {
        // A null type gives false, because equals is called on the constant rather than on the
        // field.
        return Conversation.ConversationType.APP_PUBLIC_SERVICE.equals(mConversationType) || Conversation.ConversationType.CUSTOMER_SERVICE.equals(mConversationType);
    }

    /**
     * Sets the back icon and replaces the toolbar click listener on each call; a 0 id leaves the
     * right icon unchanged rather than clearing it.
     */
    private void setNavBar(int rightIconId) {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        if (rightIconId != 0) {
            mToolbarLogic.setRightIcon(rightIconId);
        }
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int position) {
                switch (position) {
                    case TitleBar.CLICK_LEFT_ICON://返回
                        // Back goes through ActivityNavigator instead of onBackPressed, so it
                        // skips the main-screen check there.
                        ActivityNavigator.getInstance().finishActivity(ConversationAct.this);
                        break;
                    case TitleBar.CLICK_RIGHT_ICON:
                        if (Conversation.ConversationType.GROUP.equals(mConversationType)) {
                            Intent i = new Intent(mContext, GLGroupDetailActivity.class);
                            i.putExtra("param-value", mTargetId);
                            i.putExtra("param-value1", mTitle);
                            ActivityNavigator.getInstance().startActivity(mContext, i, false);
                            // The break sits inside the group branch, so group chats never reach
                            // the blacklist and report sheet.
                            break;
                        }
                        hideKeyboard();
                        initTalkPop();
                        break;
                    case TitleBar.CLICK_RIGHT_IMAGE:
                        // Toggles every tagged notice view at once and collects the ids of all
                        // loaded notices, read or unread, split by whether they are shown in every
                        // group.
                        if (Conversation.ConversationType.GROUP.equals(mConversationType)) {
                            List<Long> noticeIdList = new ArrayList<>();
                            List<Long> allShowIdList = new ArrayList<>();
                            isShowNotice = !isShowNotice;
                            int childCount = mHeaderContainer.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View child = mHeaderContainer.getChildAt(i);
                                GroupChatNoticePOJO tag = (GroupChatNoticePOJO) child.getTag();
                                if (null != tag) {
                                    child.setVisibility(isShowNotice ? View.VISIBLE : View.GONE);//设置公告显示
                                    if (tag.isAllShow()) {
                                        allShowIdList.add(tag.getId());
                                    } else {
                                        noticeIdList.add(tag.getId());
                                    }
                                }
                            }
                            setNoticeIcon(isShowNotice);
                            // Persists only while something was unread. The lists replace any
                            // earlier ones under the same keys: group 7 with a group notice 1 and
                            // a global notice 2 stores 7 -> [1] and -1 -> [2].
                            if (!isNoticeRead) {
                                // Returns a new empty map when nothing is cached yet.
                                Map<Long, List<Long>> idListMap = (Map<Long, List<Long>>) AppCache.getInstance().getObject("RongCloudNotice", new HashMap<Long, List<Long>>());
                                //保存全群公告已读对象的id  key为-1
                                if (!CollectionUtils.isCollectionEmpty(noticeIdList)) {
                                    idListMap.put(Long.valueOf(mTargetId), noticeIdList);
                                }
                                if (!CollectionUtils.isCollectionEmpty(allShowIdList)) {
                                    idListMap.put(-1L, allShowIdList);
                                }
                                AppCache.getInstance().putObject("RongCloudNotice", idListMap);
                                isNoticeRead = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void setNoticeIcon(boolean isShowNotice) {
        // The selected image marks notices as shown; the group icon is set again alongside it.
        mToolbarLogic.setRightImage(isShowNotice ? R.drawable.icon_broadcast_selected : R.drawable.icon_broadcast);
        mToolbarLogic.setRightIcon(R.drawable.icon_qun_liao);
    }

    @Override
    public boolean needUserLogin() {
        // Reports that this screen needs a logged-in user.
        return true;
    }

    private void initTitle() {
        // The menu is built before being shown; the title may be null when the URI has no title
        // parameter.
        if (isCustomerService()) {
            setMenuView();
            robotMenuView.setVisibility(View.VISIBLE);
        }
        mToolbarLogic.setTitle(mTitle);

    }

    //如果输入法打开状态时，隐藏之
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when some view has focus and a window token; HIDE_NOT_ALWAYS keeps a keyboard
        // that was shown with SHOW_FORCED.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Receives clicks from the views registered in setListener and from the goods buttons in
     * initGoods.
     */
    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        switch (view.getId()) {
            case R.id.view_tips_1:
                setTipShow(viewTipsOne, false);
                FirstRunPrefs.setCustomServiceFirstPartOne(this, false);
                break;
            case R.id.view_tips_2:
                // Clearing the flag also stops the menu icon from showing this tip again, and the
                // preference keeps it off for later visits.
                showTipTwo = false;
                setTipShow(viewTipsTwo, showTipTwo);
                FirstRunPrefs.setCustomServiceFirstPartTwo(this, showTipTwo);
                break;
            case R.id.cai_dan:
                switchToRobotInput();
                break;
            case R.id.human_switch:
                // Asks RongCloud to move this customer-service target to a human agent.
                RongIMClient.getInstance().switchToHumanMode(mTargetId);
                break;
            case R.id.sendToRobot:
                // Empty input is skipped by sendToRobot; the field is cleared only after a
                // successful send.
                sendToRobot(robotInputText.getText().toString());
                break;
            case R.id.conversation_goods_buy:
                // Type 2 opens the picker for direct purchase and type 1 for the cart;
                // onActivityResult routes on the request code.
                toHaitaoDetailSkuAct(2, REQUEST_BUY);
                AnalyticsEvents.trackEventPair(mContext, "GoodsDetail", "Function", "立即购买");
                break;
            case R.id.conversation_goods_cart:
                toHaitaoDetailSkuAct(1, REQUEST_ADD_TO_SHOP_CART);
                AnalyticsEvents.trackEventPair(mContext, "GoodsDetail", "Function", "加入购物车");
                break;
            case R.id.conversation_goods_send:
                sendGoods();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the bottom row: a keyboard icon that switches to text input, then for each menu
     * entry a 1 dp divider and a text of width 0 and weight 1, so entries share the remaining
     * width equally. An entry of depth 1 acts on its own link; deeper entries open a popup of
     * sub-items.
     */
    private void setMenuView() {
        robotMenuView.removeAllViews();
        ImageView menuIcon = new ImageView(this);
        menuIcon.setImageResource(R.drawable.shu_ru_zhuang_tai);
        int padding10 = DeviceUtils.dpToPx(10f);
        menuIcon.setPadding(padding10, padding10, padding10, padding10);
        robotMenuView.addView(menuIcon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FastClickGuard.setOnNoFastClickListener(menuIcon, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                robotInputView.setVisibility(View.VISIBLE);
                robotMenuView.setVisibility(View.GONE);
                setTipShow(viewTipsTwo, showTipTwo);
            }
        });
        // menuContent must be non-null here; an empty menu list leaves only the icon, so
        // showSubMenu's division can't be reached with a zero size.
        int menuSize = menuContent.getMenu().size();
        for (int i = 0; i < menuSize; i++) {
            // pos is captured so the popup can be placed over the tapped entry.
            final int pos = i;
            final CustomerServiceChatMenuPOJO menu = menuContent.getMenu().get(i);
            View divider = new View(this);
            divider.setBackgroundColor(ResUtil.getColor(R.color.zfl_dividing_line));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(1f), ViewGroup.LayoutParams.MATCH_PARENT);
            robotMenuView.addView(divider, params);
            TextView text = new GLFontTextView(this);
            text.setText(menu.getTitle());
            text.setTextColor(ResUtil.getColor(R.color.zfl_black));
            text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            params = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(0f), ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            robotMenuView.addView(text, params);
            FastClickGuard.setOnNoFastClickListener(text, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (menu.getDepth() == 1) {//没有子菜单时直接跳转
                        AdvertClickAction.handleClick(mContext, menu);
                        return;
                    }
                    showSubMenu(menu, pos);
                }
            });
        }
    }

    /**
     * Shows a focusable popup with one text per sub-item and 1 dp dividers between them, not
     * before the first. Tapping an item dismisses the popup, then opens its link when one is set,
     * and otherwise sends its content as a chat message.
     */
    private void showSubMenu(CustomerServiceChatMenuPOJO menu, int pos) {
        int padding10 = DeviceUtils.dpToPx(10f);
        int padding5 = DeviceUtils.dpToPx(5f);
        LinearLayout lv = new LinearLayout(this);
        lv.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow popupWindow = new PopupWindow(lv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < menu.getSubMenu().size(); i++) {
            if (i != 0) {
                View divider = new View(this);
                divider.setBackgroundColor(ResUtil.getColor(R.color.standard_bg_grey3));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(1f));
                params.setMargins(padding5, 0, padding5, 0);
                lv.addView(divider, params);
            }
            final CustomerServiceChatSubMenuPOJO subMenu = menu.getSubMenu().get(i);
            TextView text = new TextView(this);
            text.setText(subMenu.getTitle());
            text.setTextColor(ResUtil.getColor(R.color.zfl_black));
            text.setPadding(padding10, padding10, padding10, padding10);
            lv.addView(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            FastClickGuard.setOnNoFastClickListener(text, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    popupWindow.dismiss();
                    if (null != subMenu.getLink()) {
                        AdvertClickAction.handleClick(mContext, subMenu.getLink());
                    } else {
                        sendToRobot(subMenu.getContent());
                    }
                }
            });
        }

        popupWindow.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.shape_round_border4));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        int titleHeight = DeviceUtils.dpToPx(80f);
        // Example: if the screen is 1080 px, dpToPx(40) gives 120 and dpToPx(80) gives 240, three
        // menus make itemWidth (1080 - 120) / 3 = 320, so offY is (320 - 240) / 2 + 120 + pos *
        // 320, or 480 for pos 1.
        int itemWidth = (DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(40f)) / menuContent.getMenu().size();
        int offX = DeviceUtils.dpToPx(50f) + DeviceUtils.getNavigationBarHeight(this);
        int offY = itemWidth - titleHeight < 0 ? 0 : (itemWidth - titleHeight) / 2;
        offY += DeviceUtils.dpToPx(40f) + pos * itemWidth;
        // offY is passed as the x offset and offX as the y offset, both measured from the
        // bottom-start corner of the window.
        popupWindow.showAtLocation(robotMenuView, Gravity.BOTTOM | Gravity.START, offY, offX);
    }

    private void switchToRobotInput() {
        // Reverses the menu icon's click: the menu row returns and the text input hides.
        robotMenuView.setVisibility(View.VISIBLE);
        robotInputView.setVisibility(View.GONE);
    }

    private void sendToRobot(String text) {
        // Null or empty text sends nothing.
        if (!TextUtils.isEmpty(text)) {
            sendMsg(text);
        }
    }

    private void setTipShow(View tipView, boolean isShow) {
        tipView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Raised here and lowered in onDestroy.
        mApp.isUpgrading = true;
        super.onResume();
    }

    /**
     * Builds a two-item sheet: index 0 is add-to or remove-from blacklist depending on blacked,
     * index 1 is report. Adding first asks for confirmation through setAddToBlackDialog, while
     * removing runs at once.
     */
    private void initTalkPop() {
        if (mActionSheetLogic == null) {
            mActionSheetLogic = new ActionSheetHelper(this, getSupportFragmentManager());
        }
        String report = ResUtil.getString(R.string.report);
        String[] menuItems;
        if (isBlacked()) {
            String removeBlack = ResUtil.getString(R.string.remove_to_black);
            menuItems = new String[]{removeBlack, report};
        } else {
            String addBlack = ResUtil.getString(R.string.add_to_black);
            menuItems = new String[]{addBlack, report};
        }

        mActionSheetLogic.showSheetWithoutTitle(menuItems, new ActionSheet.ActionSheetListener() {

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (index) {
                    case 0:
                        if (!isBlacked()) {
                            setAddToBlackDialog();
                        } else {
                            cancelBack();
                        }
                        break;
                    case 1:
                        doReport();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }
        });
    }

    /**
     * Posts op "3" to the user relation endpoint; success sets blacked to true, and both callbacks
     * dismiss the loading indicator shown first.
     */
    private void addToBlack() {

        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(mContext));
        params.put("op", "3");
        params.put("targetUserId", mTargetId);
        params.put("token", UserSession.getToken(mContext));
        addSubscription(RetrofitClient.getApi().postMyPayApptionTo("meiquan/user_rel.html", RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MyPayApptionToPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<MyPayApptionToPOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.black_success));
                        setBlacked(true);
                    }

                    @Override
                    public void failure(GsonResult<MyPayApptionToPOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.black_fail));
                    }
                })
        );
    }

    //从黑名单中移除
    private void cancelBack() {
        // Same request as addToBlack with op "4"; success sets blacked to false so the sheet
        // offers adding again.
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(mContext));
        params.put("op", "4");
        params.put("targetUserId", mTargetId);
        params.put("token", UserSession.getToken(mContext));
        addSubscription(RetrofitClient.getApi()
                .postMyPayApptionTo("meiquan/user_rel.html"
                        , RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MyPayApptionToPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<MyPayApptionToPOJO> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.cancel_black_success));
                        setBlacked(false);
                    }

                    @Override
                    public void failure(GsonResult<MyPayApptionToPOJO> result) {
                        LoadingUtil.dismissLoading(mContext);
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.cancel_black_fail));
                    }
                }));
    }

    /**
     * Reports the chat target with type "3" and shows the outcome in the progress HUD instead of a
     * toast.
     */
    private void doReport() {
        LoadingUtil.showLoading(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(mContext));
        params.put("type", "3");
        params.put("recordId", mTargetId);
        params.put("token", UserSession.getToken(mContext));
        addSubscription(RetrofitClient.getApi()
                .postString("meiquan/report.html", RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(mContext) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        LoadingUtil.dismissLoading(mContext);
                        LoadingUtil.dismissLoading(mContext);
                        svProgressHUD.showSuccessWithStatus(ResUtil.getString(R.string.report_success));
                    }

                    @Override
                    public void failure(GsonResult<String> result) {
                        LoadingUtil.dismissLoading(mContext);
                        svProgressHUD.showInfoWithStatus(ResUtil.getString(R.string.report_fail));
                    }
                }));
    }

    @Override
    public void onDestroy() {
        mApp.isUpgrading = false;
        // Cleared before super.onDestroy, together with the upgrade flag raised in onResume.
        flag = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When no main activity instance exists, one is started so backing out does not leave the
        // app without its main screen.
        if (null == GLMainActivity.getIns()) {
            startActivity(new Intent(mContext, GLMainActivity.class));
        }
        // finish runs only when a fragment exists and its onBackPressed returns false.
        if (fragment != null && !fragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void setAddToBlackDialog() {
        // Index 0 confirms and sends the blacklist request; dismissing or any other index changes
        // nothing.
        mActionSheetLogic.showAddToBlacklistSheet(new ActionSheet.ActionSheetListener() {

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (index) {
                    case 0:
                        addToBlack();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }
        });

    }

    @Override
    public void onStickyNotify(final Context context, Intent intent) {
        String action = intent.getAction();
        if ("module.zhefengle.on_CustomerServiceChatMsg_action".equals(action)) {//客服消息 其他页面进入聊天页面
            Bundle args = intent.getExtras();
            // Broadcasts without extras are ignored.
            if (null != args) {
                String data = args.getString("param-value");
                if (isCustomerService()) {
                    sendMsg(data);
                } else {//其他聊天页进入
                    // A local model with the field's name; the field itself is not changed.
                    GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel(mPageName);
                    // Uses the application context because this activity finishes right after.
                    RongCloudUtil.getInstance(ZFLApplication.getApplication()).startServiceChatDelayed(data, mViewPageDataModel);
                    ActivityNavigator.getInstance().finishActivity(this);
                }
            }

        } else if ("module.zhefengle.on_CustomerServiewChangeToHuman".equals(action)) {
            robotInputView.setVisibility(View.GONE);
            robotMenuView.setVisibility(View.GONE);
            if (null != mGoods) {
                final View goodsLayout = findView(R.id.conversation_goods_layout);
                // Moves from one own height above its place to its place, so the layout slides
                // down from the top over 1000 ms.
                Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1,
                        Animation.RELATIVE_TO_SELF, 0);
                anim.setDuration(1000);
                goodsLayout.setAnimation(anim);
                goodsLayout.setVisibility(View.VISIBLE);
                // Runs 5000 ms later on the view's handler and slides the layout back up while
                // hiding it.
                goodsLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, -1);
                        anim.setDuration(1000);
                        goodsLayout.setAnimation(anim);
                        goodsLayout.setVisibility(View.GONE);
                    }
                }, 5 * 1000);
            }
        }
    }

    /**
     * Slides the view in from one own height above when showing, or out to that position when
     * hiding; visibility is set before startAnimation runs.
     */
    private void setHeadAnimation(View view, boolean show) {
        Animation anim;
        if (show) {
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0);
            anim.setDuration(1000);
            view.setVisibility(View.VISIBLE);
        } else {
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1);
            anim.setDuration(1000);
            view.setVisibility(View.GONE);
        }
        view.startAnimation(anim);
    }


    /**
     * 发送消息
     *
     * @param msg 商品信息或商品链接或问题或问题的答案
     */
    private void sendMsg(String msg) {
        //文字信息
        TextMessage txtMsg = new TextMessage(msg);

        // Sends plain text into the current conversation with empty strings for the two push
        // arguments; success clears the robot input even when the text came from a menu or a
        // broadcast, and errors are not reported.
        RongIM.getInstance().sendMessage(mConversationType, mTargetId, txtMsg, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                robotInputText.setText("");
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Returns silently when the goods have no detail; the buttons that call this exist only when
     * mGoods is set. It passes the same cart and buy disable rules as initGoods so the picker can
     * match them, and the picker slides in from the bottom.
     */
    private void toHaitaoDetailSkuAct(int type, int requestCode) {
        GoodsDetailPOJO goodsDetail = mGoods.getGoodsDetail();
        if (null == goodsDetail) {
            return;
        }
        Intent details = new Intent(mContext, GLDetailSkuPopupActivity.class);
        details.putExtra("itemSku", mGoods.getSkuInfo());
        details.putExtra("shareId", goodsDetail.getShareId());
        details.putExtra("strPromptText", goodsDetail.getPromptText());
        details.putExtra("type", type);
        details.putExtra("isNewOwn", goodsDetail.isNewOwn());
        details.putExtra("intentLimitNum", goodsDetail.getLimitNum());
        details.putExtra("intentLimitNumText", goodsDetail.getLimitNumText());
        details.putExtra("intentActiveStatus", -1);
        details.putExtra("itemMainThumbImgUrl", goodsDetail.getItemMainThumbImgUrl());
        details.putExtra("mGoodsDetailPOJO", goodsDetail);
        //用来区分加入购物车和立即购买是否可用
        boolean isDisableCart = goodsDetail.isNewOwn() || goodsDetail.isSoldOut() || goodsDetail.isDisableCartBuy();
        boolean isDisableDirectBuy = goodsDetail.isSoldOut() || goodsDetail.isDisableDirectBuy();
        details.putExtra("intentIsDisableCart", isDisableCart);
        details.putExtra("intentIsDisableDirectBuy", isDisableDirectBuy);
        ActivityNavigator.getInstance().startActivityForResult(mContext, details, requestCode, R.anim.slide_in_from_bottom, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CODE_SELECTED acts; -1 as couponUsId means no group buy, so addToShopCart
        // leaves groupBuyId out while toOrderPayAct still stores -1 in its model.
        switch (requestCode) {
            case REQUEST_ADD_TO_SHOP_CART:
                if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                    addToShopCart(data, -1);
                    AnalyticsEvents.trackSimpleEvent(mContext, "AddShoppingCart");
                }
                break;
            case REQUEST_BUY:
                if (resultCode == GLDetailSkuPopupActivity.RESULT_CODE_SELECTED) {
                    toOrderPayAct(data, -1);
                }
                break;

        }
    }

    /**
     * 发送商品信息
     */
    private void sendGoods() {
        // getItemType must be non-null, since switching on a null String throws
        // NullPointerException; types other than the three below send nothing.
        String rongType = mGoods.getItemType();
        switch (rongType) {
            case "goods":
                // The whole goods object goes into the GoodsMessage extra as pretty-printed JSON
                // with HTML escaping off, so characters such as < and = stay literal; both send
                // callbacks are empty.
                Gson g = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
                String extra = g.toJson(mGoods);
                GoodsMessage myMessageContent = new GoodsMessage();
                myMessageContent.setExtra(extra);
                RongIM.getInstance().sendMessage(mConversationType, mTargetId, myMessageContent, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {

                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                    }
                });
                break;
            case "Express"://物流信息
                // Express items are sent as the text of their toString.
                sendMsg(mGoods.toString());
                break;
            case "worth"://价值认知:发送url 这里只用传id可以了
                sendMsg(AppConstants.WORTH_DETAIL_URL + mGoods.getItemId());
                break;
            default:
                break;
        }
    }


    /**
     * Reads the SKU selection from the picker result and stops with a toast when buyNum is zero or
     * missing. The goods detail must still be non-null, as checked earlier in
     * toHaitaoDetailSkuAct. On success it toasts and broadcasts the reload-cart action.
     */
    private void addToShopCart(Intent data, long couponUsId) {
        String aName = data.getStringExtra("aName");
        String aVal = data.getStringExtra("aVal");
        String bName = data.getStringExtra("bName");
        String bVal = data.getStringExtra("bVal");
        long skuId = data.getLongExtra("skuId", 0l);
        int buyNum = data.getIntExtra("buyNum", 0);
        if (buyNum <= 0) {
            NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.buy_count_error));
            return;
        }

        long shareId = mGoods.getGoodsDetail().getShareId();

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UserSession.getUserId(mContext));
        params.put("aName", aName);
        params.put("aVal", aVal);
        params.put("bName", bName);
        params.put("bVal", bVal);
        params.put("buyNum", buyNum);
        params.put("shareId", shareId);
        params.put("skuId", skuId);
        if (null != fromUrl) {
            params.put("fromUrl", fromUrl);
        }
        if (null != fromUrlTitle) {
            params.put("fromUrlTitle", fromUrlTitle);
        }
        if (maskKey != null) {
            params.put("maskKey", maskKey);
        }
        if (null != fromKeyword) {
            params.put("fromKeyword", fromKeyword);
        }
        if (null != spRecordId) {
            params.put("fromShowId", Long.parseLong(spRecordId));
        }
        if (null != spUserId) {
            params.put("fromShowUserId", Long.parseLong(spUserId));
        }
        if (null != fromActId) {
            // Example: dateType "1" with fromActId "55" sends fromAuthorId 55; a non-null
            // fromAuthorId extra then overwrites that key, because a later put on the same map key
            // wins.
            if ("1".equals(dateType)) {
                params.put("fromAuthorId", Long.parseLong(fromActId));
            } else {
                params.put("fromActId", Long.parseLong(fromActId));
            }
        }
        if (null != fromAuthorId) {
            params.put("fromAuthorId", Long.parseLong(fromAuthorId));
        }
        if (couponUsId != -1) {
            params.put("groupBuyId", couponUsId);
        }
        // Sent with every cart add from this screen.
        params.put("pageType", 1);
        addSubscription(RetrofitClient.getApi()
                .postCartAdd("cart/cart_add.html", RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CartAddPOJO>(mContext) {
                    @Override
                    public void success(GsonResult<CartAddPOJO> result) {
                        super.success(result);
                        NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.add_to_shopcart_success));
                        Intent intent = new Intent();
                        intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                        sendBroadcast(intent);
                    }

                    @Override
                    public void failure(GsonResult<CartAddPOJO> result) {
                        super.failure(result);
                    }
                })
        );
        // Analytics run right after the request is subscribed, not in the success callback, so
        // they fire whatever the server answers.
        makeShoppingCart();
    }

    @Override
    public void setListener() {
        // Needs the views found in initView, so it must run after it.
        FastClickGuard.setOnNoFastClickListener(viewTipsOne, this);
        FastClickGuard.setOnNoFastClickListener(viewTipsTwo, this);
        FastClickGuard.setOnNoFastClickListener(caiDanView, this);
        FastClickGuard.setOnNoFastClickListener(humanSwitch, this);
        FastClickGuard.setOnNoFastClickListener(sendToRobot, this);
    }

    /**
     * 检测是否拉黑
     */
    public void checkBlack() {
        // Sends op 1 with both user ids; only success updates blacked, and a failure leaves the
        // current value in place.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);
        params.put("userId", UserSession.getUserId(this));
        params.put("targetUserId", mTargetId);
        addSubscription(RetrofitClient.getApi()
                .postAddDataBase("meiquan/home_page.html", RetrofitClient.buildParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AddDataBasePOJO>(mContext) {
                    @Override
                    public void success(GsonResult<AddDataBasePOJO> result) {
                        super.success(result);
                        AddDataBasePOJO pojo = result.getModel();
                        blacked = pojo.isIsBlacked();
                    }

                    @Override
                    public void failure(GsonResult<AddDataBasePOJO> result) {

                    }
                }));
    }

    private void makeShoppingCart() {
        // Logs two events with the same goods parameters; nothing is logged when the goods have no
        // detail.
        Map<String, String> params = getMakeMap();
        if (null != params) {
            AnalyticsEvents.trackEventWithParams(mContext, "ShoppingCart", params);
            AnalyticsEvents.trackEventWithParams(mContext, "AddShoppingCart", params);
        }
    }


    private void makeBuyNow() {
        // Same parameters as makeShoppingCart, logged under the purchase event names.
        Map<String, String> params = getMakeMap();
        if (null != params) {
            AnalyticsEvents.trackEventWithParams(mContext, "BuyNow", params);
            AnalyticsEvents.trackEventWithParams(mContext, "Buy", params);
        }
    }

    /**
     * Builds string values with String.valueOf, so numeric ids become decimal text; null means
     * there is no goods detail.
     */
    private Map<String, String> getMakeMap() {
        GoodsDetailPOJO goodsDetail = mGoods.getGoodsDetail();
        if (null != goodsDetail) {
            Map<String, String> params = new HashMap<>();
            params.put("shareId", String.valueOf(goodsDetail.getShareId()));
            params.put("firstCategory", String.valueOf(goodsDetail.getFirstCategory()));
            params.put("secondCategory", String.valueOf(goodsDetail.getSecondCategory()));
            return params;
        }
        return null;
    }

    /**
     * Applies the same checks as addToShopCart, but builds a direct-settlement model and opens
     * order settlement instead of calling the cart API, then logs the buy events.
     */
    private void toOrderPayAct(Intent data, long couponUsId) {
        String aName = data.getStringExtra("aName");
        String aVal = data.getStringExtra("aVal");
        String bName = data.getStringExtra("bName");
        String bVal = data.getStringExtra("bVal");
        long skuId = data.getLongExtra("skuId", 0l);
        int buyNum = data.getIntExtra("buyNum", 0);
        if (buyNum <= 0) {
            NetworkToastUtil.showToast(mContext, ResUtil.getString(R.string.buy_count_error));
            return;
        }

        long shareId = mGoods.getGoodsDetail().getShareId();
        GLCartSettlementDirectModel model = new GLCartSettlementDirectModel();
        model.setShareId(shareId);
        model.setSkuKey1(aName);
        model.setSkuValue1(aVal);
        model.setSkuKey2(bName);
        model.setSkuValue2(bVal);
        model.setBuyNum(buyNum);
        model.setSkuId(skuId);
        model.setGroupBuyId(couponUsId);

        GLViewPageDataModel mViewPageDataModel = new GLViewPageDataModel(mPageName);
        ActivityLauncher.openOrderSettlementDirect(mContext, model, mViewPageDataModel);
        makeBuyNow();
    }

    private void setSenDataProperties() {
        //神策
        String pageName;

        // The customer-service page name and refer go together, and the same choice sets the refer
        // on the goods model in initGoods.
        if (isCustomerService()) {
            pageName = "客服页";
            mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_CUSTOMER_SERVICE.value);
        } else {
            pageName = mPageName;
            mViewPageDataModel.setPageRefer(GLPageReferEnum.REFER_CHAT.value);
        }

        SensorsTracker.trackViewPageWithModel(mContext, pageName, mViewPageDataModel);
    }
}
