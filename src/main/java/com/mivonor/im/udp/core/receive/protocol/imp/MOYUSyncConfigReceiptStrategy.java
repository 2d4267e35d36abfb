/*
 * Reacts to a sync-config packet only by calling onSyncConfig on the chat event service; the
 * packet passed in is never read, so its payload has no effect here.
 */
package com.mivonor.im.udp.core.receive.protocol.imp;

import app.event.ImSession;

import com.mivonor.im.protocal.MOYUProtocal;
import com.mivonor.im.udp.core.receive.protocol.MOYUIReceiptProtocolStrategy;
import com.mivonor.im.udp.event.MOYUChatEvent;

public class MOYUSyncConfigReceiptStrategy implements MOYUIReceiptProtocolStrategy {
    @Override
    public void handleReceipt(MOYUProtocal protocal) {
        onSyncConfig(protocal);
    }


    private void onSyncConfig(MOYUProtocal p) {
        ImSession.getInstance().getService(MOYUChatEvent.class).onSyncConfig();
    }
}
