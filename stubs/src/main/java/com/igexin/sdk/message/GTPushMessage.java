// Stand-in for the GeTui push SDK's GTPushMessage (GeTui is not served by Maven Central): the
// fields every message handed to a GTIntentService carries.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTPushMessage implements Serializable {

    private String appid;
    private String taskId;
    private String messageId;
    private String clientId;

    public GTPushMessage() {
    }

    public GTPushMessage(String appid, String taskId, String messageId, String clientId) {
        this.appid = appid;
        this.taskId = taskId;
        this.messageId = messageId;
        this.clientId = clientId;
    }

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getClientId() {
        return clientId;
    }
}
