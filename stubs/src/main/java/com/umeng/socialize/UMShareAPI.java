// Stand-in for Umeng share's UMShareAPI (Umeng share is not served by Maven Central). Sign-in with
// a platform is not rebuilt: doOauthVerify and getPlatformInfo hand back, per platform, a locally
// made openid and unionid (the platform user's, so kept after deleteOauth), a fresh access_token
// and its expires_in, the keys the callers read. The user's backing out at the platform is had
// only through a test's own call (declineNextSignIn): the next sign-in then answers onCancel.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UMShareAPI {

    /** How long a handed-out access token is said to last. */
    static final long TOKEN_LIFETIME_SECONDS = 7200;

    private static UMShareAPI sInstance;

    private static boolean declineNext;

    private final Map<SHARE_MEDIA, Map<String, String>> identities = new EnumMap<>(SHARE_MEDIA.class);
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** The user backs out of the next sign-in at the platform (a test's own call). */
    public static synchronized void declineNextSignIn() {
        declineNext = true;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorize(platform, listener);
    }

    /** Signs in with the platform; the data is the same as doOauthVerify's. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorize(platform, listener);
    }

    private void authorize(SHARE_MEDIA platform, UMAuthListener listener) {
        if (platform == null) {
            return;
        }
        if (listener != null) {
            listener.onStart(platform);
        }
        boolean declined;
        synchronized (UMShareAPI.class) {
            declined = declineNext;
            declineNext = false;
        }
        if (declined) {
            if (listener != null) {
                listener.onCancel(platform, UMAuthListener.ACTION_AUTHORIZE);
            }
            return;
        }
        Map<String, String> data;
        synchronized (this) {
            Map<String, String> identity = identities.get(platform);
            if (identity == null) {
                identity = new HashMap<>();
                identity.put("openid", UUID.randomUUID().toString().replace("-", ""));
                identity.put("unionid", UUID.randomUUID().toString().replace("-", ""));
                identities.put(platform, identity);
            }
            authorized.add(platform);
            data = new HashMap<>(identity);
        }
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        data.put("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
        if (listener != null) {
            listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, data);
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        synchronized (this) {
            authorized.remove(platform);
        }
        if (listener != null) {
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
        }
    }

    /** Shares finish when the target app is started, so no result is pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
