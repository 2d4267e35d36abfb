package app.util2;

import com.teldano.module.zhefengle.app.application.ZFLApplication;

/**
 * Unread messages in the Easemob customer service conversation.
 */
public class UnreadMessageHelper {

    public static int getUnreadCount() {
        return EaseMobUtil.getInstance().getUnreadCount(ZFLApplication.getApplication());
    }
}
