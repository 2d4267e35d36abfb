package com.teldano.module.zhefengle.app.service;

import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.PushService;

/**
 * The app's own push service, handed to the push SDK's PushManager.initialize so the SDK can
 * run its connection inside the app's process; the SDK's PushService, its base, does that. The
 * app adds nothing to it; push payloads reach the app through IntentService.
 */
public class GePushService extends PushService {

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }
}
