package app.im.config;

/**
 * Settings of the MOYU IM, filled by MOYUIMKit.init and by the cm/cm_info answer.
 */
public class ServerConfig {
    /** the app's key at the IM service; sent with every HTTP call and in the login */
    public static String appKey = "";
    /** the secret the HTTP parameters are signed with */
    public static String secretKey = "";
    /** base URL of the IM service's HTTP API; empty = the built-in default */
    public static String loginToken = "";
    /** UDP node of the IM server, from cm/cm_info */
    public static String serverHost = "";
    public static int serverPort = 0;
    /** the shop the chat belongs to; sent as shopID when not empty */
    public static String shopId = "";
}
