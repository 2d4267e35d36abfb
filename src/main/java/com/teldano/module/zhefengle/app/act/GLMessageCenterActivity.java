package com.teldano.module.zhefengle.app.act;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUComplexPayload;
import com.mivonor.im.protocal.common.MOYUGoodsPayload;
import com.mivonor.im.protocal.common.MOYUOrderPayload;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.im.protocal.common.MOYUTextWithLinksAndSelfServicesPayload;
import com.mivonor.im.protocal.common.MOYUUnReadMsg;
import com.mivonor.moyu.uikit.api.core.MOYUIMKit;
import com.mivonor.moyu.uikit.common.util.sys.TimeUtil;
import com.mivonor.moyu.uikit.http.helper.MySubscriber;
import com.mivonor.moyu.uikit.http.helper.RetrofitHelper;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLMessageCenterListAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.model.MessageEnum;
import com.teldano.module.zhefengle.app.pojo.MessageCenterPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import app.callback.ItemClickListener;
import app.share.ActivityNavigator;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import app.common.ChatManager;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.util.UnreadMessageHelper;
import app.util.PrefsStore;
import app.util.ActivityLauncher;
import app.util.FastClickGuard;
import app.util.AppLog;
import app.util.DateFormatter;
import app.util.LoadingUtil;
import app.common.util.ImNotificationHelper;
import app.util.SensorsTracker;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能描述：消息中心
 */

public class GLMessageCenterActivity extends GLParentActivity  implements ItemClickListener {
    /**
     * 下拉刷新控件
     */
    private PtrFrameLayout pflRefresh = null;
    /**
     * 列表
     */
    private UltimateRecyclerView urvList = null;
    private ImageView off;
    private TextView start,login;
    private RelativeLayout rlLogin;
    /**
     * 当前界面需要展示的list
     */
    private List<MessageCenterPOJO> list = new ArrayList<>();
    /**
     * 适配器
     */
    private GLMessageCenterListAdapter adapter;

    private GLReloadView llReloadView = null;

    private boolean isFirst = true;

    /**
     * These extra keys are sent to GLCommonNotifyMessageListActivity. MSGTYPEID is also read back
     * from its result in onActivityResult.
     */
    public static final String NAME = "name";
    public static final String MSGTYPEID = "msgTypeId";
    private MOYUUnReadMsg moyuLastMsg;
    private String mMoyuUserID;
    /**
     * Flags for showView. Each value shows at most one of the login bar and the notification tip.
     */
    private final int LOGIN_VIEW=1,NOTIFY_SETTING_VIEW=2,NONE=3;
    private RelativeLayout rlTips;

