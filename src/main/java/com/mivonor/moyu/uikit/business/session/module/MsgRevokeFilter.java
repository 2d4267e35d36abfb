package com.mivonor.moyu.uikit.business.session.module;

/**
 * Set by the app to keep messages from being revoked; the kit only holds it.
 */
public interface MsgRevokeFilter {
}
