/*
 * Shows a message center: it fetches category rows from the server, fills the last row with the
 * newest customer-service chat preview when the user is logged in, and sends taps either to the
 * chat or to a per-category list screen. initView wires the views, then calls fetchList for the
 * first load. Pull-to-refresh, both reload buttons, the new-chat-message broadcast and coming back
 * from login all clear the adapter and call fetchList again. The field list holds the rows that
 * clicks, activity results and broadcasts index into. onResume decides whether the login banner,
 * the notification-settings tip, or neither is shown.
 */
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

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.GLMessageCenterListAdapter;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import app.callback.ItemClickListener;
import app.common.util.UserSession;
import app.album.logic.TitleBar;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.model.MessageEnum;
import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import com.teldano.module.zhefengle.app.pojo.MessageCenterPOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import app.share.ActivityNavigator;
import app.util.ActivityLauncher;
import app.util.DateFormatter;
import app.util.FastClickGuard;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.common.util.ImNotificationHelper;
import app.util.PrefsStore;
import app.util.SensorsTracker;
import app.util.UnreadMessageHelper;
import app.common.ChatManager;
import app.event.ImSession;
import com.teldano.module.zhefengle.app.view.GLReloadView;
import com.teldano.module.zhefengle.app.view.header.PullRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 消息中心
 * 增加环信客服，作为一个单独列表展示，放在系统消息列表之后
 * 未登录--不展示客服消息列表
 */
public class MessageTestActivity extends GLParentActivity implements ItemClickListener {
	/**
	 * Extra keys used when launching the category list screen; MSGTYPEID is also read back from
	 * the result in onActivityResult.
	 */
	public static final String NAME = "name";
	public static final String MSGTYPEID = "msgTypeId";

	/**
	 * Banner modes for showView; the literal 3 passed in onNoFastClick equals NONE.
	 */
	private final int LOGIN_VIEW = 1;
	private final int NOTIFY_SETTING_VIEW = 2;
	private final int NONE = 3;
	private PtrFrameLayout pflRefresh = null;
	private UltimateRecyclerView urvList = null;
	private GLMessageCenterListAdapter adapter;
	/**
	 * Rows currently shown; replaced as a whole on each successful fetch and by showError.
	 */
	private List<MessageCenterPOJO> list = new ArrayList<>();
	private GLReloadView llReloadView = null;
	/**
	 * Set back to true before every refetch so that fetch shows a loading dialog once; fetchList
	 * clears it again.
	 */
	private boolean isFirst = true; //第一次需要显示loading框
	/**
	 * Set when the login screen is opened so that the next onResume refetches exactly once.
	 */
	private boolean isPressLoginBtn = false;
	private ImageView off;
	private TextView start;
	private RelativeLayout rlTips;
	private RelativeLayout rlLogin;
	private TextView login;

	@Override
	public void initData() {

	}

