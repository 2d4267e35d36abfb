package com.teldano.module.zhefengle.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's own push service, handed to the push SDK's PushManager.initialize so the SDK can
 * run its connection inside the app's process. The app adds nothing to it; push payloads reach
 * the app through IntentService.
 */
public class GePushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
