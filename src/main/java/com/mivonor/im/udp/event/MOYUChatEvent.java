package com.mivonor.im.udp.event;

import com.mivonor.im.protocal.MOYUProtocal;
import com.mivonor.im.protocal.c.MOYUReadMsgInfo;
import com.mivonor.im.protocal.common.MOYUEndSession;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYURevert;
import com.mivonor.im.protocal.s.MOYUResAssignStatus;
import com.mivonor.im.protocal.s.MOYUResCommonData;
import com.mivonor.im.protocal.s.MOYUResError;

import java.util.ArrayList;

/**
 * The events of the IM link; each is handed to the observers registered through
 * MOYUMessageServiceObserve.
 */
public interface MOYUChatEvent {
    /** the session id, or -1 when the login was refused */
    void onAuthResponse(long sessionId);

    void onRevert(MOYURevert revert);

    void onResRevert(MOYURevert revert);

    void onUrlLink(String url);

    void onSyncConfig();

    void onReceiveMessage(MOYUMessage message);

    void onResMessage(MOYUResCommonData data);

    /** the server received the packet with this fingerprint */
    void onResReceived(String fp);

    void onQos4SendFail(MOYUProtocal protocal);

    void onMessagesLost(ArrayList<MOYUProtocal> lost);

    void onOffLineMsg(ArrayList<MOYUMessage> messages);

    void onKickOut(long code);

    void onLinkClose(long code);

    void onManualServices(boolean accepted);

    void onAssignStatus(MOYUResAssignStatus status);

    void onReadMsg(MOYUReadMsgInfo info);

    void onEndSession(MOYUEndSession endSession);

    void onError(MOYUResError error);
}
