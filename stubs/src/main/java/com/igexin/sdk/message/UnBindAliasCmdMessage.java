// Stand-in for the GeTui push SDK's UnBindAliasCmdMessage (GeTui is not served by Maven Central): the result of
// unbinding an alias (action 10011), with the caller's serial number and a numeric result code.
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {

    public static final int ACTION = 10011;

    private final String sn;
    private final String code;

    public UnBindAliasCmdMessage(String sn, String code, String clientId) {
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
