/*
 * Reacts to Rong IM connection status changes, acting only when the account was kicked offline by
 * another client. It logs out the user session. If the current screen needs login, it finishes all
 * activities and flags the main activity; otherwise it only marks the main activity as logged out.
 * In both cases it then opens the connection dialog activity.
 */
package app.album.logic;

import android.content.Context;

import com.teldano.module.zhefengle.app.act.GLConnectionDialogActivity;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.base.GLParentActivity;

import app.common.util.UserSession;
import app.share.ActivityNavigator;
import app.util.AppLog;

import io.rong.imlib.RongIMClient;

public class ConnectionLogic {

    private final static String TAG = "GLConnectionLogic";

    /**
     * Set when kick handling starts. In this class it is reset only when there is no current
     * activity, so later kicks are ignored while it stays true.
     */
    public static boolean isKickHandling = false;

    private ConnectionLogic() {

    }

    public static void handleConnectionStatus(final Context context, RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        if(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.equals(connectionStatus)) {
            AppLog.debug(TAG, "该账号已经在其他设备登录");
            if(isKickHandling) {
                return;
            }
            isKickHandling = true;
            //当前的Activity
            final GLParentActivity curAct = (GLParentActivity) ActivityNavigator.getInstance().getCurrentActivity();

            if(curAct == null) {
                isKickHandling = false;
                return;
            }
            //先做清理工作
            UserSession.logout(context);

            GLMainActivity mainActivity = GLMainActivity.getIns();
            Context inst = null;
            if(curAct.needUserLogin()) {
                ActivityNavigator.getInstance().finishAll();
                if(mainActivity != null) {
                    mainActivity.setNeedLoginout();
                    inst = mainActivity;
                } else {
                    inst = curAct;
                }
            } else {
                // The screen does not require login, so the activity stack is kept and the dialog
                // starts from the caller's context.
                inst = context;
                if(mainActivity != null) {
                    mainActivity.setLoginout();
                }
            }

            ActivityNavigator.getInstance().startActivity(inst, GLConnectionDialogActivity.class, false);
        }

    }

}
