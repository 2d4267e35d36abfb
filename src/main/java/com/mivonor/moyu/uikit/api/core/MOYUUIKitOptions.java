package com.mivonor.moyu.uikit.api.core;

import com.mivonor.moyu.uikit.R;

/**
 * Options of the chat UI kit.
 */
public class MOYUUIKitOptions {
    /** root folder of the kit's files; empty = the app's files folder */
    public String appCacheDir = "";
    /** load the sticker sets at init */
    public boolean loadSticker = false;
    /** chat-room only: no message store and no default single-chat customization */
    public boolean independentChatRoom = false;
    /** the first data build runs in the background; isInitComplete waits for it */
    public boolean initAsync = false;
    /** bubble backgrounds of received and sent messages (drawable ids) */
    public int messageLeftBackground = R.drawable.moyu_message_left_bg;
    public int messageRightBackground = R.drawable.moyu_message_right_bg;
    /** a time line is shown above a message that follows the previous shown time by this much */
    public long displayMsgTimeWithInterval = 5 * 60 * 1000;
    /** send read receipts for received messages */
    public boolean shouldHandleReceipt = true;
}
