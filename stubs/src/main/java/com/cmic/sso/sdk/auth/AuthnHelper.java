// Stand-in for the CMCC one-key sign-in SDK's AuthnHelper (not served by Maven Central). The code
// only switches its debug logging, which this stand-in keeps as a flag.
package com.cmic.sso.sdk.auth;

public class AuthnHelper {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

}
