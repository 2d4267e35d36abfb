package com.mivonor.im.udp.core.service;

/**
 * Receives one kind of IM event.
 */
public interface MOYUObserver<T> {
    void onEvent(T data);
}
