package com.mivonor.moyu.uikit.business.session.module;

import android.app.Activity;

import app.session.type.SessionType;

/**
 * What the chat's panels share: the screen, the chat partner, the chat type and the fragment
 * that sends the messages (proxy).
 */
public class Container {
    public final Activity activity;
    public final String account;
    public final SessionType sessionType;
    public final ModuleProxy proxy;
    public final boolean proxySend;

    public Container(Activity activity, String account, SessionType sessionType, ModuleProxy proxy, boolean proxySend) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
        this.proxySend = proxySend;
    }
}
