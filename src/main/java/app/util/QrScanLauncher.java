/*
 * Opens the QR-code CaptureActivity with a decode callback registered through the static
 * CaptureActivity.setResultCallback. launchCapture and launchCaptureMode differ only in the int
 * put under the "param-value" extra (2 versus 1). startScanner uses launchCapture with a listener
 * that passes each decoded Result to QrResultHandler.handleResult.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import app.album.logic.QrResultHandler;
import app.callback.QrDecodeListener;
import app.share.ActivityNavigator;

import com.google.zxing.Result;
import com.teldano.module.zhefengle.app.qrcode.CaptureActivity;

public class QrScanLauncher {

    private QrScanLauncher() {}

    public static void startScanner(Context context) {
        launchCapture(context, new QrDecodeListener() {
            @Override
            public void onQrDecoded(Context context, Result result, Bitmap bitmap) {
                new QrResultHandler(context, result).handleResult();
            }
        });
    }

    public static void launchCapture(Context context, QrDecodeListener listener) {
        Intent i = new Intent(context, CaptureActivity.class);
        i.putExtra("param-value", 2);
        // The listener is registered before the activity is started, so it is already in place
        // when the activity starts.
        CaptureActivity.setResultCallback(listener);
        ActivityNavigator.getInstance().startActivity(context, i,false);
    }

    public static void launchCaptureMode(Context context, QrDecodeListener listener) {
        Intent i = new Intent(context, CaptureActivity.class);
        i.putExtra("param-value", 1);
        CaptureActivity.setResultCallback(listener);
        ActivityNavigator.getInstance().startActivity(context, i,false);
    }
}
