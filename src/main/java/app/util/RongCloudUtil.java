package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.ConversationAct;
import com.teldano.module.zhefengle.app.act.GLGoodsDetailActivity;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.common.util.ImInfoCache;
import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import chat.share.ConversationExtensionModule;
import chat.share.ReceiveMessageListener;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 融云工具类
 *
 */
public class RongCloudUtil {

    /**
     * Log tag passed to AppLog.debug by the send and group-join callbacks.
     */
    private static final String TAG = "GLRongCloudUtil";

    /**
     * Target id for the customer-service conversations this class and ServiceChatTask open, and
     * for the text that sendText sends.
     */
    public static final String CUSTOMER_SERVICE_ID = "KEFU146287133397379"; //客服Id
    /**
     * Fetched once in the constructor; the registered info providers reach it through getImHelper
     * to answer SDK lookups.
     */
    private final ImInfoCache imHelper;

    /**
     * Context given to the first getInstance call; later calls with another context do not replace
     * it, so instance methods keep reading UserSession and starting activities with this one.
     */
    private final Context context;

    private static RongCloudUtil instance;

    public static final String VIP_SERVICE_ID = "hzczvipservice";

    /**
     * Last conversation screen handed to setConversationActivity, kept statically so
     * finishConversation can close it from elsewhere.
     */
    private static ConversationAct conversationActivity;

    /**
     * Closes the registered conversation screen, if any, and clears the reference, so a second
     * call does nothing until another screen is set.
     */
    public static void finishConversation() {
        if (conversationActivity != null) {
            conversationActivity.finish();
            conversationActivity = null;
        }
    }

    private RongCloudUtil(Context context) {
        this.context = context;
        imHelper = ImInfoCache.getInstance(context);
    }

