/*
 * Runs a full-screen camera to photograph one side of an ID card, then returns the saved JPEG to
 * the caller as a result URI. The surface callbacks open, configure and release the camera. The
 * click handler drives a three-value mState: 0 means no preview, 1 means previewing and ready to
 * shoot, and 2 means a picture is taken and waits to be confirmed or retaken. takePhoto focuses,
 * captures and hands the bytes to savePicture, which fills mStoredUri. Confirm returns a result
 * only when mState is 2 and that URI is set.
 */
package com.teldano.module.zhefengle.app.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.application.ZFLApplication;
import com.teldano.module.zhefengle.app.base.GLParentActivity;

import app.common.NetworkToastUtil;
import app.util.FastClickGuard;
import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class GLCardCameraActivity extends GLParentActivity {

    /**
     * Read in initData with a default of 1 when the extra is missing; any value other than 2 keeps
     * the front-side mask.
     */
    public static final String INTENT_SELECT_FLAG = "selectFlag";   // 1:正面 2:背面

    private SurfaceView mPreview;       // 预览控件
    private ImageView mMaskView;       // 取景蒙层控件

    private SurfaceHolder mSurfaceHolder;
    /**
     * Shared by the surface callbacks, the click handler and the capture callbacks: 0 = camera
     * stopped or released, 1 = previewing, 2 = picture taken and preview stopped.
     */
    private int mState;     // 拍照状态
    private Camera mCamera;     // 相机实例

    private int selectFlag;     // 身份证正反面标识

    /**
     * Stays null until savePicture writes the file successfully; confirm checks it, so a failed
     * save is never returned.
     */
    private Uri mStoredUri;         // 存储的图片uri

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean hasSwipeBackLayout() {
        return false;
    }

    @Override
    public boolean needUserLogin() {
        return true;
    }

    @Override
    public void initData() {
        selectFlag = getIntent().getIntExtra(INTENT_SELECT_FLAG,1);
        // Starting at 0 means nothing can be shot until initCamera moves the state to 1.
        mState = 0;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_card_camera);
        mPreview = (SurfaceView) findView(R.id.camera_preview);
        mMaskView = (ImageView) findView(R.id.camera_mask);
        View llLoading = findView(R.id.llLoading);

        // Only the back side swaps the mask drawable; for the front, the layout's own mask image
        // stays.
        if (selectFlag == 2){
            mMaskView.setImageResource(R.drawable.id_camera_back);
        }

        mSurfaceHolder = mPreview.getHolder();
        mPreview.setFocusable(true);
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {     // 给预览控件添加拍照状态回调
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Refocuses when the surface size changes, but not while a captured picture is
                // frozen on screen in state 2.
                if (mCamera != null) {
                    if (mState != 2) {
                        mCamera.autoFocus(null);
                    }
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                // The camera is opened only when the field is null; surfaceDestroyed releases it
                // and nulls the field, so a re-created surface opens it again.
                if (mCamera == null) {
                    try {
                        mCamera = Camera.open();
                    } catch (Exception e) {
                        NetworkToastUtil.showToast(mContext, "摄像头开启失败");
                        onBackPressed();
                    }
                }

                // The display must be attached before initCamera starts the preview; any failure
                // here is only logged and mState is left as it was.
                try {
                    mCamera.setPreviewDisplay(mSurfaceHolder);
                    initCamera();
                    mCamera.startPreview();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                destroyCamera();
            }

        });

        // The loading view covers the screen, the preview is made visible 500 ms later, and the
        // loading view is hidden another 500 ms after that, about one second in total.
        llLoading.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPreview.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llLoading.setVisibility(View.GONE);
                    }
                },500);
            }
        },500);



    }

    @Override
    public void onNoFastClick(View view) {

        // Reached only for the four views registered with FastClickGuard in setListener.
        switch (view.getId()){
            case R.id.camera_cancel:
                // When a picture is held, cancel acts as a retake: the preview restarts and the
                // state returns to 1 so the shutter works again; otherwise it leaves the screen.
                if (mState == 2){   // 必须已经拍了一张照片
                    try {
                        mCamera.startPreview();
                        mState = 1;     // 状态值 预览
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    onBackPressed();
                }

                break;
            case R.id.camera_confirm:

                // The caller receives the file URI as the intent data with RESULT_OK, and the
                // activity then closes through onBackPressed.
                if (mState == 2 && mStoredUri != null){   // 必须已经拍了一张照片
                    Intent intent = new Intent();
                    intent.setData(mStoredUri);
                    setResult(Activity.RESULT_OK,intent);
                    onBackPressed();
                }

                break;
            case R.id.camera_takephoto:
                // Shutter and tap-to-focus are ignored unless previewing, so presses during a
                // capture or after one do nothing.
                if (mState == 1) {
                    takePhoto();
                }
                break;
            case R.id.camera_mask:             // 点击预览蒙层后聚焦
                if (mState == 1) {
                    mCamera.autoFocus(null);
                }
                break;
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        FastClickGuard.setOnNoFastClickListener(findView(R.id.camera_confirm),this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.camera_takephoto),this);
        FastClickGuard.setOnNoFastClickListener(findView(R.id.camera_cancel),this);
        FastClickGuard.setOnNoFastClickListener(mMaskView,this);
    }


    /**
     * 初始化相机
     */
    private void initCamera() {

        // Must run after setPreviewDisplay; a display orientation of 90 degrees rotates the
        // preview for portrait display.
        Camera.Parameters parameters = mCamera.getParameters();     // 获取参数
        parameters.setPictureFormat(ImageFormat.JPEG);              // 设置图片输出格式
        parameters.setJpegQuality(100);                             // 设置图片质量
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); // 设置聚焦模式

        // 选取4:3的图片尺寸
        Camera.Size size = getBestPictureSize(parameters);
        // When no 4:3 size is supported, the camera's default picture size is left unchanged.
        if (size!=null){
            parameters.setPictureSize(size.width,size.height);
        }

        mCamera.setDisplayOrientation(90);                          // 设置预览转角
        mCamera.setParameters(parameters);                          // 设置相机参数
        mCamera.startPreview();                                     // 开始预览
        mCamera.enableShutterSound(true);                           // 允许系统快门声音
        // State 1 enables the shutter and tap-to-focus actions in onNoFastClick.
        mState = 1;
    }

    /** 获取符合要求的可用图片宽高 */
    private Camera.Size getBestPictureSize(Camera.Parameters parameters){
        // 遍历相机可用图片尺寸：1、4:3的； 2、宽度尽量大，已达到1500后不再替换
        Camera.Size bestSize = null;
        List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
        for (Camera.Size tempSize : sizeList) {
            // Keeps only 4:3 sizes by cross-multiplying: 1600x1200 gives 4800 == 4800, while
            // 1920x1080 gives 5760 != 4320.
            if (tempSize.width * 3 == tempSize.height * 4){
                // Once the chosen width reaches 1500 it is frozen, so the result depends on list
                // order. For 640x480, 1280x960, 1600x1200 and 2048x1536, the pick goes 640, 1280,
                // 1600, and 2048 is skipped. A list that starts with 4000x3000 keeps that first
                // size.
                if (bestSize == null){
                    bestSize = tempSize;
                    continue;
                } else if (bestSize.width >= 1500){
                    // 跳过这次循环
                    continue;
                } else if (bestSize.width < tempSize.width){
                    bestSize = tempSize;
                }
            }
        }
        return bestSize;
    }

    /**
     * 释放相机资源
     */
    private void destroyCamera() {

        if (mCamera != null) {
            // stopPreview is called only when the state shows a preview may be running. Release
            // always happens, and the field is nulled so surfaceCreated can reopen the camera.
            if (mState != 0) {
                mCamera.stopPreview();
                mState = 0;
            }
            mCamera.release();
            mCamera = null;
        }

    }


    /**
     * 拍照
     */
    private void takePhoto() {
        // Capture is a chain: autofocus first, then takePicture only if focus succeeded. If focus
        // fails, the state stays 1 and the user can press again.
        if (mCamera != null && mState == 1) {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        // Set before the capture completes, so further shutter and focus taps are
                        // ignored while the picture is being taken.
                        mState = 2;
                        mCamera.takePicture(new Camera.ShutterCallback() { // 快门按下的回调
                                                @Override
                                                public void onShutter() {

                                                }
                                            }, null,
                                new Camera.PictureCallback() { // 保存图片

                                    @Override
                                    public void onPictureTaken(byte[] bytes, Camera camera) {
                                        // Freezes the preview on the captured frame while the
                                        // picture is saved in this callback.
                                        mCamera.stopPreview();
                                        savePicture(bytes);
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * 保存图片
     */
    private void savePicture(byte[] bytes) {

        // The file name uses the current time in milliseconds, so each capture gets a new file in
        // the temp directory.
        String dec =  FileUtils.getTempDir(mContext)+"/"+System.currentTimeMillis()+".jpg";
        // The JPEG bytes are decoded and then re-encoded at quality 100, rather than written to
        // the file directly.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);    // 获取bitmap
        File file =  new File(dec);     // 本地目录

        // If decoding yields a null bitmap or writing fails, the exception is logged and
        // mStoredUri stays null.
        mStoredUri = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // The URI is set only after the stream has been flushed and closed, so an exception
            // during writing leaves it null.
            mStoredUri = FileUtils.getFileUri(ZFLApplication.getApplication().getApplicationContext(),file);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
