/*
 * Handles an incoming revert-response packet by reading its data twice. It is read once as a chat
 * message, whose session fingerprint is then updated from the packet's fp. It is read again as a
 * revert record, which is handed to the chat event service's onResRevert.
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

public class MOYUResRevertReceiptStrategy implements MOYUIReceiptProtocolStrategy {
    private void onResRevert(MOYUProtocal p) {

        MOYUMessage message = MOYUCommonDataPayloadFactory.parseMOYUMessage(p.getData());
        // A null parse skips only the fingerprint step; the revert below is still parsed and
        // dispatched.
        if (message != null) {
            message.setUserType(2);
            message.setParent(p);
            ProtocolClient.updateFingerprint(message.getSessionID(), p.getFp());
        }

        MOYURevert revert = MOYUProtocalFactory.parsePRevert(p.getData());
        ImSession.getInstance().getService(MOYUChatEvent.class).onResRevert(revert);
    }

    @Override
    public void handleReceipt(MOYUProtocal protocal) {
        onResRevert(protocal);
    }
}
