// Stand-in for the GeTui push SDK's GTNotificationMessage (GeTui is not served by Maven Central):
// a notification shown or clicked.
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {

    private final String title;
    private final String content;

    public GTNotificationMessage(String appid, String taskId, String messageId, String clientId,
                                 String title, String content) {
        super(appid, taskId, messageId, clientId);
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
