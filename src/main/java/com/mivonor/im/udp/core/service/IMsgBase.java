package com.mivonor.im.udp.core.service;

/**
 * MOYUMessageServiceObserve 和 MOYUMessageService 的 base
 */
public interface IMsgBase {
}
