package com.mivonor.moyu.uikit.api.model.session;

/**
 * A link tapped in a chat message.
 */
public interface MOYUUrlClickListener {
    void onUrlClick(String url);
}
