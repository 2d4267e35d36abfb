/*
 * Wraps the chat SDK for the in-app customer-service conversation as a lazily created singleton.
 * init() stores the application context, configures the SDK options and fetches the EaseUI
 * instance. When EaseUI initialises successfully, init() calls initListeners(), which installs a
 * notification provider and a single message listener. Each received message first has a
 * dispatcher's agent nickname and avatar swapped for configured values. Then, while no activity is
 * in the foreground, each message triggers a broadcast and a status-bar notification. openKefu and
 * openKefuWithParams start the chat activity with intent extras; if the SDK reports no earlier
 * login, loginThenRun first fetches credentials from the server, logs in and then runs the launch.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMContact;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.teldano.module.zhefengle.app.act.GLKefuActivity;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.EaseMobPOJO;
import com.teldano.module.zhefengle.app.pojo.StaticResCustomerServiceChatPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.common.util.UserSession;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.json.JSONObject;

/***
 * 环信sdk封装类
 */
public class EaseMobUtil {

	/** 扩展自定义消息类型的字段 */
	public static final String MSG_TYPE_KEY = "msgtype";

	/** 当新消息到来的时候显示自定义通知 */
	private EMMessageListener messageListener;
	/**
	 * Conversation id of the customer-service chat; getUnreadCount looks up unread messages under
	 * this id.
	 */
	public static final String SERVICE_CONVERSATION_ID = "zhefengle";
	/** 客服聊天界面是否打开标志 */
	public boolean customerServiceActive = false;

	/**
	 * Assigned only in init(). The notification provider reads it for strings and the launch
	 * intent, so it stays null until init() has run.
	 */
	private Context appContext;

	private EaseUI easeUI;

	/**
	 * Created on first getInstance(); that method is synchronized, so concurrent first calls
	 * cannot build two instances.
	 */
	private static EaseMobUtil instance;

	private EaseMobUtil() {

	}

	public synchronized static EaseMobUtil getInstance() {
		if (instance == null) {
			instance = new EaseMobUtil();
		}

		return instance;
	}

	/**
	 * Ties the request's Rx subscription to the hosting activity when it is one of the two base
	 * activity types. For any other Context the subscription is not attached anywhere.
	 */
	private static void attachSubscription(Context context, Subscription subscription) {
		if (context instanceof GLParentActivity) {
			((GLParentActivity) context).addSubscription(subscription);
		} else if (context instanceof GLParentDiaActivity) {
			((GLParentDiaActivity) context).addSubscription(subscription);
		}
	}

