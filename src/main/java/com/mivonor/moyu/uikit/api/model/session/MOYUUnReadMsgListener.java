/*
 * Callback interface notified with the current unread-message object whenever the unread count
 * changes.
 */
package com.mivonor.moyu.uikit.api.model.session;

import com.mivonor.im.protocal.common.MOYUUnReadMsg;

public interface MOYUUnReadMsgListener {
    /**
     * 未读消息数量发生改变
     */
    void onUnReadMsgChange(MOYUUnReadMsg moyuUnReadMsg);
}
