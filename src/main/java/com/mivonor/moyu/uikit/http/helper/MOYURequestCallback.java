package com.mivonor.moyu.uikit.http.helper;

/**
 * Result of a chat HTTP call; onFinish runs after either outcome when the call passes it on.
 */
public abstract class MOYURequestCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailed(String errorMsg);

    public void onFinish() {
    }
}
