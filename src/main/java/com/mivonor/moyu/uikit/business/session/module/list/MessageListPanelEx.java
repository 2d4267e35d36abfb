/*
 * Drives the message list of a chat screen. It builds a RecyclerView whose MsgAdapter shares the
 * `items` list, loads history pages through MessageLoader, and keeps rows in step with send,
 * acknowledgement, read and revert events from the IM message service. Outgoing image and video
 * messages are matched by uuid to the placeholder row already shown and updated in place; every
 * other outgoing message is appended. Server acknowledgements are matched by the parent fp and
 * change row status, both in memory and in storage. Observers are registered from init and removed
 * in onDestroy, together with any delete-revert observers still waiting. MsgItemEventListener
 * builds the long-press popup menus, and most row refreshes are posted through uiHandler.
 */
package com.mivonor.moyu.uikit.business.session.module.list;

import app.event.ImSession;
import app.session.type.SessionType;
import app.im.config.ServerConfig;
import app.util.ServerClock;
import app.sdk.ui.kit.business.session.audio.AudioControl;
import sdk.im.base.core.robot.model.template.element.layout.RobotLinkAttachment;
import app.sdk.ui.kit.business.config.UserPreferences;
import app.message.MessageManager;
import app.message.ObservableList;
import app.session.ToastUtil;
import app.base.kit.common.util.ui.recycler.view.SimpleLoadMoreView;
import app.chat.message.QuoteMessageRenderer;
import chat.ui.module.base.session.message.voice.VoiceTrans;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.MOYUProtocal;
import com.mivonor.im.protocal.c.MOYUReadMsgInfo;
import com.mivonor.im.protocal.common.MOYUImagePayload;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUMsgStatusEnum;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.im.protocal.common.MOYURevert;
import com.mivonor.im.protocal.common.MOYUUnReadMsg;
import com.mivonor.im.protocal.common.MOYUVideoPayload;
import com.mivonor.im.protocal.s.MOYUResCommonData;
import com.mivonor.im.udp.core.service.MOYUMessageService;
import com.mivonor.im.udp.core.service.MOYUMessageServiceObserve;
import com.mivonor.im.udp.core.service.MOYUObserver;
import com.mivonor.im.udp.utils.open.MOYULog;
import com.mivonor.im.udp.utils.open.MOYUMessageBuilder;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.activity.MessagePreviewActivity;
import com.mivonor.moyu.uikit.business.session.helper.SelectableTextHelper;
import com.mivonor.moyu.uikit.business.session.module.Container;
import com.mivonor.moyu.uikit.business.session.viewholder.robot.RobotLinkView;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.ui.recyclerview.listener.OnItemClickListener;
import com.mivonor.moyu.uikit.common.util.ScaleUtil;
import com.mivonor.moyu.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.mivonor.moyu.uikit.common.util.media.BitmapDecoder;
import com.mivonor.moyu.uikit.common.util.sys.NetworkUtil;
import com.mivonor.moyu.uikit.common.util.sys.ScreenUtil;
import com.mivonor.moyu.uikit.http.helper.HttpManager;
import com.mivonor.moyu.uikit.http.helper.MOYURequestCallback;
import com.mivonor.moyu.uikit.http.pojo.OfflineMsgPOJO;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;
import com.mivonor.wj.base.UploadCallBack;
import com.mivonor.wj.manager.WJUploadManager;
import com.mivonor.wj.pojo.UploadResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageListPanelEx {

	/**
	 * Sorts by ascending timestamp. The long difference is mapped to -1, 0 or 1 instead of being
	 * cast to int, so a gap larger than the int range cannot flip its sign. For example, o1 at
	 * 3000 and o2 at 1000 give 2000, which returns 1, so o1 sorts after o2.
	 */
	private static Comparator<MOYUMessage> comp = (o1, o2) -> {
            long time = o1.getTimestamp() - o2.getTimestamp();
            return time == 0 ? 0 : (time < 0 ? -1 : 1);
        };

	/**
	 * Supplies the activity, proxy, account and sessionType used throughout; reload swaps it for a
	 * new instance.
	 */
	private Container container;
	private View rootView;

	private RecyclerView messageListView;
	/**
	 * Public so callers can reach it; doScrollToBottom switches it to stack-from-end before every
	 * scroll to the bottom.
	 */
	public LinearLayoutManager layoutManager;
	private IncomingMsgPrompt incomingMsgPrompt;
	/**
	 * recordOnly and remote together pick the mode: isSessionMode is true only when both are
	 * false, remote makes MessageLoader request history immediately, and recordOnly without remote
	 * also wires load-more.
	 */
	private boolean recordOnly;
	private boolean remote;
	private MessageLoader msgLoader;
	private SelectableTextHelper lastSelectableTextHelper;
	private VoiceTrans voiceTrans;
	private ImageView ivBackground;
	/**
	 * Static, so the last decoded background path and bitmap are shared by every panel instance;
	 * getBackground reuses the bitmap on a path match and recycles it when the path changes.
	 */
	private static Pair<String, Bitmap> background;
	private LinearLayout messageActivityBottomLayout;

	/**
	 * Holds the popup most recently created by either long-click path; each new popup overwrites
	 * the reference, and text-click handling dismisses it and sets it to null.
	 */
	private PopupWindow selectableTextPopupView;

	private MsgAdapter adapter;
	/**
	 * The same list instance is handed to MsgAdapter, so adding to it and calling
	 * notifyDataSetChanged updates the screen directly; onIncomingMessage and addItem re-sort it
	 * by timestamp after adding.
	 */
	private List<MOYUMessage> items;
	private Handler uiHandler;

	/**
	 * Picks the height of the end-of-history view in onMessageLoaded: 7.5dp when true, 30.5dp when
	 * false.
	 */
	private boolean loadViewGone = true;

	/**
	 * Each observer field is created once and kept, so registerObservers(false) removes the very
	 * instance that was added.
	 */
	private MOYUObserver<String> resReceiveObserver;

	private MOYUObserver<MOYUProtocal> qos4SendFailObserver;

	private MOYUObserver<MOYUResCommonData> resMessageObserver;

	private MOYUObserver<MOYURevert> revertObserver;

	private MOYUObserver<MOYUReadMsgInfo> readMsgObserver;

	/**
	 * Copy-on-write, so a revert observer can remove itself from this list inside its own onEvent
	 * while onDestroy may be iterating over it.
	 */
	private final List<MOYUObserver<MOYURevert>> pendingRevertObservers = new CopyOnWriteArrayList<>();

	/**
	 * Same as the main constructor with no anchor message.
	 */
	public MessageListPanelEx(Container container, View rootView, boolean recordOnly, boolean remote) {
		this(container, rootView, null, recordOnly, remote);
	}

	/**
	 * init runs inside the constructor, so in remote mode the first history request is already
	 * sent before the constructor returns.
	 */
	public MessageListPanelEx(Container container, View rootView, MOYUMessage anchor, boolean recordOnly, boolean remote) {
		this.container = container;
		this.rootView = rootView;
		this.recordOnly = recordOnly;
		this.remote = remote;

		init(anchor);
	}

	public void onPause() {
		AudioControl.getInstance(container.activity).stopAudio();
	}


	/**
	 * Returns true only when it consumed the back press by dismissing a showing voiceTrans.
	 * Otherwise it clears every callback pending on uiHandler, including delayed message inserts
	 * and delayed page deliveries, and returns false so the activity handles back itself.
	 */
	public boolean onBackPressed() {
		AudioControl.getInstance(container.activity).stopAudio();

		if (voiceTrans != null && voiceTrans.isShowing()) {
			voiceTrans.dismiss();
			return true;
		}

		// Passing null removes all callbacks and messages queued on this handler.
		uiHandler.removeCallbacksAndMessages(null);
		return false;
	}

	/**
	 * Unregisters the persistent observers first, then any one-shot revert observers still waiting
	 * for a server reply, and finally resets the session's message state.
	 */
	public void onDestroy() {
		registerObservers(false);
		for (MOYUObserver<MOYURevert> observer : pendingRevertObservers) {
			ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeObserveResRevert(observer);
		}
		pendingRevertObservers.clear();
		ImSession.getInstance().resetMessages();
	}

	/**
	 * Re-applies the saved ear-phone setting to audio playback with update=false, so the
	 * preference is read but not written back.
	 */
	public void onResume() {
		setEarPhoneMode(UserPreferences.getEarPhoneModeEnable(), false);
	}

	/**
	 * Image and video messages replace their placeholder item once uploaded; other messages are appended.
	 */
	public void onMsgSend(MOYUMessage message) {
		// For images, the adapter is scanned for the placeholder row with the same uuid; the
		// status of the incoming message decides between the send branch and the failure branch.
		if (message.getDataType().equals("image")) {
			for (int i = 0; i < adapter.getDataSize(); i++) {
				MOYUMessage oldMessage = adapter.getData().get(i);
				if (message.getUuid().equals(oldMessage.getUuid())) {
					if (message.getStatus() != MOYUMsgStatusEnum.fail) {
						// When a quote is pending, the uploaded image is wrapped into a quote
						// message built from the last quote. That wrapper is what gets sent, and
						// both it and the placeholder carry the quoted message ID as referenceID.
						if (container.proxy.isQuoteMessage()) {
							container.proxy.closeQuoteView();
							MOYUQuotePayload.QuoteMessageBean quoteMessageBean = QuoteMessageRenderer.getInstance().getLastQuote();
							MOYUQuotePayload.MessageBean messageBean = new MOYUQuotePayload.MessageBean(message.getDataType(), QuoteMessageRenderer.getInstance().toPayloadJson(message));
							message = MOYUMessageBuilder.createQuoteMSg(quoteMessageBean, messageBean);
							message.setReferenceID(quoteMessageBean.getMessageID());
							oldMessage.setReferenceID(quoteMessageBean.getMessageID());
						}
						// Copies for the lambda, which needs effectively final values; the failure
						// callback marks the placeholder at the adapter index it had at send time.
						MOYUMessage finalMessage = oldMessage;
						int finalI = i;

						// After sending, the placeholder takes the sent message's parent, fp and
						// payload. The acknowledgement observers match rows by parent fp, so
						// without these copies the placeholder would never receive its success or
						// fail status.
						ImSession.getInstance().getService(MOYUMessageService.class).sendCommonData(message, code -> markSendFailed(finalMessage, finalI, code));
						oldMessage.setParent(message.getParent());
						oldMessage.setFp(message.getParent().getFp());
						oldMessage.setPayload(message.getPayload());
						// Upsert: overwrite the stored row by message ID when it exists, otherwise
						// persist it as a new row.
						if (MOYUUIKitImpl.getMessagesProvider().existsMessage(container.activity, oldMessage.getMessageID())) {
							MOYUUIKitImpl.getMessagesProvider().saveMessageById(container.activity, oldMessage.getMessageID(), oldMessage);
						} else {
							MOYUUIKitImpl.getMessagesProvider().persistMessage(container.activity, oldMessage);
						}
						refreshViewHolderByIndex(i);
					} else {
						// Upload failed: only the placeholder's status changes and is stored;
						// nothing is sent.
						oldMessage.setStatus(MOYUMsgStatusEnum.fail);
						if (MOYUUIKitImpl.getMessagesProvider().existsMessage(container.activity, oldMessage.getMessageID())) {
							MOYUUIKitImpl.getMessagesProvider().saveMessageById(container.activity, oldMessage.getMessageID(), oldMessage);
						} else {
							MOYUUIKitImpl.getMessagesProvider().persistMessage(container.activity, oldMessage);
						}
						refreshViewHolderByIndex(i);
					}
					// Only the first placeholder with a matching uuid is handled. If no row
					// matches, control falls out of the loop to the append path below.
					return;
				}

			}
		} else if (message.getDataType().equals("video")) {

			for (int i = 0; i < adapter.getDataSize(); i++) {
				MOYUMessage oldMessage = adapter.getData().get(i);
				if (message.getUuid().equals(oldMessage.getUuid())) {
					if (message.getStatus() != MOYUMsgStatusEnum.fail) {
						// Same flow as images but without quote wrapping; the fp is logged to
						// trace the send.
						AbsNimLog.i("fp__", "send: " + message.getFp());
						MOYUMessage finalMessage = oldMessage;
						int finalI = i;
						ImSession.getInstance().getService(MOYUMessageService.class).sendCommonData(message, code -> markVideoSendFailed(finalMessage, finalI, code));
						oldMessage.setParent(message.getParent());
						oldMessage.setFp(message.getParent().getFp());
						oldMessage.setPayload(message.getPayload());
						if (MOYUUIKitImpl.getMessagesProvider().existsMessage(container.activity, oldMessage.getMessageID())) {
							MOYUUIKitImpl.getMessagesProvider().saveMessageById(container.activity, oldMessage.getMessageID(), oldMessage);
						} else {
							MOYUUIKitImpl.getMessagesProvider().persistMessage(container.activity, oldMessage);
						}
						refreshViewHolderByIndex(i);
					} else {
						oldMessage.setStatus(MOYUMsgStatusEnum.fail);
						MOYUUIKitImpl.getMessagesProvider().persistMessage(container.activity, oldMessage);
						if (MOYUUIKitImpl.getMessagesProvider().existsMessage(container.activity, oldMessage.getMessageID())) {
							MOYUUIKitImpl.getMessagesProvider().saveMessageById(container.activity, oldMessage.getMessageID(), oldMessage);
						} else {
							MOYUUIKitImpl.getMessagesProvider().persistMessage(container.activity, oldMessage);
						}
						refreshViewHolderByIndex(i);
					}
					return;
				}

			}
		}
		// Reached for every data type other than image and video, and for an image or video whose
		// uuid matched no row. Time labels, nicknames and the image list are prepared before
		// appendData so the new row renders with them, and the unread summary and scroll follow.
		List<MOYUMessage> messages = new ArrayList<>(1);
		messages.add(message);
		// add to adapter
		adapter.updateShowTimeItem(messages, false, true);
		adapter.updateShowNickerNameItem(messages);
		adapter.updateImageList(messages, false);
		adapter.appendData(message);
		setUnReadMsgRefresh(message);
		doScrollToBottom();
	}

	/**
	 * Result callback for an image send. Code 0 means success and leaves the row alone; the
	 * failure is applied in memory and on screen only, not in storage.
	 */
	private void markSendFailed(MOYUMessage message, int i, Integer code) {
		// a non-zero result code means sending failed
		if (code != 0) {
			message.setStatus(MOYUMsgStatusEnum.fail);
			refreshViewHolderByIndex(i);
		}
	}

	/**
	 * Builds the list minus every entry with the deleted message's ID and hands it to
	 * updateReceipt, so the receipt marker moves to the newest remaining userType 1 message before
	 * the adapter removes the row.
	 */
	private void deleteItem(MOYUMessage messageItem, boolean isRelocateTime) {
		List<MOYUMessage> moyuMessages = new ArrayList<>();
		for (MOYUMessage v : items) {
			if (v.getMessageID() == messageItem.getMessageID()) {
				continue;
			}
			moyuMessages.add(v);
		}
		updateReceipt(moyuMessages);
		adapter.deleteItem(messageItem, isRelocateTime);
	}

	/**
	 * Stack-from-end keeps a short list anchored to the bottom. Integer.MIN_VALUE is
	 * LinearLayoutManager's marker for no offset, so the bottom data position is laid out against
	 * the end of the list.
	 */
	private void doScrollToBottom() {
		layoutManager.setStackFromEnd(true);
		layoutManager.scrollToPositionWithOffset(adapter.getBottomDataPosition(), Integer.MIN_VALUE);
	}

	/**
	 * Result callback for a video send; it works like markSendFailed and also logs the failed fp.
	 */
	private void markVideoSendFailed(MOYUMessage message, int i, Integer code) {
		// a non-zero result code means sending failed
		if (code != 0) {
			AbsNimLog.i("fp__", "fail: " + message.getFp());
			message.setStatus(MOYUMsgStatusEnum.fail);
			refreshViewHolderByIndex(i);
		}
	}

	/**
	 * Matches on the message's own fp rather than the parent fp. It does not stop at the first
	 * hit: every matching row is marked failed, refreshed and updated in storage.
	 */
	public void onMsgSendFailRefresh(MOYUMessage message) {
		for (int i = 0; i < adapter.getDataSize(); i++) {
			MOYUMessage oldMessage = adapter.getData().get(i);
			if (message.getFp().equals(oldMessage.getFp())) {
				oldMessage.setStatus(MOYUMsgStatusEnum.fail);
				refreshViewHolderByIndex(i);
				MOYUUIKitImpl.getMessagesProvider().updateStatus(container.activity, oldMessage.getFp(), oldMessage.getMessageID(), MOYUMsgStatusEnum.fail);
			}
		}
	}

	/**
	 * Only the first message of a batch is checked against the adapter for a duplicate; if it
	 * matches, the whole batch is dropped.
	 */
	public void onIncomingMessage(List<MOYUMessage> messages) {
		isLastMessageVisible();
		List<MOYUMessage> addedListItems = new ArrayList<>(messages.size());
		List<MOYUMessage> delayRenders = new ArrayList<>();
		if (messages.size() > 0) {
			// ignore a batch whose first message is already shown
			List<MOYUMessage> dataItems = adapter.getData();
			for (MOYUMessage messageItem : dataItems) {
				if (messageItem.getMessageID() == messages.get(0).getMessageID()) {
					MOYULog.i(getClass(), "\u6536\u5230\u91cd\u590d\u6d88\u606f \u63a5\u53e3\u6d88\u606f\uff1a" + messageItem.getPayload() + " \u63a5\u6536\u6d88\u606f\uff1a" + messages.get(0).getPayload());
					return;
				}
			}
			// The newest message of the batch becomes the session's last message and is reported
			// as read before anything is shown.
			ImSession.getInstance().setLastMessage(messages.get(messages.size() - 1));
			MOYUMessage msg = ImSession.getInstance().getLastMessage();
			sendReadMsg(msg);
		}
		boolean needRefresh = false;
		// Messages with no delay go into items at once. Delayed ones have their timestamp pushed
		// forward by the delay so they sort at their display time; for example, a timestamp of
		// 10000 with a 2000 ms delay becomes 12000.
		for (MOYUMessage messageItem : messages) {
			if (messageItem.getDelayTimeMs() == 0) {
				items.add(messageItem);
				addedListItems.add(messageItem);
				needRefresh = true;
			} else {
				messageItem.setTimestamp(messageItem.getDelayTimeMs() + messageItem.getTimestamp());
				delayRenders.add(messageItem);
			}
		}
		// These adapter helpers get the whole batch, delayed messages included, although the
		// delayed ones are not in items yet.
		adapter.updateShowTimeItem(messages, false, true);
		adapter.updateShowNickerNameItem(messages);
		adapter.updateImageList(messages, false);

		// Sort and full refresh happen only when at least one message was added immediately; the
		// scroll to the bottom happens either way.
		if (needRefresh) {
			sortMessages(items);
			adapter.notifyDataSetChanged();
		}

		doScrollToBottom();

		// delayed messages are added once their delay has passed
		for (final MOYUMessage message : delayRenders) {
			// Each delayed message is inserted after its own delay in milliseconds; onBackPressed
			// clears these pending inserts.
			uiHandler.postDelayed(() -> addItem(message), message.getDelayTimeMs());
		}
	}

	/**
	 * Inserts one delayed message and repeats the sort, full refresh and scroll that an immediate
	 * message gets.
	 */
	private void addItem(MOYUMessage item) {
		items.add(item);
		sortMessages(items);
		adapter.notifyDataSetChanged();
		doScrollToBottom();
	}

	/**
	 * True when there is no layout manager, or when the last completely visible position is at or
	 * past the adapter's bottom data position.
	 */
	private boolean isLastMessageVisible() {
		LinearLayoutManager layoutManager = (LinearLayoutManager) messageListView.getLayoutManager();
		if (layoutManager == null) {
			return true;
		}

		int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
		return lastVisiblePosition >= adapter.getBottomDataPosition();
	}

	/**
	 * Negative indexes come from lookups that found nothing and are ignored.
	 */
	private void refreshItem(int i) {
		if (i < 0) {
			return;
		}

		adapter.notifyDataItemChanged(i);
	}

	/**
	 * Returns the cached bitmap when the path matches. Otherwise the previous bitmap is recycled
	 * before the new one is decoded at screen size.
	 */
	private Bitmap getBackground(String path) {
		if (background != null && path.equals(background.first) && background.second != null) {
			return background.second;
		}

		if (background != null && background.second != null) {
			background.second.recycle();
		}

		Bitmap bitmap = null;

		// For an asset path, the name is taken after the second slash: "/android_asset/bg/a.png"
		// finds its second slash at index 14 and opens asset "bg/a.png".
		if (path.startsWith("/android_asset")) {
			String asset = path.substring(path.indexOf("/", 1) + 1);

			InputStream inputStream = null;
			try {
				inputStream = container.activity.getAssets().open(asset);
				bitmap = BitmapDecoder.decodeSampled(inputStream, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
				inputStream.close();
			} catch (IOException e) {
				// On IOException, bitmap stays null; that null is still cached and returned below.
				e.printStackTrace();
			}
		} else {
			bitmap = BitmapDecoder.decodeSampled(path, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
		}

		// The cache is replaced even when decoding produced null.
		background = new Pair<>(path, bitmap);
		return bitmap;
	}

	private void init(MOYUMessage anchor) {
		// uiHandler comes first: initListView may already start the first load through
		// MessageLoader, whose local (offline) page is posted on it.
		uiHandler = new Handler();
		initListView(anchor);
		// The new-message prompt exists only in interactive modes; record-only panels never create
		// it.
		if (!recordOnly) {
			incomingMsgPrompt = new IncomingMsgPrompt(container.activity, rootView, messageListView, adapter, uiHandler);
		}
		// Observers are registered last, after the adapter and list they update exist.
		registerObservers(true);
	}

	/**
	 * Creates a fresh loader every time, including from reload, and its constructor may start a
	 * remote request at once. Fetch-more, which loads older messages at the top, is always wired;
	 * load-more is wired only for local record mode.
	 */
	private void initFetchLoadListener(MOYUMessage anchor) {
		msgLoader = new MessageLoader(anchor, remote);
		if (recordOnly && !remote) {
			adapter.setOnFetchMoreListener(msgLoader);
			adapter.setOnLoadMoreListener(msgLoader);
		} else {
			adapter.setOnFetchMoreListener(msgLoader);
		}
	}

	/**
	 * Passing true adds the observers, creating each one on first use; passing false removes only
	 * those that were ever created.
	 */
	private void registerObservers(boolean register) {
		MOYUMessageServiceObserve service = ImSession.getInstance().getService(MOYUMessageServiceObserve.class);

		if (register) {
			if (resReceiveObserver == null) {
				// The event data is an fp. Every row whose parent fp matches is marked successful,
				// refreshed and updated in storage under its own fp and ID.
				resReceiveObserver = new MOYUObserver<String>() {
					@Override
					public void onEvent(String data) {
						AbsNimLog.i("fp__", "success: " + data);
						List<MOYUMessage> dataItems = adapter.getData();
						for (int i = 0; i < dataItems.size(); i++) {
							MOYUMessage messageItem = dataItems.get(i);
							if (messageItem.getParent() != null && messageItem.getParent().getFp().equals(data)) {
								messageItem.setStatus(MOYUMsgStatusEnum.success);
								refreshViewHolderByIndex(i);
								MOYUUIKitImpl.getMessagesProvider().updateStatus(container.activity, messageItem.getFp(), messageItem.getMessageID(), MOYUMsgStatusEnum.success);
							}
						}
					}
				};
			}
			// Added on every call with true; nothing here prevents a second registration of the
			// same instance.
			service.addObserverResReceived(resReceiveObserver);

			if (qos4SendFailObserver == null) {
				// Opposite of the received observer: rows whose parent fp matches the protocol's
				// fp are marked failed on screen and in storage.
				qos4SendFailObserver = new MOYUObserver<MOYUProtocal>() {
					@Override
					public void onEvent(MOYUProtocal data) {
						List<MOYUMessage> dataItems = adapter.getData();
						for (int i = 0; i < dataItems.size(); i++) {
							MOYUMessage messageItem = dataItems.get(i);
							if (messageItem.getParent() != null && messageItem.getParent().getFp().equals(data.getFp())) {
								messageItem.setStatus(MOYUMsgStatusEnum.fail);
								refreshViewHolderByIndex(i);
								MOYUUIKitImpl.getMessagesProvider().updateStatus(container.activity, messageItem.getFp(), messageItem.getMessageID(), MOYUMsgStatusEnum.fail);
							}
						}
					}
				};
			}
			service.addObserverQos4SendFail(qos4SendFailObserver);

			if (resMessageObserver == null) {
				// The server reply carries the real message ID, which replaces the row's ID, and a
				// banned-keyword flag. When the flag is set, the payload is swapped for the
				// highlighted payload. Only the first matching row is updated.
				resMessageObserver = new MOYUObserver<MOYUResCommonData>() {
					@Override
					public void onEvent(MOYUResCommonData data) {
						List<MOYUMessage> dataItems = adapter.getData();
						for (int i = 0; i < dataItems.size(); i++) {
							MOYUMessage messageItem = dataItems.get(i);
							if (messageItem.getParent() != null && messageItem.getParent().getFp().equals(data.getFp())) {
								messageItem.setMessageID(data.getMessageID());
								messageItem.setStatus(MOYUMsgStatusEnum.success);
								if (data.isHasBanKeywords()) {
									messageItem.setHasBanKeywords(true);
									messageItem.setBanKeywords(data.getBanKeywords());
									messageItem.setPayload(data.getHighLightPayload());
								} else {
									messageItem.setHasBanKeywords(false);
								}
								refreshViewHolderByIndex(i);
								// Storage is updated by the reply's fp and new ID, so the stored
								// row carries the same ID as the row on screen.
								MOYUUIKitImpl.getMessagesProvider().updateStatus(container.activity, data.getFp(), data.getMessageID(), MOYUMsgStatusEnum.success);
								break;
							}
						}
					}
				};
			}
			service.addObserveResMessage(resMessageObserver);

			if (revertObserver == null) {
				// A revert for a message that is not in items is ignored. Otherwise every quote of
				// it is marked with display status 2, which onQuoteClick answers with a toast, and
				// the message itself becomes a revert notice.
				revertObserver = new MOYUObserver<MOYURevert>() {
					@Override
					public void onEvent(MOYURevert data) {
						MOYUMessage message = getMsgByMessageId(data.getMessageID());
						if (message != null) {
							for (MOYUMessage item : items) {
								if (item.getDataType().equals("quote")) {
									// Every quote row's payload is parsed on each revert event.
									MOYUQuotePayload payload = MOYUCommonDataPayloadFactory.parseQuote(item.getPayload());
									if (payload.getQuoteMessage().getMessageID() == data.getMessageID()) {
										item.setReferenceDisplayStatus(2);
									}
								}
							}
							modifyMessageToRevertFromCm(message);
						}
					}
				};
			}
			service.addObserveRevert(revertObserver);

			if (readMsgObserver == null) {
				// For each read message ID, the first row with that ID gets readFlag 1, is
				// refreshed and is saved; the work grows with the number of IDs times the list
				// size.
				readMsgObserver = new MOYUObserver<MOYUReadMsgInfo>() {
					@Override
					public void onEvent(MOYUReadMsgInfo data) {
						data.toString();
						for (long messageID : data.getMessageIDs()) {
							List<MOYUMessage> dataItems = adapter.getData();

							for (int i = 0; i < dataItems.size(); i++) {
								MOYUMessage messageItem = dataItems.get(i);
								if (messageItem.getMessageID() == messageID) {
									messageItem.setReadFlag(1);
									refreshViewHolderByIndex(i);
									MOYUUIKitImpl.getMessagesProvider().saveMessageById(container.activity, messageID, messageItem);
									break;
								}
							}
						}
					}
				};
			}
			ImSession.getInstance().getService(MOYUMessageServiceObserve.class).addReadMsgObserver(readMsgObserver);
			ImSession.getInstance().setConnectionListener(new ImSession.ConnectionListener() {
				@Override
				public void connected(boolean isConnected) {
				}
			});

		} else {
			// Unregistering leaves the observer instances in place, so a later registration reuses
			// the same objects.
			if (resReceiveObserver != null) {
				service.removeObserverResReceived(resReceiveObserver);
			}
			if (qos4SendFailObserver != null) {
				service.removeObserverQos4SendFail(qos4SendFailObserver);
			}
			if (resMessageObserver != null) {
				service.removeObserveResMessage(resMessageObserver);
			}
			if (revertObserver != null) {
				service.removeObserveRevert(revertObserver);
			}
			if (readMsgObserver != null) {
				service.removeReadMsg(readMsgObserver);
			}

		}
	}

	/**
	 * With update true, the preference is saved before it is applied to audio playback.
	 */
	private void setEarPhoneMode(boolean isEarPhoneModeEnable, boolean update) {
		if (update) {
			UserPreferences.setEarPhoneModeEnable(isEarPhoneModeEnable);
		}
		AudioControl.getInstance(container.activity).setEarPhoneModeEnable(isEarPhoneModeEnable);
	}

	private void initListView(MOYUMessage anchor) {
		ivBackground = rootView.findViewById(R.id.message_activity_background);
		messageActivityBottomLayout = rootView.findViewById(R.id.messageActivityBottomLayout);
		messageListView = rootView.findViewById(R.id.messageListView);
		// setHasFixedSize tells the RecyclerView that content changes do not change its own size,
		// so it can skip re-measuring itself.
		messageListView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(container.activity);
		messageListView.setLayoutManager(layoutManager);
		messageListView.requestDisallowInterceptTouchEvent(true);
		// Any scroll that leaves the idle state collapses the input panel and clears any text
		// selection and its popup.
		messageListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				if (newState != RecyclerView.SCROLL_STATE_IDLE) {
					container.proxy.shouldCollapseInputPanel();
					hideTextSelectPop();
				}
			}

		});
		messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// items is created here and shared with the adapter, so no other list may replace it
		// without also replacing the adapter.
		items = new ArrayList<>();
		adapter = new MsgAdapter(messageListView, items, container);
		adapter.setFetchMoreView(new SimpleLoadMoreView());
		adapter.setLoadMoreView(new SimpleLoadMoreView());
		adapter.setEventListener(new MsgItemEventListener());
		// The loader is created before setAdapter; in remote mode its constructor has already sent
		// the first request by the time the adapter is attached.
		initFetchLoadListener(anchor);
		messageListView.setAdapter(adapter);
		// This touch listener handles clicks on robot link views inside rows.
		messageListView.addOnItemTouchListener(listener);
	}

	/**
	 * Reports the given message's ID as read in its session.
	 */
	private void sendReadMsg(MOYUMessage msg) {
		ImSession.getInstance().getService(MOYUMessageService.class).sendReadMsg(msg.getSessionID(), msg.getMessageID());
	}


	public void setLoadViewGone(boolean loadViewGone) {
		this.loadViewGone = loadViewGone;
	}

	/**
	 * Adapter callbacks for long clicks, footer clicks, quote taps and retry taps on rows.
	 */
	public class MsgItemEventListener implements MsgAdapter.ViewHolderEventListener {
		private MsgItemEventListener() {
		}

		/**
		 * Always returns true, so the long press is consumed even when long clicks are disabled
		 * and no menu is shown.
		 */
		@Override
		public boolean onViewHolderLongClick(View clickView, View viewHolderView, MOYUMessage item) {
			if (!container.proxy.isLongClickEnabled()) {
				return true;
			}

			hideTextSelectPop();
			onNormalLongClick(item, clickView);
			return true;
		}

		@Override
		public void onFooterClick(MOYUMessage item) {
			container.proxy.onItemFooterClick(item);
		}

		@Override
		public void onQuoteClick(MOYUMessage data) {
			// Display status 1 is set when the quoted message is deleted locally and 2 when it is
			// reverted; each shows its own toast. Status 0 opens quoted text in a preview screen
			// and, for any other type, jumps to the referenced row.
			int referenceDisplayStatus = data.getReferenceDisplayStatus();
			if (referenceDisplayStatus == 1) {
				ToastUtil.showShortText(container.activity, "\u6d88\u606f\u5df2\u88ab\u5220\u9664");
			} else if (referenceDisplayStatus == 2) {
				ToastUtil.showShortText(container.activity, "\u6d88\u606f\u5df2\u88ab\u64a4\u56de");
			} else if (referenceDisplayStatus == 0) {
				MOYUQuotePayload quotePayload = MOYUCommonDataPayloadFactory.parseQuote(data.getPayload());
				MOYUQuotePayload.QuoteMessageBean quoteMessage = quotePayload.getQuoteMessage();
				if (quoteMessage.getDataType().equals("text")) {
					Intent intent = new Intent(container.activity, MessagePreviewActivity.class);
					intent.putExtra("content", quoteMessage.getPayload());
					container.activity.startActivity(intent);
				} else {
					// The lookup adds the header count, so the index is an adapter position; -1
					// means the referenced message is not loaded and nothing scrolls.
					int index = getItemIndexByMessageId("" + data.getReferenceID());
					if (index >= 0) {
						messageListView.scrollToPosition(index);
						// The second call places the referenced row at the top edge, not merely
						// somewhere on screen.
						layoutManager.scrollToPositionWithOffset(index, 0);
					}
				}
			}
		}

		@Override
		public void onTextHolderLongClick(View clickView, MOYUMessage item, boolean checked, SelectableTextHelper helper) {
			if (!container.proxy.isLongClickEnabled()) {
				return;
			}

			// switching to another text item clears the previous selection
			if (selectableTextPopupView != null || checked) {
				// The first helper is simply remembered. When the long press lands on a different
				// TextView, the previous selection is cleared and hidden before the new helper
				// takes its place. When no popup exists and nothing is checked, nothing happens.
				if (lastSelectableTextHelper == null) {
					lastSelectableTextHelper = helper;
				} else if (lastSelectableTextHelper.getTextView() != helper.getTextView()) {
					lastSelectableTextHelper.resetSelectionInfo();
					lastSelectableTextHelper.hideSelectView();
					lastSelectableTextHelper = helper;
				}

				onTextLongClick(item, clickView, checked, helper);
			}
		}

		@Override
		public void onFailedBtnClick(MOYUMessage item) {
			// Only the user's own failed messages (userType 1) are retried; without a network, the
			// message simply stays failed.
			if (item.getUserType() == 1 && item.getStatus() == MOYUMsgStatusEnum.fail) {
				if (!NetworkUtil.isNetAvailable(container.activity)) {
					item.setStatus(MOYUMsgStatusEnum.fail);
				} else {
					resendMessage(item);
				}
			}
		}


		/**
		 * Menu entries are built first; a message that gets none, such as a revert notice, shows
		 * no popup.
		 */
		private void onNormalLongClick(MOYUMessage item, View clickView) {
			List<TipBean> tipList = new ArrayList<>();
			prepareDialogItems(item, tipList);

			if (tipList.size() == 0) {
				return;
			}

			View contentView = LayoutInflater.from(container.activity).inflate(R.layout.popu_recycleview, null, false);

			TextView tip_top = (TextView) contentView.findViewById(R.id.top);
			TextView tip_bottom = ((TextView) contentView.findViewById(R.id.bottom));
			LinearLayout tipContainer = (LinearLayout) contentView.findViewById(R.id.contentContainer);
			addChildTips(tipContainer, tipList);

			// The popup is focusable at construction and then set not focusable and not
			// outside-touchable. The activity window gets FLAG_DIM_BEHIND each time a menu opens.
			selectableTextPopupView = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			container.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			selectableTextPopupView.setTouchable(true);
			selectableTextPopupView.setFocusable(false);
			selectableTextPopupView.setOutsideTouchable(false);

			// show below the item when there is no room above it
			int[] selectTextPosition = new int[2];
			clickView.getLocationOnScreen(selectTextPosition);

			// Room above is the click view's screen y minus 44dp and the status bar height. For
			// example, y=200px with 44dp=132px and a 72px status bar leaves -4px, which is below
			// 49dp, so the popup drops below the view.
			if (selectTextPosition[1] - ScreenUtil.dip2px(44) - ScreenUtil.getStatusBarHeight(container.activity) < ScreenUtil.dip2px(49)) {
				tip_top.setVisibility(View.VISIBLE);
				// Centres the menu on the view, assuming 58dp per entry: a 600px-wide view with
				// three entries and 58dp=174px gives an x offset of 300 - 1.5*174 = 39px.
				selectableTextPopupView.showAsDropDown(clickView, clickView.getWidth() / 2 - (int) ((double) tipList.size() / 2 * ScreenUtil.dip2px(58)), 0);
			} else {
				tip_bottom.setVisibility(View.VISIBLE);
				int offset = ScreenUtil.dip2px(49);
				// Shown above the view: lifted by 49dp plus the view height, minus 3px.
				selectableTextPopupView.showAsDropDown(clickView, clickView.getWidth() / 2 - (int) ((double) tipList.size() / 2 * ScreenUtil.dip2px(58)), -offset - clickView.getHeight() + 3);
			}
		}

		private void onTextLongClick(MOYUMessage item, View clickView, boolean checked, SelectableTextHelper helper) {
			// Checked means text is selected. The menu offers copying the selection, quoting
			// unless the message has banned keywords, and delete; delete clears the selection
			// first.
			if (checked) {
				List<TipBean> tipList = new ArrayList<>();
				String type = item.getDataType();
				tipList.add(new TipBean("\u590d\u5236", view -> copySelectedText(helper, view)));

				if (!item.isHasBanKeywords()) {
					tipList.add(new TipBean("\u5f15\u7528", view -> quoteSelectedText(item, helper, view)));
				}

				// This extra listener runs inside the delete click, before the network check, so
				// the selection is cleared even when the delete is refused.
				longClickItemDelete(item, tipList, type, view -> {
					helper.hideSelectView();
					helper.resetSelectionInfo();

					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				});

				if (tipList.size() == 0) {
					return;
				}

				View contentView = LayoutInflater.from(container.activity).inflate(R.layout.popu_recycleview, null, false);
				TextView tip_top = (TextView) contentView.findViewById(R.id.top);
				TextView tip_bottom = ((TextView) contentView.findViewById(R.id.bottom));
				LinearLayout tipContainer = (LinearLayout) contentView.findViewById(R.id.contentContainer);
				addChildTips(tipContainer, tipList);

				selectableTextPopupView = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
				container.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				selectableTextPopupView.setTouchable(true);
				selectableTextPopupView.setFocusable(false);
				selectableTextPopupView.setOutsideTouchable(false);

				// show below the item when there is no room above it
				int[] selectTextPosition = new int[2];
				clickView.getLocationOnScreen(selectTextPosition);

				if (selectTextPosition[1] - ScreenUtil.dip2px(44) - ScreenUtil.getStatusBarHeight(container.activity) < ScreenUtil.dip2px(49)) {
					tip_top.setVisibility(View.VISIBLE);
					selectableTextPopupView.showAsDropDown(clickView, clickView.getWidth() / 2 - (int) ((double) tipList.size() / 2 * ScreenUtil.dip2px(58)), 0);
				} else {
					tip_bottom.setVisibility(View.VISIBLE);
					int offset = ScreenUtil.dip2px(49);
					selectableTextPopupView.showAsDropDown(clickView, clickView.getWidth() / 2 - (int) ((double) tipList.size() / 2 * ScreenUtil.dip2px(58)), -offset - clickView.getHeight() + 3);
				}
			} else if (selectableTextPopupView != null) {
				// Unchecking dismisses the popup and sets the reference to null so a later long
				// click starts fresh.
				selectableTextPopupView.dismiss();
				selectableTextPopupView = null;
			}
		}

		/**
		 * Menu order follows these calls: copy, then quote, then delete.
		 */
		private void prepareDialogItems(MOYUMessage item, List<TipBean> tipList) {
			String type = item.getDataType();
			longClickItemCopy(item, tipList, type);
			longClickItemQuote(item, tipList, type);
			longClickItemDelete(item, tipList, type, null);
		}


		/**
		 * Copy is offered for plain text, and for a quote whose own message is text; in the quote
		 * case the whole stored payload is put on the clipboard.
		 */
		private void longClickItemCopy(MOYUMessage item, List<TipBean> tipList, String type) {
			if (type.equals("text")) {
				tipList.add(new TipBean("\u590d\u5236", v -> copyTextItem(item, v)));
			} else if (type.equals("quote")) {
				MOYUQuotePayload quotePayload = MOYUCommonDataPayloadFactory.parseQuote(item.getPayload());
				if (quotePayload.getMessage().getDataType().equals("text")) {
					tipList.add(new TipBean("\u590d\u5236", v -> copyAndDismiss(item, v)));
				}
			}
		}

		private void longClickItemQuote(MOYUMessage item, List<TipBean> tipList, String type) {
			// Revert notices get neither quote nor delete, and the copy check skips them too, so
			// their menu is empty.
			if (type.equals("text_revert")) {
				return;
			}
			tipList.add(new TipBean("\u5f15\u7528", v -> quoteItem(item, v)));
		}

		private void longClickItemDelete(MOYUMessage item, List<TipBean> tipList, String type, View.OnClickListener extraListener) {
			if (type.equals("text_revert")) {
				return;
			}
			tipList.add(new TipBean("\u5220\u9664", new View.OnClickListener() {
				// Removes the message from storage, then from the adapter (updating the receipt
				// marker first), then posts a refresh. Quotes of it get display status 1 so
				// tapping them shows a toast.
				private void deleteLocalMsg(MOYUMessage data) {
					MOYUUIKitImpl.getMessagesProvider().deleteMessage(container.activity, data.getMessageID());
					deleteItem(data, false);
					modifyMessageToRevert(data);
					// quotes of the deleted message are marked as deleted
					for (MOYUMessage message : items) {
						if (message.getDataType().equals("quote")) {
							MOYUQuotePayload quotePayload = MOYUCommonDataPayloadFactory.parseQuote(message.getPayload());
							if (quotePayload.getQuoteMessage().getMessageID() == data.getMessageID()) {
								message.setReferenceDisplayStatus(1);
							}
						}
					}
				}

				private void deleteRemoteMsg(MOYUMessage item) {
					// Asks the server to revert the message, then waits for the matching reply
					// through a one-shot observer.
					ImSession.getInstance().getService(MOYUMessageService.class).sendRevert(item.getMessageID());
					// wait for the revert result, then stop listening
					MOYUObserver<MOYURevert> resRevertObserver = new MOYUObserver<MOYURevert>() {
						@Override
						public void onEvent(MOYURevert data) {
							// Replies for other message IDs are ignored, so several deletes can be
							// pending at once, each with its own observer.
							if (data.getMessageID() != item.getMessageID()) {
								return;
							}
							MOYUMessage message = item;
							// A successful revert, or a failed one with a non-zero revertStatus,
							// deletes locally; revertStatus 0 only shows a toast and keeps the
							// message.
							if (data.isSuccess()) {
								deleteLocalMsg(message);
							} else {
								if (data.getRevertStatus() == 0) {
									ToastUtil.showShortText(container.activity, "\u5220\u9664\u5931\u8d25");
								} else {
									deleteLocalMsg(message);
								}
							}
							// The observer removes itself from the service and from the pending
							// list in both outcomes, so it fires at most once for its message.
							ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeObserveResRevert(this);
							pendingRevertObservers.remove(this);
						}
					};
					// Tracked so onDestroy can unregister it if no reply ever arrives.
					pendingRevertObservers.add(resRevertObserver);
					ImSession.getInstance().getService(MOYUMessageServiceObserve.class).addObserveResRevert(resRevertObserver);
				}

				// Without a network nothing is deleted and a toast is shown. Messages the server
				// confirmed (status success) go through a remote revert; any other status is
				// deleted only on this device.
				@SensorsDataInstrumented
				@Override
				public void onClick(View view) {
					if (selectableTextPopupView != null) {
						selectableTextPopupView.dismiss();
					}
					if (extraListener != null) {
						extraListener.onClick(view);
					}
					if (!NetworkUtil.isNetAvailable(container.activity)) {
						ToastUtil.showShortRes(container.activity, R.string.network_is_not_available);
					} else {
						if (item.getStatus() == MOYUMsgStatusEnum.success) {
							deleteRemoteMsg(item);
						} else {
							deleteLocalMsg(item);
						}
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			}));
		}

		/**
		 * Only posts a full list refresh.
		 */
		private void modifyMessageToRevert(MOYUMessage data) {
			refreshMessageList();
		}

		/**
		 * Copies the raw payload, shows a toast and dismisses the menu.
		 */
		@SensorsDataInstrumented
		private void copyAndDismiss(MOYUMessage item, View v) {
			ClipboardManager clipboard = (ClipboardManager) container.activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(item.getPayload());

			Toast.makeText(container.activity, "\u5df2\u590d\u5236", Toast.LENGTH_SHORT).show();

			if (selectableTextPopupView != null) {
				selectableTextPopupView.dismiss();
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}

		/**
		 * Clears the container first, so reusing a layout never keeps entries from an earlier
		 * menu; entries are added in list order.
		 */
		private void addChildTips(LinearLayout layout, List<TipBean> tipBeans) {
			layout.removeAllViews();
			for (TipBean bean : tipBeans) {
				TextView tip = createTipsItemView(bean);
				layout.addView(tip);
			}
		}

		/**
		 * One white 15sp label per entry, with 15dp horizontal and 11dp vertical padding, wired to
		 * the entry's own listener.
		 */
		private TextView createTipsItemView(TipBean tipBean) {
			TextView textView = new TextView(container.activity);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			textView.setText(tipBean.getTip());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(11), ScreenUtil.dip2px(15), ScreenUtil.dip2px(11));
			textView.setTextColor(ContextCompat.getColor(container.activity, R.color.white));
			textView.setOnClickListener(tipBean.getOnClickListener());
			return textView;
		}

		/**
		 * Dismisses the menu and hands the whole message to the proxy to be quoted.
		 */
		@SensorsDataInstrumented
		private void quoteItem(final MOYUMessage item, View v) {
			if (selectableTextPopupView != null) {
				selectableTextPopupView.dismiss();
			}

			container.proxy.quoteMessage(item);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}

		/**
		 * Copies only the selected text, which is used as both the clip label and its content,
		 * then clears the selection.
		 */
		@SensorsDataInstrumented
		private void copySelectedText(SelectableTextHelper helper, View v) {
			if (selectableTextPopupView != null) {
				selectableTextPopupView.dismiss();
			}
			ClipboardManager clip = (ClipboardManager) container.activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setPrimaryClip(ClipData.newPlainText(helper.getSelectionInfo().text, helper.getSelectionInfo().text));
			helper.hideSelectView();
			helper.resetSelectionInfo();
			Toast.makeText(container.activity, "\u5df2\u590d\u5236", Toast.LENGTH_SHORT).show();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}

		/**
		 * Quotes the whole message, not just the selected part, then clears the selection.
		 */
		@SensorsDataInstrumented
		private void quoteSelectedText(MOYUMessage item, SelectableTextHelper helper, View v) {
			if (selectableTextPopupView != null) {
				selectableTextPopupView.dismiss();
			}
			container.proxy.quoteMessage(item);
			helper.hideSelectView();
			helper.resetSelectionInfo();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}

		/**
		 * Same copy as copyAndDismiss, but the popup is left open.
		 */
		@SensorsDataInstrumented
		private void copyTextItem(MOYUMessage item, View v) {
			ClipboardManager clipboard = (ClipboardManager) container.activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(item.getPayload());

			Toast.makeText(container.activity, "\u5df2\u590d\u5236", Toast.LENGTH_SHORT).show();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}

		/**
		 * The row is found by uuid in items; when it is not found, nothing is resent.
		 */
		private void resendMessage(MOYUMessage item) {
			int index = getItemIndex("" + item.getUuid());
			if (index < 0) {
				return;
			}

			if (item.getDataType().equals("image")) {
				MOYUImagePayload payload;
				String tempPayload;
				// An image that was sent as part of a quote stores its image payload inside the
				// quote, so that inner payload is taken out before parsing.
				if (item.getPayload().contains("quoteMessage")) {
					MOYUQuotePayload quotePayload = MOYUCommonDataPayloadFactory.parseQuote(item.getPayload());
					JsonObject messagePayload = quotePayload.getMessage().getPayload().getAsJsonObject();
					tempPayload = new Gson().toJson(messagePayload);
				} else {
					tempPayload = item.getPayload();
				}
				payload = MOYUCommonDataPayloadFactory.parseImage(tempPayload);
				// an image without a url has not been uploaded yet
				if (payload.getOriginalImage().getUrl() == null || payload.getOriginalImage().getUrl().isEmpty()) {
					if (payload.getOriginalImage().getPath() == null) {
						return;
					}
					File imgFile = new File(payload.getOriginalImage().getPath());
					if (!imgFile.exists()) {
						return;
					}

					item.setStatus(MOYUMsgStatusEnum.sending);
					refreshViewHolderByIndex(index);
					uploadFile(imgFile, item);
					return;
				}
			} else if (item.getDataType().equals("video")) {
				MOYUVideoPayload.VideoInfoBean videoInfoBean = MOYUCommonDataPayloadFactory.parseVideo(item.getPayload());
				if (TextUtils.isEmpty(videoInfoBean.getPath())) {
					return;
				}
				item.setStatus(MOYUMsgStatusEnum.sending);
				refreshViewHolderByIndex(index);
				uploadVideoFile(new File(videoInfoBean.getPath()), item, videoInfoBean);
				return;
			}
			// Images that already have a URL, and every other non-video type, are resent as they
			// are; the row shows sending until the result callback says otherwise.
			item.setStatus(MOYUMsgStatusEnum.sending);
			refreshViewHolderByIndex(index);
			ImSession.getInstance().getService(MOYUMessageService.class).sendCommonData(item, integer -> onResendResult(item, index, integer));
		}

		/**
		 * A non-zero result marks the retry as failed; a zero result leaves the status at sending
		 * until an acknowledgement observer changes it.
		 */
		private void onResendResult(MOYUMessage message, int index, Integer integer) {
			if (integer.intValue() != 0) {
				message.setStatus(MOYUMsgStatusEnum.fail);
				refreshViewHolderByIndex(index);
			}
		}

		/**
		 * One popup menu entry: its label and the action run when it is tapped.
		 */
		public class TipBean implements Serializable {
			private String tip;
			private View.OnClickListener onClickListener;

			public TipBean(String tip, View.OnClickListener onClickListener) {
				this.tip = tip;
				this.onClickListener = onClickListener;
			}

			public View.OnClickListener getOnClickListener() {
				return onClickListener;
			}

			public String getTip() {
				return tip;
			}

			public void setOnClickListener(View.OnClickListener onClickListener) {
				this.onClickListener = onClickListener;
			}

			public void setTip(String tip) {
				this.tip = tip;
			}
		}
	}


	/**
	 * True only for a non-null message with userType 2; getLastReceivedMessage searches with it.
	 */
	private boolean sendReceiptCheck(MOYUMessage message) {
		if (message != null && message.getUserType() == 2) {
			return true;
		}

		return false;
	}

	/**
	 * True only for a non-null message with userType 1; updateReceipt searches with it.
	 */
	private boolean receiveReceiptCheck(MOYUMessage message) {
		if (message != null && message.getUserType() == 1) {
			return true;
		}

		return false;
	}

	/**
	 * Does nothing unless receipts are enabled in the options, an account is set and the session
	 * is P2P; otherwise it looks up the newest userType 2 message.
	 */
	public void sendReceipt() {
		if (!MOYUUIKitImpl.getOptions().shouldHandleReceipt) {
			return;
		}

		if (container.account == null) {
			return;
		}

		if (container.sessionType != SessionType.P2P) {
			return;
		}

		MOYUMessage message = getLastReceivedMessage();
		sendReceiptCheck(message);
	}

	/**
	 * Scans from the end of items, so the newest match wins; returns null for an empty list or
	 * when no message matches.
	 */
	private MOYUMessage getLastReceivedMessage() {
		int size = items.size();
		MOYUMessage message = null;
		for (int i = size - 1; i >= 0; i--) {
			if (sendReceiptCheck(items.get(i))) {
				message = items.get(i);
				break;
			}
		}

		return message;
	}

	/**
	 * The newest userType 1 message's ID is passed to the adapter as a string. If none exists, the
	 * adapter keeps its previous value.
	 */
	private void updateReceipt(List<MOYUMessage> messages) {
		for (int i = messages.size() - 1; i >= 0; i--) {
			if (receiveReceiptCheck(messages.get(i))) {
				adapter.setUuid("" + messages.get(i).getMessageID());
				break;
			}
		}
	}

	/**
	 * Pages history into the adapter. firstLoad switches requests between starting from now and
	 * continuing from the cursor message kept on ImSession, and it is cleared after the first page
	 * is delivered.
	 */
	public class MessageLoader implements BaseFetchLoadAdapter.RequestLoadMoreListener, BaseFetchLoadAdapter.RequestFetchMoreListener {
		/**
		 * Only loadFromRemote assigns this, always to QUERY_OLD, so onMessageLoaded prepends pages
		 * and takes its fetch-more branches.
		 */
		private QueryDirectionEnum direction = null;
		private boolean firstLoad = true;

		/**
		 * Offline counterpart of remoteCallback: it reads one page from the local store and
		 * delivers it one second later on uiHandler.
		 */
		private MOYUObserver<ArrayList<MOYUMessage>> localCallback = new MOYUObserver<ArrayList<MOYUMessage>>() {
			@Override
			public void onEvent(ArrayList<MOYUMessage> data) {
				ImSession imSession = ImSession.getInstance();
				MOYUMessage msg = imSession.getTimestampMsg();
				// beginMessageID holds a timestamp, not an ID. On the first load it is the
				// server-adjusted current time, so the store query starts from now. Afterwards it
				// is the timestamp of the oldest message of the previous page, so each query pages
				// further back. getHistoryPageSize() is passed as the page size.
				String beginMessageID = String.valueOf(firstLoad ? ServerClock.getInstance().getCurrentTime() + ServerClock.getInstance().getTimeOffset() : msg.getTimestamp());
				ObservableList<MOYUMessage> old = MOYUUIKitImpl.getMessagesProvider().loadHistory(container.activity, beginMessageID, imSession.getHistoryPageSize());
				ArrayList<MOYUMessage> datas = old.getItems();
				// An empty page returns without touching the adapter or firstLoad.
				if (datas.size() == 0) {
					return;
				}

				// A page shorter than the page size means no older history remains. For example,
				// with a page size of 20, a page of 12 clears needsSync, while a page of 20 keeps
				// it and makes its oldest entry (index 0) the cursor for the next request.
				if (datas.size() < imSession.getHistoryPageSize()) {
					imSession.setNeedsSync(false);
				} else {
					imSession.setTimestampMsg(datas.get(0));
					imSession.setNeedsSync(true);
				}
				// The newest message of the page becomes the session's last message.
				imSession.setLastMessage(old.getItems().get(datas.size() - 1));

				if (uiHandler == null) {
					return;
				}
				// Delivery is delayed by 1000 ms; onBackPressed clears a pending delivery.
				uiHandler.postDelayed(() -> loadMessages(datas), 1000);
			}

			private void loadMessages(ArrayList<MOYUMessage> data) {
				onMessageLoaded(data);
			}
		};

		/**
		 * On success, fetched messages are stored locally first and the page is then read back
		 * from the store, so the screen always shows stored rows.
		 */
		public MOYURequestCallback<OfflineMsgPOJO> remoteCallback = new MOYURequestCallback<OfflineMsgPOJO>() {
			@Override
			public void onSuccess(OfflineMsgPOJO data) {
				List<MOYUMessage> msgData = data.getMessageList();


				ImSession imSession = ImSession.getInstance();

				// store the fetched messages locally, then reload the page from the local store
				if (msgData != null && msgData.size() > 0) {
					Activity context = container.activity;
					MessageManager messageManager = MOYUUIKitImpl.getMessagesProvider();

					// Each fetched message is marked success and upserted: by message ID when that
					// exists, otherwise by uuid when one is present, otherwise persisted as new.
					for (MOYUMessage message : msgData) {
						message.setStatus(MOYUMsgStatusEnum.success);
						long msgId = message.getMessageID();
						String uuid = message.getUuid();

						if (messageManager.existsMessage(context, msgId)) {
							messageManager.saveMessageById(context, msgId, message);
						} else {
							if (uuid != null && !uuid.isEmpty()) {
								if (messageManager.existsMessageByKey(context, message.getUuid())) {
									messageManager.updateMessage(context, message.getUuid(), message);
								} else {
									messageManager.persistMessage(context, message);
								}
							} else {
								messageManager.persistMessage(context, message);
							}

						}
					}
				}
				// Same cursor rule as the local path: first load starts from the server-adjusted
				// current time, later loads from the cursor message's timestamp.
				MOYUMessage msg = imSession.getTimestampMsg();
				String beginMessageID = String.valueOf(firstLoad ? ServerClock.getInstance().getCurrentTime() + ServerClock.getInstance().getTimeOffset() : msg.getTimestamp());
				ObservableList<MOYUMessage> old = MOYUUIKitImpl.getMessagesProvider().loadHistory(container.activity, beginMessageID, imSession.getHistoryPageSize());

				ArrayList<MOYUMessage> datas = old.getItems();
				if (datas.size() == 0) {
					return;
				}

				if (datas.size() < imSession.getHistoryPageSize()) {
					imSession.setNeedsSync(false);
				} else {
					imSession.setNeedsSync(true);
					imSession.setTimestampMsg(datas.get(0));
				}

				MOYUMessage lastMsg = datas.get(datas.size() - 1);
				// A read report is sent only when the page's newest message is newer than the
				// session's current last message, so an older page reports nothing.
				if (lastMsg.getTimestamp() > imSession.getLastMessage().getTimestamp()) {
					imSession.setLastMessage(datas.get(datas.size() - 1));
					sendReadMsg(ImSession.getInstance().getLastMessage());
				}
				// Opening the session with its first page resets the unread count to zero.
				if (firstLoad) {
					ImSession.getInstance().setUnreadCount(0);
				}
				onMessageLoaded(datas);
			}

			// When the request fails, the page comes from the local store alone, with no read
			// report and no unread reset.
			@Override
			public void onFailed(String errorMsg) {
				ImSession imSession = ImSession.getInstance();
				MOYUMessage msg = imSession.getTimestampMsg();
				String beginMessageID = String.valueOf(firstLoad ? ServerClock.getInstance().getCurrentTime() + ServerClock.getInstance().getTimeOffset() : msg.getTimestamp());
				ObservableList<MOYUMessage> old = MOYUUIKitImpl.getMessagesProvider().loadHistory(container.activity, beginMessageID, imSession.getHistoryPageSize());

				ArrayList<MOYUMessage> datas = old.getItems();
				if (datas.size() == 0) {
					return;
				}

				if (datas.size() < imSession.getHistoryPageSize()) {
					imSession.setNeedsSync(false);
				} else {
					imSession.setTimestampMsg(old.getItems().get(0));
					imSession.setNeedsSync(true);
				}
				imSession.setLastMessage(old.getItems().get(datas.size() - 1));

				onMessageLoaded(datas);
			}

			@Override
			public void onFinish() {
			}
		};

		/**
		 * Shadows the panel's remote field and holds the value passed to the constructor.
		 */
		private boolean remote;

		/**
		 * Online, asks the server for one page. Offline, reads a page from the store and runs
		 * localCallback, which reads its own page and delivers it.
		 */
		private void loadFromRemote() {
			direction = QueryDirectionEnum.QUERY_OLD;
			if (NetworkUtil.isNetAvailable(container.activity)) {
				// TreeMap keeps keys in alphabetical order, so the JSON built from it lists them
				// in that order.
				Map<String, Object> params2 = new TreeMap<>();
				params2.put("sessionID", ImSession.getInstance().getSessionId());
				params2.put("pageSize", ImSession.getInstance().getHistoryPageSize());
				// 0 asks for the newest page; later requests pass the ID of the oldest message
				// loaded so far.
				params2.put("lastMessageID", firstLoad ? 0 : ImSession.getInstance().getTimestampMsg().getMessageID());
				params2.put("rollType", 1);
				Map<String, Object> params = new TreeMap<>();
				params.put("data", new Gson().toJson(params2));
				params.put("appKey", ServerConfig.appKey);
				HttpManager.getInstance().offlineMsg(params, remoteCallback);
			} else {
				MOYUMessage msg = ImSession.getInstance().getTimestampMsg();
				String beginMessageID = String.valueOf(firstLoad ? ServerClock.getInstance().getCurrentTime() + ServerClock.getInstance().getTimeOffset() : msg.getTimestamp());
				ArrayList<MOYUMessage> old = MOYUUIKitImpl.getMessagesProvider().loadHistory(container.activity, beginMessageID, ImSession.getInstance().getHistoryPageSize()).getItems();
				localCallback.onEvent(old);
			}
		}

		/**
		 * True only for a timeout hint that belongs to a different session while a session ID is
		 * set; for example, current session 7 with a hint from session 5 is dropped, while current
		 * session 0 keeps every hint.
		 */
		private boolean isInvalidSessionTimeOutHint(MOYUMessage message) {
			long currentSessionID = ImSession.getInstance().getSessionId();
			String msgType = message.getDataType();
			long sessionId = message.getSessionID();

			if (currentSessionID != 0 && currentSessionID != sessionId && msgType.equals("timeout_hint")) {
				return true;
			}
			return false;
		}

		private void onMessageLoaded(List<MOYUMessage> messages) {
			if (messages == null) {
				return;
			}
			// Read before anything else runs, so it reflects the needsSync value set by the
			// callback that produced this page.
			boolean noSync = !ImSession.getInstance().isNeedsSync();

			if (firstLoad) {
				Iterator<MOYUMessage> it = messages.iterator();

				while (it.hasNext()) {
					MOYUMessage sendMsg = it.next();

					// On the first load, a stored message still marked sending is shown as failed.
					if (sendMsg.getStatus() == MOYUMsgStatusEnum.sending) {
						sendMsg.setStatus(MOYUMsgStatusEnum.fail);
					}

					// Loaded messages already present in items are removed so a row is never shown
					// twice.
					if (items.size() > 0) {
						for (MOYUMessage item : items) {
							if (item.isTheSame(sendMsg)) {
								it.remove();
							}
						}
					}
				}

			}
			// Timeout hints from other sessions are dropped from every page.
			Iterator<MOYUMessage> it = messages.iterator();
			while (it.hasNext()) {
				MOYUMessage msg = it.next();
				if (isInvalidSessionTimeOutHint(msg)) {
					String hint = "timeOut: " + msg.getPayload() + "  " + msg.getMessageID();
					it.remove();
				}
			}
			// A combined copy with the page in front, used only to compute time labels, nicknames,
			// the image list and the receipt marker; the adapter calls below add the page itself.
			List<MOYUMessage> list = new ArrayList<>(items);
			boolean loadFromRemote = (direction == QueryDirectionEnum.QUERY_NEW);
			if (loadFromRemote) {
				list.addAll(messages);
			} else {
				list.addAll(0, messages);
			}
			// firstLoad is passed on to the time-label helper.
			adapter.updateShowTimeItem(list, true, firstLoad);
			adapter.updateShowNickerNameItem(list);
			adapter.updateImageList(list, true);
			updateReceipt(list);
			// refresh and scroll
			if (loadFromRemote) {
				// No further sync means the end state is shown; otherwise the adapter is told that
				// more can be loaded.
				if (noSync) {
					adapter.loadMoreEnd(messages, true);
				} else {
					adapter.loadMoreComplete(messages);
				}
			} else {
				if (noSync) {
					// The end view height comes from loadViewGone: 7.5dp or 30.5dp.
					adapter.fetchMoreEndVisible(messages, ScreenUtil.dip2px(loadViewGone ? 7.5f : 30.5f));
				} else {
					adapter.fetchMoreComplete(messages);
				}
			}

			// Only the first page scrolls to the bottom and triggers the receipt check.
			if (firstLoad) {
				doScrollToBottom();
				sendReceipt();
			}

			// Cleared after any non-null delivery, even when filtering left the page empty.
			firstLoad = false;
		}

		/**
		 * Only remote mode loads here; with remote false, this constructor requests nothing.
		 */
		public MessageLoader(MOYUMessage anchor, boolean remote) {
			this.remote = remote;

			if (remote) {
				loadFromRemote();
			}
		}

		/**
		 * Ignored until the first page has arrived. If the first page came back empty, firstLoad
		 * stays true and every later fetch request is ignored.
		 */
		@Override
		public void onFetchMoreRequested() {
			if (remote && !firstLoad) {
				loadFromRemote();
			}
		}

		@Override
		public void onLoadMoreRequested() {
		}
	}

	/**
	 * Sends the whole message as JSON over HTTP, tagged with type 2, the account, the online code
	 * and the parent fp. Only failure has an effect: the message is marked failed, its row
	 * refreshed, and the status stored under the parent fp.
	 */
	public void sendOutLengthTxt(MOYUMessage item) {
		Map<String, Object> params = new TreeMap<>();
		params.put("type", 2);
		params.put("data", new Gson().toJson(item));
		params.put("from", ImSession.getInstance().getAccountId());
		params.put("to", ImSession.getInstance().getOnlineCode());
		params.put("fp", item.getParent().getFp());
		params.put("appKey", ServerConfig.appKey);
		HttpManager.getInstance().sendMessage(params, new MOYURequestCallback<String>() {
			@Override
			public void onSuccess(String data) {

			}

			@Override
			public void onFailed(String errorMsg) {
				item.setStatus(MOYUMsgStatusEnum.fail);
				refreshViewHolderByFp(item.getParent().getFp());
				MOYUUIKitImpl.getMessagesProvider().updateStatus(container.activity, item.getParent().getFp(), item.getMessageID(), MOYUMsgStatusEnum.fail);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * Only child clicks are handled, and only in session mode on robot link views.
	 */
	private OnItemClickListener listener = new OnItemClickListener() {
		@Override
		public void onItemClick(BaseFetchLoadAdapter adapter, View view, int position) {

		}

		@Override
		public void onItemChildClick(BaseFetchLoadAdapter adapter, View view, int position) {
			if (isSessionMode() && view instanceof RobotLinkView) {
				RobotLinkAttachment attachment = ((RobotLinkView) view).getElement();
				if (attachment == null) {
					return;
				}
				// A url link opens with ACTION_VIEW; if no activity can handle it, a toast is
				// shown. A block link does nothing.
				if ("url".equals(attachment.getType())) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(attachment.getTarget());
					intent.setData(content_url);
					try {
						container.activity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						ToastUtil.showShortText(container.activity, "\u8def\u5f84\u9519\u8bef");
					}
				} else if ("block".equals(attachment.getType())) {
				}

			}

		}

		@Override
		public void onItemLongClick(BaseFetchLoadAdapter adapter, View view, int position) {

		}
	};

	/**
	 * True only when the panel is neither record-only nor remote.
	 */
	public boolean isSessionMode() {
		return !recordOnly && !remote;
	}

	/**
	 * Posted rather than run directly, so the full refresh happens on the looper of the thread
	 * that created the panel, after the current work finishes.
	 */
	public void refreshMessageList() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Scrolls to the bottom after a 200 ms delay instead of immediately.
	 */
	public void scrollToBottom() {
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				doScrollToBottom();
			}
		}, 200);
	}

	/**
	 * The index is captured when posting and applied when the post runs.
	 */
	private void refreshViewHolderByIndex(final int index) {
		uiHandler.post(() -> refreshItem(index));
	}

	/**
	 * Does nothing unless a selection helper was recorded; otherwise the selection is cleared and
	 * any popup dismissed, while the popup reference is kept.
	 */
	private void hideTextSelectPop() {
		if (lastSelectableTextHelper == null) {
			return;
		}

		lastSelectableTextHelper.hideSelectView();
		lastSelectableTextHelper.resetSelectionInfo();
		if (selectableTextPopupView == null) {
			return;
		}
		selectableTextPopupView.dismiss();
	}


	/**
	 * Sends the same request as a first remote page (lastMessageID 0) through the current loader's
	 * remoteCallback, so the result is handled according to that loader's firstLoad value.
	 */
	public void resAuthEndLoadRemoteData() {
		Map<String, Object> params2 = new TreeMap<>();
		params2.put("sessionID", ImSession.getInstance().getSessionId());
		params2.put("pageSize", ImSession.getInstance().getHistoryPageSize());
		params2.put("lastMessageID", 0);
		params2.put("rollType", 1);
		Map<String, Object> params = new TreeMap<>();
		params.put("data", new Gson().toJson(params2));
		params.put("appKey", ServerConfig.appKey);
		HttpManager.getInstance().offlineMsg(params, msgLoader.remoteCallback);
	}

	public Handler getUiHandler() {
		return uiHandler;
	}

	/**
	 * Clears the adapter and builds a new loader with firstLoad true; in remote mode that loader
	 * immediately requests the newest page for the new container.
	 */
	public void reload(Container container, MOYUMessage anchor) {
		this.container = container;
		if (adapter != null) {
			adapter.clearData();
		}

		initFetchLoadListener(anchor);
	}

	/**
	 * Uploads the image file. On success it builds an image message from the upload result and
	 * sends it through the proxy; on failure the original message is marked failed and sent
	 * through the proxy.
	 */
	public void uploadFile(File imgFile, MOYUMessage message) {
		WJUploadManager.getInstance(container.activity).uploadFile(imgFile.getAbsolutePath(), new UploadCallBack() {
			@Override
			public void onUploadStart() {
			}

			// send the image message once the upload has returned its urls
			@Override
			public void onUploadFinish(UploadResult result) {
				// The original keeps the local path next to the CDN URL, so resendMessage can
				// re-upload from that path if needed.
				MOYUImagePayload.OriginalImageBean originalImage = new MOYUImagePayload.OriginalImageBean();
				originalImage.setPath(imgFile.getPath());
				originalImage.setUrl(result.getCdnURL());
				originalImage.setWidth(result.getWidth());
				originalImage.setHeight(result.getHeight());
				MOYUImagePayload.ThumbnailImageBean thumbnailImage = new MOYUImagePayload.ThumbnailImageBean();
				thumbnailImage.setUrl(result.getImageThumbnail());
				// Thumbnail dimensions are scaled from the upload's thumbnail size with 180 by 180
				// as the bounds.
				int[] scale = ScaleUtil.scale(result.getThumbWidth(), result.getThumbHeight(), 180, 180);
				thumbnailImage.setWidth(scale[0]);
				thumbnailImage.setHeight(scale[1]);
				MOYUImagePayload imagePayload = new MOYUImagePayload(originalImage, thumbnailImage);

				MOYUMessage imgMsg =
						MOYUMessageBuilder.createImgMsg(originalImage, thumbnailImage);
				// Keeping the placeholder's uuid is what lets onMsgSend find and update the
				// existing row instead of appending a new one.
				imgMsg.setUuid(message.getUuid());
				imgMsg.setPayload(new Gson().toJson(imagePayload));
				container.proxy.sendMessage(imgMsg);
			}

			@Override
			public void onUploadProgress(int progress) {
				super.onUploadProgress(progress);
			}

			// The failed status is what onMsgSend checks to take its failure branch for the
			// placeholder.
			@Override
			public void onFailed(String errorInfo) {
				message.setStatus(MOYUMsgStatusEnum.fail);
				container.proxy.sendMessage(message);
			}

		});
	}

	/**
	 * Video counterpart of uploadFile: the existing video info gets the CDN URL and cover, and the
	 * new message keeps the placeholder's uuid.
	 */
	public void uploadVideoFile(File file, MOYUMessage message, MOYUVideoPayload.VideoInfoBean videoInfoBean) {
		WJUploadManager.getInstance(container.activity).uploadFile(file.getAbsolutePath(), new UploadCallBack() {
			@Override
			public void onUploadStart() {
			}

			// send the video message once the upload has returned its urls
			@Override
			public void onUploadFinish(UploadResult result) {
				videoInfoBean.setVideoUrl(result.getCdnURL());
				videoInfoBean.setSnapshotUrl(result.getVideoCover());
				MOYUMessage videoMsg =
						MOYUMessageBuilder.createVideoMsg(videoInfoBean);
				videoMsg.setUuid(message.getUuid());
				container.proxy.sendMessage(videoMsg);
			}

			@Override
			public void onFailed(String errorInfo) {
				message.setStatus(MOYUMsgStatusEnum.fail);
				container.proxy.sendMessage(message);
			}
		});
	}

	/**
	 * A file URI sets a decoded, cached bitmap. An android.resource URI is resolved to a resource
	 * ID. With no URI, a non-zero res is applied as a background colour.
	 */
	public void setChattingBackground(final String backgroundUri, final int res) {
		if (backgroundUri != null) {
			Uri uri = Uri.parse(backgroundUri);
			if (uri.getScheme().equalsIgnoreCase("file") && uri.getPath() != null) {
				ivBackground.setImageBitmap(getBackground(uri.getPath()));
			} else if (uri.getScheme().equalsIgnoreCase("android.resource")) {
				List<String> segments = uri.getPathSegments();
				if (segments == null || segments.size() != 2) {
					return;
				}
				String type = segments.get(0);// drawable
				String name = segments.get(1);
				String packageName = uri.getHost();
				int resId = container.activity.getResources().getIdentifier(name, type, packageName);
				if (resId != 0) {
					ivBackground.setBackgroundResource(resId);
				}
			}
		} else if (res != 0) {
			// res is used as a colour value, not as a resource ID.
			ivBackground.setBackgroundColor(res);
		}
	}

	/**
	 * Matches on uuid converted to a string and returns an index into items, without the header
	 * offset; a null uuid compares as the text "null".
	 */
	private int getItemIndex(String messageId) {
		int index = -1;
		for (int i = 0; i < items.size(); i++) {
			if (TextUtils.equals("" + items.get(i).getUuid(), messageId)) {
				index = i;
				break;
			}
		}
		return index;
	}


	/**
	 * Unlike getItemIndex, this matches on message ID and adds the header count. For example, the
	 * third item with one header yields 3.
	 */
	private int getItemIndexByMessageId(String messageId) {
		int headViewCount = adapter.getHeaderLayoutCount();
		int index = -1;
		for (int i = 0; i < items.size(); i++) {
			if (TextUtils.equals("" + items.get(i).getMessageID(), messageId)) {
				index = i + headViewCount;
				break;
			}
		}
		return index;
	}


	/**
	 * Returns the first item with this ID, or null when none is loaded.
	 */
	private MOYUMessage getMsgByMessageId(long messageId) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getMessageID() == messageId) {
				return items.get(i);
			}
		}
		return null;
	}

	/**
	 * Only the first row whose parent fp matches is refreshed.
	 */
	private void refreshViewHolderByFp(final String fp) {
		List<MOYUMessage> dataItems = adapter.getData();
		for (int i = 0; i < dataItems.size(); i++) {
			MOYUMessage messageItem = dataItems.get(i);
			if (messageItem.getParent() != null && fp.equals(messageItem.getParent().getFp())) {
				refreshViewHolderByIndex(i);
				return;
			}
		}
	}

	private void modifyMessageToRevertFromCm(MOYUMessage message) {
		// turn the message into a revert notice and persist it
		message.setDataType("text_revert");
		// The payload becomes the sender's nickname followed by a fixed notice text, and it is
		// saved under the same message ID.
		message.setPayload(message.getNickname() + "\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f");
		MOYUUIKitImpl.getMessagesProvider().saveMessageById(container.activity, message.getMessageID(), message);
		refreshMessageList();
	}

	/**
	 * Records the sent message as the session's latest entry with an unread count of zero.
	 */
	private void setUnReadMsgRefresh(MOYUMessage message) {
		MOYUUnReadMsg unReadMsg = new MOYUUnReadMsg();
		unReadMsg.setType(message.getDataType());
		unReadMsg.setUnReadMessageCount(0);
		unReadMsg.setTimeStamp(message.getTimestamp());
		unReadMsg.setLastSessionMessagePayload(message.getTransPayload());
		ImSession.getInstance().updateUnreadMsg(unReadMsg);
	}

	private void sortMessages(List<MOYUMessage> list) {
		if (list.size() == 0) {
			return;
		}

		// Collections.sort is stable, so messages with equal timestamps keep the order in which
		// they were added.
		Collections.sort(list, comp);
	}

}
