/*
 * Declares the outbound operations of the messaging client: authentication, sending message data,
 * reverts, read receipts, ending a session, paging offline messages, manual-service and
 * robot-prompt requests. Methods that take a MOYUObserver hand it to the caller's callback.
 */
package com.mivonor.im.udp.core.service;

import com.mivonor.im.protocal.common.MOYUMessage;

public interface MOYUMessageService extends IMsgBase {
    void sendCommonData(MOYUMessage message, MOYUObserver<Integer> observer);

    void sendCommonData(String msg, Object payload, MOYUObserver<Integer> observer);

    void sendRevert(long msgId);

    void sendAuth(String uid, String token, MOYUObserver<Integer> observer);

    void sendEndSession(long sessionId);

    void requestOffLineMsg(long sessionId, int startMsgId, int count);

    void sendReadMsg(long sessionId, long msgId);

    void sendAuth(String uid, String token, MOYUObserver<Integer> observer, MOYUObserver<Long> onCheckToken);

    void sendManualService(long sessionId, String lastMsgId);

    void sendRobotPrompt(String question, long sessionId);
}
