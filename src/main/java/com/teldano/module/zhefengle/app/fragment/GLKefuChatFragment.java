/*
 * Runs a customer-service chat screen on top of the EaseUI chat fragment. It sends text, goods or
 * order cards, logistics numbers and satisfaction-survey replies to the peer, and it inserts robot
 * replies into the local conversation without sending them. The shared extraJson is built by
 * initVisitorInfo and attached under "weichat" by onSetMessageAttributes; sendEnquiryMessage adds
 * survey fields to it for one send and then clears it. One receiver runs from onActivityCreated to
 * onDestroy and turns customer-service broadcasts into sent text, and a second is tied to onResume
 * and onPause. CustomChatRowProvider picks the row views, and the extend menu gates the camera and
 * gallery behind permission prompts.
 */
package com.teldano.module.zhefengle.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.DisplayGoodPOJO;
import com.teldano.module.zhefengle.app.pojo.OrderMessagePOJO;
import com.teldano.module.zhefengle.app.pojo.StaticResCustomerServiceChatPOJO;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.ChatRowGoodsText;
import com.teldano.module.zhefengle.app.view.ChatRowInviteEnquiry;

import app.common.util.ChatMenuController;
import app.common.util.PermissionChecker;
import app.common.util.PermissionHelper;
import app.common.util.UserSession;
import app.common.NetworkToastUtil;
import app.share.AppConstants;
import app.util.ActivityLauncher;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.AppLog;
import app.util.ResUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GLKefuChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, ChatMenuController.ChatMenuListener{

	/**
	 * Robot name and avatar, read in onCreateView; buildRobotAgentInfo dereferences it, so
	 * sendRobotMessage needs onCreateView to have run first.
	 */
	private StaticResCustomerServiceChatPOJO robotInfo;

	/**
	 * Used both as a message attribute key marking goods cards and as the item type that
	 * sendGoodsMessage routes to the default goods branch.
	 */
	public static final String GOODS_TYPE = "goods";

	//contextMenu
	public static final int CAMERA_ITEM_ID = 1;

	public static final int PICTURE_ITEM_ID = 2;

	public static final int SHARE_ITEM_ID = 3;

	private ExtendMenuClickListener extendMenuListener;

	private LinearLayout robotMenuLayout;

	/**
	 * Each stays non-null only while registered, so registerChatReceiver never registers a
	 * receiver twice and unregisterChatReceiver never unregisters one twice.
	 */
	private ChatMessageReceiver normalReceiver = null;
	private ChatMessageReceiver chatReceiver = null;

	/**
	 * Page-tracking data from the fragment arguments; the share item copies it into the goods
	 * chooser, and a null value passes null instead.
	 */
	private GLViewPageDataModel viewPageData = null;

	private Context activity;

	private FrameLayout frameLayout;

	/**
	 * One class serves both receivers; the constructor flag fixes which handler every broadcast
	 * goes to.
	 */
	public class ChatMessageReceiver extends BroadcastReceiver {

		private boolean isCustomerServiceMode = false;

		public ChatMessageReceiver(boolean isCustomerServiceMsg) {
			this.isCustomerServiceMode = isCustomerServiceMsg;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Lets the analytics SDK record the broadcast before it is dispatched.
			PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
			if (isCustomerServiceMode) {
				onCustomerServiceMessage(context, intent);
			} else {
				onDefaultBroadcast(context, intent);
			}
		}

	}

	/**
	 * A null filter means no receiver is created. In this class createDefaultFilter returns null,
	 * so the call with false registers nothing unless a subclass overrides that method.
	 */
	private void registerChatReceiver(boolean isCustomerServiceMode) {

		if (isCustomerServiceMode) {
			if (chatReceiver == null) {
				IntentFilter intentFilter = createCustomerServiceFilter();
				if (intentFilter != null) {
					chatReceiver = new ChatMessageReceiver(true);
					registerReceiverSafely(chatReceiver, intentFilter);
				}
			}
		} else {
			if (normalReceiver == null) {
				IntentFilter intentFilter = createDefaultFilter();
				if (intentFilter != null) {
					normalReceiver = new ChatMessageReceiver(false);
					registerReceiverSafely(normalReceiver, intentFilter);
				}
			}
		}

	}

	/**
	 * Maps a chooser result onto GoodsPojo: img becomes itemId, and shareId becomes timestamp,
	 * which sendGoodsMessage later appends to the detail URL. The item type is not set here, so
	 * the branch taken depends on GoodsPojo's default.
	 */
	private void sendDisplayGood(DisplayGoodPOJO good) {
		GoodsPojo pojo = new GoodsPojo();
		pojo.setTitle(good.getTitle());
		pojo.setPrice(good.getPrice());
		pojo.setItemId(good.getImg());
		pojo.setTimestamp(good.getShareId());
		pojo.setShopName(good.getShopName());
		pojo.setImageUrl(AppConstants.DETAIL_URL + good.getShareId());

		sendGoodsMessage(pojo);

	}


	/**
	 * The item type must be non-null, because a Java switch on a null string throws
	 * NullPointerException. The types "worth" and goods differ only in the fixed text and in the
	 * URL base before the timestamp. Any unknown type is treated as goods.
	 */
	public void sendGoodsMessage(GoodsPojo goodsPojo){
		// create a message for text
		EMMessage message = null;
		switch (goodsPojo.getItemType()) {
			case "worth":
				// 值得买
				message = EMMessage.createTxtSendMessage("值得买详情消息", toChatUsername);
				OrderMessagePOJO orderMessagePOJO = new OrderMessagePOJO(goodsPojo.getTitle(), goodsPojo.getShopName(), goodsPojo.getFormattedPrice(),
						goodsPojo.getTimestamp(), goodsPojo.getItemId(), AppConstants.WORTH_DETAIL_URL + goodsPojo.getTimestamp(),
						goodsPojo.getItemType(),goodsPojo.getPageData());
				JSONObject jsonObject = orderMessagePOJO.getJSONObject();
				message.setAttribute("msgtype", jsonObject);
				message.setAttribute(GOODS_TYPE, true);
				break;
			case "Express":
				// 物流
				message = EMMessage.createTxtSendMessage(goodsPojo.getExpressNum(), toChatUsername);
				break;
			case GOODS_TYPE:
			default:
				// 商品
				message = EMMessage.createTxtSendMessage("商品详情消息", toChatUsername);
				OrderMessagePOJO orderMessagePOJO1 = new OrderMessagePOJO(goodsPojo.getTitle(), goodsPojo.getShopName(), goodsPojo.getFormattedPrice(),
						goodsPojo.getTimestamp(), goodsPojo.getItemId(), AppConstants.DETAIL_URL + goodsPojo.getTimestamp(),
						goodsPojo.getItemType(),goodsPojo.getPageData());
				JSONObject jsonObject1 = orderMessagePOJO1.getJSONObject();
				message.setAttribute("msgtype", jsonObject1);
				message.setAttribute(GOODS_TYPE, true);
				break;
		}
		sendMessage(message);
	}


	@Override
	public void sendMessage2(String content){
		// create a message for text
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		sendMessage(message);
	}

	@Override
	public void sendRobotMessage(String content){
		// Built as a received message from the peer to the user's own account and inserted into
		// the local conversation, so the robot reply appears in the list without being sent over
		// the network.
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		EMTextMessageBody txtBody = new EMTextMessageBody(content);
		message.addBody(txtBody);
		message.setFrom(toChatUsername);
		message.setTo(UserSession.getEaseMobAccount(getContext()));
		message.setMsgTime(System.currentTimeMillis());

		//机器人的信息
		JSONObject robotJson = buildRobotAgentInfo();
		message.setAttribute("weichat", robotJson);

		conversation.insertMessage(message);
		// Redraws the list and selects the last row, so the inserted reply is shown.
		messageList.refreshSelectLast();
	}

	/**
	 * 机器人客服信息的组装 {
	 *  "agent": {
	 *      "avatar" : 机器人头像,
	 *      "userNickname" : 机器人名称
	 *      }
	 * }
	 */
	private JSONObject buildRobotAgentInfo(){
		// If put throws, the exception is printed and an object without the agent key may be
		// returned. A null robotInfo throws outside this catch.
		JSONObject agentJson = null;

		JSONObject fullJson = new JSONObject();
		try{
			agentJson = new JSONObject();
			agentJson.put("avatar", robotInfo.getRobotIconUrl());
			agentJson.put("userNickname", robotInfo.getRobotName());

			fullJson.put("agent", agentJson);

		}catch (JSONException e){
			e.printStackTrace();
		}
		return fullJson;

	}

	/**
	 * Rebuilds extraJson as {"visitor": {...}}. The tags array is added only for VIP users. If a
	 * JSONException occurs before the assignment, extraJson keeps its previous value.
	 */
	private void initVisitorInfo(){
		JSONObject visitorJson = null;
		JSONArray tagsArray = null;

		/**
		 * {
		 *  "visitor" : {
		 *      "userNickname" : 用户名,
		 *      "description" : 设备描述,
		 *      "trueName" : 环信账号,
		 *      "tags" : ["vip1"]
		 *   }
		 * }
		 */

		try {
			visitorJson = new JSONObject();
			visitorJson.put("userNickname",UserSession.getUserName(getContext()));
			visitorJson.put("trueName",UserSession.getEaseMobAccount(getContext()));
			//访客描述信息，以"|"分隔的版本与设备字段
			visitorJson.put("description", buildVisitorDescription());

			if (UserSession.isVip()) {
				tagsArray = new JSONArray();
				tagsArray.put("vip1");
				visitorJson.put("tags",tagsArray);
			}

			extraJson = new JSONObject();
			extraJson.put("visitor",visitorJson);

		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Shared by initVisitorInfo, onSetMessageAttributes and sendEnquiryMessage; null means it must
	 * be rebuilt before the next attribute attach.
	 */
	private JSONObject extraJson;


	/**
	 * Joins the fields with "|": the library version, three fixed fields, the manufacturer, the
	 * model, the OS version, the real screen width and height, the network type and the SIM
	 * operator name.
	 */
	private String buildVisitorDescription(){
		return DeviceUtils.getLibVersion()+ "|4.8.2|157|huaWei|"
				+ DeviceUtils.getManufacturer() + "|"
				+DeviceUtils.getPhoneModel() + "|"
				+ DeviceUtils.getOsVersion() + "|"
				+ DeviceUtils.getRealScreenSize(getContext()).x + "|"
				+ DeviceUtils.getRealScreenSize(getContext()).y + "|"
				+ DeviceUtils.getNetworkType(getContext()) + "|"
				+ DeviceUtils.getSimOperatorName(getContext())
				;
	}

	@Override
	public void initView() {
		// registerExtendMenuItem passes this listener to the input menu, so it must exist before
		// super.initView, in case that call registers the menu items.
		extendMenuListener = new ExtendMenuClickListener();
		super.initView();
		robotMenuLayout = (LinearLayout) ResUtil.findView(getView(),R.id.robot_menu);
		activity = getActivity();
		initVisitorInfo();
		hideTitleBar();
		initExtendMenu();
		ListView listView = messageList.getListView();
		// A 10dp bottom padding with clipToPadding off leaves space under the last message while
		// rows still scroll through the padded area.
		listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), DeviceUtils.dpToPx(10.0F));
		listView.setClipToPadding(false);
		// The chooser later copies this value; a missing argument leaves it null.
		viewPageData = (GLViewPageDataModel) fragmentArgs.getSerializable("param-value-viewpage");
	}

	private void initExtendMenu() {
		new ChatMenuController(getContext(),robotMenuLayout,inputMenu,this).renderMenu();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		messageList.setShowUserNick(true);
		// The customer-service receiver is registered once here and removed only in onDestroy, so
		// broadcasts are handled even while the fragment is paused.
		registerChatReceiver(true);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode){
				// Result of the goods chooser opened by the share item. The "itemList" extra is a
				// JSON array of DisplayGoodPOJO, parsed with Gson, and each good is sent as its
				// own message. A null or empty list sends nothing.
				case 4 :
					Type listType = new TypeToken<ArrayList<DisplayGoodPOJO>>() {}.getType();
					String itemList = data.getStringExtra("itemList");
					final Gson gson = new Gson();
					ArrayList<DisplayGoodPOJO> checkedGoodsList = gson.fromJson(itemList, listType);
					if(!CollectionUtils.isCollectionEmpty(checkedGoodsList)){
						for (DisplayGoodPOJO good : checkedGoodsList) {
							sendDisplayGood(good);
						}
					}
					break;
			}
		}
	}


	@Override
	public void setUpView() {

		// Makes this fragment the helper whose callbacks, such as onExtendMenuItemClick, are
		// consulted before the default handling.
		setChatFragmentListener(this);

		if(messageList == null){
			// Without a message list the chat cannot be shown, so the user gets a toast and the
			// activity is finished. super.setUpView still runs in both branches.
			NetworkToastUtil.showToast(getActivity(), "客服初始化失败，请重新进入");
			getActivity().finish();

		}else{
			messageList.init(toChatUsername, chatType, new CustomChatRowProvider());
		}
		super.setUpView();

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Snapshot of the robot configuration taken when the view is created; later changes in the
		// static resource are not picked up.
		robotInfo = GLStaticResourceUtil.getInstance().getCustomerServiceChat();
		return inflater.inflate(R.layout.conversation_kefu, container, false);
	}

	@Override
	public void onEnterToChatDetails() {

	}

	@Override
	public void onAvatarClick(String username) {
	}

	@Override
	public void onAvatarLongClick(String username) {
	}

	@Override
	public boolean onMessageBubbleClick(EMMessage message) {
		return false;
	}

	@Override
	public void onMessageBubbleLongClick(EMMessage message) {
	}

	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		// Returning false hands every extend-menu click to ExtendMenuClickListener's own switch.
		return false;
	}

	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		return new CustomChatRowProvider();
	}

	@Override
	public void onDestroy() {
		// Both receivers are removed here. The normal one may already be null after onPause, and
		// the null checks make that a no-op.
		unregisterChatReceiver(true);
		unregisterChatReceiver(false);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Paired with onResume, so the default receiver listens only while the fragment is in the
		// foreground.
		unregisterChatReceiver(false);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		registerChatReceiver(false);
	}

	private void unregisterChatReceiver(boolean isCustomerServiceMode) {
		if (isCustomerServiceMode) {
			if (chatReceiver != null) {
				getActivity().unregisterReceiver(chatReceiver);
				chatReceiver = null;
			}

		} else {
			if (normalReceiver != null) {
				getActivity().unregisterReceiver(normalReceiver);
				normalReceiver = null;
			}

		}

	}

	/**
	 * Any registration exception is logged through AppLog and not rethrown, so the caller's
	 * receiver field is already set even when registration failed.
	 */
	private void registerReceiverSafely(BroadcastReceiver receiver, IntentFilter filter) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				// Before Android 13 there is no such flag: only senders holding the app's own
				// signature permission (the app itself) reach the receiver.
				getActivity().registerReceiver(receiver, filter,
						getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
			}
		} catch (Exception e) {
			AppLog.debug("EaseChatFragment", "register exception " + e.getMessage());
		}
	}

	@Override
	public void onSetMessageAttributes(EMMessage message) {
		// extraJson is null after sendEnquiryMessage or after a failed build, so it is rebuilt
		// here and each message carries visitor info.
		if(extraJson == null){
			initVisitorInfo();
		}
		message.setAttribute("weichat", extraJson);
	}

	@Override
	public void registerExtendMenuItem() {
		// The three ids registered here are the cases handled by ExtendMenuClickListener.onClick.
		inputMenu.registerExtendMenuItem("图片", R.drawable.rc_ic_picture, PICTURE_ITEM_ID,
				extendMenuListener);
		inputMenu.registerExtendMenuItem("相机", R.drawable.rc_ic_camera, CAMERA_ITEM_ID,
				extendMenuListener);
		inputMenu.registerExtendMenuItem("分享宝贝", R.drawable.fen_xiang, SHARE_ITEM_ID,
				extendMenuListener);
	}

	public class ExtendMenuClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

		@Override
		public void onClick(int itemId, View view) {
			// A helper returning true consumes the click; this fragment's helper always returns
			// false.
			if(chatFragmentHelper != null){
				if (chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
					return;
				}
			}

			PermissionChecker permissionChecker = new PermissionChecker(getContext());
			switch (itemId) {

				case CAMERA_ITEM_ID:
					// Camera permission is asked first, and only once it is granted is
					// write-storage permission asked; the camera opens only after both. A cancel
					// at either step silently does nothing.
					PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
						@Override
						public void work() {
							PermissionHelper phWrite = new PermissionHelper();
							final String PERMISSION_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
							phWrite.requestPermission(GLKefuChatFragment.this, PermissionHelper.getPermissionRationale(PERMISSION_WRITE),
									PERMISSION_WRITE, false, 0,
									new PermissionHelper.PermissionCallback() {
										@Override
										public void work() {
											selectPicFromCamera();
										}

										@Override
										public void cancel() {

										}
									});
						}

						@Override
						public void cancel() {

						}
					};
					PermissionHelper ph = new PermissionHelper();
					final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
					ph.requestPermission(GLKefuChatFragment.this, PermissionHelper.getPermissionRationale(PERMISSION_CAMERA),
							PERMISSION_CAMERA, false, 0, callback);
					break;
				case PICTURE_ITEM_ID:
					PermissionHelper reqPermissionRWHelper = new PermissionHelper();
					final String PERMISSION_RW = Manifest.permission.READ_EXTERNAL_STORAGE;
					// The gallery opens only after read-storage permission is granted.
					reqPermissionRWHelper.requestPermission(GLKefuChatFragment.this, PermissionHelper.getPermissionRationale(PERMISSION_RW),
							PERMISSION_RW, false, 0, new PermissionHelper.PermissionCallback() {
						@Override
						public void work() {
							selectPicFromLocal();
						}

						@Override
						public void cancel() {

						}
					});
					break;
				case SHARE_ITEM_ID:
					if(viewPageData != null){
						// Passes a copy so that setting the page label does not change the
						// fragment's own viewPageData. The chosen goods come back in
						// onActivityResult with request code 4.
						GLViewPageDataModel copyViewPage = viewPageData.copy("客服页");
						ActivityLauncher.openChooseDisplayGoods(getActivity(),9,2,4,copyViewPage);
					}else{
						ActivityLauncher.openChooseDisplayGoods(getActivity(),9,2,4,null);
					}

					break;
				default:
					break;
			}
		}
	}

	public final class CustomChatRowProvider implements EaseCustomChatRowProvider {
		private CustomChatRowProvider() {
		}

		@Override
		public int getCustomChatRowTypeCount() {
			//return the number of item view type
			return 3;
		}
		@Override
		public int getCustomChatRowType(EMMessage message) {
			if(message.getType() == EMMessage.Type.TXT){
				// The survey invitation is marked by ctrlType "inviteEnquiry" inside the "weichat"
				// string attribute. A missing attribute or malformed JSON falls through to the
				// rows by direction.
				String stringAttribute = message.getStringAttribute("weichat", null);
				if (!TextUtils.isEmpty(stringAttribute)) {
					try {
						JSONObject jsonObject = new JSONObject(stringAttribute);
						String ctrlType = jsonObject.optString("ctrlType");

						if(ctrlType.equals("inviteEnquiry")){
							//满意度调查
							return 3;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 1 left
				// 2 right
				return message.direct() == EMMessage.Direct.RECEIVE ? 1 : 2;
			}
			// Non-text messages get type 0 here and a null row in getCustomChatRow; these two
			// methods must stay in agreement.
			return 0;
		}
		@Override
		public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
			if(message.getType() == EMMessage.Type.TXT){
				String stringAttribute = message.getStringAttribute("weichat", null);
				if (!TextUtils.isEmpty(stringAttribute)) {
					try {
						JSONObject jsonObject = new JSONObject(stringAttribute);
						String ctrlType = jsonObject.optString("ctrlType");
						if(ctrlType.equals("inviteEnquiry")){
							// When the user finishes the survey row, the rating is sent back
							// through sendEnquiryMessage.
							ChatRowInviteEnquiry chatRowInviteEnquiry = new ChatRowInviteEnquiry(getActivity(),message, position, adapter);
							chatRowInviteEnquiry.setOnFinishListener(new ChatRowInviteEnquiry.OnFinishListener() {
								@Override
								public void onFinish(int summary, String detail, String inviteId, String ServiceSessionId) {
									//发送已完成调查文本消息
									sendEnquiryMessage(summary, detail, inviteId, ServiceSessionId);

								}
							});
							return chatRowInviteEnquiry;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Every other text message, sent or received, uses the goods-text row, matching
				// types 1 and 2.
				return new ChatRowGoodsText(getActivity(), message, position, adapter);
			}
			return null;

		}

	}

	/**
	 * The text sent is the detail when it is non-empty, otherwise the rating label; ctrlArgs
	 * carries the same choice. For example, summary 5 with an empty detail sends the default label
	 * as both the text and the detail.
	 */
	private void sendEnquiryMessage(int summary, String detail, String inviteId, String ServiceSessionId){
		EMMessage message;
		if(!TextUtils.isEmpty(detail)){
			message = EMMessage.createTxtSendMessage(detail,toChatUsername);

		}else{
			message = EMMessage.createTxtSendMessage(getSatisfactionLabel(summary),toChatUsername);
		}
		try{

			if(extraJson == null){
				extraJson = new JSONObject();
			}

			// The control fields are added beside any existing visitor key in the shared
			// extraJson.
			extraJson.put("ctrlType","enquiry");

			JSONObject ctrlArgs = new JSONObject();

			ctrlArgs.put("inviteId",inviteId);
			ctrlArgs.put("serviceSessionId",ServiceSessionId);
			ctrlArgs.put("summary",summary);

			if(!TextUtils.isEmpty(detail)){
				ctrlArgs.put("detail",detail);
			}else{
				ctrlArgs.put("detail",getSatisfactionLabel(summary));
			}

			extraJson.put("ctrlArgs",ctrlArgs);

		}catch (JSONException e) {
			e.printStackTrace();
		}

		sendMessage(message);
		// Clearing extraJson drops the survey fields, so the next onSetMessageAttributes call
		// rebuilds plain visitor info.
		extraJson = null;

	}



	private String getSatisfactionLabel(int summary){
		String label = "";
		// Summary values 0 and 1 give the same label. Any value other than 0 to 4, including
		// negative values, gives the default label.
		switch (summary){
			case 1 : {
				label = "十分不满";
				break;
			}
			case 2 : {
				label = "不满意";
				break;
			}
			case 3 : {
				label = "较不满意";
				break;
			}
			case 4 : {
				label = "满意";
				break;
			}
			case 0 : {
				label = "十分不满";
				break;
			}
			default: {
				label = "非常满意";
			}
		}
		return label;
	}


	/**
	 * 默认的广播过滤器
	 *
	 * @return
	 */
	public IntentFilter createDefaultFilter() {
		// Returning null disables the default receiver; a subclass can supply a filter and
		// override onDefaultBroadcast.
		return null;
	}

	/**
	 * 收到默认广播
	 *
	 * @param context
	 * @param intent
	 */
	public void onDefaultBroadcast(Context context, Intent intent) {
	}
	/**
	 * 客服消息的广播过滤器
	 */
	public IntentFilter createCustomerServiceFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("module.zhefengle.on_CustomerServiceChatMsg_action");
		return intentFilter;
	}
	public void onCustomerServiceMessage(Context context, Intent intent) {
		String action = intent.getAction();
		// The action is checked again, so only this action is turned into a message. A missing
		// bundle sends nothing, and the "param-value" string goes unchanged to sendMessage2.
		if (!"module.zhefengle.on_CustomerServiceChatMsg_action".equals(action)) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			String content = bundle.getString("param-value");
			sendMessage2(content);
		}

	}

}
