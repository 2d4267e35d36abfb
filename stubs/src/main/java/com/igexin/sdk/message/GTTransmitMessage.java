// Stand-in for the GeTui push SDK's GTTransmitMessage (GeTui is not served by Maven Central): a
// pass-through message with its raw payload.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {

    private final byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, String clientId, byte[] payload) {
        super(appid, taskId, messageId, clientId);
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
