// Stand-in for a type of the NetEase IM SDK (com.netease.nimlib), which is not on Maven Central.
// Only a few leftover types of it are named by the chat UI kit; this keeps their called members.
package com.netease.nimlib.sdk.msg.model;

/** Direction of a history query from its anchor message. */
public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
