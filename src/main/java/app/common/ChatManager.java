package app.common;

import android.app.Activity;
import android.content.Context;

import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.manager.MOYUServicesManager;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;
import com.teldano.module.zhefengle.app.pojo.StaticResourcePOJO;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;

import app.event.ImSession;
import app.share.ActivityNavigator;
import app.util.EaseMobUtil;

/**
 * Opens the customer service chat on the backend the server chose in the static resources:
 * 0 the Easemob kefu screen, 1 the MOYU chat.
 */
public class ChatManager {
    public static final int CHAT_TYPE_EASEMOB = 0;
    public static final int CHAT_TYPE_MOYU = 1;

    private static ChatManager instance;

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /** customer_service_choice of the static resources; Easemob while none is cached. */
    public int getChatType() {
        StaticResourcePOJO resource = GLStaticResourceUtil.getInstance().getCachedResource();
        if (resource == null || resource.getCustomer_service_choice() == null) {
            return CHAT_TYPE_EASEMOB;
        }
        return resource.getCustomer_service_choice().getChoice();
    }

    /** How a last message is shown: 0 plain text (Easemob), 1 with emoji (MOYU). */
    public int getChatMode() {
        return getChatType();
    }

    /** Readies the Easemob client when Easemob is the backend; MOYU starts on demand. */
    public void init() {
        if (getChatType() == CHAT_TYPE_EASEMOB) {
            EaseMobUtil.getInstance().init(ZFLApplication.getApplication());
        }
    }

    /** The goods, when given, is shown in the Easemob chat as a card. */
    public void openChat(Context context, GoodsPojo goods, GLViewPageDataModel pageData) {
        if (getChatType() == CHAT_TYPE_MOYU) {
            Activity activity = context instanceof Activity ? (Activity) context
                    : ActivityNavigator.getInstance().getCurrentActivity();
            if (activity != null) {
                MOYUServicesManager.getInstance().attach(activity).start();
            }
        } else {
            EaseMobUtil.getInstance().openKefu(context, goods, pageData);
        }
    }

    /**
     * Hands the MOYU unread state held by ImSession to its observer again, which passes it on to
     * the screens showing unread counts.
     */
    public void refreshUnreadState() {
        if (getChatType() == CHAT_TYPE_MOYU) {
            ImSession session = ImSession.getInstance();
            session.updateUnreadMsg(session.getUnreadMsg());
        }
    }
}