	/**
	 * Actions this screen reacts to in onStickyNotify.
	 */
	@Override
	public IntentFilter getStickyIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("modulezhefengle.cn.clean_all_message");
		intentFilter.addAction("module.zhefengle.on_customer_service_chat_new_msg");
		return intentFilter;
	}

	/**
	 * Builds signed parameters and posts them; lastMsgTime is sent only when not logged in, and is
	 * the value updateLastMessageTime saved after an earlier success.
	 */
	private void fetchList() {
		AppLog.debug("testcrash",
				"fetchList");
		if (isFirst) {
			LoadingUtil.showLoading(mContext);
			isFirst = false;
		}
		Map<String, Object> signParams = new LinkedHashMap<>();
		if (!UserSession.autoLogin()) {
			signParams.put("lastMsgTime",
					PrefsStore.getInstance(mContext).getLastMsgTime());
		}
		AppLog.debug("testcrash",
				"fetchList1");
		signParams.put("userId", UserSession.getUserId(mContext));

		// The request runs on the io scheduler and its callbacks on the main thread, so they can
		// touch the adapter and views directly.
		addSubscription(RetrofitClient
				.createFallbackService()
				.postMessageCenterList("message/message_center_list.html",
						RetrofitClient.signParams(mContext, signParams))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<List<MessageCenterPOJO>>(
						mContext) {

					@Override
					public void success(GsonResult<List<MessageCenterPOJO>> result) {
						AppLog.debug("testcrash",
								"fetchList-success");
						super.success(result);
						LoadingUtil.dismissLoading(mContext);
						// Clearing before appending keeps repeated fetches from stacking duplicate
						// rows.
						adapter.clear();
						list = result.getModel();

						//如果登录了，用客服消息填充列表最后一项
						if (UserSession.autoLogin()) {
							// When logged in, the last row from the server is used as the
							// customer-service slot: its content, title, time and unread count are
							// overwritten with local chat data, while its type id stays as the
							// server sent it.
							MessageCenterPOJO model = getLastMessge();
							MessageCenterPOJO kefuMessage = list.get(list
									.size() - 1);
							kefuMessage.setMsgContent(model.getMsgContent());
							kefuMessage.setMsgTypeName("客服消息");
							kefuMessage.setTime(model.getTime());
							kefuMessage.setMsgCount(model.getMsgCount());
						}

						adapter.appendData(list);
						adapter.notifyDataSetChanged();
						llReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
						// Runs after list is replaced, so it reads the rows from this response.
						updateLastMessageTime();
					}

					@Override
					public void failure(GsonResult<List<MessageCenterPOJO>> result) {
						// Each failure path dismisses the loading dialog and falls back to the
						// local list from showError.
						super.failure(result);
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
					public void connectFailed() {
						super.connectFailed();
						LoadingUtil.dismissLoading(mContext);
						showError();
					}
				}));
	}

	/**
	 * 获取最后一条客服message
	 */
	private String getLastKeFuMessage() {
		// The preview comes from one of three sources: a placeholder when not logged in, the own
		// IM session when that chat type is active, otherwise the EMClient conversation stored
		// under a fixed key.
		if (!UserSession.autoLogin()) {
			return "暂无消息";
		}
		if (ChatManager.getInstance().getChatType() == ChatManager.CHAT_TYPE_MOYU) {
			// the own IM's latest message as its server last gave it (a preview text), as the unread count beside it
			String last = ImSession.getInstance().getUnreadMsg().getLastSessionMessagePayload();
			return TextUtils.isEmpty(last) ? "暂无消息" : last;
		}
		EMConversation conversation = EMClient.getInstance().chatManager()
				.getAllConversations()
				.get("zhefengle");
		if (conversation == null) {
			return "暂无消息";
		}
		EMMessage lastMessage = conversation.getLastMessage();
		if (lastMessage == null) {
			return "暂无消息";
		}
		String msgContent = "";
		EMMessage.Type type = lastMessage.getType();
		EMMessageBody body = lastMessage.getBody();
		// Only text and image messages produce a preview; any other type returns an empty string
		// rather than the placeholder.
		if (type == EMMessage.Type.TXT) {
			msgContent = ((EMTextMessageBody) body).getMessage();
		} else if (type == EMMessage.Type.IMAGE) {
			msgContent = "图片";
		}
		return msgContent;

	}

	/**
	 * 获取最后一条客服消息时间
	 */
	private String getLastKeFuMessageTime() {
		if (!UserSession.autoLogin()) {
			return "";
		}
		// Uses the same source choice as getLastKeFuMessage; an own-IM timestamp of zero or less
		// gives an empty time instead of a formatted one.
		if (ChatManager.getInstance().getChatType() == ChatManager.CHAT_TYPE_MOYU) {
			long time = ImSession.getInstance().getUnreadMsg().getTimeStamp();
			return time > 0 ? DateFormatter.getRelativeTimeString(time) : "";
		}
		EMConversation conversation = EMClient.getInstance().chatManager()
				.getAllConversations()
				.get("zhefengle");
		if (conversation == null) {
			return "";
		}
		EMMessage lastMessage = conversation.getLastMessage();
		if (lastMessage == null) {
			return "";
		}
		long lastMsgTime = lastMessage.getMsgTime();
		return DateFormatter.getRelativeTimeString(lastMsgTime);
	}

	/**
	 * Builds a temporary model from the preview, time and unread count; callers copy its fields
	 * into the row they actually show.
	 */
	private MessageCenterPOJO getLastMessge() {
		String lastKeFuMessage = getLastKeFuMessage();
		MessageCenterPOJO model = new MessageCenterPOJO();
		model.setMsgContent(lastKeFuMessage);
		model.setMsgTypeName("客服消息");
		model.setMsgTypeId(MessageEnum.getIndex("客服消息"));
		model.setTime(getLastKeFuMessageTime());
		model.setMsgCount(UnreadMessageHelper.getUnreadCount());
		return model;
	}

	/**
	 * Maps category ids 1 to 4 to analytics keys; any other id, including the customer-service id
	 * 5, returns without tracking.
	 */
	private void handlerSensors(int msgTypeId) {

		String key;
		switch (msgTypeId) {
			case 1:
				key = "NewActivityClickNum";
				break;
			case 2:
				key = "ServiceNoticeClickNum";
				break;
			case 3:
				key = "OrderExpressClickNum";

				break;
			case 4:
				key = "AccountNoticeClickNum";
				break;
			default:
				return;
		}
		SensorsTracker.trackNewsClickNum(mContext, key);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_glmessage_center);
		AppLog.debug("testcrash",
				"1");
		llReloadView = (GLReloadView) findView(R.id.llReloadView);
		pflRefresh = (PtrFrameLayout) findViewById(R.id.pflRefresh);
		urvList = (UltimateRecyclerView) findViewById(R.id.urvList);
		off = (ImageView) findViewById(R.id.off);
		start = (TextView) findViewById(R.id.start);
		rlTips = (RelativeLayout) findViewById(R.id.center_tips);
		login = (TextView) findViewById(R.id.login);
		rlLogin = (RelativeLayout) findViewById(R.id.center_login);
		// Keeps the list's empty view hidden while the first fetch is still running.
		urvList.hideEmptyView();

		//点击重新加载
		llReloadView.findViewById(R.id.tvReload).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (adapter != null) {
							adapter.clear();
						}
						isFirst = true;
						fetchList();
					}
				});
		findViewById(R.id.tvReload1).setOnClickListener(
				new View.OnClickListener() {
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
		// Runs last, after initList, so the adapter exists when the success callback uses it.
		fetchList();
		AppLog.debug("testcrash",
				"3");
	}

	private void initHeaderBar() {
		mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
		mToolbarLogic.setTitleResource(R.string.message_center);
		mToolbarLogic.setRightTextResource(R.string.settings_text);
		AppLog.debug("testcrash",
				"2");
		// The right text opens message settings; the left icon closes this screen.
		mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
			@Override
			public void onViewClick(int viewId) {
				switch (viewId) {
					// 右侧“设置”文字
					case TitleBar.CLICK_RIGHT_TEXT:
						GLViewPageDataModel viewPageModel = new GLViewPageDataModel();
						viewPageModel.setModuleName("消息中心");
						ActivityLauncher
								.openMessageCenterSetting(mContext,
										viewPageModel);
						break;
					// 左侧返回图标
					case TitleBar.CLICK_LEFT_ICON:
						ActivityNavigator.getInstance().finishActivity(
								MessageTestActivity.this);
						break;
					default:
						break;
				}
			}

		});
		AppLog.debug("testcrash",
				"initHeaderBar");
	}

	/**
	 * 初始化下拉刷新
	 */
	private void initRefresh() {
		PullRefreshHeader header = new PullRefreshHeader(mContext);
		pflRefresh.setDurationToCloseHeader(500);
		pflRefresh.setHeaderView(header);
		pflRefresh.addPtrUIHandler(header);
		pflRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout buffer, View one, View two) {
				// Refresh may start from any scroll position.
				return true;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (pflRefresh != null) {
					// The header is closed at once and isFirst is set, so progress is shown by the
					// loading dialog, not the pull header.
					pflRefresh.refreshComplete();
					adapter.clear();
					isFirst = true;
					fetchList();
				}
			}

		});
		AppLog.debug("testcrash",
				"REfreshEnd");
	}

	private void initList() {
		urvList.setHasFixedSize(true);
		urvList.setSaveEnabled(true);
		urvList.setClipToPadding(false);
		// The adapter starts with no data; rows arrive only through appendData.
		adapter = new GLMessageCenterListAdapter(mContext, null, this);
		urvList.setLayoutManager(new LinearLayoutManager(mContext));
		urvList.setAdapter(adapter);
		AppLog.debug("testcrash",
				"initListend");
	}

	/**
	 * Replaces the list with at most one row: when a user id other than -1 is stored, a local
	 * customer-service row with type id 5 and a local icon is added, so the chat stays reachable
	 * when the server cannot be reached; otherwise the list is left empty.
	 */
	private void showError() {
		adapter.clear();
		list = new ArrayList<MessageCenterPOJO>();
		//已登录时仍展示客服消息
		if (UserSession.getUserId(mContext) != -1) {
			MessageCenterPOJO model = getLastMessge();
			MessageCenterPOJO kefuMessage = new MessageCenterPOJO();
			kefuMessage.setMsgContent(model.getMsgContent());
			kefuMessage.setMsgTypeName("客服消息");
			kefuMessage.setTime(model.getTime());
			kefuMessage.setMsgTypeId(5);
			kefuMessage.setMsgCount(model.getMsgCount());
			kefuMessage.setLocalDrawRes(R.drawable.icon_kefu);
			list.add(kefuMessage);
		}
		adapter.appendData(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		int QUMESSAGE = 11;
		if (requestCode == QUMESSAGE && resultCode == RESULT_OK) {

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

	@Override
	public void onClickItem(int position, View v) {
		// Example: not logged in, tapping a type-1 row with count 3 stores 3 as the read count for
		// logged-out users.
		int msgTypeId = list.get(position).getMsgTypeId();
		if (!UserSession.autoLogin() && msgTypeId == 1) {
			PrefsStore.getInstance(mContext).setUnLoginReadCount(
					list.get(position).getMsgCount());
		}

		// 客服消息直接跳转到客服界面
		if (msgTypeId == 5) {
			ChatManager.getInstance().openChat(mContext, null, new GLViewPageDataModel());
		} else {
			// 处理神策
			handlerSensors(msgTypeId);
			GLViewPageDataModel viewPageModel = new GLViewPageDataModel();
			Intent messageListIntent = new Intent(mContext, GLCommonNotifyMessageListActivity.class);
			messageListIntent.putExtra("param-value-viewpage", viewPageModel);
			messageListIntent.putExtra(MessageTestActivity.NAME, list.get(position).getMsgTypeName());
			messageListIntent.putExtra(MessageTestActivity.MSGTYPEID, list.get(position).getMsgTypeId());
			ActivityLauncher.launchWithRequest(mContext, messageListIntent, 11);
		}
		// Clears the unread badge on the tapped row in the adapter's own list and redraws.
		if (adapter != null && adapter.getList() != null
				&& adapter.getList().size() != 0) {
			adapter.getList().get(position).setMsgCount(0);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNoFastClick(View v) {
		super.onNoFastClick(v);
		switch (v.getId()) {
			case R.id.off:
				// Stores today's date so onResume keeps the tip hidden for the rest of that day.
				UserSession.saveOffTipsTime(mContext, DateFormatter.formatDateOnly(new Date()));
				showView(3);
				break;
			case R.id.start:
				ImNotificationHelper.openNotificationSettings(mContext);
				break;
			case R.id.login:
				if (!UserSession.autoLogin()) {
					isPressLoginBtn = true;
					//去登录
					ActivityNavigator.getInstance().startActivity(mContext, UserLoginOrRegisterAct.class, false);
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		AppLog.debug("testcrash",
				"inResume-start");
		AppLog.debug("oooooooooo",
				"onResume");
		//刷新界面
		if (isPressLoginBtn) {
			LoadingUtil.showLoading(mContext);
			isPressLoginBtn = false;
			if (!isFirst) {
				adapter.clear();
			}
			fetchList();
		}
		// Not logged in shows the login banner; logged in with notifications allowed shows
		// nothing; otherwise the tip is shown unless it was closed today.
		if (!(UserSession.autoLogin())) {

			//未登录展示去登陆的按钮逻辑
			showView(LOGIN_VIEW);
		} else {
			//已登录判断通知设置是否开启
			if (ImNotificationHelper.isNotificationAllowed(mContext)) {
				//已设置
				showView(NONE);
			} else {
				//展示和关闭逻辑
				if (DateFormatter.formatDateOnly(new Date()).equals(UserSession.getOffTipsTime(mContext))) {
					showView(NONE);
				} else {
					showView(NOTIFY_SETTING_VIEW);
				}
			}
		}

		//如果登录，右上角展示设置
		if (!UserSession.autoLogin()) {
			// The settings entry is shown only to logged-in users.
			mToolbarLogic.setRightText("");
		} else {
			mToolbarLogic.setRightTextResource(R.string.settings_text);
		}
		AppLog.debug("testcrash",
				"inResume-end");
	}

	@Override
	public void onStart() {
		super.onStart();
		AppLog.debug("testcrash",
				"onstart");
	}

	/**
	 * Any value other than the three modes leaves both banners as they are.
	 */
	private void showView(int s) {
		switch (s) {
			case LOGIN_VIEW:
				rlLogin.setVisibility(View.VISIBLE);
				rlTips.setVisibility(View.GONE);
				break;
			case NOTIFY_SETTING_VIEW:
				rlLogin.setVisibility(View.GONE);
				rlTips.setVisibility(View.VISIBLE);
				break;
			case NONE:
				rlLogin.setVisibility(View.GONE);
				rlTips.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onStickyNotify(Context context, Intent intent) {
		super.onStickyNotify(context, intent);
		String action = intent.getAction();
		// Resets the preview of every row except the customer-service one without contacting the
		// server.
		if ("modulezhefengle.cn.clean_all_message".equals(action)) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getMsgTypeId() != MessageEnum
						.getIndex("客服消息")) {
					list.get(i).setMsgContent("暂无消息");
				}
			}
			adapter.notifyDataSetChanged();
		} else if ("module.zhefengle.on_customer_service_chat_new_msg".equals(action)) {
			if (adapter != null) {
				adapter.clear();
			}
			fetchList();
		}
	}

	/**
	 * 更新最后消息时间
	 */
	private void updateLastMessageTime() {
		// If several rows have type id 1, the creation time of the last one wins.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getMsgTypeId() == 1) {
				PrefsStore.getInstance(mContext).setLastMsgTime(
						list.get(i).getCreatTime());
			}
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		// Registers the three buttons so their taps reach onNoFastClick through FastClickGuard.
		FastClickGuard.setOnNoFastClickListener(this.off, this);
		FastClickGuard.setOnNoFastClickListener(this.start, this);
		FastClickGuard.setOnNoFastClickListener(this.login, this);
	}
}
