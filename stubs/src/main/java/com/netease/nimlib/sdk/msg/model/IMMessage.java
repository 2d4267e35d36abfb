// Stand-in for a type of the NetEase IM SDK (com.netease.nimlib), which is not on Maven Central.
// Only a few leftover types of it are named by the chat UI kit; this keeps their called members.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;

/** A message of the NetEase IM. */
public interface IMMessage extends Serializable {
    String getUuid();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();
}
