/*
 * Wraps one list of user messages. getUserMessageList returns the stored list itself, or null when
 * it is absent.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the user message list.
 */
public class MessagePOJO implements Serializable {

    private List<UserMessagePOJO> userMessageList;

    public List<UserMessagePOJO> getUserMessageList() {
        return userMessageList;
    }
}
