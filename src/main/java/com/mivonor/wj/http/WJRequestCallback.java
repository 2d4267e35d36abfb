/*
 * Callback that receives a success payload or a failure message, then a finish signal.
 */
package com.mivonor.wj.http;

public interface WJRequestCallback<T> {

    void onSuccess(T response);

    void onFailed(String errorMessage);

    void onFinish();
}
