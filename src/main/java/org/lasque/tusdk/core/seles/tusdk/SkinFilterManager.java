/*
 * Runs a two-stage photo beautification pipeline from one shared instance: an online automatic
 * color adjustment, then a skin smoothing and whitening filter guided by five facial landmarks.
 * process stores the caller's delegate and source bitmap, then installs an internal callback so
 * that the adjusted image, or the original when adjustment fails, feeds handleSkinFilterProcess.
 * That method starts face-mark analysis on a background thread. On a second thread it waits on a
 * shared lock until the face listener sets faceAnalysisDone, then runs the filter and hands the
 * bitmap to the delegate. Values from the range-checked setters are copied into each new filter
 * inside getFilter.
 */
package org.lasque.tusdk.core.seles.tusdk;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.io.File;
import java.util.ArrayList;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.network.analysis.ImageAutoColorAnalysis;
import org.lasque.tusdk.core.network.analysis.ImageMark5FaceArgument;
import org.lasque.tusdk.core.network.analysis.ImageMarkFaceAnalysis;
import org.lasque.tusdk.core.network.analysis.ImageMarkFaceResult;
import org.lasque.tusdk.core.network.analysis.ImageOnlineAnalysis;
import org.lasque.tusdk.core.seles.SelesParameters;
import org.lasque.tusdk.core.seles.sources.SelesOutInput;
import org.lasque.tusdk.core.seles.tusdk.filters.skins.TuSDKSkinWhiteningFilter;
import org.lasque.tusdk.core.utils.StringHelper;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.ThreadHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

/**
 * SkinFilterManager 磨皮美白管理器
 * 
 */
public class SkinFilterManager {
    
    /**
     * Created lazily by init; stays null until init has run once.
     */
    private static SkinFilterManager instance; 
    private SkinFilterManagerDelegate delegate;
    /**
     * Monitor for the handshake between the face-analysis listener and the thread that waits
     * before filtering.
     */
    private Object lock = new Object();
    /**
     * Reset to false before each face analysis and set to true by the face listener on every
     * outcome, so the waiting thread is released even when no usable face is found.
     */
    private boolean faceAnalysisDone;
    
    /**
     * Defaults lie inside the ranges the setters enforce, e.g. skinColor 5000 within 4000 to 6000.
     */
    private float smoothing = 0.3f;
    private float whitening = 0.3f;
    private float skinColor = 5000f;
    private float eyeSize = 1.045f;
    private float chinSize = 0.048f;
    
    // 自动调节
    private ImageAutoColorAnalysis autoColorAnalysis;
    /**
     * Passed on in place of the adjusted image when auto adjustment does not succeed.
     */
    private Bitmap sourceBitmap;
    private AutoAdjustResultDelegate autoAdjustDelegate;
    
    // 磨皮美白
    private ImageMarkFaceAnalysis faceAnalysis;
    /**
     * Last filter built by getFilter; the face listener pushes landmark points into it.
     */
    private TuSDKSkinWhiteningFilter skinWhiteningFilter;
    /**
     * Holds the five points from extractFacePoints, or null when analysis gives no single face.
     */
    private PointF[] facePositions;
    
    /**
    * 磨皮美白回调
    */
    public interface SkinFilterManagerDelegate {
        
        /**
        * @param  image 处理后图片
        */
        public void onGetSkinFilterResult(Bitmap image);
    }
    
    /**
    * 自动调节回调
    */
    public interface AutoAdjustResultDelegate {
        
        /**
        * @param  image 处理后图片
        */
        public void onGetAutoAdjustResult(Bitmap image);
    }
    
    /**
     * Later calls return the existing instance, so values set through the setters carry over
     * between runs.
     */
    public static SkinFilterManager init() {
        if (instance == null) {
            instance = new SkinFilterManager();
        }
        return instance;
    }
    
