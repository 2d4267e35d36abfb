// Stand-in for the GeTui push SDK's GTCmdMessage (GeTui is not served by Maven Central): the
// result of a command, told apart by its action code.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {

    private final int action;

    public GTCmdMessage(int action, String clientId) {
        this(action, null, null, clientId);
    }

    public GTCmdMessage(int action, String appid, String taskId, String clientId) {
        super(appid, taskId, null, clientId);
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
