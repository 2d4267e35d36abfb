/*
 * Runs a customer-service chat screen and acts as the ModuleProxy that its input and message-list
 * panels call back into. The first onResume loads the quick-menu bar, reads the fragment
 * arguments, builds the panels and registers IM observers; onDestroy removes those observers
 * again. Outgoing messages pass through sendMessage, which first runs an authentication round trip
 * when ImSession.isPendingAuth() is false. After that, sendMessageInternal wraps quotes, routes
 * overlong text, sends through the IM service, saves locally and updates the list. Incoming
 * messages go from the receive observer through an unread-state update and a local save, then
 * reach the list panel via onIncomingMessages. The container created in initPanels, and its
 * activity, are shared by almost every later step.
 */
package com.mivonor.moyu.uikit.business.session.fragment;

import app.event.ImSession;
import app.session.type.SessionType;
import app.im.config.ServerConfig;
import app.util.CollectionUtils;
import app.session.RecentContactTagUtil;
import app.session.ToastUtil;
import app.message.service.ServiceNameHelper;
import app.chat.message.QuoteMessageRenderer;
import app.chat.message.WelcomeMessageSender;
import sdk.internal.ui.kit.common.view.popup.LoadingDialogHelper;
import sdk.internal.ui.kit.common.view.popup.GoodsCardView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivonor.im.protocal.MOYUCommonDataFactory;
import com.mivonor.im.protocal.MOYUProtocal;
import com.mivonor.im.protocal.common.MOYUEndSession;
import com.mivonor.im.protocal.common.MOYUImagePayload;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUMsgStatusEnum;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.im.protocal.common.MOYUUnReadMsg;
import com.mivonor.im.protocal.common.MOYUVideoPayload;
import com.mivonor.im.protocal.s.MOYUResAssignStatus;
import com.mivonor.im.udp.core.service.MOYUMessageService;
import com.mivonor.im.udp.core.service.MOYUMessageServiceObserve;
import com.mivonor.im.udp.core.service.MOYUObserver;
import com.mivonor.im.udp.utils.open.MOYULog;
import com.mivonor.im.udp.utils.open.MOYUMessageBuilder;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.api.core.MOYUUIKit;
import com.mivonor.moyu.uikit.business.session.actions.BaseAction;
import com.mivonor.moyu.uikit.business.session.actions.ImageAction;
import com.mivonor.moyu.uikit.business.session.actions.TakeGoodsAction;
import com.mivonor.moyu.uikit.business.session.actions.TakeOrdersAction;
import com.mivonor.moyu.uikit.business.session.actions.TakePhotoAction;
import com.mivonor.moyu.uikit.business.session.module.Container;
import com.mivonor.moyu.uikit.business.session.module.ModuleProxy;
import com.mivonor.moyu.uikit.business.session.module.goodsActivity.GoodsActivityPanel;
import com.mivonor.moyu.uikit.business.session.module.input.InputPanel;
import com.mivonor.moyu.uikit.business.session.module.list.MessageListPanelEx;
import com.mivonor.moyu.uikit.common.bean.MOYUActivityData;
import com.mivonor.moyu.uikit.common.fragment.TFragment;
import com.mivonor.moyu.uikit.common.media.model.GLImage;
import com.mivonor.moyu.uikit.common.util.GLViewClickUtil;
import com.mivonor.wj.utils.FileUtil;
import com.mivonor.moyu.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.mivonor.moyu.uikit.common.util.sys.NetworkUtil;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.mivonor.moyu.uikit.http.helper.HttpManager;
import com.mivonor.moyu.uikit.http.helper.MOYURequestCallback;
import com.mivonor.moyu.uikit.http.pojo.SessionMenuPOJO;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;
import com.mivonor.moyu.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * 聊天界面Fragment
 */
public class MessageFragment extends TFragment implements ModuleProxy{

    /**
     * Set in onCreateView. initViews and the panels built in initPanels look up their views in it,
     * so it must exist before the first onResume.
     */
    private View rootView;
    /**
     * Gates the one-time menu load and panel setup in onResume. Once cleared, later resumes only
     * re-check the IM session and reload activity data.
     */
    private boolean needInit = true; // 首次恢复时需要初始化
    /**
     * Taken from the "customization" argument in initPanels. buildActionList, initPanels and
     * updateActivityData test it for null before use.
     */
    private DefaultP2PSessionCustomization customization; // 定制化

    // data
    public String account; // 聊天对象账号
    /**
     * Read from the "type" argument and handed to the Container built in initPanels.
     */
    public SessionType sessionType; // 聊天类型