	/**
	 * 客服接待员更名和头像显示
	 *
	 */
	private void replaceDispatcherInfo(EMMessage message) {
		// Only received messages are touched; sent messages keep their attributes as they are.
		if (message.direct() == EMMessage.Direct.RECEIVE) {
			try {
				JSONObject jo = message.getJSONObjectAttribute("weichat");
				// Rewrites only when the "weichat" attribute has an agent whose nickname equals
				// the fixed dispatcher label. The replacement nickname and avatar come from the
				// static customer-service configuration.
				if (jo != null && jo.has("agent")
						&& "调度员".equals(jo.getJSONObject("agent").getString("userNickname"))) {
					StaticResCustomerServiceChatPOJO pojo =
							GLStaticResourceUtil.getInstance().getCustomerServiceChat();
					jo.getJSONObject("agent").put("userNickname", pojo.getDispatcherName());
					jo.getJSONObject("agent").put("avatar", pojo.getDispatcherIconUrl());
					// Writes the edited object back into the message, so later readers such as
					// getAgentInfo and the notifier see the replaced name and avatar.
					message.setAttribute("weichat", jo);
				}
			} catch (Exception e) {
				// Any failure is printed and swallowed, e.g. a missing attribute, a JSON error or
				// a null config object.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each call installs a new notification provider, replacing the previous one. The message
	 * listener is created and registered only once because of the null guard below.
	 */
	public void initListeners() {

		// 通知自定义
		this.easeUI.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

			@Override
			public String getTitle(EMMessage message) {
				// 修改标题
				return "您有新的客服消息";
			}

			@Override
			public int getSmallIcon(EMMessage message) {
				// 设置小图标
				return 0;
			}

			@Override
			public String getDisplayedText(EMMessage message) {
				// 设置状态栏的消息提示，可以根据message的类型做相应提示
				String ticker = EaseCommonUtils.getMessageDigest(message, EaseMobUtil.getContext(EaseMobUtil.this));
				if (message.getType() == EMMessage.Type.TXT) {
					// Replaces bracketed tokens of two or three characters in text messages, e.g.
					// "hi [ab]" becomes "hi [表情]".
					ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
				}
				// A known user is shown by nickname and an unknown one by sender id. A message
				// that mentions the current user uses the at_your_in_group format string instead
				// of the ticker.
				EMContact user = EaseUserUtils.getUserInfo(message.getFrom());
				if (user != null) {
					if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
						return String.format(EaseMobUtil.getContext(EaseMobUtil.this ).getString(R.string.at_your_in_group),
								user.getNick());
					}
					return user.getNick() + ": " + ticker;
				} else {
					if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
						return String.format(EaseMobUtil.getContext(EaseMobUtil.this ).getString(R.string.at_your_in_group), message.getFrom());
					}
					return message.getFrom() + ": " + ticker;
				}
			}

			@Override
			public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
				return null;
			}

			@Override
			public Intent getLaunchIntent(EMMessage message) {
				// 设置点击通知栏跳转事件
				return new Intent(EaseMobUtil.getContext(EaseMobUtil.this), GLKefuActivity.class);
			}
		});

		// Guards against registering a second listener when initListeners() runs again, which
		// would duplicate rewrites and notifications.
		if(this.messageListener == null) {
			this.messageListener = new EMMessageListener() {

                @Override
                public void onMessageReceived(List<EMMessage> messages) {
					// Rewrites every message in the batch before any notification goes out, so
					// notifications already see the replaced agent info.
					for(EMMessage message : messages) {
						// 扩展自定义消息的字段
						EaseMobUtil.processIncomingMessage(EaseMobUtil.this , message);
					}
					for (EMMessage message : messages) {
						// 判断程序是否在前台，只有否的情况下再显示通知栏
						if (!EaseMobUtil.getEaseUI(EaseMobUtil.this ).hasForegroundActivies()) {
							// 要处理的Action
							Intent onNewOrderIntent = new Intent();
							onNewOrderIntent.setAction("module.zhefengle.on_customer_service_chat_new_msg");

							// 发送广播
							ZFLApplication.getApplication().sendBroadcast(onNewOrderIntent);
							EaseMobUtil.getEaseUI(EaseMobUtil.this ).getNotifier().onNewMsg(message);
						}
					}
					AppLog.debug("GLEaseMobUtil", "onMessageReceived");
                }

                @Override
                public void onCmdMessageReceived(List<EMMessage> messages) {
                    AppLog.debug("GLEaseMobUtil", "onCmdMessageReceived");
                }

                @Override
                public void onMessageRead(List<EMMessage> messages) {
                    AppLog.debug("GLEaseMobUtil", "onMessageRead");
                }

                @Override
                public void onMessageDelivered(List<EMMessage> message) {
                    AppLog.debug("GLEaseMobUtil", "onMessageDelivered");
                }

				@Override
				public void onMessageRecalled(List<EMMessage> messages) {
					AppLog.debug("GLEaseMobUtil", "onMessageRecalled");
				}

				@Override
                public void onMessageChanged(EMMessage message, Object change) {
                    AppLog.debug("GLEaseMobUtil", "onMessageChanged");
                }
            };
			// Registers the listener once with the SDK's chat manager; it is never removed in this
			// class.
			EMClient.getInstance().chatManager().addMessageListener(messageListener);
		}
	}

	/**
	 * Forwards to the private replaceDispatcherInfo, so the anonymous listener can reach it
	 * through a reference.
	 */
	public static void processIncomingMessage (EaseMobUtil easeMobUtil, EMMessage message) {
		easeMobUtil.replaceDispatcherInfo(message);
	}

	/**
	 * 获取客服会话的未读消息数
	 *
	 * @param context
	 * @return
	 */
	public int getUnreadCount(Context context) {
		// Each missing piece (client, chat manager or conversation) yields 0, and so does a
		// NullPointerException. A result of 0 therefore means either no unread messages or that
		// the count could not be read.
		try {
			EMClient instance = EMClient.getInstance();
			if (instance == null) {
				return 0;
			}

			EMChatManager chatManager = instance.chatManager();
			if (chatManager == null) {
				return 0;
			}

			EMConversation conversation = chatManager.getConversation(SERVICE_CONVERSATION_ID);
			if (conversation == null) {
				return 0;
			}

			return conversation.getUnreadMsgCount();
		} catch (NullPointerException e) {
			return 0;
		}
	}

	/**
	 * 解析weichat里的agent字段
	 * @param msg
	 * @return
	 */
	public JSONObject getAgentInfo(EMMessage msg) {
		// Returns the "agent" object from the "weichat" attribute. It returns null when the
		// attribute is missing, when agent is absent or JSON null, or when reading throws;
		// exceptions are printed first.
		try {
			JSONObject weichat = msg.getJSONObjectAttribute("weichat");
			if (weichat == null) {
				return null;
			}

			if (weichat.has("agent") && !weichat.isNull("agent")) {
				return weichat.getJSONObject("agent");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Static accessor that the anonymous provider and listener use to reach easeUI.
	 */
	public static EaseUI getEaseUI(EaseMobUtil easeMobUtil) {
		return easeMobUtil.easeUI;
	}

	public static Context getContext(EaseMobUtil mobUtil) {
		return mobUtil.appContext;
	}

	/**
	 * The context is stored before EaseUI initialises, so appContext is set even if that
	 * initialisation fails.
	 */
	public void init(Context context) {
		this.appContext = context;
		EMOptions options = new EMOptions();
		// 默认添加好友时，是不需要验证的，改成需要验证
		options.setAcceptInvitationAlways(false);
		// 设置是否自动登录
		options.setAutoLogin(true);
		// 设置是否需要发送已读回执
		options.setRequireAck(true);
		// 设置不需要发送送达回执
		options.setRequireDeliveryAck(false);

		this.easeUI = EaseUI.getInstance();

		// init easeui
		if(easeUI != null && easeUI.init(context, options)) {
			// 初始化监听
			initListeners();
		}
	}

	/**
	 * 获取客服聊天界面是否打开标志
	 * @return
	 */
	public boolean isActive() {
		return customerServiceActive;
	}

	/**
	 * 设置客服聊天界面是否打开标志
	 * @param active
	 */
	public void setActive(boolean active) {
		this.customerServiceActive = active;
	}

	/**
	 * 跳转客服页面
	 * @param context
	 * @param model
	 * @param data
	 */
    public void openKefu(final Context context, final GoodsPojo model, final GLViewPageDataModel data) {
		GLViewPageDataModel viewPageDataModel = data;

		// A null page model is replaced with an empty one, so the "param-value-viewpage" extra is
		// always present.
		if (viewPageDataModel == null) {
			viewPageDataModel = new GLViewPageDataModel();
		}

		// 环信用户未登录时先登录再跳转
		EMClient instance = EMClient.getInstance();
		// The login step runs only when a client exists and has never logged in. A null client
		// falls through to the direct launch below.
		if (instance != null && !instance.isLoggedInBefore()) {
			// Copy held in a final local so the lambda can capture it.
			final GLViewPageDataModel capturedViewPageDataModel = viewPageDataModel;
			loginThenRun(context, v -> {
				Intent intent = new Intent(context, GLKefuActivity.class);
				if(model != null) {
					intent.putExtra("goods", model);
				}
				intent.putExtra("param-value-viewpage", capturedViewPageDataModel);
				context.startActivity(intent);
				// loginThenRun calls this callback with a null view, so the click tracking here
				// receives null.
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			});
		} else {
			Intent intent = new Intent(context, GLKefuActivity.class);
			if(model != null) {
				intent.putExtra("goods", model);
			}
			intent.putExtra("param-value-viewpage", viewPageDataModel);
			context.startActivity(intent);
		}
	}


	/**
	 * 跳转到客服页面，并带有参数
	 * @param context
	 * @param model
	 * @param data
	 */
	public void openKefuWithParams(Context context, final GoodsPojo model, final GLViewPageDataModel data,
			final String maskKey, final String fromKeyword, final String spRecordId, final String spUserId, final String fromActId,
			final String dateType, final String fromUrl, final String fromUrlTitle, final String fromAuthorId,
			final String aVal, final String bVal, final int buyNum) {

		// Same null fallback as openKefu; the final local lets the anonymous listener capture it.
		final GLViewPageDataModel viewPageData = data == null ? new GLViewPageDataModel() : data;
		// 判断环信用户是否登录
		EMClient instance = EMClient.getInstance();
		// Same login rule as openKefu; the deferred launch puts the same extras, including buyNum,
		// as the direct launch below.
		if (instance != null && !instance.isLoggedInBefore()) {
			loginThenRun(context, new View.OnClickListener() {
				@Override
				@com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
				public void onClick(View v) {
					Intent intent = new Intent(context, GLKefuActivity.class);
					if (model != null) {
						intent.putExtra("goods", model);
					}
					intent.putExtra("param-value-viewpage", viewPageData);
					intent.putExtra("maskKey", maskKey);
					intent.putExtra("fromKeyword", fromKeyword);
					intent.putExtra("spRecordId", spRecordId);
					intent.putExtra("spUserId", spUserId);
					intent.putExtra("fromActId", fromActId);
					intent.putExtra("dateType", dateType);
					intent.putExtra("fromUrl", fromUrl);
					intent.putExtra("fromAuthorId", fromAuthorId);
					intent.putExtra("fromUrlTitle", fromUrlTitle);
					intent.putExtra("aVal", aVal);
					intent.putExtra("bVal", bVal);
					intent.putExtra("buyNum", buyNum);
					context.startActivity(intent);
					com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		} else {
			// Direct launch used when the client is already logged in or no client instance
			// exists.
			Intent intent = new Intent(context, GLKefuActivity.class);
			if (model != null) {
				intent.putExtra("goods", model);
			}
			intent.putExtra("param-value-viewpage", viewPageData);
			intent.putExtra("maskKey", maskKey);
			intent.putExtra("fromKeyword", fromKeyword);
			intent.putExtra("spRecordId", spRecordId);
			intent.putExtra("spUserId", spUserId);
			intent.putExtra("fromActId", fromActId);
			intent.putExtra("dateType", dateType);
			intent.putExtra("fromUrl", fromUrl);
			intent.putExtra("fromAuthorId", fromAuthorId);
			intent.putExtra("fromUrlTitle", fromUrlTitle);
			intent.putExtra("aVal", aVal);
			intent.putExtra("bVal", bVal);
			intent.putExtra("buyNum", buyNum);
			context.startActivity(intent);
		}

	}

	/**
	 * Shows a loading indicator and posts a signed request for chat credentials, running it on the
	 * IO scheduler and delivering results on the main thread. On failure the base subscriber's
	 * handling runs and the indicator is dismissed. On success, if a model and both credentials
	 * are present, it logs into the SDK. On login success it dismisses the indicator, initialises
	 * the chat profile, saves the account and runs callback.onClick(null). On login error it
	 * dismisses the indicator and logs.
	 */
	private static void loginThenRun(Context context, View.OnClickListener callback) {
		LoadingUtil.showLoading(context);

		Subscription subscription = RetrofitClient.createFallbackService()
				.postEaseMob("easemob/get_account.html", RetrofitClient.signParams(context, null))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<EaseMobPOJO>(context) {
					@Override
					public void failure(GsonResult<EaseMobPOJO> gsonResult) {
						super.failure(gsonResult);
						LoadingUtil.dismissLoading(context);
					}

					@Override
					public void success(GsonResult<EaseMobPOJO> gsonResult) {
						final EaseMobPOJO model = gsonResult.getModel();
						// A null model returns without logging in; the indicator is not dismissed
						// on this path.
						if (model == null) {
							return;
						}

						AppLog.debug("result__", "huanxin_accoutn: " + model.getAccount());

						final String account = model.getAccount();
						final String password = model.getPassword();

						// 记录重新登录日志埋点
						try {
							// Wrapped in try/catch so a failure while writing the tracking log
							// cannot stop the login.
							SensorsTracker.trackSystemLog(context, "hunxin_app_relogin", "emAccount:" + account + " userId:" + UserSession.getUserId(context));
						} catch (Exception e) {
						}

						// An empty account or password ends here without logging in.
						if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
							return;
						}

						EMClient instance = EMClient.getInstance();
						if (instance == null) {
							return;
						}

						instance.login(account, password,
								new EMCallBack() {
									@Override
									public void onSuccess() {
										LoadingUtil.dismissLoading(context);
										// 初始化环信相关
										UserSession.initEaseUiProfile(context);

										UserSession.saveEaseMobAccount(context, model);

										if (callback != null) {
											callback.onClick(null);
										}
									}

									@Override
									public void onError(int code, String error) {
										LoadingUtil.dismissLoading(context);
										AppLog.debug("huanxin__", "error" + error);
									}

									@Override
									public void onProgress(int progress, String status) {

									}

								});
					}
				});

		// The subscription is attached after subscribe() returns, so it stays tied to the hosting
		// activity while the request is in flight.
		attachSubscription(context, subscription);
	}
}
