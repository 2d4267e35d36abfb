package com.mivonor.moyu.uikit.business.session.module;

/**
 * Set by the app to keep messages from being forwarded; the kit only holds it.
 */
public interface MsgForwardFilter {
}
