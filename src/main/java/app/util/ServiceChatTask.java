/*
 * Runnable posted by RongCloudUtil.startServiceChatDelayed. When the SDK is connected, it
 * refreshes the signed-in user's cached info, opens the customer-service conversation with the
 * stored page model, and posts a DelayedSendTask that sends the stored text 500 ms later. When the
 * SDK is not connected, it does nothing.
 */
package app.util;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;

import app.common.util.UserSession;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ServiceChatTask implements Runnable{
    public final RongCloudUtil util;
    public final GLViewPageDataModel model;
    public final String text;

    public ServiceChatTask(RongCloudUtil rongCloudUtil,GLViewPageDataModel pageDataModel,String message){
        util = rongCloudUtil;
        model = pageDataModel;
        text = message;
    }
    @Override
    public void run(){
        RongIM rongIM = RongIM.getInstance();
        if(rongIM.getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
            // Each UserSession read uses the context the shared util was built with.
            String userId = String.valueOf(UserSession.getUserId(RongCloudUtil.getContext(util)));
            String userName = UserSession.getUserName(RongCloudUtil.getContext(util));
            String avatar = UserSession.getAvatar(RongCloudUtil.getContext(util));
            Uri uri = !TextUtils.isEmpty(avatar) ? Uri.parse(avatar) : null;
            UserInfo user = new UserInfo(userId,userName,uri);
            rongIM.refreshUserInfoCache(user);
            util.startConversation(RongCloudUtil.getContext(util),Conversation.ConversationType.CUSTOMER_SERVICE,RongCloudUtil.CUSTOMER_SERVICE_ID,ResUtil.getString(R.string.custom_service_title),model);
            // The send waits a further 500 ms after the screen opens; the new Handler uses the
            // Looper of the thread running this task, which is the Looper that
            // startServiceChatDelayed's Handler posted to.
            new Handler().postDelayed(new DelayedSendTask(this),500L);
        }
    }
}
