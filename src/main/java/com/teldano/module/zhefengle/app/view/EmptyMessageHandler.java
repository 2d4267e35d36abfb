/*
 * Callback that receives a bare int code, as delivered by EmptyMessageCallback.
 */
package com.teldano.module.zhefengle.app.view;

public interface EmptyMessageHandler {
    public void handleMessage(int msg);
}