    /**
     * Returns null if init has not been called.
     */
    public static SkinFilterManager shared() {
        return instance;
    }
    
    /**
    * 处理图片最终结果（包含自动调节 + 磨皮美白）
    *
    * @param image 原始图片
    * @param delegate 磨皮美白回调
    */
    public void process(Bitmap image, SkinFilterManagerDelegate delegate) {
        // Kept in a field because the filter thread reads it when the result is ready.
        this.delegate = delegate;
        this.sourceBitmap = image;
        // 准备接收自动调节回调
        autoAdjustDelegate = new AutoAdjustResultDelegate() {
            // Runs the skin stage with orientation Up and, through the overloads, scale 0f and no
            // filter parameters.
            @Override
            public void onGetAutoAdjustResult(Bitmap image) {
                // 自动调节完成后 进行磨皮美白处理
                handleSkinFilterProcess(image, ImageOrientation.Up);
            }
        };
        // 先进行自动调节
        handleAutoAdjust(image);
    }
    
    /**
    * 处理图片（自动调节）
    *
    * @param image 原始图片
    */
    public void handleAutoAdjust(final Bitmap image) {
        // The analyzer is reused; reset clears its previous run before the next analysis.
        if (autoColorAnalysis == null) {
            autoColorAnalysis = new ImageAutoColorAnalysis();
        } else {
            autoColorAnalysis.reset();
        }
        
        // Analysis, including the temp-file write, runs off the caller's thread.
        ThreadHelper.runThread(new Runnable() {
            @Override
            public void run() {
                runAutoColorAnalysis(image);
            }
        });
    }
    
    /**
    * 处理图片（磨皮美白）
    *
    * @param image 原始图片
    * @param orientation 图片方向
    */
    public void handleSkinFilterProcess(Bitmap image, ImageOrientation orientation) {
        // Forwards with scale 0f to the next overload.
        handleSkinFilterProcess(image, orientation, 0f);
    }
    
    /**
    * 处理图片（磨皮美白）
    *
    * @param image 原始图片
    * @param orientation 图片方向
    * @param scale 图片缩放比例
    */
    public void handleSkinFilterProcess(Bitmap image, ImageOrientation orientation, float scale) {
        // Forwards with null filter parameters.
        handleSkinFilterProcess(image, null, orientation, scale);
    }
    
