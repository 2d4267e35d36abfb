/*
 * Handles the reply to an authentication request sent from the chat screen's human-service button.
 * It dismisses the loading dialog and then either shows a failure toast or stores the new session
 * id and asks for a human agent. In both cases it unregisters itself, so each instance handles one
 * reply.
 */
package com.mivonor.moyu.uikit.business.session.fragment;

import app.event.ImSession;
import sdk.internal.ui.kit.common.view.popup.LoadingDialogHelper;
import app.session.ToastUtil;

import com.mivonor.im.udp.core.service.MOYUMessageService;
import com.mivonor.im.udp.core.service.MOYUMessageServiceObserve;
import com.mivonor.im.udp.core.service.MOYUObserver;

public class AuthResultObserver implements MOYUObserver<Long> {

    private final MessageFragment fragment;

    public AuthResultObserver(MessageFragment messageFragment) {
        this.fragment = messageFragment;
    }


    @Override
    public void onEvent(Long sessionId) {
        LoadingDialogHelper.create(fragment.getContext(), "", false).dismiss();
        // The Long is unboxed for this comparison, and -1 marks failure. Any other value becomes
        // the session id that the manual-service request reads back.
        if (sessionId == -1) {
            ToastUtil.showShortText(fragment.getContext(), "认证失败");
        } else {
            ImSession.getInstance().setSessionId(sessionId);
            ImSession.getInstance().getService(MOYUMessageService.class).sendManualService(
                ImSession.getInstance().getSessionId(),
                "人工客服"
            );
        }
        ImSession.getInstance().getService(MOYUMessageServiceObserve.class).removeObserveAuthResponse(this);
    }
}
