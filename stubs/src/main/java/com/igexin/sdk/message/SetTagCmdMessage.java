// Stand-in for the GeTui push SDK's SetTagCmdMessage (GeTui is not served by Maven Central): the result of
// setting tags (action 10009), with the caller's serial number and a numeric result code.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {

    public static final int ACTION = 10009;

    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code, String clientId) {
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