    // view
    private ImageView backButton;
    /**
     * Shown or hidden from the robot configuration in setupServiceButton. A click runs the
     * authenticate-then-request-agent flow in onServiceClick.
     */
    private LinearLayout serviceLayout; // 人工客服布局view
    private TextView titleView; // 标题
    /**
     * Filled with one pill-shaped TextView per menu item when the session-menu request succeeds.
     */
    private LinearLayout menuContainer; // 快捷菜单容器
    // 引用布局
    private LinearLayout quoteContainer;
    /**
     * Receives the rendered quote text. Quote mode has no flag of its own: isQuoteMessage only
     * checks whether quoteContainer is VISIBLE.
     */
    private TextView quoteDes;
    private ImageView closeQuote;
    // listContainer
    private ViewGroup listContainer; // 用于展示商品卡片的容器

    // module
    public InputPanel inputPanel; // 输入面板控制模块
    /**
     * Created on each initPanels run. onPause, scroll and back handling call it without a null
     * check, so they rely on the first onResume having happened.
     */
    public MessageListPanelEx messageListPanel; // 消息展示列表模块
    /**
     * Created on first use in showGoodsCard and reused afterwards.
     */
    private GoodsCardView goodsCard; // 商品卡片
    /**
     * Built at most once, and only when activity data arrives with at least one item.
     */
    private GoodsActivityPanel activityPanel; // 活动面板

    /**
     * Shared context for the panels. Its activity is used for views, network checks and database
     * saves, and its proxy is this fragment.
     */
    private Container container; // 容器

    // 定义AssignStatus 观察者
    private MOYUObserver<MOYUResAssignStatus> assignStatusObserver;

    // 收到IM认证返回
    private MOYUObserver<Long> authResponseObserver;

    // 收到新消息
    private MOYUObserver<MOYUMessage> receiveMessageObserver;

    // 其他地方登陆互踢
    private MOYUObserver<Long> kickOutObserver;

    // 会话结束
    private MOYUObserver<MOYUEndSession> endSessionObserver;

    // 配置同步
    private MOYUObserver<Boolean> syncConfigObserver;

    // 人工客服
    private MOYUObserver<Boolean> manualServicesObserver;

    // 连接关闭
    private MOYUObserver<Long> linkCloseObserver;

    // 链接点击
    private MOYUObserver<String> clickUrlLinkObserver;

    /**
     * 初始化数据和控件
     *
     * @param container 容器
     */
    private void initViews(Container container) {
        // Runs from initPanels before either panel is constructed, so the views and container
        // fields below are set when the panels and menu callbacks use them.
        backButton = rootView.findViewById(R.id.ic_back);
        serviceLayout = rootView.findViewById(R.id.service);
        titleView = rootView.findViewById(R.id.title);
        menuContainer = rootView.findViewById(R.id.menus);
        // quote
        quoteContainer = rootView.findViewById(R.id.quote_container);
        quoteDes = rootView.findViewById(R.id.quote_des);
        closeQuote = rootView.findViewById(R.id.close_quote);
        // 获取需要加载商品的View
        listContainer = rootView.findViewById(R.id.message_activity_list_view_container);
        // 容器
        this.container = container;
        // The title always asks ServiceNameHelper for a P2P name for the account, whatever
        // sessionType holds.
        titleView.setText(ServiceNameHelper.getServiceName(account, SessionType.P2P));
        backButton.setOnClickListener((view) -> onBackClick(view));
        closeQuote.setOnClickListener((view) -> onCloseQuoteClick(view));
        this.setupServiceButton(container);
    }
    
    //初始化点击
    private void setupServiceButton(Container container) {
        // The button shows while no robot config has arrived or robotEnabled is anything but 0.
        // For example, robotEnabled 1 gives VISIBLE and 0 gives INVISIBLE, which keeps the layout
        // space.
        if(WelcomeMessageSender.getInstance().getRobotConfig() == null 
            || WelcomeMessageSender.getInstance().getRobotConfig().getRobotEnabled() != 0) {
            serviceLayout.setVisibility(View.VISIBLE);
        }else {
            serviceLayout.setVisibility(View.INVISIBLE);
        }
        serviceLayout.setOnClickListener((view) -> onServiceClick(view));
    }

    /**
     * 初始化Panel
     */
    private void initPanels() {
        // The fragment must be started with arguments holding "account", "type" and
        // "customization". With no argument bundle at all, this line throws a
        // NullPointerException.
        Bundle bundle = getArguments();
        account = bundle.getString("account");
        sessionType = (SessionType) bundle.getSerializable("type");
        customization = (DefaultP2PSessionCustomization) bundle.getSerializable("customization");
        // Passing this fragment as the proxy is what routes panel callbacks such as sendMessage
        // and quoteMessage back here.
        Container container = new Container(getActivity(), account, sessionType, this, true);

        // 初始化布局控件
        initViews(container);

        // MessageListPanel
        messageListPanel = new MessageListPanelEx(container, rootView, false, true);

        // InputPanel
        if (inputPanel == null) {
            // On first creation the action list is built from customization, so customization has
            // to be assigned above this line.
            inputPanel = new InputPanel(container, rootView, buildActionList());
            inputPanel.setCustomization(customization);
        } else {
            // A panel kept from before is only re-pointed at the new container and customization.
            // Its action list is not rebuilt.
            inputPanel.reload(container, customization);
        }

        // 注册观察者
        this.registerObservers(true);

        // Without customization the list keeps its default background.
        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }

