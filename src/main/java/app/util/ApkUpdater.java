/*
 * Downloads an APK over HTTP and hands it to the system installer. A lazily created singleton owns
 * an OkHttp client built through ProgressManager. enqueueDownload streams the response body to a
 * file on OkHttp's worker thread, and it also registers a progress listener for the same URL that
 * feeds DownloadCallback.onDownloading. downloadApk ties these together: it saves under the fixed
 * file name in the activity's external cache dir, and on success calls installApkChecked. On
 * Android 8.0+ that method first checks the unknown-sources permission; otherwise it goes straight
 * to installApk. The last Call is kept so cancelDownload can abort it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.utils.L;
import com.teldano.module.zhefengle.app.application.ZFLApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.jessyan.progressmanager.body.ProgressInfo;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkUpdater {

    /**
     * Computed once when the class loads, so the application object must already exist by then.
     * The qualified reference to apkFileName is legal even though it comes before that field's
     * declaration, and because that field is a compile-time constant its value is already set
     * here.
     */
    public static String apkPath =   ZFLApplication.getApplication().getExternalCacheDir()+"/"+ApkUpdater.apkFileName;
    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static ApkUpdater instance;
    private OkHttpClient httpClient;
    /**
     * Holds only the most recent download; each enqueueDownload overwrites it, so cancelDownload
     * affects only the latest request.
     */
    private Call call;
    /**
     * Bound to the main looper so onSuccess can be posted back to the UI thread from OkHttp's
     * worker thread.
     */
    private Handler mainHandler;

    private ApkUpdater() {
        mainHandler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Building the client through ProgressManager.with lets it report body progress to
        // listeners registered by URL, which enqueueDownload relies on.
        httpClient = ProgressManager.getInstance().with(builder).build();
    }

    public static Handler getMainHandler(ApkUpdater updater) {
        return updater.mainHandler;
    }

    public static ApkUpdater getInstance() {
        if (instance == null) {
            instance = new ApkUpdater();
        }
        return instance;
    }

    private static final String apkFileName = "newV.apk";

    public interface DownloadCallback {
        void onSuccess();

        void onError();

        void onDownloading(ProgressInfo info);
    }

    /**
     * Fires an ACTION_VIEW intent with the APK install MIME type. From Android 7.0 (N) a file URI
     * can't be handed to another app, so the file is wrapped in a content URI from the
     * FileProvider at authority package name plus ".FileProvider", and the viewer gets temporary
     * read access. getUriForFile throws if no such provider covers that path. Older versions pass
     * the plain file URI with FLAG_ACTIVITY_NEW_TASK instead.
     */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //7.0以上需要临时授权访问文件
        File apkFile = new File(apkPath);
        L.i("安装路径=="+apkPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//大于等于7.0使用provider兼容安装
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时授权读取
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public void cancelDownload() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Returns at once; the work runs on OkHttp's thread. It writes destFileDir/destFileName,
     * creating missing parent directories and overwriting any existing file. onSuccess is posted
     * to the main thread, while onError and onDownloading run on whichever thread raises them.
     */
    public void enqueueDownload(String url, final String destFileDir, final String destFileName, final DownloadCallback callback) {
        Request request = new Request.Builder().url(url).build();
        call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is =null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File file = new File(destFileDir, destFileName);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    fos = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1 at end of stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // 回调文件下载完成成功
                    getMainHandler(ApkUpdater.this).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including the HTTP status error thrown above, is logged and
                    // reported through onError; the finally block then closes both streams and
                    // ignores errors from close.
                    Log.e("下载异常", "" + e.getMessage());
                    callback.onError();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
        // Progress for this URL goes to onDownloading, and a progress error gives a second path to
        // onError besides onFailure.
        ProgressManager.getInstance().addResponseListener(url, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                callback.onDownloading(progressInfo);
            }
            @Override
            public void onError(long l, Exception e) {
                callback.onError();
            }
        });
    }
    // Android 8.0兼容
    public static void installApkChecked(Activity activity, String apkPath) {
        // On 8.0+ installing needs this app's unknown-sources permission. Without it, the settings
        // screen for this package is opened with request code 10086, and this method does not
        // install afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(activity.getPackageManager().canRequestPackageInstalls()){
                L.i("8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                installApk(activity, apkPath);
            }else {
                Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
              activity. startActivityForResult(intent, 10086);
            }
        }else{
            //安装apk包
            installApk(activity, apkPath);
        }
    }

    /**
     * Failures reach only the empty onError below. The listener, which may be null, receives only
     * integer percentages, and on success the file is installed from apkPath.
     */
    public static void downloadApk(Activity activity, String url, ApkDownloadListener listener) {
        getInstance().enqueueDownload(url, activity.getExternalCacheDir().getPath(), ApkUpdater.apkFileName, new DownloadCallback() {
            @Override
            public void onSuccess() {
                //安装apk包
                ApkUpdater.installApkChecked(activity, ApkUpdater.apkPath);
             }
            @Override
            public void onError() {

            }
            @Override
            public void onDownloading(ProgressInfo info) {
                // Logs percent and speed at error level on every progress update.
                Log.e("onDownloading",""+info.getPercent() );
                Log.e("onDownloading",""+info.getSpeed() );
                if (listener != null) {
                    listener.onProgress(info.getPercent());
                }
            }
        });
    }

    /**
     * Receives the integer percentage taken from ProgressInfo.getPercent.
     */
    public interface ApkDownloadListener {
        void onProgress(int progress);
    }
}
