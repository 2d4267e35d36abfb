package com.teldano.module.zhefengle.app.qrcode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import app.scan.CameraManager;
import app.scan.DecodeFormatManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the live scan of CaptureActivity: preview frames are decoded one at a time on a
 * background thread, inside the framing square; a frame without a code asks for the next one,
 * and a found code goes to CaptureActivity.handleDecodeResult on the main thread, after which
 * the scan pauses until the screen restarts the camera.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;
    private static final int MSG_AUTO_FOCUS = 4;

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    /**
     * @param decodeFormats the formats to look for; null or empty means 1D codes, QR codes and
     *                      Data Matrix
     * @param characterSet  the text encoding to assume; null lets the reader guess
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
            formats.addAll(DecodeFormatManager.ONE_D_FORMATS);
            formats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            formats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
        CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
        activity.resetViewfinder();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        switch (msg.what) {
            case MSG_DECODE_SUCCEEDED:
                running = false;
                activity.handleDecodeResult((Result) msg.obj, null);
                break;
            case MSG_DECODE_FAILED:
                CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
                break;
            case MSG_AUTO_FOCUS:
                CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
                break;
            default:
                break;
        }
    }

    /**
     * Stops scanning and waits for the decode thread to end.
     */
    public void quitSynchronously() {
        running = false;
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeCallbacksAndMessages(null);
    }

    /**
     * The preview comes in the sensor's landscape orientation while the screen is portrait, so
     * the luminance plane is turned a quarter clockwise before the framing square is cut out.
     */
    private void decode(byte[] data, int width, int height) {
        if (data == null || data.length < width * height) {
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
            return;
        }
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        int rotatedWidth = height;
        int rotatedHeight = width;
        Rect crop = scaledFramingRect(rotatedWidth, rotatedHeight);
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedWidth, rotatedHeight,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            result = null;
        } finally {
            reader.reset();
        }
        if (result != null) {
            obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
        }
    }

    /**
     * The framing square, given in screen pixels, in the pixels of a frame of the given size.
     */
    private Rect scaledFramingRect(int frameWidth, int frameHeight) {
        Rect frame = CameraManager.get().getFramingRect();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        if (frame == null || metrics.widthPixels == 0 || metrics.heightPixels == 0) {
            return new Rect(0, 0, frameWidth, frameHeight);
        }
        Rect rect = new Rect(
                frame.left * frameWidth / metrics.widthPixels,
                frame.top * frameHeight / metrics.heightPixels,
                frame.right * frameWidth / metrics.widthPixels,
                frame.bottom * frameHeight / metrics.heightPixels);
        if (!rect.intersect(0, 0, frameWidth, frameHeight) || rect.isEmpty()) {
            return new Rect(0, 0, frameWidth, frameHeight);
        }
        return rect;
    }
}
