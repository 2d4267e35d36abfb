// Stand-in for Tencent's QQ open SDK Tencent class (not served by Maven Central). QQ sign-in is not
// rebuilt and no QQ session is ever made here: the app only makes the instance and logs out.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    private static Tencent sInstance;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (sInstance == null || !sInstance.appId.equals(appId)) {
            sInstance = new Tencent(appId);
        }
        return sInstance;
    }

    /** There is no session to end. */
    public void logout(Context context) {
    }
}
