// Stand-in for EaseMob's EMClient (the EaseMob SDK is not served by Maven Central). Sign-in is not
// rebuilt: login accepts any non-empty account and password, and the user stays signed in until
// logout. The chat itself lives in memory in EMChatManager.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {

    static final int ERROR_INVALID_USER = 101;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private Context context;
    private EMOptions options;
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, EMOptions options) {
        this.context = context;
        this.options = options != null ? options : new EMOptions();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void login(String username, String password, EMCallBack callback) {
        boolean ok;
        synchronized (this) {
            ok = !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
            if (ok) {
                currentUser = username;
            }
        }
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onSuccess();
        } else {
            callback.onError(ERROR_INVALID_USER, "invalid user name or password");
        }
    }

    /** unbindToken: stop push for this device; there is no push binding here. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        chatManager.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized Context getContext() {
        return context;
    }
}
