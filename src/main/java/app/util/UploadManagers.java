package app.util;

import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import app.share.AppConstants;

/**
 * The upload manager for image uploads. The upload host is a setting: the Java system property
 * shop.upload.host (host:port), by default the host of the app API server.
 */
public class UploadManagers {

    public static UploadManager create() {
        Uri api = Uri.parse(AppConstants.API_BASE_URL);
        String host = System.getProperty("shop.upload.host", api.getHost() + (api.getPort() > 0 ? ":" + api.getPort() : ""));
        return new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[] {host})).build());
    }
}