    /**
    * 处理图片（磨皮美白）
    *
    * @param image 原始图片
    * @param orientation 图片方向
    * @param scale 图片缩放比例
    * @param params 滤镜参数
    */
    public void handleSkinFilterProcess(final Bitmap image, 
                                        SelesParameters params,
                                        final ImageOrientation orientation, 
                                        final float scale) {
        // 释放之前的图片特征点信息
        facePositions = null;
        // Cleared under the lock before analysis starts, so the waiting thread cannot act on a
        // true left from an earlier run.
        synchronized (lock) {
            faceAnalysisDone = false;
        }
        // 开始图片人脸特征点分析
        startImageMarkFaceAnalysis(image);
        
        // 创建滤镜
        FilterOption option = new FilterOption() {
            private static final long serialVersionUID = 1L;

            @Override
            public SelesOutInput getFilter() {
                // Each call builds a new filter from the current fields, e.g. after
                // setSmoothing(0.5f) the next filter gets 0.5.
                TuSDKSkinWhiteningFilter filter = new TuSDKSkinWhiteningFilter();
                filter.setSmoothing(smoothing);
                filter.setWhitening(whitening);
                filter.setSkinColor(skinColor);
                filter.setEyeEnlargeSize(eyeSize);
                filter.setChinSize(chinSize);
                // Stored so the face listener can set landmark points on it when analysis
                // succeeds.
                skinWhiteningFilter = filter;
                return filter;
            }
        };
        option.id = Long.MAX_VALUE;
        option.canDefinition = true;
        option.isInternal = true;
        ArrayList<String> textures = new ArrayList<>();
        textures.add("f8a6ed3ec939d6941c94a272aff1791b");
        option.internalTextures = textures;
        // The clone is what gets processed, so its filter, not the option's, is configured below.
        final FilterWrap wrap = FilterWrap.creat(option).clone();
        wrap.setFilterParameter(params);
        final TuSDKSkinWhiteningFilter whiteningFilter = (TuSDKSkinWhiteningFilter) wrap.getFilter();
        ThreadHelper.runThread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        // Looping re-checks the flag after every wakeup; the thread continues only
                        // once the face listener has set it.
                        while (!faceAnalysisDone) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait, and processing goes on with whatever
                        // facePositions holds at that point.
                        e.printStackTrace();
                    }
                }
                
                // 设置人脸特征点信息
                if(whiteningFilter != null) {
                    // facePositions is passed as is, including null when no single face was found.
                    whiteningFilter.setFacePositions(facePositions);
                }
                
                // Filtering and the delegate call both run on this background thread.
                Bitmap result = wrap.process(image, orientation, scale);
                if (delegate != null) {
                    delegate.onGetSkinFilterResult(result);
                }
            }
        });
    }
    
    /**
    * 设置平滑度 范围: 0.0f - 1.0f;
    *
    * @param smoothing
    */
    public void setSmoothing(float smoothing) {
        // Out-of-range values are ignored: setSmoothing(1.5f) keeps the previous value.
        if (smoothing < 0 || smoothing > 1.0f) return;
        this.smoothing = smoothing;
    }
    
    /**
    * 设置美白度 范围: 0.0f - 1.0f;
    *
    * @param whitening
    */
    public void setWhitening(float whitening) {
        if (whitening < 0 || whitening > 1.0f) return;
        this.whitening = whitening;
    }
    
    /**
    * 设置肤色 范围: 4000f - 6000f;
    *
    * @param skinColor
    */
    public void setSkinColor(float skinColor) {
        // E.g. 3500f is ignored while 4500f is stored.
        if (skinColor < 4000f || skinColor > 6000f) return;
        this.skinColor = skinColor;
    }
    
    /**
    * 设置大眼 范围: 1.0f - 1.2f;
    *
    * @param eyeSize
    */
    public void setEyeSize(float eyeSize) {
        if (eyeSize < 1.0f || eyeSize > 1.2f) return;
        this.eyeSize = eyeSize;
    }
    
    /**
    * 设置瘦脸 范围: 0 - 0.1f;
    *
    * @param chinSize
    */
    public void setChinSize(float chinSize) {
        if (chinSize < 0 || chinSize > 0.1f) return;
        this.chinSize = chinSize;
    }
    
    /**
    * 开始图片自动调节
    *
    * @param image 原始图片
    */
    private void runAutoColorAnalysis(Bitmap image) {
        // A null image returns before any analysis, so no listener call follows and process
        // delivers nothing to its delegate.
        if (image == null) return;
        
        // The timestamp in the name gives each capture its own temp file under the app temp path.
        File tempFile = new File(TuSdk.getAppTempPath(),
            String.format("captureImage_%s.tmp", StringHelper.timeStampString()));
        // The bitmap is written at quality 95; both the bitmap and this file go to the analyzer.
        BitmapHelper.saveBitmap(tempFile, image, 95);

        // 异步调节
        autoColorAnalysis.analysisWithThumb(image, tempFile, null, 
                autoColorListener, autoColorCopyListener);
    }
    
    /**
    * 开始图片人脸特征点分析
    *
    * @param image 原始图片
    */
    public void startImageMarkFaceAnalysis(final Bitmap image) {
        // Reused across runs, reset between them like the color analyzer.
        if (faceAnalysis == null) {
            faceAnalysis = new ImageMarkFaceAnalysis();
        } else {
            faceAnalysis.reset();
        }
        
        ThreadHelper.runThread(new Runnable() {
            @Override
            public void run() {
                // The result arrives asynchronously in faceMarkListener, which releases the
                // waiting filter thread.
                faceAnalysis.analysisWithThumb(image, faceMarkListener);
            }
        });
    }
    
    /**
    * 自动调节回调
    */
    private ImageAutoColorAnalysis.ImageAutoColorAnalysisListener autoColorListener =
            new ImageAutoColorAnalysis.ImageAutoColorAnalysisListener() {
        @Override
        public void onImageAutoColorAnalysisCompleted(Bitmap
                image, ImageOnlineAnalysis.ImageAnalysisType type) {
            // On success the adjusted image moves on; otherwise the stored original is used, so
            // the skin stage still runs.
            if (type == ImageOnlineAnalysis.ImageAnalysisType.Succeed) {
                if (autoAdjustDelegate != null) {
                    autoAdjustDelegate.onGetAutoAdjustResult(image);
                }
            } else {
                if (autoAdjustDelegate != null) {
                    autoAdjustDelegate.onGetAutoAdjustResult(sourceBitmap);
                }
                TLog.e("error on auto adjust:%s", type);
            }
        }
    };
    
    /**
    * 自动调节原始图片回调
    */
    private ImageAutoColorAnalysis.ImageAutoColorAnalysisCopyListener autoColorCopyListener =
            new ImageAutoColorAnalysis.ImageAutoColorAnalysisCopyListener() {
        // The copied-file result is not used.
        @Override
        public void onImageAutoColorAnalysisCopyCompleted(File image) {
        }
    };
    
    /**
    * 人脸特征点分析回调
    */
    private ImageMarkFaceAnalysis.ImageFaceMarkAnalysisListener faceMarkListener =
            new ImageMarkFaceAnalysis.ImageFaceMarkAnalysisListener() {
        @Override
        public void onImageFaceAnalysisCompleted(ImageMarkFaceResult result, ImageOnlineAnalysis.ImageAnalysisType type) {
            synchronized(lock) {
                // Set first so that every branch below releases the waiter.
                faceAnalysisDone = true;
                if (type == ImageOnlineAnalysis.ImageAnalysisType.Succeed) {
                    if (result == null || result.count <= 0) {
                        TLog.e("Error: no face detected");
                    } else if (result.count == 1) {
                        facePositions = extractFacePoints(result);
                        // Also updates the most recently built filter in addition to the field
                        // read by the waiting thread.
                        skinWhiteningFilter.setFacePositions(facePositions);
                        // Notifies and returns here, skipping the shared notify at the end.
                        lock.notify();
                        return;
                    } else {
                        TLog.e("Error: multiple faces detected");
                    }
                } else if (type == ImageOnlineAnalysis.ImageAnalysisType.NoAccessRight) {
                    // Missing access rights are logged apart from other failures; facePositions
                    // stays null in every failure case.
                    TLog.e("You are not allowed to use the face mark api, please see http://imaging-sdk.example");
                } else {
                    TLog.e("error on face mark :%s", type);
                }
                lock.notify();
            }
        }
    };
    
    /**
    * 提取人脸特征点
    */
    private PointF[] extractFacePoints(ImageMarkFaceResult result) {
        // Reads only the first detected item, in the order left eye, right eye, nose, left mouth
        // corner, right mouth corner.
        PointF[] points = new PointF[5];
        ImageMark5FaceArgument.ImageItems item = result.items.get(0);
        points[0] = new PointF(item.marks.eye_left.x, item.marks.eye_left.y);
        points[1] = new PointF(item.marks.eye_right.x, item.marks.eye_right.y);
        points[2] = new PointF(item.marks.nose.x, item.marks.nose.y);
        points[3] = new PointF(item.marks.mouth_left.x, item.marks.mouth_left.y);
        points[4] = new PointF(item.marks.mouth_right.x, item.marks.mouth_right.y);
        
        return points;
    }
}
