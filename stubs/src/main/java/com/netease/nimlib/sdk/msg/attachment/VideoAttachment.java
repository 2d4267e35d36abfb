// Stand-in for a type of the NetEase IM SDK (com.netease.nimlib), which is not on Maven Central.
// Only a few leftover types of it are named by the chat UI kit; this keeps their called members.
package com.netease.nimlib.sdk.msg.attachment;

/** A media file of a message: where it and its thumbnail are stored locally. */
public class VideoAttachment implements MsgAttachment {
    private String path;
    private String thumbPath;

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
