/*
 * Wraps a payload of any type T together with an LLDeviceInfo, so one request object carries both.
 * Java serialization of the wrapper succeeds only if the payload is serializable too.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

public class LLRequestParam<T> implements Serializable {
    private T data;
    private LLDeviceInfo deviceInfo;

    public LLRequestParam() {
    }

    public T getData() {
        return this.data;
    }

    public LLDeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDeviceInfo(LLDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
