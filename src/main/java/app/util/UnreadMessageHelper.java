package app.util;

import com.teldano.module.zhefengle.app.application.ZFLApplication;

import app.common.ChatManager;
import app.event.ImSession;

/**
 * Unread messages in the customer service chat the server chose: the own IM's count as its server
 * last gave it, or the Easemob conversation's.
 */
public class UnreadMessageHelper {

    public static int getUnreadCount() {
        if (ChatManager.getInstance().getChatType() == ChatManager.CHAT_TYPE_MOYU) {
            return ImSession.getInstance().getUnreadMsg().getUnReadMessageCount();
        }
        return EaseMobUtil.getInstance().getUnreadCount(ZFLApplication.getApplication());
    }
}
