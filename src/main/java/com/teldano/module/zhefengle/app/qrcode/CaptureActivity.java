/*
 * Scan screen that reads barcodes and QR codes from the live camera or from a gallery image, and
 * hands each result to a static QrDecodeListener. initView checks for a camera and builds the
 * layout. onResume then calls startCamera, which opens the camera at once if the preview surface
 * exists and otherwise waits for surfaceCreated; onPause calls stopCamera. Album picks go through
 * onActivityResult to decodeQrcodeFromPath on a pool thread and end in handleDecodeResult, which
 * beeps, vibrates and calls the listener; that method is public and also takes a barcode bitmap
 * from other callers. The listener and the instance reference are static and are cleared in
 * onDestroy.
 */
package com.teldano.module.zhefengle.app.qrcode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;

import app.callback.QrDecodeListener;
import app.share.ActivityNavigator;
import app.common.util.PermissionHelper;
import app.album.logic.TitleBar;
import app.common.DialogUtils;
import app.common.NetworkToastUtil;
import concurrent.future.FutureListener;
import concurrent.future.ManagedFuture;
import concurrent.future.ThreadPool;
import app.util.FastClickGuard;
import app.util.ImageUtil;
import app.util.LoadingUtil;
import app.util.AppLog;
import app.util.ResUtil;
import app.scan.BitmapLuminanceSource;
import app.scan.CameraManager;
import app.scan.DecodeFormatManager;
import app.scan.InactivityTimer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public class CaptureActivity extends GLParentActivity implements SurfaceHolder.Callback {
    private static final String TAG = "CaptureActivity";

    /** 播放音频音量 */
    private static final float BEEP_VOLUME = 0.10F;
    /** 振动时间 */
    private static final long VIBRATE_DURATION = 200L;
    /** 解析本地图片二维码请求码 */
    private static final int PICK_IMAGE_REQUEST = 1001;
    /** 扫描一维码 */
    public static final int MODE_BARCODE = 1;
    /**  扫描二维码 */
    public static final int MODE_QR_CODE = 2;
    /**
     * Set in initData and cleared in onDestroy only while it still points to that activity, so
     * destroying an older scan screen does not unset a newer one.
     */
    private static CaptureActivity instance = null;

    public static CaptureActivity getInstance() {
        return instance;
    }
    
    /**
     * Static, so it can be set before the activity exists; onDestroy clears it, so each new scan
     * screen needs it set again.
     */
    public static void setResultCallback(QrDecodeListener listener) {
        CaptureActivity.resultCallback = listener;
    }

    /** 解码结果回调 */
    private static QrDecodeListener resultCallback = null;
    /** 扫描模式 */
    private int scanMode = MODE_QR_CODE;

    /**
     * Null while the camera is stopped: it is built in initCamera after the driver opens and is
     * quit and dropped in stopCamera, so getHandler may return null.
     */
    private CaptureActivityHandler captureHandler = null;
    private Vector<BarcodeFormat> decodeFormats = null;

    private InactivityTimer inactivityTimer = null;
    private MediaPlayer mediaPlayer = null;
    private String characterSet = null;
    private boolean playBeep = false;
    private boolean vibrate = false;
    /**
     * True between surfaceCreated and surfaceDestroyed; startCamera uses it to choose between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface = false;

    /** 摄像头打开异常 */
    private boolean cameraError = false;

    /**
     * Used only for decoding album images; its hints are set once in initData by setDecodeHints.
     */
    private MultiFormatReader multiFormatReader = new MultiFormatReader();

    private FrameLayout cameraLayout = null;
    private SurfaceView previewView = null;
    private ViewfinderView viewfinderView = null;
    private ViewLineView viewLineView = null;
    private FrameLayout scanTipsLayout = null;
    private LinearLayout albumLayout = null;
    private ImageView albumImage = null;
    private TextView albumText = null;
    private LinearLayout lightLayout = null;
    private ImageView lightImage = null;
    private TextView lightText = null;
    private LinearLayout loadingLayout = null;

    /**
     * 当音频播放完毕时，使播放位置回到最开始位置，这样再次播放时直接从头开始播
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    public Handler getHandler() {
        return captureHandler;
    }

    public void restartCamera() {
        // new Handler() binds to the calling thread's looper, so this needs a looper thread such
        // as the main thread; the stop and start then run together 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopCamera();
		startCamera();
            }        
	}, 100);        
    }

    public void resetViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera once per surface; surfaceDestroyed resets the flag.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

        // The layout changes below need the framing rectangle, so they are skipped when the camera
        // failed to open or the rectangle is not ready.
        if (!cameraError) {
            Rect rect = CameraManager.get().getFramingRect();
            if (rect == null) {
                return;
            }

            // 设置扫描线宽度和移动范围
            viewLineView.setLayoutParams(new FrameLayout.LayoutParams(rect.right - rect.left + 50, FrameLayout.LayoutParams.WRAP_CONTENT));
            // The line travels down and back to a fifth of the frame height short of the bottom,
            // less 5 px. With top 100 and bottom 600, distanceY is 100 and the travel is 600 - 100
            // - 100 - 5 = 395 px, each leg taking 2.5 s.
            int distanceY = rect.height() / 5;
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, rect.bottom - distanceY - rect.top - 5);
            translateAnimation.setDuration(2500);
            translateAnimation.setFillAfter(true);
            translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
            translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
            viewLineView.setAnimation(translateAnimation);
            viewLineView.startAnimation(translateAnimation);

            // 调整扫码提示框的位置
            int viewfinderBottom = rect.bottom;
            FrameLayout.LayoutParams scanTipslp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

            int scanTipsLayoutHeight = getResources().getDimensionPixelSize(R.dimen.dim_48dp);
            // The top margin is the frame bottom plus 6dp minus the 48dp tips height, so the box
            // overlaps the lower edge of the frame. With bottom 600 px, 6dp = 18 px and 48dp = 144
            // px, the margin is 474 px.
            scanTipslp.setMargins(0, viewfinderBottom + getResources().getDimensionPixelSize(R.dimen.dim_6dp) - scanTipsLayoutHeight, 0, 0);
            scanTipsLayout.setLayoutParams(scanTipslp);
        }
    }

    private void initHeader() {
        mToolbarLogic.setLeftIcon(R.drawable.ic_back_black);
        mToolbarLogic.setTitleResource(R.string.qrcode);
        mToolbarLogic.setOnViewClickListener(new TitleBar.ClickListener() {
            @Override
            public void onViewClick(int viewId) {
                // Only view id 10001 is handled; other header clicks do nothing.
                switch (viewId) {
                    case 10001:
                        onBack();
                        break;
                }
            }
        });
    }

    private void initBeep() {
        // Creates the player once and reuses it for every beep; skipped when playBeep is false,
        // which startCamera sets when the ringer is not in normal mode.
        if (playBeep && mediaPlayer == null) {
            //这里处理一下，不能始终按铃声的音量来，
            //否则有些手机因为铃声音量比较小，会导致声音完全听不到，所以，我是用的是
            //STREAM_MUSIC,也就是媒体声音
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            //设置声音的模式
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file;
            try {
                file = getResources().getAssets().openFd("sound/beep.ogg");
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                //设置音量，这里没有判断是否在静音模式
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure to load or prepare the sound leaves mediaPlayer null, and
                // playBeepAndVibrate then skips the sound.
                mediaPlayer = null;
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            cameraError = false;
        } catch (RuntimeException ex) {
            cameraError = true;
            ex.printStackTrace();
        } catch (Exception e) {
            cameraError = true;
            e.printStackTrace();
        }

        // A handler is made only on success and only if none exists yet; on failure the error
        // dialog's button closes the screen.
        if (!cameraError) {
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
            }
        } else {
            showErrorDialog(ResUtil.getString(R.string.noCameraPower));
        }
    }

    private void onBack() {
        ActivityNavigator.getInstance().finishActivity(this);
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back to onActivityResult under PICK_IMAGE_REQUEST.
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    private void playBeepAndVibrate() {
        // Start errors are logged and swallowed, so the vibration below still happens.
        if (playBeep && mediaPlayer != null) {
	    try {
	        mediaPlayer.start();
	    } catch(Exception e) {
                AppLog.debug(TAG, "播放声音失败");
                e.printStackTrace();
	    }
        }
		
        if (vibrate) {
			Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 从本地图片解析二维码
     * @param path 图片路径
     */
    private void decodeQrcodeFromPath(final String path) {
        // Loading is shown here and dismissed in the future listener once the pool job ends, with
        // or without a result.
        LoadingUtil.showLoading(mContext);
        mApp.getDataManager().submit(new ThreadPool.Job<Result>() {
            @Override
            public Result run() {
                Result result = null;

                boolean catchError = false;
                // An empty path, an unreadable file or a null bitmap all give a null result
                // without reaching the catch blocks.
                if (!TextUtils.isEmpty(path)) {
                    try {
                        Bitmap bitmap = ImageUtil.bytesToBitmap(ImageUtil.readFileBytes(path));
                        if (bitmap != null) {
                            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
                            // decodeWithState uses the hints from setDecodeHints; a
                            // NotFoundException here means no code was found in the image.
                            result = multiFormatReader.decodeWithState(binaryBitmap);

                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    } catch (NotFoundException e) {
                        catchError = true;
                        AppLog.debug(TAG, "NotFoundException，可能选择的图片不是二维码图片");
                        e.printStackTrace();
                    } catch (IOException e) {
                        catchError = true;
                        AppLog.debug(TAG, "IOException");
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        catchError = true;
                        AppLog.debug(TAG, "内存啊内存！");
                        e.printStackTrace();
                    }
                }

                if(catchError) {
                    result = null;
                }
                return result;
            }
        }, new FutureListener<Result>() {
            @Override
            public void onFutureDone(ManagedFuture<Result> future) {
                LoadingUtil.dismissLoading(mContext);
                // A null result still goes to handleDecodeResult, so the listener sees a failed
                // album decode as a null result with no bitmap.
                Result result = future.get();
    		handleDecodeResult(result, null);
	    }
        });
    }

    private void setDecodeHints() {
        // Accepts 1D, QR and Data Matrix formats together, with UTF8 text. The list starts empty,
        // so the branch below always fills it, and scanMode does not change the formats.
        HashMap<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        Vector<BarcodeFormat> list = new Vector<>();
        if (list.isEmpty()) {
            list = new Vector<BarcodeFormat>();
            list.addAll(DecodeFormatManager.ONE_D_FORMATS);
            list.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            list.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        }

        hints.put(DecodeHintType.POSSIBLE_FORMATS, list);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");

        multiFormatReader.setHints(hints);
    }

    private void showErrorDialog(String message) {
        // With no message, no dialog is shown and the screen stays open.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        DialogUtils.showSingleButtonDialog(mContext, message, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // onBack is posted, so it runs after this click handler and the dismissal have
                // finished, not inside them.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        onBack();
                    }
                });
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public void initData() {
        instance = this;
        // scanMode comes from the int extra "param-value" and defaults to QR; in this class it
        // only picks the tips text.
        Bundle receiveBundle = getIntent().getExtras();
        if (receiveBundle != null) {
            scanMode = receiveBundle.getInt("param-value", MODE_QR_CODE);
        }

        setDecodeHints();
    }

    @Override
    public void initView() {
        //每次开始扫描时初始化摄像头数据值
        CameraManager.init(mContext);
        // Without a camera the screen closes before setContentView, so previewView stays null and
        // onResume and onPause skip the camera calls.
        if (!CameraManager.get().hasCamera()) {
            String noCameraTips = ResUtil.getString(R.string.no_camera);
            NetworkToastUtil.showToast(mContext, noCameraTips);            
            onBack();
            return;
        }

        setContentView(R.layout.activity_capture_layout);
        initHeader();

        cameraLayout = (FrameLayout) findView(R.id.flCamera);
        previewView = (SurfaceView) findView(R.id.preview_view);
        viewfinderView = (ViewfinderView) findView(R.id.viewfinder_view);
        viewLineView = (ViewLineView) findView(R.id.viewline_view);
        scanTipsLayout = (FrameLayout) findView(R.id.flScanTips);
        TextView scanTipsText = (TextView) findView(R.id.tvScanTipsText);
        albumLayout = (LinearLayout) findView(R.id.llAlbum);
        albumImage = (ImageView) findView(R.id.ivAlbum);
        albumText = (TextView) findView(R.id.tvAlbum);
        lightLayout = (LinearLayout) findView(R.id.llLight);
        lightImage = (ImageView) findView(R.id.ivLight);
        lightText = (TextView) findView(R.id.tvLight);

	loadingLayout = (LinearLayout) findView(R.id.llLoading);
        // Starts false; surfaceCreated sets it once the preview surface exists.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

	// The loading view shows first. After 500 ms the camera layout appears, and after another 500
	// ms, 1 s in total, the loading view hides.
	loadingLayout.setVisibility(View.VISIBLE);
	Handler handler = new Handler();
	handler.postDelayed(new Runnable() {
            @Override
	    public void run() {
	        cameraLayout.setVisibility(View.VISIBLE);
		Handler hideLoadingHandler = new Handler();
		hideLoadingHandler.postDelayed(new Runnable() {
                    @Override
		    public void run() {
                        loadingLayout.setVisibility(View.GONE);
		    }
		}, 500);
	    }
	}, 500);
	    
        scanTipsText.setVisibility(View.VISIBLE);
        String scanTips = ResUtil.getString(R.string.msgScanQrcodeTips);
        if (scanMode == MODE_BARCODE) {
	    scanTips = ResUtil.getString(R.string.msgScanBarCodeTips);
	}
        scanTipsText.setText(scanTips);
        scanTipsText.setGravity(Gravity.CENTER);
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public void handleDecodeResult(Result result, Bitmap barcode) {
        // result may be null after a failed album decode; it is logged only when present, but the
        // timer, beep and callback run either way.
        if (null != result) {
            AppLog.debug(TAG, "result：" + result.getText()+" BarcodeFormat:"+result.getBarcodeFormat().toString());
        }

        inactivityTimer.onActivity();
        playBeepAndVibrate();

        if (resultCallback != null) {
            resultCallback.onQrDecoded(mContext, result, barcode);
        }
    }

    public void stopCamera() {
        // The handler is quit before the driver closes, and nulling it lets the next initCamera
        // build a new one.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }

        CameraManager.get().closeDriver();
        // The light icon goes back to the normal drawable whenever the camera stops, so a restart
        // shows the normal state.
        lightImage.setImageResource(R.drawable.light_normal);
    }

    public void startCamera() {
        // Looks the preview view up again if the field is still null.
        if (previewView == null) {
	    previewView = (SurfaceView) findViewById(R.id.preview_view);
	}
        previewView.setBackgroundColor(ResUtil.getColor(R.color.transparent));
        SurfaceHolder surfaceHolder = previewView.getHolder();
        // With a live surface the camera opens at once; otherwise this activity registers as the
        // surface callback and surfaceCreated opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;
        playBeep = true;

        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode; silent and vibrate modes turn it off, but
        // vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        vibrate = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful album pick is handled; a cancelled pick does nothing here.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            String[] cols = new String[]{MediaStore.Images.Media.DATA};
            // The path comes from the MediaStore DATA column, falling back to ImageUtil.getPathFromUri when that
            // is empty. A null or empty cursor leaves "", which decodes to a null result.
            Cursor  cursor = getContentResolver().query(data.getData(), cols, null, null, null);
            String path = "";
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);

                    if (TextUtils.isEmpty(path)) {
                        path = ImageUtil.getPathFromUri(CaptureActivity.this.getApplicationContext(), data.getData());
                    }
                }
                cursor.close();
            }
            decodeQrcodeFromPath(path);
        }
    }
    
    @Override
    public void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        if (instance == this) {
            instance = null;
        }
        if (mediaPlayer != null) {
            // Releases the beep player created in initBeep.
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (resultCallback != null) {
            resultCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through ActivityNavigator; returning false without calling super skips the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()){
            case R.id.ivAlbum:
            case R.id.tvAlbum:
            case R.id.llAlbum:
                // The album needs read storage permission: the picker opens only when it is
                // granted, and cancel does nothing.
                new PermissionHelper().requestPermission(this, PermissionHelper.getPermissionRationale("android.permission.READ_EXTERNAL_STORAGE"),
                        "android.permission.READ_EXTERNAL_STORAGE",
                        false,
                        0,
                        new PermissionHelper.PermissionCallback() {
                            @Override
			    public void work() {
                                openAlbum();
			    }
                            @Override
			    public void cancel() {
			    }
			});
                break;
            case R.id.ivLight:
            case R.id.tvLight:
            case R.id.llLight:
		// toggleFlashLight returns the new state, and the icon follows it.
		boolean isOpen = CameraManager.get().toggleFlashLight();
                int lightImgId = isOpen ? R.drawable.light_selected : R.drawable.light_normal;
                lightImage.setImageResource(lightImgId);
                break;
    	    default:
                break;    
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // previewView is null when initView returned early on a device without a camera, so no
        // camera work is done then.
        if (previewView != null) {
            stopCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();	
        if (previewView != null) {
            startCamera();
        }
    }

    @Override
    public void setListener() {
        // The container, icon and text of each button are all registered, so a tap on any of them
        // reaches onNoFastClick, which matches on view id.
        FastClickGuard.setOnNoFastClickListener(albumLayout, this);
        FastClickGuard.setOnNoFastClickListener(albumImage, this);
        FastClickGuard.setOnNoFastClickListener(albumText, this);
        FastClickGuard.setOnNoFastClickListener(lightLayout, this);
        FastClickGuard.setOnNoFastClickListener(lightImage, this);
        FastClickGuard.setOnNoFastClickListener(lightText, this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next startCamera will wait for surfaceCreated instead of opening the camera
        // directly.
        hasSurface = false;
    }
}