    private boolean isPressLoginBtn = false;
    @Override
    public IntentFilter getStickyIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("modulezhefengle.cn.clean_all_message");
        intentFilter.addAction("module.zhefengle.on_customer_service_chat_new_msg");
        intentFilter.addAction("modulezhefengle.cn.notify_moyu_unread_msg");
        return intentFilter;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_glmessage_center);
        AppLog.debug("testcrash","1");
        llReloadView = (GLReloadView)findView(R.id.llReloadView);
        pflRefresh = (PtrFrameLayout) findViewById(R.id.pflRefresh);
        urvList = (UltimateRecyclerView) findViewById(R.id.urvList);
        off = (ImageView) findViewById(R.id.off);
        start = (TextView) findViewById(R.id.start);
        rlTips = (RelativeLayout) findViewById(R.id.center_tips);
        login = (TextView) findViewById(R.id.login);
        rlLogin = (RelativeLayout) findViewById(R.id.center_login);

        urvList.hideEmptyView();
        llReloadView.findViewById(R.id.tvReload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Both reload buttons clear the rows and run the same first-load path as
                    // pull-to-refresh.
                    adapter.clear();
                }

                isFirst = true;
                fetchList();
            }
        });
        findViewById(R.id.tvReload1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.clear();
                }
                isFirst = true;
                fetchList();
            }
        });

        initHeaderBar();
        initRefresh();
        initList();
        initMOYUMessage();
        AppLog.debug("testcrash","3");
    }

    @Override
    public void initData() {

    }

    private void initHeaderBar() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.message_center);
        mToolbarLogic.setRightTextResource(R.string.settings_text);
        AppLog.debug("testcrash","2");
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewCode) {
                switch (viewCode) {
                    case TitleBar.CLICK_LEFT_ICON:
                        ActivityNavigator.getInstance().finishActivity(GLMessageCenterActivity.this);
                        break;
                    case TitleBar.CLICK_RIGHT_TEXT:
                        GLViewPageDataModel moduleDataModel6 = new GLViewPageDataModel();
                        moduleDataModel6.setModuleName("消息中心");
                        ActivityLauncher.openMessageCenterSetting(mContext, moduleDataModel6);
                        break;
                }
            }
        });

        AppLog.debug("testcrash","initHeaderBar");

    }

    private void initRefresh() {
        final PullRefreshHeader header = new PullRefreshHeader(mContext);
        // The header takes 500 ms to close after refreshComplete.
        pflRefresh.setDurationToCloseHeader(500);
        pflRefresh.setHeaderView(header);
        pflRefresh.addPtrUIHandler(header);
        pflRefresh.setPtrHandler(new PtrHandler() {

            // Pull-to-refresh is always allowed, whatever the list's scroll position.
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (pflRefresh != null) {
                    // The header closes at once, before the data arrives. Resetting isFirst makes
                    // fetchList show the loading dialog instead.
                    pflRefresh.refreshComplete();
                    adapter.clear();
                    isFirst = true;
                    fetchList();
                }
            }
        });
        AppLog.debug("testcrash","REfreshEnd");
    }

    private void initList() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        adapter = new GLMessageCenterListAdapter(mContext, null,this);
        urvList.setLayoutManager(new LinearLayoutManager(mContext));
        urvList.setAdapter(adapter);
        AppLog.debug("testcrash","initListend");
    }

    private void initMOYUMessage() {
        // A stored id of 0 counts as "no id", so the id comes from MOYUIMKit instead. A non-zero
        // stored id is sent as its decimal string.
        mMoyuUserID = UserSession.getMoyuUserId(mContext) == 0 ? MOYUIMKit.getInstance().getUserID() : String.valueOf(UserSession.getMoyuUserId(mContext));
        getCustomerServiceMsg();
    }


    private void getCustomerServiceMsg() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("id", mMoyuUserID);
        addSubscription(RetrofitHelper.getApi().getUnReadMsg(RetrofitHelper.getParams2Sign(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<com.mivonor.moyu.uikit.http.helper.GsonResult<MOYUUnReadMsg>>() {

                    @Override
                    public void onFinish() {
                        // Runs on both success and failure, so the message list is always loaded
                        // after the customer-service query has finished. The list must come second
                        // because getLastMessge reads moyuLastMsg, which only the success path
                        // sets.
                        fetchList();
                    }

                    @Override
                    public void onSuccess(com.mivonor.moyu.uikit.http.helper.GsonResult<MOYUUnReadMsg> result) {
                        super.onSuccess(result);

                        // The unread payload is kept only for chat type 1 with a logged-in user.
                        // Otherwise moyuLastMsg stays as it was, and getLastMessge falls back to
                        // an empty customer-service row.
                        if (ChatManager.getInstance().getChatType() == 1 && UserSession.autoLogin()) {
                            moyuLastMsg = result.getPayload();
                        }
                    }

                    @Override
                    public void onFailed(com.mivonor.moyu.uikit.http.helper.GsonResult<MOYUUnReadMsg> result) {

                    }
                }));
    }

    /**
     * 获取数据
     */
    private void fetchList() {
        // The loading dialog appears only on the first fetch after isFirst is set. The reload
        // buttons, pull-to-refresh and onResume set it back to true so their fetch shows the
        // dialog again.
        if (isFirst) {
            LoadingUtil.showLoading(mContext);
            isFirst = false;
        }

        Map<String, Object> params = new LinkedHashMap<>();
        // lastMsgTime goes only in logged-out requests. It is the value saved by
        // updateLastMessageTime from an earlier response.
        if (!UserSession.autoLogin()) {
            params.put("lastMsgTime", PrefsStore.getInstance(mContext).getLastMsgTime());
        }
        params.put("userId", UserSession.getUserId(mContext));
        addSubscription(RetrofitClient.createFallbackService().postMessageCenterList("message/message_center_list.html", RetrofitClient.signParams(mContext, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<MessageCenterPOJO>>(mContext) {

                    @Override
                    public void connectFailed() {
                        super.connectFailed();
                        LoadingUtil.dismissLoading(mContext);//加载动画area view状态切换
                        showError();
                    }

                    @Override
                    public void failure(GsonResult<List<MessageCenterPOJO>> rst) {
                        super.failure(rst);
                        LoadingUtil.dismissLoading(mContext);
                        showError();
                    }

                    @Override
                    public void requestTimeout() {
                        super.requestTimeout();
                        LoadingUtil.dismissLoading(mContext);
                        showError();
                    }

                    @Override
                    public void success(GsonResult<List<MessageCenterPOJO>> rst) {
                        super.success(rst);
                        LoadingUtil.dismissLoading(mContext);
                        adapter.clear();
                        list = rst.getModel() != null ? rst.getModel() : new ArrayList<MessageCenterPOJO>();
                        // For a logged-in user, the last item of the returned list is treated as
                        // the customer-service row. Its text, time and count are replaced by the
                        // chat-side values, and its title is forced to "客服消息".
                        if (UserSession.autoLogin() && !list.isEmpty()) {
                            MessageCenterPOJO lastMessge = getLastMessge();
                            // This indexes size - 1, so the list holds the server's items in their
                            // returned order, and the overwrite depends on that order.
                            MessageCenterPOJO messageCenterPOJO = list.get(list.size() - 1);
                            messageCenterPOJO.setMsgContent(lastMessge.getMsgContent());
                            messageCenterPOJO.setMsgTypeName("客服消息");
                            messageCenterPOJO.setTime(lastMessge.getTime());
                            messageCenterPOJO.setMsgCount(lastMessge.getMsgCount());
                        }
                        adapter.appendData(list);
                        adapter.notifyDataSetChanged();
                        llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
                        updateLastMessageTime();
                    }
                }));

    }

    //保存消息时间值
    private void updateLastMessageTime() {
        // The loop does not stop at the first match. With several rows of type id 1, the creatTime
        // of the last one is the value that remains saved.
        for(int i=0;i<list.size();i++){
            if(list.get(i).getMsgTypeId() == 1){
                PrefsStore.getInstance(mContext).setLastMsgTime(list.get(i).getCreatTime());
            }
        }
    }

    private void showError() {
        adapter.clear();
        list = new ArrayList<>();
        // A user id of -1 means no user. In that case the error state shows an empty list.
        // Otherwise it shows a single local row with type id 5 and the local icon, so the chat
        // entry stays reachable while the server list fails.
        if (UserSession.getUserId(mContext) != -1) {
            MessageCenterPOJO lastMessge = getLastMessge();
            MessageCenterPOJO messageCenterPOJO = new MessageCenterPOJO();
            messageCenterPOJO.setMsgContent(lastMessge.getMsgContent());
            messageCenterPOJO.setMsgTypeName("客服消息");
            messageCenterPOJO.setTime(lastMessge.getTime());
            messageCenterPOJO.setMsgTypeId(5);
            messageCenterPOJO.setMsgCount(lastMessge.getMsgCount());
            messageCenterPOJO.setLocalDrawRes(R.drawable.icon_kefu);
            list.add(messageCenterPOJO);
        }
        adapter.appendData(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the customer-service row from the active chat backend. Type 0 reads the local
     * conversation. Type 1 reads moyuLastMsg. Any other type returns a POJO with all fields at
     * their defaults.
     */
    private MessageCenterPOJO getLastMessge() {
        int msgType = ChatManager.getInstance().getChatType();
        MessageCenterPOJO messageCenterPOJO = new MessageCenterPOJO();
        if (msgType == 0) {//环信消息
            messageCenterPOJO.setMsgContent(getLastKeFuMessage());
            messageCenterPOJO.setMsgTypeName("客服消息");
            messageCenterPOJO.setMsgTypeId(MessageEnum.getIndex("客服消息"));
            messageCenterPOJO.setTime(getLastKeFuMessageTime());
            messageCenterPOJO.setMsgCount(UnreadMessageHelper.getUnreadCount());
        } else if (msgType == 1) {//魔羽消息
            // With no cached unread message, or one with an empty type, the row shows empty text
            // and time and a count of 0.
            if (moyuLastMsg != null && !TextUtils.isEmpty(moyuLastMsg.getType())) {

                messageCenterPOJO.setMsgContent(getServicesContent(moyuLastMsg.getType(), moyuLastMsg.getLastSessionMessagePayload()));
                messageCenterPOJO.setMsgTypeName("客服消息");
                messageCenterPOJO.setMsgTypeId(MessageEnum.getIndex("客服消息"));
                // The MOYU timestamp is formatted as a plain date, e.g. "2020/01/31", while type 0
                // uses a relative time string.
                messageCenterPOJO.setTime(TimeUtil.getDateTimeString(moyuLastMsg.getTimeStamp(), "yyyy/MM/dd"));
                messageCenterPOJO.setMsgCount(moyuLastMsg.getUnReadMessageCount());

            } else {
                messageCenterPOJO.setMsgContent("");
                messageCenterPOJO.setMsgTypeName("客服消息");
                messageCenterPOJO.setMsgTypeId(MessageEnum.getIndex("客服消息"));
                messageCenterPOJO.setTime("");
                messageCenterPOJO.setMsgCount(0);
            }
        }
        return messageCenterPOJO;
    }

    private String getLastKeFuMessage() {
        String message = "";
        if (UserSession.autoLogin()) {
            Map<String, EMConversation> map = EMClient.getInstance().chatManager().getAllConversations();
            // The conversation is looked up under the fixed id "zhefengle". A missing conversation
            // or a missing last message both give "暂无消息".
            EMConversation eMConversation = map.get("zhefengle");
            if (eMConversation == null) {
                return "暂无消息";
            }
            EMMessage lastMessage = eMConversation.getLastMessage();
            if (lastMessage == null) {
                return "暂无消息";
            }
            EMMessage.Type mType = lastMessage.getType();
            EMMessageBody body = lastMessage.getBody();
            // Only text and image messages produce a preview. Any other message type leaves the
            // empty string.
            if (mType == EMMessage.Type.TXT) {
                message = ((EMTextMessageBody) body).getMessage();
            } else if (mType == EMMessage.Type.IMAGE) {
                message = "图片";
            }
        } else {
            message = "暂无消息";
        }

        return message;
    }

    private String getLastKeFuMessageTime() {
        String time = "";
        if (UserSession.autoLogin()) {
            Map<String, EMConversation> map = EMClient.getInstance().chatManager().getAllConversations();
            EMConversation eMConversation = map.get("zhefengle");
            if (eMConversation == null) {
                return "";
            }
            EMMessage lastMessage = eMConversation.getLastMessage();
            if (lastMessage == null) {
                return "";
            }
            time = DateFormatter.getRelativeTimeString(lastMessage.getMsgTime());
        } else {
            time = "";
        }
        return time;
    }

    @Override
    public void onStickyNotify(Context context, Intent intent) {
        super.onStickyNotify(context, intent);
        String action = intent.getAction();
        // Clears the preview text of every row except customer service. Unread counts and the
        // server data are left as they are.
        if ("modulezhefengle.cn.clean_all_message".equals(action)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMsgTypeId() != MessageEnum.getIndex("客服消息")) {
                    list.get(i).setMsgContent("暂无消息");
                }
            }
            adapter.notifyDataSetChanged();
        } else if ("module.zhefengle.on_customer_service_chat_new_msg".equals(action)) {
            //收到环信消息更新界面
            if (adapter != null) {
                adapter.clear();
            }
            fetchList();

        }else if ("modulezhefengle.cn.notify_moyu_unread_msg".equals(action)) {
            try {
                String channel = intent.getStringExtra("channel");
                // Only broadcasts tagged with this channel string are applied. Others are ignored.
                if (!TextUtils.isEmpty(channel) && channel.equals("com.teldano.module.zhefenglepink.app")) {
                    moyuLastMsg = (MOYUUnReadMsg) intent.getSerializableExtra("moyu_unread");//未读消息
                    // A missing extra leaves moyuLastMsg null. getLastMessge then yields an empty
                    // row on the next fetch.
                    if (moyuLastMsg == null) {
                        return;
                    }
                    AppLog.debug("jjjj___", moyuLastMsg.getUnReadMessageCount() + " ___" + "消息中心  " + moyuLastMsg.getLastSessionMessagePayload());
                    MessageCenterPOJO messageCenterPOJO = getLastMessge();
                    // Updates only the first row titled "客服消息" and redraws just that position, not
                    // the whole list.
                    for (int i = 0; i < adapter.getDataSize(); i++) {
                        MessageCenterPOJO messageCenterPOJO1 = adapter.getData().get(i);

                        if (messageCenterPOJO1.getMsgTypeName().equals("客服消息")) {
                            messageCenterPOJO1.setMsgContent(messageCenterPOJO.getMsgContent());
                            messageCenterPOJO1.setMsgTypeName("客服消息");
                            messageCenterPOJO1.setTime(messageCenterPOJO.getTime());
                            messageCenterPOJO1.setMsgCount(messageCenterPOJO.getMsgCount());
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setListener() {
        super.setListener();
        FastClickGuard.setOnNoFastClickListener(off, this);
        FastClickGuard.setOnNoFastClickListener(start, this);
        FastClickGuard.setOnNoFastClickListener(login, this);
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            case R.id.off:
                // Stores today's formatted date. onResume compares it with the current date, so
                // the notification tip stays hidden for the rest of that day.
                UserSession.saveOffTipsTime(mContext, DateFormatter.formatDateOnly(new Date()));
                showView(NONE);
                break;
            case R.id.start:
                ImNotificationHelper.openNotificationSettings(mContext);
                break;
            case R.id.login:
                if(!UserSession.autoLogin()) {
                    isPressLoginBtn = true;
                    ActivityNavigator.getInstance().startActivity(mContext, UserLoginOrRegisterAct.class, false);
                }
                break;
        }
    }

    @Override
    public void onClickItem(final int position, View view) {
        // The position is used to index both list and the adapter data. This holds because every
        // refresh appends the same list to a cleared adapter.
        int typeId = list.get(position).getMsgTypeId();
        /**
         * 记录最后一天消息
         * 未登录的用户存储当前的消息值
         */
        if (!UserSession.autoLogin()&&typeId==1) {
            PrefsStore.getInstance(mContext).setUnLoginReadCount(list.get(position).getMsgCount());
        }

        // Type id 5, the locally built customer-service row, opens the chat screen. Every other
        // type opens the generic list screen.
        if(typeId == 5){
            ChatManager.getInstance().openChat(this, null,null);

        }else {
            handlerSensors(typeId);
            GLViewPageDataModel moduleDataModel = new GLViewPageDataModel();
            Intent intent = new Intent(mContext, GLCommonNotifyMessageListActivity.class);
            intent.putExtra("param-value-viewpage", moduleDataModel);
            intent.putExtra(NAME, list.get(position).getMsgTypeName());
            intent.putExtra(MSGTYPEID, list.get(position).getMsgTypeId());
            // Request code 11 must match the check in onActivityResult, which clears that row's
            // preview on RESULT_OK.
            ActivityLauncher.launchWithRequest(mContext, intent, 11);
        }

        if (adapter != null) {
            if (adapter.getList() != null && adapter.getList().size() != 0) {
                adapter.getList().get(position).setMsgCount(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void handlerSensors(int typeId) {
        switch (typeId) {
            case 1:
                SensorsTracker.trackNewsClickNum(mContext, "NewActivityClickNum");
                break;
            case 2:
                SensorsTracker.trackNewsClickNum(mContext, "ServiceNoticeClickNum");
                break;
            case 3:
                SensorsTracker.trackNewsClickNum(mContext, "OrderExpressClickNum");
                break;
            case 4:
                SensorsTracker.trackNewsClickNum(mContext, "AccountNoticeClickNum");
                break;

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        AppLog.debug("testcrash","inResume-start");
        AppLog.debug("oooooooooo", "onResume");
        // Set only when the login button was tapped, so returning from the login screen reloads
        // the list once. The adapter is cleared only if a fetch has already run, and isFirst is
        // false after that.
        if(isPressLoginBtn){
            LoadingUtil.showLoading(mContext);
            isPressLoginBtn = false;
            if(!isFirst){
                adapter.clear();
            }
            fetchList();
        }
        // Logged-out users see the login bar. Logged-in users see the notification tip only when
        // notifications are off and the tip was not dismissed today.
        if (!UserSession.autoLogin()) {
            showView(LOGIN_VIEW);
        } else {
            if (!ImNotificationHelper.isNotificationAllowed(mContext)) {
                if (DateFormatter.formatDateOnly(new Date()).equals(UserSession.getOffTipsTime(mContext))) {
                    showView(NONE);
                } else {
                    showView(NOTIFY_SETTING_VIEW);
                }
            } else {
                showView(NONE);
            }
        }

        // The settings entry is hidden while logged out by blanking the right-hand text.
        if (!UserSession.autoLogin()) {
            mToolbarLogic.setRightText("");
        } else {
            mToolbarLogic.setRightTextResource(R.string.settings_text);
        }
        AppLog.debug("testcrash","inResume-end");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.debug("testcrash","onstart");
    }

    private void showView(int flag) {
        switch (flag) {
            case NOTIFY_SETTING_VIEW:
                rlTips.setVisibility(View.VISIBLE);
                rlLogin.setVisibility(View.GONE);
                break;
            case LOGIN_VIEW:
                rlLogin.setVisibility(View.VISIBLE);
                rlTips.setVisibility(View.GONE);
                break;
            case NONE:
                rlLogin.setVisibility(View.GONE);
                rlTips.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first row whose type id matches the returned MSGTYPEID is reset. A missing
        // extra gives -1, which is expected to match no row.
        if ((data != null) && (requestCode == 11) && (resultCode == RESULT_OK)) {
            int msgTypeId = data.getIntExtra(MSGTYPEID, -1);
            for (int i = 0; i < list.size(); i++) {
                if (msgTypeId == list.get(i).getMsgTypeId()) {
                    list.get(i).setMsgContent("暂无消息");
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Turns a MOYU message type and its raw payload into a one-line preview. A null type gives
     * "暂无消息", and an unlisted type gives "[未知消息]".
     */
    private String getServicesContent(String type, String content) {
        if (type == null) {
            return "暂无消息";
        }
        String message = "";
        switch (type) {
            case "text":
                message = content;
                break;
            case "complex":
                List<MOYUComplexPayload> moyuComplexPayloads = MOYUCommonDataPayloadFactory.parseComplex(content);
                // A complex payload that parses to nothing is shown as a link placeholder.
                if (moyuComplexPayloads == null || moyuComplexPayloads.size() == 0) {
                    message = "[发送了一个链接]";
                } else {
                    String itemMessage = "";
                    // Text parts are joined with a trailing space and images become "[图片] ". Rich
                    // parts are skipped. For example, text "hi" followed by an image gives "hi
                    // [图片] ".
                    for (MOYUComplexPayload payload : moyuComplexPayloads) {
                        String lastType = payload.getType();
                        if (lastType.equals("text")) {
                            String msg = payload.getPayload().getAsString() + " ";
                            itemMessage += msg;
                        } else if (lastType.equals("image")) {
                            String msg = "[图片] ";
                            itemMessage += msg;
                        } else if (lastType.equals("rich")) {
                            // rich content is left out of the preview
                        }
                    }
                    message = itemMessage;
                }
                break;
            case "rich":
                message = html2String(content);
                break;
            case "evaluation":
                message = "[客服评价]";
                break;
            case "image":
                message = "[图片]";
                break;
            case "goods":
                message = "[发送了一个商品]";
                break;
            case "order":
                message = "[发送了一笔订单]";
                break;
            case "textWithLinks":
            case "selfService":
                MOYUTextWithLinksAndSelfServicesPayload moyuTextWithLinksAndSelfServicesPayload = MOYUCommonDataPayloadFactory.parseTextWithLinksAndSelfServicesPayload(content);
                if (moyuTextWithLinksAndSelfServicesPayload == null) {
                    // If the payload does not parse, the raw content is returned unchanged.
                    return content;
                }
                String text = "";
                if (moyuTextWithLinksAndSelfServicesPayload.getTitle() != null) {
                    // The title is followed by each link, every piece ending in a space. For
                    // example, title "A" with links "x" and "y" gives "A x y ".
                    text += moyuTextWithLinksAndSelfServicesPayload.getTitle() + " ";
                }
                for (String body : moyuTextWithLinksAndSelfServicesPayload.getLinks()) {
                    text += body + " ";
                }
                message = text;
                break;
            case "evaluation_text":
                message = "[感谢您的评价]";
                break;
            case "quote":
                // Any failure while parsing the quote or building its preview falls back to the
                // bare "[引用]" prefix.
                try {
                    MOYUQuotePayload moyuCommonDto = MOYUCommonDataPayloadFactory.parseQuote(content);
                    message = "[引用]" + getMessage(moyuCommonDto.getMessage());
                } catch (Exception e) {
                    message = "[引用]";
                }
                break;
            case "cs_greeting":
                message="[客服评价]";
                break;
            default:
                message = "[未知消息]";
                break;

        }
        return message;
    }

    /**
     * Builds the preview of a quoted message. Unlisted data types give an empty string, so the
     * result is just "[引用]".
     */
    private String getMessage(MOYUQuotePayload.MessageBean messageBean) {
        String message = "";
        JsonElement messageDto = messageBean.getPayload();
        String type = messageBean.getDataType();
        switch (type) {

            case "text":
                message = messageDto.getAsString();
                break;
            case "rich":
                message = html2String(messageDto.getAsString());
                break;
            case "evaluation":
                message = "[评价]";
                break;
            case "image":
                message = "[图片]";
                break;
            case "goods":
                // If the goods or order payload does not parse, message stays empty.
                MOYUGoodsPayload moyuGoodsPayload = MOYUCommonDataPayloadFactory.parseGoods(messageDto.getAsString());
                if (moyuGoodsPayload != null) {
                    message = moyuGoodsPayload.getGoodsName();
                }
                break;
            case "order":
                MOYUOrderPayload moyuOrderPayload = MOYUCommonDataPayloadFactory.parseOrder(messageDto.getAsString());
                if (moyuOrderPayload != null) {
                    message = moyuOrderPayload.getGoodsName();
                }
                break;
            case "complex":
                List<MOYUComplexPayload> moyuComplexPayloads = MOYUCommonDataPayloadFactory.parseComplex(messageDto.getAsString());
                for (MOYUComplexPayload payload : moyuComplexPayloads) {
                    String lastType = payload.getType();
                    if (lastType.equals("text")) {
                        String msg = payload.getPayload().getAsString() + " ";
                        message += msg;
                    } else if (lastType.equals("image")) {
                        String msg = "[图片] ";
                        message += msg;
                    } else if (lastType.equals("rich")) {
                        // rich content is left out of the preview
                    }
                }
                break;
            case "textWithLinks":
            case "selfService":
                MOYUTextWithLinksAndSelfServicesPayload moyuTextWithLinksAndSelfServicesPayload = MOYUCommonDataPayloadFactory.parseTextWithLinksAndSelfServicesPayload(messageDto.getAsString());
                if (moyuTextWithLinksAndSelfServicesPayload == null) {
                    message = messageDto.getAsString();
                } else {
                    // Unlike getServicesContent, this starts from the title with no separating
                    // space after it.
                    String text = moyuTextWithLinksAndSelfServicesPayload.getTitle() != null ? moyuTextWithLinksAndSelfServicesPayload.getTitle() : "";
                    for (String body : moyuTextWithLinksAndSelfServicesPayload.getLinks()) {
                        text += body + " ";
                    }
                    message = text;
                }
                break;
            case "menu":
            case "cs_greeting":
            case "evaluation_text":
                message = messageDto.getAsString();
                break;
            default:
                break;
        }
        return message;
    }


    /**
     * Image tags must be replaced before the general tag strip, or they would vanish with no
     * placeholder. For example, "<p>hi<img src=a></p>" gives "hi[图片]". Both patterns are
     * non-greedy, so each tag is matched separately.
     */
    private String html2String(String content) {
        String text = content.replaceAll("<img.+?>", "[图片]");
        text = text.replaceAll("<.+?>", "");
        return text;
    }

}
