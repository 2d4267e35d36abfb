// Stand-in for the GeTui push SDK's PushService (GeTui is not served by Maven Central): the base of
// the app's own push service. The push connection is not rebuilt, so it binds to nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
