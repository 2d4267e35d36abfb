// Stand-in for a type of the NetEase IM SDK (com.netease.nimlib), which is not on Maven Central.
// Only a few leftover types of it are named by the chat UI kit; this keeps their called members.
package com.netease.nimlib.sdk.msg.constant;

/** Kinds of NetEase IM messages. */
public enum MsgTypeEnum {
    undef, text, image, audio, video, location, file, notification, tip, custom
}
