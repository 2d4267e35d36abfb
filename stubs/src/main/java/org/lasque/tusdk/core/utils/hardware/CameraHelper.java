// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): CameraHelper; written from its callers.
package org.lasque.tusdk.core.utils.hardware;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class CameraHelper {

    /**
     * True, after telling the user, when the device has no camera.
     */
    public static boolean showAlertIfNotSupportCamera(Context context) {
        boolean hasCamera = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        if (!hasCamera) {
            Toast.makeText(context, "设备不支持相机", Toast.LENGTH_SHORT).show();
        }
        return !hasCamera;
    }
}
