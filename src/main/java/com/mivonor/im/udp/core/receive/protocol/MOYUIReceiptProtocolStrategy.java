package com.mivonor.im.udp.core.receive.protocol;

import com.mivonor.im.protocal.MOYUProtocal;

/**
 * Handles one kind of received packet; ProtocolClient picks the strategy by packet type.
 */
public interface MOYUIReceiptProtocolStrategy {
    void handleReceipt(MOYUProtocal protocal);
}
