package cc.selvozo.linkaccount.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The SDK's clock and network state: when the current use of the app began (for the duration the
 * session log reports) and whether the device is on Wi-Fi.
 */
public class DateFormatter {
    private static DateFormatter instance;

    private final Context context;
    private boolean wifiConnected;
    private long sessionStart;

    private DateFormatter(Context context) {
        this.context = context.getApplicationContext();
        refresh();
    }

    public static synchronized DateFormatter getInstance(Context context) {
        if (instance == null) {
            instance = new DateFormatter(context);
        }
        return instance;
    }

    /** Reads the network state again. */
    public void refresh() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        wifiConnected = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isWifiConnected() {
        refresh();
        return wifiConnected;
    }

    public void reset(Context context) {
        sessionStart = 0;
    }

    public void start(Context context) {
        sessionStart = System.currentTimeMillis();
    }

    /** Milliseconds since start, or 0 when no session runs. */
    public long getSessionDuration() {
        return sessionStart == 0 ? 0 : System.currentTimeMillis() - sessionStart;
    }
}
