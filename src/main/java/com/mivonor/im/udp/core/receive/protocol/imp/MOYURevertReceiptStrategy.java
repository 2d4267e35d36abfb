/*
 * Handles an incoming revert packet the same way as the revert-response handler, but reports to
 * onRevert instead of onResRevert. The data is parsed as a message to refresh that session's
 * fingerprint, then parsed again as a revert for the chat event service.
 */
package com.mivonor.im.udp.core.receive.protocol.imp;

import app.event.ImSession;
import app.im.net.ProtocolClient;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.MOYUProtocal;
import com.mivonor.im.protocal.MOYUProtocalFactory;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYURevert;
import com.mivonor.im.udp.core.receive.protocol.MOYUIReceiptProtocolStrategy;
import com.mivonor.im.udp.event.MOYUChatEvent;

public class MOYURevertReceiptStrategy implements MOYUIReceiptProtocolStrategy {
    private void onRevert(MOYUProtocal protocal) {
        MOYUMessage message = MOYUCommonDataPayloadFactory.parseMOYUMessage(protocal.getData());
        if (message != null) {
            message.setUserType(2);
            message.setParent(protocal);
            ProtocolClient.updateFingerprint(message.getSessionID(), protocal.getFp());
        }

        // Parsed from the same payload bytes as the message above, and still reached when that
        // message parse returned null.
        MOYURevert revert = MOYUProtocalFactory.parsePRevert(protocal.getData());
        ImSession.getInstance().getService(MOYUChatEvent.class).onRevert(revert);
    }

    @Override
    public void handleReceipt(MOYUProtocal protocal) {
        onRevert(protocal);
    }
}
