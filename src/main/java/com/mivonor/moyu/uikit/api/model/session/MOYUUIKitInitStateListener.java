package com.mivonor.moyu.uikit.api.model.session;

/**
 * Told when the kit's first data build is complete.
 */
public interface MOYUUIKitInitStateListener {
    void onFinish();
}
