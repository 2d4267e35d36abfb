/*
 * Checks for a newer app release and offers to download and install it. requestRelease posts a
 * signed request on an IO thread and stores the returned ReleasePOJO in release on the main
 * thread. It then posts a WHAT_CHECK message through checkHandler, and checkMessageHandler uses
 * computeHasNewVersion and canIgnore to choose between showUpdateDialog and an up-to-date toast.
 * The dialog's update button checks storage permission, asking for it if needed, and hands the APK
 * URL to ApkUpdater.downloadApk, mirroring its progress in a dialog built by showProgressDialog.
 * DownloadThread is a second download path that writes the file itself and posts progress and
 * install messages through progressHandler to installApk. The fields release, progressBar and
 * progressDialog are shared by all these callbacks, so a progress dialog has to be shown before
 * any progress is reported.
 */
package app.util;

import app.share.ActivityNavigator;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.base.GLParentActivity;
import com.teldano.module.zhefengle.app.base.GLParentDiaActivity;
import com.teldano.module.zhefengle.app.pojo.ReleasePOJO;
import com.teldano.module.zhefengle.app.result.GsonResult;
import com.teldano.module.zhefengle.app.view.EmptyMessageCallback;
import com.teldano.module.zhefengle.app.view.EmptyMessageHandler;

import app.network.api.ApiSubscriber;
import app.network.api.RetrofitClient;
import app.common.util.PermissionHelper;
import app.common.DialogUtils;
import app.common.NetworkToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 软件更新工具类
 */
public class AppUpdater {

    /**
     * Message codes for progressMessageHandler: WHAT_PROGRESS copies the progress field into the
     * bar, and WHAT_INSTALL runs installApk.
     */
    private static final int   WHAT_PROGRESS    = 1;
    private static final int   WHAT_INSTALL     = 2;

    /**
     * Shares the value 1 with WHAT_PROGRESS, but its messages carry checkMessageHandler, so the
     * two codes never reach the same switch.
     */
    private static final int   WHAT_CHECK       = 1;

    // 下载路径
    private String downloadPath;
    // 版本信息
    private ReleasePOJO release;
    /**
     * Assigned by both dialog builders; the one shown last is the one that download callbacks and
     * DownloadThread cancel or dismiss.
     */
    private Dialog progressDialog;
    private ProgressBar progressBar;
    /**
     * Percentage written by DownloadThread on its worker thread and read by progressMessageHandler
     * on the handler's thread.
     */
    private int progress;
    /**
     * Set only by the foreground dialog's cancel button; DownloadThread tests it after writing
     * each chunk and leaves its loop once it is true.
     */
    private boolean cancelled = false;
    /**
     * The download and permission paths cast this to Activity and FragmentActivity, so it must be
     * one for those paths to work.
     */
    private Context context;

    /**
     * Created without a Looper argument, so it is bound to the constructing thread's looper, and
     * callbacks posted from DownloadThread run there.
     */
    private Handler progressHandler = new Handler();
    // 以此处理子线程所发消息
    private EmptyMessageHandler progressMessageHandler = new EmptyMessageHandler() {

        @Override
        public void handleMessage(int what) {
            switch (what) {
            case WHAT_PROGRESS:
                // 设置进度条
                progressBar.setProgress(progress);
                break;
            case WHAT_INSTALL:
                // 进入安装程序
                installApk();
                break;
            default:
                break;
            }
        }
    };
    // 是否可忽略
    private boolean canIgnore = true;
    // 是否有新版本
    private boolean hasNewVersion = false;

    /**
     * canIgnore sets the second button's wording and also decides whether a failed or empty check
     * is reported to the user.
     */
    public AppUpdater(Context context, boolean canIgnore){
        this.context = context;
        this.canIgnore = canIgnore;
    }

