package com.teldano.module.zhefengle.app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.scan.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLGoodsDetailActivity;
import com.teldano.module.zhefengle.app.act.GLMainActivity;
import com.teldano.module.zhefengle.app.act.HaitaoFiltrateNewAct;
import com.teldano.module.zhefengle.app.act.SearchGoodsTest;
import com.teldano.module.zhefengle.app.act.SearchNearlyOrHotAct;
import com.teldano.module.zhefengle.app.helper.ScreenValues;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppHarness;
import testsupport.AppTestRunner;
import testsupport.Screen;

/**
 * Native graphics mode gives real bitmap pixels, so the PNG written by pickCode holds the drawn
 * code and can be decoded from the file.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureAlbumTest {
    /**
     * Absolute path of the last PNG written by pickCode; it must be set before the scan screen
     * queries the gallery, because Gallery reads it at query time.
     */
    static String picked;

    /** The gallery: answers the picked picture's file path. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, columns and selection and answers one DATA row holding picked, so any
         * picked-image URI under this authority resolves to the test file.
         */
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        AppHarness.startServers();
        // Both permissions are granted up front, so the scan screen can open the camera and read
        // the picked file without a permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The device has a back camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Registers camera info under id 0, so the shadowed Camera reports one camera that can be
        // opened.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @Test
    public void codeFromPickedImageOpensGoods() throws Exception {
        CaptureActivity capture = scanScreen();
        String shown = Screen.shot(capture, "scan");
        assertTrue(shown, shown.contains("相册") && shown.contains("开灯"));
        // The URL ends in the goods id 1002, which the detail screen should get as its shareId
        // extra.
        pickCode(capture, "https://m.shop.example/#/detail&1002");

        // started screens are passed over (the home pop-up, the picker) until the goods detail
        Intent[] detail = new Intent[1];
        // The results sit in one-element arrays because the lambda cannot assign to a local
        // variable.
        AppHarness.waitFor("goods opened", () -> {
            // Drains the application's started intents one by one and drops every other screen;
            // the loop stops as soon as the goods detail is kept, so that intent is not consumed
            // and lost.
            for (Intent next; detail[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                detail[0] = next.getComponent() != null && GLGoodsDetailActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return detail[0] != null;
        });
        assertEquals(1002L, detail[0].getLongExtra("shareId", 0));
    }

    @Test
    public void brandCodeWithoutAChannelKeyOpensTheBrand() throws Exception {
        CaptureActivity capture = scanScreen();
        // A typeList link with only a brand parameter and no channel key, which should lead to the
        // filtered goods list.
        pickCode(capture, "https://m.shop.example/#/typeList&brand=12");

        Intent[] list = new Intent[1];
        AppHarness.waitFor("brand opened", () -> {
            for (Intent next; list[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                list[0] = next.getComponent() != null && HaitaoFiltrateNewAct.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return list[0] != null;
        });
        ScreenValues values = (ScreenValues) list[0].getSerializableExtra("ScreenValues");
        // The brand ids travel as a map inside the serialized ScreenValues, so the check looks for
        // 12 among its values, not its keys.
        assertTrue(values.getBrandIds().toString(), values.getBrandIds().containsValue(12L));
    }

    /** Picks a gallery picture of a QR code holding text on the scan screen. */
    private static void pickCode(CaptureActivity capture, String text) throws Exception {
        // Each set module of the 300x300 matrix becomes a black pixel and every other one white,
        // giving the image a plain black-on-white code to decode.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picked = png.getAbsolutePath();
        // Registers Gallery under the authority used in the URI returned below, so the scan
        // screen's query of that URI reaches it.
        Robolectric.setupContentProvider(Gallery.class, "goods.test.gallery");
        Screen.tap(capture, "相册");
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick request as the system picker would, with RESULT_OK and a content URI
        // whose path is not used by Gallery.
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://goods.test.gallery/images/1")));
    }

    /** The scan screen as a user reaches it: the category tab's search box, then the scan icon beside the search screen's box. */
    static CaptureActivity scanScreen() {
        GLMainActivity main = Screen.main();
        SearchNearlyOrHotAct search = SearchGoodsTest.searchScreen(main, "连衣裙");
        Screen.tap(search.getWindow().getDecorView(), search.findViewById(R.id.icon_scan));
        return Screen.next(search);
    }

    @Test
    public void withoutACameraTheScanScreenSaysSoAndCloses() {
        // Undoes the camera feature set in setUp, so the scan screen sees a device without a
        // camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        CaptureActivity capture = scanScreen();
        assertTrue(capture.isFinishing());
        assertEquals(capture.getString(R.string.no_camera), ShadowToast.getTextOfLatestToast());
    }

    /** Without a camera the closed scan screen goes away (destroyed) without crashing the app. */
    @Test
    public void withoutACameraTheClosedScanScreenIsDestroyedCleanly() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        GLMainActivity main = Screen.main();
        SearchNearlyOrHotAct search = SearchGoodsTest.searchScreen(main, "连衣裙");
        Screen.tap(search.getWindow().getDecorView(), search.findViewById(R.id.icon_scan));
        Intent scan = shadowOf(search).getNextStartedActivity();
        // The scan screen is rebuilt from the intent the search screen started, so its whole
        // lifecycle through destroy can be driven by the controller.
        ActivityController<CaptureActivity> screen = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void cameraFramesAreDecodedAndTheResultOpensItsTarget() throws Exception {
        CaptureActivity capture = scanScreen();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // Copies the callbacks before calling them, so a callback that adds or removes callbacks
        // does not disturb the loop; surfaceCreated is what starts the preview in the test.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // A bar code is refused (only QR codes are read); confirming scans again.
        shadowOf(camera()).invokePreviewCallback(frame(new EAN13Writer().encode("6901234567892", BarcodeFormat.EAN_13, 200, 80)));
        AppHarness.clickInDialog(capture.getString(R.string.please_scan_qrcode));
        AppHarness.clickInDialog(capture.getString(R.string.confirm));
        // Runs the main looper for 150 ms after the dialog closes, so work queued for the next
        // scan runs before the next frame arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // Plain text is shown as it reads.
        shadowOf(camera()).invokePreviewCallback(frame(new QRCodeWriter().encode("ZFL-2026-GIFT", BarcodeFormat.QR_CODE, 180, 180)));
        AppHarness.clickInDialog("ZFL-2026-GIFT");
        AppHarness.clickInDialog(capture.getString(R.string.confirm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // A frame without a code asks for the next one; a bare domain opens as a web page.
        Camera camera = camera();
        // A blank frame holds no code, so no dialog or screen should follow; the settle lets the
        // scan screen ask for the next frame.
        shadowOf(camera).invokePreviewCallback(frame(null));
        AppHarness.settle(300);
        shadowOf(camera).invokePreviewCallback(frame(new QRCodeWriter().encode("www.example.org", BarcodeFormat.QR_CODE, 180, 180)));
        AppHarness.waitFor("web page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("http://www.example.org", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }

    /** The open camera, giving frames of 640x480. */
    private static Camera camera() {
        // The camera is read by reflection from CameraManager's private field, and its preview
        // size is set to 640x480 so the frame sizes built by frame() match what the decoder
        // expects.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(640, 480);
        camera.setParameters(parameters);
        return camera;
    }

    /** An NV21 landscape frame of 640x480 with the code (or nothing) upright in the middle of the portrait screen. */
    private static byte[] frame(BitMatrix code) {
        // NV21 size: a luma plane of 640*480 bytes followed by an interleaved chroma plane of half
        // that size, 460800 bytes in all.
        byte[] data = new byte[640 * 480 * 3 / 2];
        // The luma plane is filled with 0xFF, white, and the chroma plane is then overwritten with
        // the midpoint 128, so an empty frame is plain white.
        Arrays.fill(data, (byte) 0xFF);
        Arrays.fill(data, 640 * 480, data.length, (byte) 128);
        for (int x = 0; code != null && x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                if (code.get(x, y)) {
                    // Each dark module is written rotated: code column x becomes frame row 239 +
                    // w/2 - x and code row y becomes frame column 320 - h/2 + y. For a 180x180
                    // code, x runs 0..179 over rows 329..150 and y over columns 230..409, centred
                    // near row 240, column 320, and upright once the landscape frame is turned to
                    // portrait.
                    data[(239 + code.getWidth() / 2 - x) * 640 + 320 - code.getHeight() / 2 + y] = 0;
                }
            }
        }
        return data;
    }
}
