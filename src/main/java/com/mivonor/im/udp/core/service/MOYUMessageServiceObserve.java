/*
 * Declares the listener registry that pairs with the outbound message service. Callers add, and
 * later remove, a typed MOYUObserver for each kind of incoming event. These cover sync config,
 * offline messages, received messages and their responses, authentication, errors, kick-out, link
 * close, send failures, delivery and loss notices, manual service, assignment status, reverts and
 * their responses, link clicks, read receipts and session end. One clearAllObserver method is
 * declared as well.
 */
package com.mivonor.im.udp.core.service;

import com.mivonor.im.protocal.MOYUProtocal;
import com.mivonor.im.protocal.c.MOYUReadMsgInfo;
import com.mivonor.im.protocal.common.MOYUEndSession;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYURevert;
import com.mivonor.im.protocal.s.MOYUResAssignStatus;
import com.mivonor.im.protocal.s.MOYUResCommonData;
import com.mivonor.im.protocal.s.MOYUResError;

import java.util.ArrayList;

public interface MOYUMessageServiceObserve extends IMsgBase {

    void addObserveSyncConfig(MOYUObserver<Boolean> observer);

    void removeObserveSyncConfig(MOYUObserver<Boolean> observer);


    void addObserveOffLineMsg(MOYUObserver<ArrayList<MOYUMessage>> observer);

    void removeObserveOffLineMsg(MOYUObserver<ArrayList<MOYUMessage>> observer);


    /**
     * Messages received from the other side and the server responses to sent data
     * (MOYUResCommonData) are separate streams with separate listeners.
     */
    void addObserveRecieveMessage(MOYUObserver<MOYUMessage> observer);

    void removeObserveRecieveMessage(MOYUObserver<MOYUMessage> observer);


    void addObserveResMessage(MOYUObserver<MOYUResCommonData> observer);

    void removeObserveResMessage(MOYUObserver<MOYUResCommonData> observer);


    /**
     * Auth responses carry a Long; the four-argument sendAuth registers its onCheckToken listener
     * here before deciding whether to log in.
     */
    void addObserveAuthResponse(MOYUObserver<Long> observer);

    void removeObserveAuthResponse(MOYUObserver<Long> observer);


    void addObserveErrorResponse(MOYUObserver<MOYUResError> observer);

    void removeObserveErrorResponse(MOYUObserver<MOYUResError> observer);


    void addObserveKickOut(MOYUObserver<Long> observer);

    void removeObserveKickOut(MOYUObserver<Long> observer);


    void addObserveLinkClose(MOYUObserver<Long> observer);

    void removeObserveLinkClose(MOYUObserver<Long> observer);


    void addObserverResReceived(MOYUObserver<String> observer);

    void removeObserverResReceived(MOYUObserver<String> observer);


    /**
     * Send failures report the whole MOYUProtocal packet, while lost messages below arrive as a
     * list of packets.
     */
    void addObserverQos4SendFail(MOYUObserver<MOYUProtocal> observer);

    void removeObserverQos4SendFail(MOYUObserver<MOYUProtocal> observer);


    void addObserveMessagesBeReceived(MOYUObserver<String> observer);

    void removeObserveMessagesBeReceived(MOYUObserver<String> observer);


    void addObserveMessagesLost(MOYUObserver<ArrayList<MOYUProtocal>> observer);

    void removeObserveMessagesLost(MOYUObserver<ArrayList<MOYUProtocal>> observer);


    void addObserveManuaServices(MOYUObserver<Boolean> observer);

    void removeObserveManuaServices(MOYUObserver<Boolean> observer);


    void addObserverAssignStatus(MOYUObserver<MOYUResAssignStatus> observer);

    void removeObserverAssignStatus(MOYUObserver<MOYUResAssignStatus> observer);


    void addObserveRevert(MOYUObserver<MOYURevert> observer);

    void removeObserveRevert(MOYUObserver<MOYURevert> observer);


    /**
     * These pair names differ in form from the rest: removeClickUrlLink undoes
     * addClickUrlLinkObserver, just as removeReadMsg undoes addReadMsgObserver further down.
     */
    void addClickUrlLinkObserver(MOYUObserver<String> observer);

    void removeClickUrlLink(MOYUObserver<String> observer);


    void addObserveResRevert(MOYUObserver<MOYURevert> observer);

    void removeObserveResRevert(MOYUObserver<MOYURevert> observer);


    void addReadMsgObserver(MOYUObserver<MOYUReadMsgInfo> observer);

    void removeReadMsg(MOYUObserver<MOYUReadMsgInfo> observer);


    void addObserveEndSession(MOYUObserver<MOYUEndSession> observer);

    void removeObserveEndSession(MOYUObserver<MOYUEndSession> observer);


    /**
     * The only member without a matching add method, and it takes no observer argument.
     */
    void clearAllObserver();


}