        // 展示商品卡片
        showGoodsCard();
    }

    // 获取快捷菜单数据
    private void loadSessionMenus() {
        // The TreeMap orders parameters by key, so "appKey" comes before "shopID". shopID is added
        // only when a shop id is configured.
        Map<String, Object> map = new TreeMap<>();
        map.put("appKey", ServerConfig.appKey);
        if (!TextUtils.isEmpty(ServerConfig.shopId)) {
            map.put("shopID", ServerConfig.shopId);
        }
        // The request is asynchronous. Failure and finish are ignored, so on failure the menu bar
        // keeps whatever state its layout gives it.
        HttpManager.getInstance().sessionMenuList(map, new MOYURequestCallback<ArrayList<SessionMenuPOJO>>() {
            @Override
            public void onSuccess(ArrayList<SessionMenuPOJO> data) {
                // addSessionMenus uses menuContainer and container, which initPanels sets right
                // after onResume starts this request.
                onSessionMenusLoaded(MessageFragment.this, data);
            }

            @Override
            public void onFailed(String errMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 处理快捷菜单数据
    private void addSessionMenus(ArrayList<SessionMenuPOJO> list) {
        String count = "count: " + menuContainer.getChildCount();
        // Clearing first means a second delivery replaces the menu items instead of appending to
        // them.
        menuContainer.removeAllViews();
        menuContainer.setVisibility(View.VISIBLE);
        for (SessionMenuPOJO item : list) {
            TextView text = new TextView(container.activity);
            // The size is converted from dp per device: at least 72.5dp wide, with 5dp horizontal
            // and 6dp vertical padding.
            text.setMinWidth(ScreenUtil.dp2px(Objects.requireNonNull(getActivity()), 72.5f));
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            text.setPadding(ScreenUtil.dp2px(Objects.requireNonNull(getActivity()), 5f), ScreenUtil.dp2px(Objects.requireNonNull(getActivity()), 6f), ScreenUtil.dp2px(Objects.requireNonNull(getActivity()), 5f), ScreenUtil.dp2px(Objects.requireNonNull(getActivity()), 6f));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // TextView.setTextSize(float) takes scaled pixels, so this is 13sp.
            text.setTextSize(13);
            text.setTextColor(ContextCompat.getColor(container.activity, R.color.color_666666));
            text.setBackgroundResource(R.drawable.shape_corners_15_border_bg);
            text.setText(item.getName());
            // Each item captures its own SessionMenuPOJO, so a tap sends that item's name as a
            // menu message.
            text.setOnClickListener((view) -> onMenuClick(item, view));
            menuContainer.addView(text, params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // parent itself.
        rootView = inflater.inflate(R.layout.moyu_message_fragment, parent, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The null checks cover a fragment destroyed before its first onResume, when no panels
        // exist. registerObservers(false) likewise skips observers that were never created.
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
        registerObservers(false);
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
        if (activityPanel != null) {
            activityPanel.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复IM初始化
        if (!ImSession.getInstance().isInitialized() || ImSession.getInstance().isContextMissing()) {
            ImSession.getInstance().release();
            MOYUUIKit.init(getActivity());
            ImSession.getInstance().init(Objects.requireNonNull(getActivity()).getApplicationContext());
        }
        // 恢复认证
        if (!ImSession.getInstance().isPendingAuth() && ImSession.getInstance().getSessionId() != 0) {
            ImSession.getInstance().getService(MOYUMessageService.class).sendAuth(
                ServerConfig.appKey,
                ImSession.getInstance().getAccountId(),
                integer -> logResumeAuthResult(integer)
            );
        }
        // Menus and panels are set up once per fragment instance. Activity data, loaded right
        // after this block, is fetched again on every resume.
        if (needInit) {
            // 加载快捷菜单
            loadSessionMenus();
            // 初始化Panels
            initPanels();
            needInit = false;
        }
        // 加载活动数据
        loadActivityData();
    }

    @Override
    public void onPause() {
        // The panels exist here because onResume, which always comes before onPause, creates them
        // on its first run.
        super.onPause();
        inputPanel.onPause();
        messageListPanel.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Always returns true, whether the message goes out now or waits for an authentication reply.
     */
    @Override
    public boolean sendMessage(MOYUMessage message) {
        // 如果用户未认证，则先认证，否则直接发送消息
        if (!ImSession.getInstance().isPendingAuth()) { // 未认证
            // The loading dialog covers the authentication round trip, and the one-shot observer
            // below dismisses it.
            LoadingDialogHelper.create(getContext(), "", false).show();
            // The observer handles a single reply and removes itself in both branches. On success
            // it stores the id on both ImSession and the message before sending, so the message
            // goes out under the new session.
            MOYUObserver authObserver = new MOYUObserver<Long>() {
                @Override
                public void onEvent(Long sessionId) {
                    LoadingDialogHelper.create(MessageFragment.this.getContext(), "").dismiss();
                    // On failure the message is dropped after the toast. It is neither sent nor
                    // added to the list.
                    if (sessionId == -1) {
                        ToastUtil.showShortText(MessageFragment.this.getContext(), "认证失败");
                    } else {
                        String startLog = "start  sessionid:" + ImSession.getInstance().getSessionId();
                        ImSession.getInstance().setSessionId(sessionId);
                        message.setSessionID(sessionId);
                        String endLog = "end  sessionid:" + sessionId;
                        sendMessageAfterAuth(MessageFragment.this, message);
                    }
                    ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeObserveAuthResponse(this);
                }
            };
            // The Integer callback only logs whether the auth request was sent; the session id is
            // delivered to authObserver.
            ImSession.getInstance().getService(MOYUMessageService.class).sendAuth(
                ServerConfig.appKey,
                ImSession.getInstance().getAccountId(),
                integer -> logMessageSendResult(integer),
                authObserver
            );
        } else { // 已认证
            sendMessageInternal(message);
        }
        return true;
    }

    @Override
    public void onInputPanelExpand() {
        // Keeps the newest messages visible once the expanded panel shrinks the list area.
        messageListPanel.scrollToBottom();
    }

    @Override
    public void onScrollToBottom() {
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-press menus on messages are disabled while the input panel is recording.
        return !inputPanel.isRecording();
    }

    @Override
    public void onItemFooterClick(MOYUMessage message) {
    }

    // 是否可以发送该自定义消息
    public boolean canSendMessage(MOYUMessage message) {
        // Customization alone decides whether a message may be sent. A false result skips sending
        // and saving, but the message is still handed to the list panel.
        return customization.isAllowSendMessage(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from pickers started by input actions, such as image or photo, are forwarded to
        // the input panel.
        super.onActivityResult(requestCode, resultCode, data);
        if (inputPanel != null) {
            inputPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean handleBackPressed() {
        // Back is consumed if the input panel collapses or the list panel handles it. Otherwise
        // false lets the host activity do its default.
        if (inputPanel.collapse(true) || messageListPanel.onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public void pickedFileSend(File pickFile, GLImage glImage) {
        // Any open quote is closed first, so a media send leaves no quote pending for the next
        // text message.
        closeQuoteView();
        AbsNimLog.i("path__", "pickedFileSend__ " + pickFile.getPath() + "  " + FileUtil.getMimeType(pickFile.getPath()));
        AbsNimLog.i("path__", "pickedFileSend__ " + glImage + "  " + glImage.toString());
        String file = pickFile.getPath();
        // The type is chosen from the MIME type; a file that is neither image nor video is
        // ignored.
        if (FileUtil.isImage(FileUtil.getMimeType(file))) {
            // Only the original image path is set. The message is sent first, which for images
            // only adds it to the list, and then the list panel uploads the file for it.
            MOYUImagePayload payload = new MOYUImagePayload(new MOYUImagePayload.OriginalImageBean(), new MOYUImagePayload.ThumbnailImageBean());
            payload.getOriginalImage().setPath(file);
            MOYUMessage message = MOYUMessageBuilder.createImgMsg(payload.getOriginalImage(), payload.getThumbnailImage());
            sendMessage(message);
            messageListPanel.uploadFile(pickFile, message);
        } else if (FileUtil.isVideo(FileUtil.getMimeType(file))) {
            MOYUVideoPayload.VideoInfoBean videoInfo = new MOYUVideoPayload.VideoInfoBean();
            videoInfo.setPath(file);
            // If the pixel size can't be read, width and height stay unset.
            Pair<Integer, Integer> widthAndHeight = com.mivonor.wj.utils.FileUtil.readVideoPixel(pickFile.getAbsolutePath());
            if (widthAndHeight != null) {
                videoInfo.setWidth(widthAndHeight.first);
                videoInfo.setHeight(widthAndHeight.second);
            }
            // The duration is divided by 1000 before storing; for example, 12000 becomes 12.
            videoInfo.setDuration(glImage.getDuration() / 1000);
            MOYUMessage message = MOYUMessageBuilder.createVideoMsg(videoInfo);
            sendMessage(message);
            // As with images, sendMessageInternal skips network and database work for video, so
            // the upload through the list panel does the actual transfer.
            messageListPanel.uploadVideoFile(pickFile, message, videoInfo);
        }
    }

    /**
     * These static bridges take the fragment explicitly, so callbacks can reach its private
     * members through them.
     */
    public static Container getContainer(MessageFragment act) {
        return act.container;
    }

    public static void onSessionMenusLoaded(MessageFragment act, ArrayList<SessionMenuPOJO> data) {
        act.addSessionMenus(data);
    }

    public static void dispatchIncomingMessages(MessageFragment act, List<MOYUMessage> messages) {
        act.onIncomingMessages(messages);
    }

    public static void sendMessageAfterAuth(MessageFragment act, MOYUMessage message) {
        act.sendMessageInternal(message);
    }

    public static void resetUnreadCount(MessageFragment act, MOYUMessage message) {
        act.updateUnReadMessage(message);
    }

    /**
     * ************************************ 内部方法 ***********************************
     */

    // 人工客服
    @SensorsDataInstrumented
    private void onServiceClick(View v) {
        // When isPendingAuth() is false, this authenticates first and returns. AuthResultObserver
        // then requests the agent after a successful reply, so this click sends no second request.
        if (!ImSession.getInstance().isPendingAuth()) {
            LoadingDialogHelper.create(getContext(), "", false).show();
            AuthResultObserver authObserver = new AuthResultObserver(this);
            ImSession.getInstance().getService(MOYUMessageService.class).sendAuth(
                ServerConfig.appKey,
                ImSession.getInstance().getAccountId(),
                integer -> logSendResult(integer),
                authObserver
            );
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        
        // Rapid repeat taps are dropped, so one burst of clicks sends one manual-service request.
        if (GLViewClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else {
            ImSession.getInstance().getService(MOYUMessageService.class).sendManualService(
                ImSession.getInstance().getSessionId(),
                "人工客服"
            );
        }
        // Every exit path records the click for analytics once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean isQuoteMessage() {
        // True only while the quote bar is visible; this is what makes sendMessageInternal wrap
        // the next text message.
        return quoteContainer.getVisibility() == View.VISIBLE;
    }

    // 发送自定义商品
    @SensorsDataInstrumented
    private void onGoodsCardClick(View v) {
        // The card is only shown when the goods payload is non-null, so a tap always finds the
        // payload here.
        sendMessage(
            MOYUMessageBuilder.createGoodsMSg(
                customization.getMoyuGoodsPayload().getGoodsID(),
                customization.getMoyuGoodsPayload().getGoodsName(),
                customization.getMoyuGoodsPayload().getGoodsSku(),
                customization.getMoyuGoodsPayload().getGoodsPrice(),
                customization.getMoyuGoodsPayload().getLinkUrl(),
                customization.getMoyuGoodsPayload().getThumbnailUrl()
            )
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 构建消息被输入面板列表
    public List<BaseAction> buildActionList() {
        // Starts with the default image and photo actions. A customized ImageAction or
        // TakePhotoAction takes its default's position, TakeOrdersAction and TakeGoodsAction are
        // appended, and other types are ignored. For example, [TakeGoodsAction, custom
        // ImageAction] gives [custom image, photo, goods].
        ImageAction imageAction = new ImageAction();
        TakePhotoAction takePhotoAction = new TakePhotoAction();
        List<BaseAction> list = new ArrayList<>();
        // 默认包含图片和拍照两个选项，可由定制替换
        list.add(imageAction);
        list.add(takePhotoAction);

        if (customization != null && customization.getActions() != null) {
            for (BaseAction action : customization.getActions()) {
                if (action instanceof ImageAction) {
                    int index = list.indexOf(imageAction);
                    list.remove(index);
                    list.add(index, action);
                } else if (action instanceof TakePhotoAction) {
                    int index = list.indexOf(takePhotoAction);
                    list.remove(index);
                    list.add(index, action);
                } else if (action instanceof TakeOrdersAction) {
                    list.add(action);
                } else if (action instanceof TakeGoodsAction) {
                    list.add(action);
                }
            }
        }
        return list;
    }

    // 发送消息
    private void sendMessageInternal(MOYUMessage message) {
        message.getPayload();
        // Messages refused by customization, and every image or video message, skip sending and
        // saving here but still reach onMsgSend at the end.
        if (canSendMessage(message)) {
            if (!message.getDataType().equals("image") && !message.getDataType().equals("video")) {
                // When offline, the status is marked fail but the send below is still attempted.
                if (!NetworkUtil.isNetAvailable(container.activity)) {
                    message.setStatus(MOYUMsgStatusEnum.fail);
                }
                // In quote mode the original message is serialized into a MessageBean, wrapped
                // with the last quoted message, and replaced by the quote message. That quote
                // message carries the quoted message's id as its reference.
                if (isQuoteMessage()) {
                    closeQuoteView();
                    MOYUQuotePayload.QuoteMessageBean quoteInfo = QuoteMessageRenderer.getInstance().getLastQuote();
                    MOYUQuotePayload.MessageBean messageBean = new MOYUQuotePayload.MessageBean(message.getDataType(), QuoteMessageRenderer.getInstance().toPayloadJson(message));
                    message = MOYUMessageBuilder.createQuoteMSg(quoteInfo, messageBean);
                    message.setReferenceID(quoteInfo.getMessageID());
                }
                // 是否是长文本
                if (message.getDataType().equals("text") && message.getPayload().length() > ImSession.getInstance().getMaxTextLength()) {
                    // Text longer than ImSession's max length, for example 501 characters against
                    // a limit of 500, bypasses sendCommonData. It gets a locally built protocol
                    // parent, is shown through sendOutLengthTxt and is saved.
                    message.setParent(new MOYUProtocal(
                        2, MOYUCommonDataFactory.createCommonData(message),
                        ImSession.getInstance().getAccountId(),
                        ImSession.getInstance().getOnlineCode(),
                        ImSession.getInstance().getAuthToken()
                    ));
                    messageListPanel.sendOutLengthTxt(message);
                    MOYUUIKitImpl.getMessagesProvider().saveMessage(container.activity, message);
                } else {
                    // message may have been reassigned above, so the callback needs this
                    // effectively final copy.
                    MOYUMessage originalMessage = message;
                    ImSession.getInstance().getService(MOYUMessageService.class).sendCommonData(message, new MOYUObserver<Integer>() {
                        @Override
                        public void onEvent(Integer result) {
                            // Any non-zero result counts as failure and refreshes that message's
                            // row in the list.
                            if (result != 0) {
                                messageListPanel.onMsgSendFailRefresh(originalMessage);
                            }
                        }
                    });
                    // This reads getParent(), so it depends on sendCommonData having attached the
                    // protocol parent by the time it returns.
                    message.setFp(message.getParent().getFp());
                    // 插入本地数据库
                    MOYUUIKitImpl.getMessagesProvider().saveMessage(container.activity, message);
                }
            }
        }
        // Runs on every path, including refused or media messages, and receives the quote wrapper
        // when one was built.
        messageListPanel.onMsgSend(message);
    }

    // 插入消息
    @Override
    public void insertMessage(MOYUMessage message) {
        // Shows a message as already delivered and stores it, without sending anything over the IM
        // service.
        message.setStatus(MOYUMsgStatusEnum.success);
        MOYUUIKitImpl.getMessagesProvider().saveMessage(container.activity, message);
        messageListPanel.onMsgSend(message);
    }

    // 加载活动数据
    private void loadActivityData() {
        // The callback may deliver null or empty data; updateActivityData treats both as no
        // activity.
        MOYUUIKit.getActivityData((data) -> updateActivityData(data));
    }

    // 展示商品卡片
    private void showGoodsCard() {
        // Without a goods payload no card is shown and no hide is scheduled.
        if (customization.getMoyuGoodsPayload() == null) {
            return;
        }
        if (goodsCard == null) {
            goodsCard = new GoodsCardView(container.activity);
        }
        goodsCard.show(listContainer, customization.getMoyuGoodsPayload(), (v) -> onGoodsCardClick(v));
        // The card hides after ImSession's send delay, or after 5000 ms when that delay is 0. For
        // example, 0 gives 5000 and 3000 gives 3000.
        messageListPanel.getUiHandler().postDelayed(() -> hideGoodsCard(), ImSession.getInstance().getSendDelay() == 0 ? 5 * 1000 : ImSession.getInstance().getSendDelay());
    }

    // 隐藏商品卡片
    private void hideGoodsCard() {
        // Only ever posted from showGoodsCard after goodsCard was assigned.
        goodsCard.hide();
    }

    // 处理活动数据
    private void updateActivityData(MOYUActivityData data) {
        // Activity counts as available only when data is non-null and its item list is not empty.
        // The panel is built on the first such delivery and is never rebuilt.
        final boolean droadcastAvavilable = data != null && !RecentContactTagUtil.isCollectionEmpty(data.getItemList());
        if (droadcastAvavilable && activityPanel == null) {
            activityPanel = new GoodsActivityPanel(container, rootView, data);
        }
        if (customization != null) {
            // The list's load view is hidden when no activity is available, but only when a
            // customization exists.
            messageListPanel.setLoadViewGone(!droadcastAvavilable);
        }
    }

    // 点击菜单
    @SensorsDataInstrumented
    private void onMenuClick(SessionMenuPOJO item, View v) {
        MOYUMessage message = MOYUMessageBuilder.createMenuMsg(item.getName());
        // Goes through the container proxy, which is this fragment, so menu messages also use the
        // authenticate-first path in sendMessage.
        container.proxy.sendMessage(message);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 返回
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // The keyboard is hidden before the activity finishes.
        hideKeyboard();
        if (getActivity() != null) {
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 关闭引用
    @SensorsDataInstrumented
    private void onCloseQuoteClick(View v) {
        // Same effect as closeQuoteView; hiding the bar turns quote mode off.
        quoteContainer.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void quoteMessage(MOYUMessage message) {
        // From now on isQuoteMessage is true, so the next non-media message is sent as a quote of
        // this one.
        quoteContainer.setVisibility(View.VISIBLE);
        QuoteMessageRenderer.getInstance().renderMessage(quoteDes, message);
    }

    @Override
    public void closeQuoteView() {
        quoteContainer.setVisibility(View.GONE);
    }

    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        // peekDecorView can return null, and a view can lack a window token; either case skips the
        // hide.
        View v = getActivity().getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null && v.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 注册观察者
    private void registerObservers(boolean register) {
        // Each observer is created once and reused, so removing it in the else branch passes the
        // same instance that was added. initPanels registers once per fragment because of
        // needInit.
        if (register) {
            if (assignStatusObserver == null) {
                assignStatusObserver = status -> onAssignStatus(status);
            }
            ImSession.getInstance().getService(MOYUMessageServiceObserve.class).addObserverAssignStatus(assignStatusObserver);
            if (authResponseObserver == null) {
                authResponseObserver = new MOYUObserver<Long>() {
                    @Override
                    public void onEvent(Long uid) {
                        // -1 means failure and is only logged. Any other value becomes the session
                        // id, and remote history is reloaded once the session is authenticated and
                        // the list exists.
                        if (uid == -1) {
                            MOYULog.e(this.getClass(), "authResponse--认证失败:");
                        } else {
                            MOYULog.i(this.getClass(), "authResponse--认证成功:");
                            ImSession.getInstance().setSessionId(uid);
                            if (ImSession.getInstance().isAuthenticated() && messageListPanel != null) {
                                messageListPanel.resAuthEndLoadRemoteData();
                            }
                        }
                    }
                };
            }
            ImSession.getInstance().getService(MOYUMessageServiceObserve.class).addObserveAuthResponse(authResponseObserver);
            if (receiveMessageObserver == null) {
                receiveMessageObserver = new MOYUObserver<MOYUMessage>() {
                    @Override
                    public void onEvent(MOYUMessage message) {
                        // Messages without a protocol parent are ignored.
                        if (message == null || message.getParent() == null) {
                            return;
                        }
                        MOYULog.i(this.getClass(), "observeRecieveMessage--" + new Gson().toJson(message));
                        // The order is: unread state reset, status set to success, local save,
                        // then display through the list panel.
                        updateUnReadMessage(message);
                        message.setStatus(MOYUMsgStatusEnum.success);
                        // 插入本地数据库
                        MOYUUIKitImpl.getMessagesProvider().saveMessage(container.activity, message);
                        final List<MOYUMessage> list = new ArrayList<MOYUMessage>();
                        list.add(message);
                        dispatchIncomingMessages(MessageFragment.this, list);
                    }
                };
            }
            ImSession.getInstance().getService(MOYUMessageServiceObserve.class).addObserveRecieveMessage(receiveMessageObserver);
            if (kickOutObserver == null) {
                kickOutObserver = new MOYUObserver<Long>() {
                    @Override
                    public void onEvent(Long obj) {
                        // The dialog's only button closes the hosting activity, if one is still
                        // attached.
                        new AlertDialog.Builder(MessageFragment.this.getContext())
                            .setTitle("友情提示")
                            .setMessage("账号在其他地方登陆,请重新登陆")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (MessageFragment.this.getActivity() != null) {
                                        MessageFragment.this.getActivity().finish();
                                    }
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            })
                            .show();
                    }
                };
            }
            ImSession.getInstance().getService(MOYUMessageServiceObserve.class).addObserveKickOut(kickOutObserver);
            if (endSessionObserver == null) {
                endSessionObserver = new MOYUObserver<MOYUEndSession>() {
                    @Override
                    public void onEvent(MOYUEndSession moyuEndSession) {
                        // A quiet end closes the session without any visible notice.
                        if (!moyuEndSession.isQuietlyEnd()) {
                            ToastUtil.showShortText(MessageFragment.this.getContext(), "会话结束");
                        }
                    }
                };
            }
            ImSession.getInstance().getService(MOYUMessageServiceObserve.class).addObserveEndSession(endSessionObserver);
            if (syncConfigObserver == null) {
                syncConfigObserver = new MOYUObserver<Boolean>() {
                    @Override
                    public void onEvent(Boolean result) {
                        // Any config-sync notice fetches the system config again, without a
                        // callback.
                        HttpManager.getInstance().systemConfig(ServerConfig.appKey, null);
                    }
                };
            }
            ImSession.getInstance().getService(MOYUMessageServiceObserve.class).addObserveSyncConfig(syncConfigObserver);
            if (manualServicesObserver == null) {
                manualServicesObserver = new MOYUObserver<Boolean>() {
                    @Override
                    public void onEvent(Boolean result) {

                    }
                };
            }
            ImSession.getInstance().getService(MOYUMessageServiceObserve.class).addObserveManuaServices(manualServicesObserver);
            if (linkCloseObserver == null) {
                linkCloseObserver = new MOYUObserver<Long>() {
                    @Override
                    public void onEvent(Long code) {
                        // Whatever the close code, the connection info is fetched again.
                        HttpManager.getInstance().cmInfo(null);
                    }
                };
            }
            ImSession.getInstance().getService(MOYUMessageServiceObserve.class).addObserveLinkClose(linkCloseObserver);
            // Created only when ImSession holds a text observer, because openUrl forwards each URL
            // to that observer.
            if (clickUrlLinkObserver == null && ImSession.getInstance().getTextObserver() != null) {
                clickUrlLinkObserver = url -> openUrl(url);
            }
            ImSession.getInstance().getService(MOYUMessageServiceObserve.class).addClickUrlLinkObserver(clickUrlLinkObserver);
        } else {
            // Only observers created during registration are removed.
            if (assignStatusObserver != null) {
                ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeObserverAssignStatus(assignStatusObserver);
            }
            if (authResponseObserver != null) {
                ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeObserveAuthResponse(authResponseObserver);
            }
            if (receiveMessageObserver != null) {
                ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeObserveRecieveMessage(receiveMessageObserver);
            }
            if (kickOutObserver != null) {
                ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeObserveKickOut(kickOutObserver);
            }
            if (endSessionObserver != null) {
                ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeObserveEndSession(endSessionObserver);
            }
            if (syncConfigObserver != null) {
                ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeObserveSyncConfig(syncConfigObserver);
            }
            if (manualServicesObserver != null) {
                ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeObserveManuaServices(manualServicesObserver);
            }
            if (linkCloseObserver != null) {
                ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeObserveLinkClose(linkCloseObserver);
            }
            if (clickUrlLinkObserver != null) {
                ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeClickUrlLink(clickUrlLinkObserver);
            }
        }
    }

    /**
     * Marks this session as fully read, with unread count 0, and records the message's type,
     * timestamp and payload as the latest preview.
     */
    private void updateUnReadMessage(final MOYUMessage message) {
        MOYUUnReadMsg moyuUnReadMsg = new MOYUUnReadMsg();
        moyuUnReadMsg.setType(message.getDataType());
        moyuUnReadMsg.setUnReadMessageCount(0);
        moyuUnReadMsg.setTimeStamp(message.getTimestamp());
        moyuUnReadMsg.setLastSessionMessagePayload(message.getTransPayload());
        // 更新该会话未读消息
        ImSession.getInstance().updateUnreadMsg(moyuUnReadMsg);
    }

    private void onAssignStatus(MOYUResAssignStatus status) {
        AbsNimLog.i("obj__", "obj__: " + status.toString() + " " + ImSession.getInstance().isOnline() + " " + ImSession.getInstance().isPushEnabled());
        // Codes 0 and 2 always toast. Code 1 toasts only when push is off; when push is on it
        // clears the flag and returns without a toast, so the next 1 does toast. Any other code
        // does nothing.
        switch (status.getIsReceived()) {
            case 0:
                ToastUtil.showShortText(container.activity.getApplicationContext(), status.getToastMessage());
                break;
            case 1:
                if (ImSession.getInstance().isPushEnabled()) {
                    ImSession.getInstance().setPushEnabled(false);
                    return;
                }
                ToastUtil.showShortText(container.activity.getApplicationContext(), status.getToastMessage());
                break;
            case 2:
                ToastUtil.showShortText(container.activity.getApplicationContext(), status.getToastMessage());
                break;
            default:
                break;
        }
    }

    // 收到消息处理
    private void onIncomingMessages(List<MOYUMessage> messages) {
        // A null or empty batch is ignored. Otherwise the messages are shown and a read receipt is
        // sent.
        if (CollectionUtils.isCollectionEmpty(messages)) {
            return;
        }
        messageListPanel.onIncomingMessage(messages);
        messageListPanel.sendReceipt();
    }

    // 展示超链消息
    private static void openUrl(String url) {
        AbsNimLog.i("___url", "url:  " + url);
        // The URL is handed to the observer set on ImSession.
        ImSession.getInstance().getTextObserver().onEvent(url);
    }

    // 工具方法
    private static void logSendResult(Integer integer) {
        // A result of 0 logs success and any other value logs failure. The two helpers below do
        // the same.
        MOYULog.i(String.format("发送%s", integer == 0 ? "成功" : "失败"));
    }

    private static void logMessageSendResult(Integer integer) {
        MOYULog.i(String.format("发送%s", integer == 0 ? "成功" : "失败"));
    }

    private static void logResumeAuthResult(Integer integer) {
        MOYULog.i(String.format("发送%s", integer == 0 ? "成功" : "失败"));
    }

}
