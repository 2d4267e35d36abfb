/*
 * Handles the reply to an authentication request started from a link row in
 * MsgViewHolderTextWithLinks. It closes the loading dialog the click opened and shows a toast when
 * the reply is -1. Otherwise it stores the returned ID as the session ID and immediately sends the
 * manual-service request on it.
 */
package app.chat.message.item;

import com.mivonor.im.udp.core.service.MOYUMessageService;
import com.mivonor.im.udp.core.service.MOYUMessageServiceObserve;
import com.mivonor.im.udp.core.service.MOYUObserver;
import app.event.ImSession;
import app.session.ToastUtil;
import sdk.internal.ui.kit.common.view.popup.LoadingDialogHelper;

class AuthResponseObserver implements MOYUObserver<Long> {
    private final MsgViewHolderTextWithLinks holder;

    AuthResponseObserver(MsgViewHolderTextWithLinks holder) {
        this.holder = holder;
    }

    @Override
    public void onEvent(Long authId) {
        LoadingDialogHelper.getDialog(holder.context,"",false).dismiss();
        if(authId==-1){
            ToastUtil.showShortText(holder.context,"认证失败");
        }else {
            ImSession.getInstance().setSessionId(authId);
            ImSession.getInstance().getService(MOYUMessageService.class).sendManualService(ImSession.getInstance().getSessionId(),"人工客服");
        }
        // Unregisters itself after the first reply, whatever the outcome, so a later auth response
        // does not trigger the request again.
        ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeObserveAuthResponse(this);

    }
}