    /**
     * Builds the shared instance on the first call only; after that the context argument is
     * ignored and the existing instance is returned.
     */
    public static RongCloudUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (RongCloudUtil.class) {
                instance = new RongCloudUtil(context);
            }
        }
        return instance;
    }

    /**
     * 建立与融云服务器的连接
     */
    public static void connectFromServer(final Context context) {
        // The request body is op=1 plus the signed-in user's id, signed by
        // RetrofitClient.signParams; the reply's model string is then passed on as the IM token.
        long id = UserSession.getUserId(context);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);
        params.put("userId", id);

        // The request runs on the io scheduler and its callbacks on the main thread, where
        // connectRongIM then calls RongIM.connect.
        Subscription subscription = RetrofitClient.createFallbackService().postString(
                "rongyun/rong_yun.html", RetrofitClient.signParams(context, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>(context) {
                    // Both failure and success hand the result's model to connectRongIM, so a
                    // failed call still connects if its result carries a token; connectWithToken
                    // drops an empty one.
                    @Override
                    public void failure(GsonResult<String> result) {
                        if (result != null) {
                            connectRongIM(context, result.getModel());
                        }
                    }

                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);
                        if (result != null) {
                            connectRongIM(context, result.getModel());
                        }
                    }
                });
        // Handed to the calling screen via bindSubscription; for any other context type the
        // subscription is not stored anywhere.
        bindSubscription(context, subscription);
    }

    /**
     * Stores the subscription only when the context is a GLParentActivity or GLParentDiaActivity;
     * any other context, such as an application context, is ignored.
     */
    public static void bindSubscription(Context context, Subscription subscription) {
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(subscription);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) context).addSubscription(subscription);
        }
    }

    /**
     * Public entry point that forwards to connectWithToken; connectFromServer calls it with the
     * token from the server reply.
     */
    public static void connectRongIM(Context context, String token) {
        connectWithToken(context, token);
    }

    private static void connectWithToken(final Context context, final String token) {
        // A null or empty token means no connection attempt is made.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // The connection proceeds only when the chat switch reads exactly 1; any other value, 0
        // included, skips connecting.
        if (GLStaticResourceUtil.getInstance().getChatSwitch() != 1) {
            //客服开关
            return;
        }

        //connect链接融云
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            // Token and connection errors are ignored: nothing is retried and no new token is
            // fetched here.
            @Override
            public void onTokenIncorrect() {
                //Token错误
            }

            @Override
            public void onSuccess(String userid) {
                //连接融云成功
                // the hub's rows show names from the first connect on, not only after a chat opened; the
                // util keeps the main screen (it starts chats from it), not the sign-in's application context
                getInstance(GLMainActivity.getIns() != null ? GLMainActivity.getIns() : context).setupCurrentUser();
                // The unread-badge update and the token save share one try block, so an exception
                // from the badge update also skips saving the token.
                try {
                    if (GLMainActivity.getIns() != null) {
                        GLMainActivity.getIns().setRongMsgUnreadCount();
                    }
                    // The token is saved only after a successful connect.
                    UserSession.saveRongToken(context, token);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                //连接融云失败
            }
        });
    }

    /**
     * 设置当前用户信息。
     */
    public void setupCurrentUser() {
        //用户Id
        String userId = String.valueOf(UserSession.getUserId(context));
        String userName = UserSession.getUserName(context);
        String portraitUri = UserSession.getAvatar(context);

        // A null or empty avatar gives a null portrait Uri instead of a parsed one.
        Uri uri = !TextUtils.isEmpty(portraitUri) ? Uri.parse(portraitUri) : null;
        UserInfo user = new UserInfo(userId, userName, uri);

        RongIM rongIM = RongIM.getInstance();
        // If the SDK instance is null, nothing is set, and the info providers are not registered
        // either.
        if (rongIM != null) {
            rongIM.setCurrentUserInfo(user);
            rongIM.setMessageAttachedUserInfo(true);
            registerUserInfoProvider();
            registerGroupInfoProvider();
        }
    }

    /**
     * The SDK asks this provider for users it lacks info on, and the answer comes from
     * ImInfoCache.queryUser; the second argument true asks the SDK to cache what is returned.
     */
    private void registerUserInfoProvider() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                return getImHelper(RongCloudUtil.this).queryUser(userId);
            }
        }, true);
    }

    private void refreshGroupInfo(String groupId, String groupName, String portraitUri) {
        Group group = new Group(groupId, groupName, Uri.parse(portraitUri));
        RongIM.getInstance().refreshGroupInfoCache(group);
    }

    /**
     * 发送文本
     *
     * @param message
     */
    private void sendText(String message) {
        // Null or empty text sends nothing. Other text goes to the customer-service conversation
        // with fixed push content and push data strings, and the outcome is only logged.
        if (!TextUtils.isEmpty(message)) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.CUSTOMER_SERVICE, CUSTOMER_SERVICE_ID, TextMessage.obtain(message), "pushContent", "pushData", new RongIMClient.SendMessageCallback() {
                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                    AppLog.debug(TAG, "onError-->" + integer + ", errorCode-->" + errorCode.getMessage());
                }

                @Override
                public void onSuccess(Integer integer) {
                    AppLog.debug(TAG, "onLoadHtmlResSuccess-->" + integer);
                }
            });
        }
    }

    /**
     * Group lookups are answered from ImInfoCache.queryGroup, with SDK caching enabled as for
     * users.
     */
    private void registerGroupInfoProvider() {
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                return getImHelper(RongCloudUtil.this).queryGroup(groupId);
            }
        }, true);
    }

    /**
     * 初始化融云聊天
     */
    public static void initRongListeners(Context context) {

        //RongIM消息监听器
        RongIM.setOnReceiveMessageListener(new ReceiveMessageListener(context));

        // Swaps the SDK's DefaultExtensionModule for ConversationExtensionModule. If the list is
        // null or has no default module, nothing is registered, so the custom module is only ever
        // added in place of an existing default.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    // Only the first default module found is replaced.
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new ConversationExtensionModule());
            }
        }

        // 设置显示已读回执的会话类型
        Conversation.ConversationType[] types = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.DISCUSSION};
        // Read receipts are limited to private, group and discussion conversations, so
        // customer-service chats are left out.
        RongIM.getInstance().setReadReceiptConversationTypeList(types);
    }


    /**
     * Records the conversation screen for finishConversation; passing null clears it.
     */
    public static void setConversationActivity(ConversationAct conversationActivity) {
        RongCloudUtil.conversationActivity = conversationActivity;
    }

    /**
     * 启动聊天
     */
    public void startPrivateChat(Context context, String targetUserId, String title, GLViewPageDataModel pageDataModel) {
        // A null page model is replaced by an empty one, so the viewpage extra is always present.
        if (pageDataModel == null) {
            pageDataModel = new GLViewPageDataModel();
        }
        // A null context or an empty target id throws IllegalArgumentException before anything
        // starts.
        if (context == null || TextUtils.isEmpty(targetUserId)) {
            throw new IllegalArgumentException();
        }
        // A null RongContext means the SDK is not initialised; this is thrown as an Error, not as
        // an exception.
        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }
        String type = Conversation.ConversationType.PRIVATE.getName().toLowerCase();
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversation")
                .appendPath(type)
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.putExtra("param-value-viewpage", pageDataModel);
        // Unlike startConversationWithGoods, no FLAG_ACTIVITY_NEW_TASK is added, whatever the
        // context type.
        context.startActivity(intent);
    }

    /**
     * 获取未读信息数目
     */
    public int getUnreadCount() {
        // Returns 0 unless the SDK reports CONNECTED; any exception thrown on the way is printed
        // and also yields 0.
        try {
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                return RongIM.getInstance().getTotalUnreadCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * 加入群组并启动带商品的群聊
     */
    public void startGroupChatWithGoods(String targetUserId, String title, final GoodsPojo goodsPojo, GLViewPageDataModel pageDataModel) {

        // The current user's info is set and refreshed in the SDK cache before the group join
        // starts.
        String userId = String.valueOf(UserSession.getUserId(context));//用户Id
        String userName = UserSession.getUserName(context);
        String portraitUri = UserSession.getAvatar(context);

        handler = new Handler();
        Uri uri = !TextUtils.isEmpty(portraitUri) ? Uri.parse(portraitUri) : null;
        UserInfo user = new UserInfo(userId, userName, uri);
        RongIM.getInstance().setCurrentUserInfo(user);
        RongIM.getInstance().refreshUserInfoCache(user);

        // The chat opens only after the join succeeds, inside joinGroup's callback; the goods and
        // page model are passed along unchanged.
        joinGroup(targetUserId, title, goodsPojo, pageDataModel);
    }

    /**
     * Does nothing unless the SDK is connected. When it is, it refreshes this user's cached info,
     * opens the customer-service conversation titled with custom_service_title and carrying the
     * goods, and records an analytics event.
     */
    public void startServiceChatWithGoods(final GoodsPojo goodsPojo, GLViewPageDataModel pageDataModel) {
        RongIM rongIM = RongIM.getInstance();
        if (rongIM.getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            String userId = String.valueOf(UserSession.getUserId(context)); //user Id
            String username = UserSession.getUserName(context);
            String portraitUri = UserSession.getAvatar(context);

            Uri uri = !TextUtils.isEmpty(portraitUri) ? Uri.parse(portraitUri) : null;
            UserInfo user = new UserInfo(userId, username, uri);
            rongIM.refreshUserInfoCache(user);

            // The instance's own context is passed here, so startConversationWithGoods adds
            // NEW_TASK when that context is not an Activity.
            startConversationWithGoods(context, Conversation.ConversationType.CUSTOMER_SERVICE,
                    CUSTOMER_SERVICE_ID, ResUtil.getString(R.string.custom_service_title), goodsPojo,
                    pageDataModel);
            //AN:客服
            AnalyticsEvents.trackEventPair(context, "Global", "Service", "客服");
        }
    }

    /**
     * 启动客服
     *
     * @param message
     */
    public void startServiceChat(String message) {
        // Acts only when the SDK is connected; otherwise the message is dropped without any
        // notice.
        RongIM rongIM = RongIM.getInstance();
        if (rongIM.getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            String userId = String.valueOf(UserSession.getUserId(context)); //user Id
            String username = UserSession.getUserName(context);
            String portraitUri = UserSession.getAvatar(context);

            Uri uri = !TextUtils.isEmpty(portraitUri) ? Uri.parse(portraitUri) : null;
            UserInfo user = new UserInfo(userId, username, uri);
            rongIM.refreshUserInfoCache(user);

            rongIM.startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE,
                    CUSTOMER_SERVICE_ID, "我的客服");

            // The text is sent right after the SDK is asked to open the screen, without the 500 ms
            // wait that ServiceChatTask uses.
            sendText(message);

            //AN:客服
            AnalyticsEvents.trackEventPair(context, "Global", "Service", "客服");

        }
    }

    /**
     * 延迟启动客服
     *
     * @param message
     */
    public void startServiceChatDelayed(String message, final GLViewPageDataModel pageDataModel) {
        // A Handler created this way binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        Handler h = new Handler();
        // After 500 ms, ServiceChatTask checks the connection, opens the chat and schedules the
        // text another 500 ms later, so when connected the message goes out about 1 s after this
        // call.
        h.postDelayed(new ServiceChatTask(this, pageDataModel, message), 500L);
    }

    private Handler handler;

    /**
     * These static accessors let ServiceChatTask and DelayedSendTask reach the private context and
     * sendText, and let the info providers reach the cache.
     */
    public static Context getContext(RongCloudUtil util){
        return util.context;
    }
    /**
     * Goes through the private sendText, so empty text is skipped here as well.
     */
    public static void sendPendingText(RongCloudUtil util,String text){
        util.sendText(text);
    }
    public static ImInfoCache getImHelper(RongCloudUtil util) {
        return util.imHelper;
    }

    /**
     * Joins the group using targetId as the group id and title as its name. On success the group
     * conversation opens with the goods; on failure only a log line is written.
     */
    public void joinGroup(final String targetId, final String title, final GoodsPojo goods, final GLViewPageDataModel pageDataModel) {
        RongIM.getInstance().joinGroup(targetId, title, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                AppLog.debug(TAG, "Jonin group success");
                startConversationWithGoods(context, Conversation.ConversationType.GROUP, targetId, title, goods, pageDataModel);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppLog.debug(TAG, "Jonin group error, errorCode-->" + errorCode.getMessage());
            }
        });
    }

    /**
     * Passes the caller's callback straight to the SDK; no local state changes.
     */
    public void quitGroup(String target, RongIMClient.OperationCallback callback) {
        RongIM.getInstance().quitGroup(target, callback);
    }

    /**
     * 开始商品会话
     */
    public void startConversationWithGoods(Context context, Conversation.ConversationType conversationType, String targetId, String title, final GoodsPojo goods, GLViewPageDataModel pageDataModel) {
        if (pageDataModel == null) {
            pageDataModel = new GLViewPageDataModel();
        }

        // A null context, an empty target id or a null type throws IllegalArgumentException, and
        // an uninitialised SDK throws ExceptionInInitializerError.
        if (context == null || TextUtils.isEmpty(targetId) || conversationType == null) {
            throw new IllegalArgumentException();
        }

        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().processName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title)
                .build();

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null goods object leaves the goods key out of the intent entirely.
        if (goods != null)
            intent.putExtra("goods", goods);
        // The tracking extras are read from GLGoodsDetailActivity's static fields at call time, so
        // they carry whatever those fields hold at that moment.
        intent.putExtra("maskKey", GLGoodsDetailActivity.maskKey);
        intent.putExtra("fromKeyword", GLGoodsDetailActivity.fromKeyword);
        intent.putExtra("spRecordId", GLGoodsDetailActivity.spRecordId);
        intent.putExtra("spUserId", GLGoodsDetailActivity.spUserId);
        intent.putExtra("fromActId", GLGoodsDetailActivity.fromActId);
        intent.putExtra("dateType", GLGoodsDetailActivity.dateType);
        intent.putExtra("fromUrl", GLGoodsDetailActivity.fromUrl);
        intent.putExtra("fromAuthorId", GLGoodsDetailActivity.fromAuthorId);
        intent.putExtra("fromUrlTitle", GLGoodsDetailActivity.fromUrlTitle);
        intent.putExtra("param-value-viewpage", pageDataModel);
        context.startActivity(intent);

    }

    /**
     * Uses the same checks and Uri shape as startConversationWithGoods, but puts pageMark into the
     * title parameter, adds no goods or tracking extras, and always sets FLAG_ACTIVITY_NEW_TASK.
     */
    public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String pageMark, GLViewPageDataModel pageDataModel) {
        if (pageDataModel == null) {
            pageDataModel = new GLViewPageDataModel();
        }

        if (context == null || TextUtils.isEmpty(targetId) || conversationType == null) {
            throw new IllegalArgumentException();
        }

        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().processName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", pageMark)
                .build();

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("param-value-viewpage", pageDataModel);
        context.startActivity(intent);

    }

    /**
     * Opens the group chat through the SDK with the instance's stored context, without joining the
     * group first.
     */
    public void startGroupChat(String targetId, String groupName) {
        RongIM.getInstance().startGroupChat(context, targetId, groupName);
    }
}
