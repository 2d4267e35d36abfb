/*
 * Handles push SDK callbacks for the app. The first non-empty client id is stored, used to bind
 * tags and alias, registers analytics super properties and, once per install, reports an install
 * event. Pass-through payloads are decoded to text and handed to AppInfo.handlePayload,
 * notification clicks go to the analytics helper, and command results are routed by action code to
 * typed handlers.
 */
package com.teldano.module.zhefengle.app.service;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.common.util.UserSession;
import app.util.GetuiPushUtil;
import app.util.AppInfo;
import app.util.SensorsTracker;

import org.json.JSONException;

public class IntentService extends GTIntentService {

	private static final String TAG = "GetuiSdkDemo";
	private static int messageCounter = 0;

	// 接收cid
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		String cid = "cid=" + clientid;
		// Incrementing clientIdCount below means only the first non-empty client id in this
		// process does this work; later ones are ignored.
		if(AppInfo.clientIdCount==0 && !TextUtils.isEmpty(clientid)){

			AppInfo.pushClientId=clientid;
			GetuiPushUtil.bindTagsAndAlias(context);
			AppInfo.clientIdCount++;
			SensorsTracker.registerSuperProperties();
			// The persisted install flag makes the install event fire only once per install.
			if(!UserSession.isAppInstalled(context)){
				SensorsTracker.trackAppInstall(context);
				UserSession.saveAppInstall(context,true);
			}
		}
	}

	// 接收透传消息
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		PushAutoTrackHelper.onGeTuiReceiveMessageData(msg);
		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		byte[] payload = msg.getPayload();

		String messageid;
		messageid = "1  " + msg.toString();
		String logText;

		if (payload != null) {
			// The payload is decoded with the platform default charset; a JSON error is printed
			// and the message dropped.
			String data = new String(payload);
			logText = "2 "+data;
			try {
				AppInfo.handlePayload(context,data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
		PushAutoTrackHelper.onGeTuiNotificationClicked(msg);
	}

	@Override
	public void onReceiveOnlineState(Context paramContext, boolean paramBoolean) {
	}

	@Override
	public void onReceiveCommandResult(Context context,GTCmdMessage cmdMessage) {
		// Each code is cast to its matching message subclass; codes that match none are ignored.
		int action = cmdMessage.getAction();
		if (action == 10009) {// 设置标签结果
			handleSetTagResult((SetTagCmdMessage) cmdMessage);
		} else if (action == 10010) {// 绑定别名结果
			handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
		} else if (action == 10011) {// 解绑别名结果
			handleUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
		} else if (action == 10006) {// 第三方回执
			handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
		}
	}
	@Override
	public void onReceiveServicePid(Context paramContext, int paramInt) {
	}
	private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
		String sn = setTagCmdMsg.getSn();
		// Integer.valueOf parses the code text and throws NumberFormatException if it is not
		// numeric.
		int code = Integer.valueOf(setTagCmdMsg.getCode());
	}

	private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
		String sn = bindAliasCmdMessage.getSn();
		int code = Integer.valueOf(bindAliasCmdMessage.getCode());
	}

	private void handleUnBindAliasResult(
			UnBindAliasCmdMessage unBindAliasCmdMessage) {
		String sn = unBindAliasCmdMessage.getSn();
		int code = Integer.valueOf(unBindAliasCmdMessage.getCode());
	}

	private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
		String appid = feedbackCmdMsg.getAppid();
		String taskid = feedbackCmdMsg.getTaskId();
		String actionid = feedbackCmdMsg.getActionId();
		String result = feedbackCmdMsg.getResult();
		long timestamp = feedbackCmdMsg.getTimeStamp();
		String cid = feedbackCmdMsg.getClientId();
	}

	/**
	 * 构建事件处理回执消息
	 */
	private void buildMessage(String bundle, int works) {
		// Takes a pooled Message and sets its what and obj fields.
		Message message = Message.obtain();
		message.what = works;
		message.obj = bundle;
	}
}
