package cc.selvozo.linkaccount.network;

import cc.selvozo.linkaccount.network.request.ServerRequest;

/**
 * Which requests get special handling before they are sent.
 */
public class RequestChecker {

    /** The login report carries a token, so a repeat must be recognisable by the server. */
    public static boolean needsIdempotentKey(ServerRequest request) {
        return request.getType() == ServerRequest.Type.CONTINUE_LOGIN;
    }

    /** The install call is skipped when its ids are already stored. */
    public static boolean isRestorable(ServerRequest request) {
        return request.getType() == ServerRequest.Type.INSTALL;
    }
}
