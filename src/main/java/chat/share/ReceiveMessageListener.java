/*
 * Broadcasts a generic action on every received message, even a null one, before looking at the
 * message. For group messages it returns true only when the cached "RongCloudNoNotify_" flag for
 * that group is false. For customer-service notices that contain the handoff phrase, it sends a
 * second broadcast. All other cases return false.
 */
package chat.share;

import android.content.Context;
import android.content.Intent;

import app.share.AppCache;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

public class ReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
	private static final String tag = "GLOnReceiveMessageListener";
	private final Context context;
	private String extraText;

	public ReceiveMessageListener(Context context) {
		this.context = context;
	}
	
	@Override
	public boolean onReceived(Message message, int i) {
		Intent receiveIntent = new Intent();
		receiveIntent.setAction("module.zhefengle.on_receive_message_action");
		context.sendBroadcast(receiveIntent);
		
		if (message != null) {
			Conversation.ConversationType type = message.getConversationType();
			
			if (Conversation.ConversationType.GROUP.equals(type)) {
				String key = "RongCloudNoNotify_" + message.getTargetId();
				// If the group has no cached value, the default TRUE applies and the method
				// returns false.
				boolean isNoNotify = (Boolean) AppCache.getInstance().getObject(key, Boolean.TRUE);
				return !isNoNotify;

			} else if (Conversation.ConversationType.CUSTOMER_SERVICE.equals(type)) {
				if (message.getContent() instanceof InformationNotificationMessage) {
					String notifyMessage = ((InformationNotificationMessage) message.getContent()).getMessage();
					// This phrase in a customer-service notice marks the handoff from the bot to a
					// human agent.
					if (notifyMessage.contains("接受了您的请求")) {
						// 从机器人客服转到人工客服时通知聊天页
						Intent intent = new Intent();
						intent.setAction("module.zhefengle.on_CustomerServiewChangeToHuman");
						context.sendBroadcast(intent);

					}
				}
			}
		}
		return false;
	}
}