    // 显示下载进度对话框
    private void showProgressDialog() {
        // Points progressBar at the bar in the new layout; setCancelable(false) blocks back-press
        // dismissal, so the cancel button is the only way to close it early.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在更新");
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 停止下载线程
                ApkUpdater.getInstance().cancelDownload();
                // Stops DownloadThread's loop as well as ApkUpdater's download; on a forced
                // update, cancelling then closes every activity through finishAll.
                cancelled = true;
                // 如果是强制更新时，点击取消，关闭应用
                if (release != null && release.isForceUpdate()) {
                    ActivityNavigator.getInstance().finishAll();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Same layout as showProgressDialog, but cancelling only stops ApkUpdater's download: it
     * neither sets cancelled nor closes the app on a forced update.
     */
    private void showBackgroundProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在更新");
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 停止下载线程
                ApkUpdater.getInstance().cancelDownload();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog() {
        // Nothing is shown until requestRelease has stored a non-null release.
        if (release == null) {
            return;
        }
        // 消息提示框标题
        final String title = ResUtil.getString(R.string.update_title);
        // 消息提示框内容
        final String message = this.release.getMessage();
        // 消息框确认按钮
        final String positiveBtnText = ResUtil.getString(R.string.update_now);
        // 消息框取消按钮
        String negativeBtnText = "";
        // 取消按钮是否可用
        boolean negativeBtnEnable = false;

        // 如果是强制更新时，取消按钮文案为“退出应用”，且不可用
        if (this.release.isForceUpdate()) {
            // On a forced update the second button is labelled exit-app, negativeBtnEnable is
            // passed as false, and its click handler closes all activities.
            negativeBtnText = ResUtil.getString(R.string.exit_app);
            negativeBtnEnable = false;
        } else {
            // 如果可忽略，则取消按钮文案为“忽略”
            if (this.canIgnore) {
                negativeBtnText = ResUtil.getString(R.string.ignore);
                negativeBtnEnable = true;
            } else {
                // 如果不可忽略，则取消按钮文案为“关闭”
                negativeBtnText = ResUtil.getString(com.mivonor.moyu.uikit.R.string.close);
                negativeBtnEnable = true;
            }
        }

        // The first listener handles the update button and the second handles the ignore, close or
        // exit button.
        DialogUtils.createCustomDialog(this.context, title, message, positiveBtnText, negativeBtnText, negativeBtnEnable, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // 点击更新按钮，判断写入sd卡权限，或进行升级
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showProgressDialog();
                    String apkUrl = release.getApkUrl();
                    ApkUpdater.downloadApk((Activity) context, apkUrl, new ApkUpdater.ApkDownloadListener() {
                        @Override
                        public void onProgress(int mProgress) {
                            // ApkUpdater reports percentages; a value of 100 or more means done,
                            // so the dialog is cancelled instead of updated.
                            if (mProgress < 100) {
                                progressBar.setProgress(mProgress);
                            } else {
                                progressDialog.cancel();
                            }
                        }
                    });
                } else {
                    new PermissionHelper().requestPermission((FragmentActivity) context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                                @Override
                                public void work() {
                                    showProgressDialog();
                                    String apkUrl = release.getApkUrl();
                                    ApkUpdater.downloadApk((Activity) context, apkUrl, new ApkUpdater.ApkDownloadListener() {
                                        @Override
                                        public void onProgress(int mProgress) {
                                            if (mProgress < 100) {
                                                progressBar.setProgress(mProgress);
                                            } else {
                                                progressDialog.cancel();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void cancel() {
                                    // 如果有新版本，则弹窗更新
                                    if (computeHasNewVersion()) {
                                        showUpdateDialog();
                                    }
                                }
                            });
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Forced: closes all activities. Ignorable: saves the version code, which
                // computeHasNewVersion then skips. Otherwise the dialog is only dismissed.
                if (release.isForceUpdate()) {
                    ActivityNavigator.getInstance().finishAll();
                } else if (canIgnore) {
                    PrefsStore.getInstance(context).setIgnoreVersion(release.getVersionCode());
                } else {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    /**
     * 下载新版本安装包
     */
    private void startDownload() {
        // Runs the in-class download path, which saves the file under the external download folder
        // and triggers installApk itself.
        DownloadThread mDownloadThread = new DownloadThread();
        mDownloadThread.start();
    }

    /**
     * 下载安装文件线程
     */
    public class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    // installApk reads downloadPath, so it must be set before the WHAT_INSTALL
                    // message is posted.
                    downloadPath = sdpath + "download";
                    URL url = new URL(release.getApkUrl());
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    File file = new File(downloadPath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // resolveDownloadFile throws IOException for a name that escapes the folder;
                    // that ends the thread before any file is opened.
                    File apkFile = resolveDownloadFile(downloadPath, release.getFileName());
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        Message progressMsg = Message.obtain(progressHandler, new EmptyMessageCallback(WHAT_PROGRESS, progressMessageHandler));
                        progressHandler.sendMessage(progressMsg);
                        // A read of -1 marks end of stream; the install message is posted first,
                        // then the loop ends and the streams are closed.
                        if (numread <= 0) {
                            // 下载完成
                            Message installMsg = Message.obtain(progressHandler, new EmptyMessageCallback(WHAT_INSTALL, progressMessageHandler));
                            progressHandler.sendMessage(installMsg);
                            // 到达结尾
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelled);// 点击取消时则停止该线程
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 隐藏当前下载对话框
            progressDialog.dismiss();
        }
    }

    // 处理版本检测结果
    private Handler checkHandler = new Handler();
    // 以此处理子线程所发消息
    private EmptyMessageHandler checkMessageHandler = new EmptyMessageHandler() {
        // When computeHasNewVersion is false, an ignorable check stays silent. A non-ignorable
        // check still shows the dialog if the version code exceeds 157, so an ignored version is
        // offered again; otherwise it shows the up-to-date toast.
        @Override
        public void handleMessage(int what) {
            switch (what) {
            case WHAT_CHECK:
                if (computeHasNewVersion()) {
                    showUpdateDialog();
                } else {
                    if (!canIgnore) {
                        // 157：本应用的版本号
                        if (157 < release.getVersionCode()) {
                            showUpdateDialog();
                        } else {
                            NetworkToastUtil.showToast(context, ResUtil.getString(R.string.is_the_latest_version));
                        }
                    }
                }
            }
        }
    };

    /**
     * 安装新版本
     */
    private void installApk() {
        // Looks for the file DownloadThread wrote under downloadPath, and returns without doing
        // anything if the name is rejected or the file is missing.
        File file;
        try {
            file = resolveDownloadFile(downloadPath, release.getFileName());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.teldano.module.zhefenglepink.app.FileProvider",
                    file), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 在下载目录内定位安装包文件，文件名不得指向目录之外
     */
    private static File resolveDownloadFile(String dirPath, String fileName) throws IOException {
        // Canonical paths resolve ".." and links. Example: folder /sdcard/download with name
        // ../x.apk resolves to /sdcard/x.apk, which fails the prefix check.
        File dir = new File(dirPath).getCanonicalFile();
        File target = new File(dir, fileName).getCanonicalFile();
        // The trailing separator stops a sibling such as /sdcard/download2 from passing and also
        // rejects a name that resolves to the folder itself.
        if (!target.getPath().startsWith(dir.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return target;
    }

    /**
     * 计算是否有新版本
     */
    private boolean computeHasNewVersion() {
        // The result is also stored in hasNewVersion, which the hasNewVersion() getter returns.
        if (release == null) {
            return false;
        }
        // 不论是否需要忽略升级，只要是强制升级，则提示升级
        if (157 < release.getVersionCode() && release.isForceUpdate()) {
            this.hasNewVersion = true;
            return true;
        } else {
            // 是否有新版本
            this.hasNewVersion = 157 < release.getVersionCode() &&
                    release.getVersionCode() != PrefsStore.getInstance(context).getIgnoreVersion();
        }
        return this.hasNewVersion;
    }

    /*
     * 在客户端直接请求apk url进行下载
     */
    public void downloadApk(final String url) {
        // Downloads any URL through ApkUpdater without needing a release. It uses the foreground
        // dialog when permission is already granted and the background dialog after a permission
        // prompt. Denying permission does nothing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showProgressDialog();
            ApkUpdater.downloadApk((Activity) context, url, new ApkUpdater.ApkDownloadListener() {
                @Override
                public void onProgress(int mProgress) {
                    if (mProgress < 100) {
                        progressBar.setProgress(mProgress);
                    } else {
                        progressDialog.cancel();
                    }
                }
            });
        } else {
            new PermissionHelper().requestPermission((FragmentActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                @Override
                public void work() {
                    showBackgroundProgressDialog();
                    ApkUpdater.downloadApk((Activity) context, url, new ApkUpdater.ApkDownloadListener() {
                        @Override
                        public void onProgress(int mProgress) {
                            if (mProgress < 100) {
                                progressBar.setProgress(mProgress);
                            } else {
                                progressDialog.cancel();
                            }
                        }
                    });
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /*
     * 请求release信息，检查更新
     */
    public void requestRelease() {
        // The request runs on the IO scheduler and its callbacks run on the main thread.
        Subscription subscription = RetrofitClient.createFallbackService().postRelease("release.html", RetrofitClient.signParams(this.context, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ReleasePOJO>(this.context) {

                    @Override
                    public void failure(GsonResult<ReleasePOJO> listGsonResult) {
                        // An ignorable (background) check fails silently; otherwise the failure
                        // goes to the base subscriber's handling.
                        LoadingUtil.dismissLoading(context);
                        if (canIgnore) {
                            // 如果后台检测更新失败，则什么都不用做
                        } else {
                            super.failure(listGsonResult);
                        }
                    }

                    @Override
                    public void success(GsonResult<ReleasePOJO> result) {
                        super.success(result);
                        result.toString();

                        LoadingUtil.dismissLoading(context);
                        // release is replaced on every success; a null model leaves it null and no
                        // check is posted.
                        release = result.getModel();
                        if (release != null) {
                            // The check is posted instead of run inline, so the dialog appears on
                            // a later pass of the main looper.
                            Message checkMsg = Message.obtain(checkHandler, new EmptyMessageCallback(WHAT_CHECK, checkMessageHandler));
                            checkHandler.sendMessage(checkMsg);
                        }
                    }
                });

        // The subscription is handed over only when context is one of these two activity types;
        // for any other context it is not stored here.
        if (context instanceof GLParentActivity) {
            ((GLParentActivity)context).addSubscription(subscription);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity)context).addSubscription(subscription);
        }
    }

    /**
     * Returns the last computeHasNewVersion result, which is false until a check has run.
     */
    public boolean hasNewVersion() {
        return this.hasNewVersion;
    }
}
