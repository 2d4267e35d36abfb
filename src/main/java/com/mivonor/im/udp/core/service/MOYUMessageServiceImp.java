/*
 * Implements the outbound message service by forwarding each call to static ProtocolClient methods
 * or tasks. Login and common-data sends run as anonymous ProtocolClient task subclasses whose
 * callbacks pass an integer result to the caller's observer. The other calls pass their arguments
 * straight through. Login first consults the shared ImSession, so a session that is already
 * authenticated is reported through the chat event service instead of starting another login.
 */
package com.mivonor.im.udp.core.service;

import app.event.ImSession;
import app.im.net.ProtocolClient;

import android.annotation.SuppressLint;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.udp.event.MOYUChatEvent;

public class MOYUMessageServiceImp implements MOYUMessageService {


    /**
     * 请求离线消息
     *
     * @param sessionId    会话的id
     * @param startMsgId   开始索引
     * @param pageCapacity 请求多少条
     */
    @Override
    public void requestOffLineMsg(long sessionId, int startMsgId, int pageCapacity) {
        ProtocolClient.sendOffLineRequest(sessionId, startMsgId, pageCapacity);
    }


    /**
     * 登录
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void sendAuth(String uid, String token, MOYUObserver<Integer> observer) {

        ImSession imSession = ImSession.getInstance();
        // Both conditions must hold to skip login: an authenticated session whose ID is 0 still
        // goes through a fresh login. On this early path the observer is not called; the existing
        // session ID reaches listeners only via onAuthResponse.
        if (imSession.isAuthenticated() && imSession.getSessionId() != 0) {
            imSession.getService(MOYUChatEvent.class).onAuthResponse(imSession.getSessionId());
            return;
        }

        // The anonymous subclass captures observer, which may be null; the null check lets callers
        // omit it without the callback failing.
        new ProtocolClient.LoginTask(uid, token) {
            @Override
            public void fireAfterSendLogin(int i) {
                if (observer != null) {
                    observer.onEvent(i);
                }
            }
        }.execute();
    }

    /**
     * 发送消息或者无意义的一种数据类型
     *
     * @param messageFrom 数据来源方
     * @param data        消息体
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void sendCommonData(String messageFrom, Object data, MOYUObserver<Integer> observer) {

        // The integer from the finished task is passed unchanged to observer, if one was given,
        // only once onPostExecute runs.
        new ProtocolClient.CommonDataTask(messageFrom, data) {
            @Override
            public void onPostExecute(Integer i) {
                if (observer != null) {
                    observer.onEvent(i);
                }
            }
        }.execute();


    }

    @Override
    public void sendEndSession(long sessionId) {
        ProtocolClient.sendEndSession(sessionId);
    }

    /**
     * 用户点击人工客服按钮
     *
     * @param lastInputQuestion 用户最后输入的问题
     */
    @Override
    public void sendManualService(long sessionId, String lastInputQuestion) {
        ProtocolClient.sendManualService(sessionId, lastInputQuestion);
    }

    /**
     * 阅读已读
     */
    @Override
    public void sendReadMsg(long sessionId, long msgId) {
        ProtocolClient.sendReadMsg(sessionId, msgId);
    }

    /**
     * 消息撤回
     */
    @Override
    public void sendRevert(long msgId) {
        ProtocolClient.sendRevert(msgId);
    }

    @Override
    public void sendRobotPrompt(String question, long sessionId) {
        ProtocolClient.sendRobotPrompt(question, sessionId);
    }

    /**
     * 发送消息或者无意义的一种数据类型
     *
     * @param data 消息体
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void sendCommonData(MOYUMessage data, MOYUObserver<Integer> observer) {
        new ProtocolClient.CommonDataTask(data) {
            @Override
            public void onPostExecute(Integer i) {
                if (observer != null) {
                    observer.onEvent(i);
                }
            }
        }.execute();
    }


    /**
     * 登录
     */
    @Override
    public void sendAuth(String uid, String token, MOYUObserver<Integer> observer, MOYUObserver<Long> onCheckToken) {
        ImSession imSession = ImSession.getInstance();
        // The token listener is registered before the authentication check, so it is added on
        // every call, including calls that return early below.
        imSession.getService(MOYUMessageServiceObserve.class).addObserveAuthResponse(onCheckToken);

        if (imSession.isAuthenticated() && imSession.getSessionId() != 0) {
            imSession.getService(MOYUChatEvent.class).onAuthResponse(imSession.getSessionId());
            return;
        }

        new ProtocolClient.LoginTask(uid, token) {
            @Override
            public void fireAfterSendLogin(int i) {
                if (observer != null) {
                    observer.onEvent(i);
                }
            }
        }.execute();
    }
}
