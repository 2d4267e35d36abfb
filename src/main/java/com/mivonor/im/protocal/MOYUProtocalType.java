package com.mivonor.im.protocal;

/**
 * Packet type codes of the MOYU UDP protocol, in one place so that a server can share them.
 * C = sent by the client, S = sent by the server. COMMON_DATA goes both ways.
 */
public final class MOYUProtocalType {
    private MOYUProtocalType() {
    }

    /** data: {"appKey", "userID"}; answered by S_RES_AUTH */
    public static final int C_LOGIN = 0;
    /** data: empty; answered by S_KEEP_ALIVE */
    public static final int C_KEEP_ALIVE = 1;
    /** data: a MOYUMessage as JSON; acked by S_RES_COMMON_DATA (or ACK) with the same fp */
    public static final int COMMON_DATA = 2;
    /** data: empty */
    public static final int C_LOGOUT = 3;
    /** data: the fp of the packet that was received (both directions) */
    public static final int ACK = 4;
    /** data: {"messageID"} */
    public static final int C_REVERT = 5;
    /** data: {"sessionID", "messageID"} */
    public static final int C_READ_MSG = 6;
    /** data: {"sessionID"} */
    public static final int C_END_SESSION = 7;
    /** data: {"sessionID", "lastMessage"} */
    public static final int C_MANUAL_SERVICE = 8;
    /** data: {"sessionID", "question"} */
    public static final int C_ROBOT_PROMPT = 9;
    /** data: {"sessionID", "startMessageID", "count"}; answered by S_OFFLINE_MSG */
    public static final int C_OFFLINE_MSG = 10;

    /** data: {"code" (0 = ok), "sessionID", "onlineCode", "token", "serverTime" (ms)} */
    public static final int S_RES_AUTH = 50;
    /** data: empty */
    public static final int S_KEEP_ALIVE = 51;
    /** data: MOYUResCommonData JSON {"fp", "messageID", "hasBanKeywords", "banKeywords", "highLightPayload"} */
    public static final int S_RES_COMMON_DATA = 52;
    /** data: MOYUResError JSON {"errorCode", "errorMsg"} */
    public static final int S_RES_ERROR = 53;
    /** data: empty; the account logged in elsewhere */
    public static final int S_KICK_OUT = 54;
    /** data: MOYURevert JSON; the other side reverted a message */
    public static final int S_REVERT = 55;
    /** data: MOYURevert JSON; the answer to C_REVERT */
    public static final int S_RES_REVERT = 56;
    /** data: MOYUReadMsgInfo JSON {"sessionID", "messageIDs"} */
    public static final int S_READ_MSG = 57;
    /** data: MOYUEndSession JSON {"sessionID", "isQuietlyEnd"} */
    public static final int S_END_SESSION = 58;
    /** data: MOYUResAssignStatus JSON {"isReceived" 0/1/2, "toastMessage"} */
    public static final int S_ASSIGN_STATUS = 59;
    /** data: empty; the client re-fetches its configuration */
    public static final int S_SYNC_CONFIG = 60;
    /** data: "true"/"false"; the answer to C_MANUAL_SERVICE */
    public static final int S_MANUAL_SERVICE = 61;
    /** data: JSON array of MOYUMessage */
    public static final int S_OFFLINE_MSG = 62;
    /** data: empty; the server closes this link */
    public static final int S_LINK_CLOSE = 63;
}
