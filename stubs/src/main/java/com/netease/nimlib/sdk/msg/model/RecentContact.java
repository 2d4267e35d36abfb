// Stand-in for a type of the NetEase IM SDK (com.netease.nimlib), which is not on Maven Central.
// Only a few leftover types of it are named by the chat UI kit; this keeps their called members.
package com.netease.nimlib.sdk.msg.model;

/** A conversation in the recent list; tag is a bit set the app keeps on it. */
public interface RecentContact {
    long getTag();

    void setTag(long tag);
}
