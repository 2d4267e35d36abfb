// Stand-in for the GeTui push SDK's BindAliasCmdMessage (GeTui is not served by Maven Central): the result of
// binding an alias (action 10010), with the caller's serial number and a numeric result code.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {

    public static final int ACTION = 10010;

    private final String sn;
    private final String code;

    public BindAliasCmdMessage(String sn, String code, String clientId) {
        super(ACTION, clientId);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
