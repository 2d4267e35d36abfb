/*
 * Downloads the files listed in a GLDownloadEntity extra into one local directory, unzips the ones
 * flagged as archives, and reports progress through a notification and broadcasts. onHandleIntent
 * copies the entity's flags into fields, shows the notification, then for each file runs
 * downloadFile, openUrlStream and writeStreamToFile, recording per-file states through
 * GLDownloadFileCacheUtil when saveFileName is set; finishDownload then refreshes that cache,
 * cancels the notification and broadcasts STATE_FINISHED. A receiver registered in onCreate can
 * change backgroundDownloading and showProgress while the worker thread is writing, and the write
 * loop rereads them at each progress step. downloadedBytes, contentLength and lastProgress are
 * reset only in onCreate, so they accumulate over every file this service instance handles.
 */
package com.teldano.module.zhefengle.app.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.GLDownloadDialogActivity;
import com.teldano.module.zhefengle.app.util.download.GLDownloadEntity;
import com.teldano.module.zhefengle.app.util.download.GLDownloadFileCacheUtil;
import com.teldano.module.zhefengle.app.util.download.GLDownloadFileEntity;

import app.util.CollectionUtils;
import app.util.WebTextUtil;
import app.util.AppLog;
import app.util.ZipUtil;
import app.util.DateFormatter;
import app.util.FileUtils;
import app.util.ResUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 *
 * 下载文件，需要时解压
 */

public class GLDownloadFileService extends IntentService {

    private static final String TAG = "GLDownloadFileService";

    private static final String THREAD_NAME = "ZFLDownloadFileService";

    public static final String ACTION_DOWNLOAD_FILE = "module.zhefengle.downloadFileAction";
    public static final String ACTION_DOWNLOAD_FILE_BACKGROUND = "module.zhefengle.downloadFileBackgroundAction";
    public static final String EXTRA_KEY_PARAMS = "intentKeyParams";
    public static final String EXTRA_BACKGROUND_DOWNLOADING = "intentBackgroundDownloading";
    public static final String EXTRA_SHOW_NOTIFICATION_PROGRESS = "intentShowNotificationProgress";
    /**
     * Sent under "param-value" in ACTION_DOWNLOAD_FILE broadcasts and saved per file name through
     * updateDownloadState.
     */
    public static final int STATE_START = 1002;// 开始
    public static final int STATE_FINISHED = 1003;// 结束
    public static final int STATE_FAILED = 1004;// 失败
    public static final int STATE_UNZIP_FAILED = 1005;// 解压失败
    /**
     * Also used as the PendingIntent request code, so every notification click maps to the same
     * PendingIntent.
     */
    public static final int NOTIFICATION_ID = 521; // 消息id
    /**
     * Running total across all files of the current instance; it is the numerator of the progress
     * percentage.
     */
    private long downloadedBytes = 0;// 已下载字节数
    private long contentLength = 0;// 服务器文件长度
    private boolean saveFileName = false;// 是否保存文件名到内存
    /**
     * Taken from the entity; when above 0 it replaces each response's content length as the
     * progress denominator, so progress spans all files. Example: two 500-byte files with
     * totalLength 1000 reach 50% after the first file, while with totalLength 0 the second file's
     * cumulative 501 bytes exceed its 500-byte length and the denominator is raised, pinning
     * progress at 100%.
     */
    private long totalLength = 0;// 文件总大小
    /**
     * Last whole percent reported; updates fire only when the new value is at least 1 above it, so
     * the reported progress only rises.
     */
    private int lastProgress = 0;
    private NotificationManager notificationManager = null;
    private Notification.Builder notificationBuilder = null;
    private RemoteViews remoteViews = null;
    private boolean backgroundDownloading = false;// 是否在后台下载
    private boolean showProgress = true;
    private DownloadStatusReceiver receiver = null;

    public GLDownloadFileService() {
        this(THREAD_NAME);
    }

    public GLDownloadFileService(String name) {
        super(name);
    }

    /**
     * Does nothing until showDownloadNotification has set the manager.
     */
    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * 下载文件
     *
     * @param localPath 要带下载文件名
     */
    private boolean downloadFile(String urlStr, String localPath) {
        // Removes any earlier copy so the write starts from an empty file. An IOException from
        // connecting, reading or writing is logged and turns into false, as does a non-200
        // response, which makes openUrlStream return null.
        if (FileUtils.isExistingFile(localPath)) {
            FileUtils.deleteRecursively(localPath);
        }
        try {
            return writeStreamToFile(openUrlStream(urlStr), localPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 下载完成的处理
     */
    private void finishDownload() {
        // 外部需要使用文件名就存储到内存
        if (saveFileName) {
            GLDownloadFileCacheUtil.getInstance().refresh();
        }
        // 取消通知
        cancelNotification();
        // 发送广播
        broadcastStatus(STATE_FINISHED);
    }

    /**
     * Issues a GET with a 3-second connect and 10-second read timeout. Only a 200 response sets
     * contentLength and returns the body stream; any other code is logged and null is returned.
     * HttpURLConnection reports -1 for an unknown length, which writeStreamToFile then raises to
     * the bytes read, so progress jumps to 100% on the first chunk unless totalLength is set.
     */
    private InputStream openUrlStream(String urlStr) throws IOException {
        // 对资源链接
        URL url = new URL(urlStr);

        //打开http连接
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        urlConn.setRequestMethod("GET");
        urlConn.setReadTimeout(10 * 1000);
        urlConn.setConnectTimeout(3 * 1000);
        int responseCode = urlConn.getResponseCode();
        InputStream inputStream = null;

        if (responseCode == 200) {
            // 获取资源大小
            contentLength = urlConn.getContentLength();
            inputStream = urlConn.getInputStream();
        } else {
            AppLog.debug(TAG, "服务器异常-->" + responseCode);
        }
        return inputStream;
    }

    /**
     * Builds the builder and RemoteViews every time, even when nothing is posted, because
     * writeStreamToFile and the receiver later reuse them to post or update the notification.
     */
    private void showDownloadNotification() {
        // 通知管理器
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Context appContext = getApplicationContext();
        // 点击通知的跳转页面
        Intent resultIntent = new Intent(appContext, GLDownloadDialogActivity.class);
        resultIntent.putExtra("download_notif_click", true);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent;
        // Android M and later get FLAG_IMMUTABLE; older versions use FLAG_UPDATE_CURRENT so the
        // click extra replaces the one in an existing PendingIntent. The PushAutoTrackHelper calls
        // around getActivity report the intent and PendingIntent to the Sensors Analytics SDK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PushAutoTrackHelper.hookIntentGetActivity(appContext, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_IMMUTABLE);
            resultPendingIntent = PendingIntent.getActivity(appContext, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_IMMUTABLE);
            PushAutoTrackHelper.hookPendingIntentGetActivity(resultPendingIntent, appContext, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            PushAutoTrackHelper.hookIntentGetActivity(appContext, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            resultPendingIntent = PendingIntent.getActivity(appContext, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetActivity(resultPendingIntent, appContext, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        String appName = ResUtil.getString(R.string.app_name);
        notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setTicker(appName + ResUtil.getString(R.string.has_update_res))
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.ic_icon);

        String timeStr = DateFormatter.formatTimeMillis(System.currentTimeMillis(), "HH:mm");
        remoteViews = new RemoteViews(getPackageName(),
                R.layout.item_notification_download_layout);
        remoteViews.setTextViewText(R.id.tvTitle, ResUtil.getString(R.string.downloading_res));
        remoteViews.setTextViewText(R.id.tvTime, timeStr);
        remoteViews.setProgressBar(R.id.pbDownload, 100, 0, false);
        notificationBuilder.setContent(remoteViews);
        Notification notification = notificationBuilder.build();
        // The assignment replaces all flags the builder set with FLAG_NO_CLEAR alone, so the user
        // cannot dismiss the notification; it goes away through cancelNotification.
        notification.flags = Notification.FLAG_NO_CLEAR;
        // Posted only for a foreground download with progress enabled; otherwise it is prepared
        // but not shown.
        if (!backgroundDownloading && showProgress) {
            notificationManager.notify(NOTIFICATION_ID, notification);
            PushAutoTrackHelper.onNotify(notificationManager, NOTIFICATION_ID, notification);
        }
    }

    /**
     * Listens only for ACTION_DOWNLOAD_FILE_BACKGROUND, which switches the display mode during a
     * download.
     */
    private void registerStatusReceiver() {
        if (receiver == null) {
            receiver = new DownloadStatusReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DOWNLOAD_FILE_BACKGROUND);
        // From Android 14 on, a receiver registered without an export flag throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 广播下载状态
     */
    private void broadcastStatus(int stateFinished) {
        Intent intent = new Intent();
        intent.setAction(ACTION_DOWNLOAD_FILE);
        intent.putExtra("param-value", stateFinished);
        intent.putExtra("param-value1", lastProgress);
        sendBroadcast(intent);
    }

    /**
     * The receiver is created in onCreate, so this normally unregisters it; the null check covers
     * an instance whose onCreate did not register it.
     */
    private void unregisterStatusReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 更新下载状态
     */
    private void updateDownloadState(String fileName, int state) {
        // States are stored only when the entity asked for file names to be saved; otherwise the
        // calls do nothing.
        if (saveFileName) {
            GLDownloadFileCacheUtil.getInstance().saveDownloadStatus(fileName, state);
        }
    }

    /**
     * 写入文件
     */
    private boolean writeStreamToFile(InputStream inputStream, String localPath) throws IOException {
        // A null stream means a non-200 response; reporting false lets the caller mark the file
        // STATE_FAILED.
        if (inputStream == null) {
            return false;
        }
        // Prefers the entity's totalLength over this response's length whenever it is positive.
        long totalBytes = contentLength;
        if (totalLength > 0) {
            totalBytes = totalLength;
        }

        BufferedInputStream bis = new BufferedInputStream(inputStream);
        FileOutputStream fos = new FileOutputStream(localPath);
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        AppLog.debug(TAG, "正在下载的文件大小：" + contentLength + "字节");

        byte[] buffer = new byte[1024];
        int i = 0;

        while ((i = bis.read(buffer)) != -1) {
            bos.write(buffer, 0, i);
            downloadedBytes += i;

            // Keeps the ratio at or below 1 when more bytes arrive than expected, so progress
            // never exceeds 100%.
            if (totalBytes < downloadedBytes) {
                totalBytes = downloadedBytes;
            }
            // Float math avoids integer division; for example 2048 of 10240 bytes gives 0.2 * 100
            // = 20.
            int progress = (int) ((float) downloadedBytes * 1.0f / totalBytes * 100);
            // Updating only on whole-percent steps limits notification posts and broadcasts to
            // about one per percent, not one per 1024-byte chunk.
            if (progress - lastProgress >= 1) {
                lastProgress = progress;
                AppLog.debug(TAG, "下载进度-->" + lastProgress + "%");
                // In background mode nothing is shown or broadcast per step; with progress hidden
                // the notification is cancelled and each step is broadcast instead.
                if (!backgroundDownloading) {
                    if (showProgress) {
                        remoteViews.setTextViewText(R.id.tvProgress, lastProgress + "%");
                        remoteViews.setProgressBar(R.id.pbDownload,
                                100, lastProgress, false);
                        notificationBuilder.setContent(remoteViews);
                        Notification notification = notificationBuilder.build();
                        // 更新通知
                        notificationManager.notify(NOTIFICATION_ID, notification);
                        PushAutoTrackHelper.onNotify(notificationManager, NOTIFICATION_ID, notification);
                    } else {
                        cancelNotification();
                        broadcastStatus(STATE_START);
                    }
                }
            }
        }
        // The streams are flushed and closed only on this success path, once reading has hit end
        // of stream.
        bos.flush();
        bos.close();
        fos.flush();
        fos.close();
        inputStream.close();
        bis.close();
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Counters start fresh for each new service instance.
        downloadedBytes = 0;// 已下载字节数
        contentLength = 0;// 服务器文件长度

        lastProgress = 0;// 下载进度
        // 注册广播
        registerStatusReceiver();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the receiver is released while the service
        // context is still in place.
        unregisterStatusReceiver();
        super.onDestroy();
        AppLog.debug(TAG, "结束下载服务~~~");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // Intents without extras or without a GLDownloadEntity are dropped before any notification
        // is created.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        GLDownloadEntity downloadEntity = (GLDownloadEntity) intent.getExtras().getSerializable(EXTRA_KEY_PARAMS);
        if (downloadEntity == null) {
            return;
        }
        // These flags start from the entity for every intent, but the receiver can overwrite
        // backgroundDownloading and showProgress mid-download.
        saveFileName = downloadEntity.isSaveDownloadFileName();
        backgroundDownloading = downloadEntity.isBackgroundDownloading();
        showProgress = downloadEntity.isShowNotificationProgress();
        totalLength = downloadEntity.getTotalFileLength();

        List<GLDownloadFileEntity> fileEntities = downloadEntity.getDownloadFileEntities();
        if (CollectionUtils.isCollectionEmpty(fileEntities)) {
            return;
        }

        String fileDir = downloadEntity.getLocalFilePath();
        if (TextUtils.isEmpty(fileDir)) {
            // An empty target path falls back to an "htmlRes" directory from
            // FileUtils.getAppFilePath.
            fileDir = FileUtils.getAppFilePath(this, "htmlRes");
        }
        // Ensures a trailing separator, since local paths are built by plain string concatenation
        // with the file name.
        if (!fileDir.endsWith(File.separator)) {
            fileDir = fileDir + File.separator;
        }
        // 开始前先创建通知
        showDownloadNotification();
        for (GLDownloadFileEntity fileEntity : fileEntities) {
            String url = fileEntity.getDownloadUrl();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // The file name from the URL is both the local file name and the key for the stored
            // download state; two URLs with the same name overwrite each other.
            String fileName = WebTextUtil.getFileName(url);
            String localPath = fileDir + fileName;
            // 加入到下载队列
            updateDownloadState(fileName, STATE_START);
            boolean isDownload = downloadFile(url, localPath);
            if (isDownload) {
                updateDownloadState(fileName, STATE_FINISHED);
                AppLog.debug(TAG, "下载完成->" + localPath + "，共下载" + downloadedBytes + "字节");
                boolean isZipFile = fileEntity.isZipFile();
                if (isZipFile) {
                    // Extracts into the same directory the archive was saved in.
                    boolean unZip = ZipUtil.unzip(localPath, fileDir, true);
                    if (unZip) {
                        AppLog.debug(TAG, "解压成功->" + localPath);
                    } else {
                        // An unzip failure replaces the STATE_FINISHED just stored for this file;
                        // the loop continues with the next file in both failure cases.
                        updateDownloadState(fileName, STATE_UNZIP_FAILED);
                    }
                }
            } else {
                updateDownloadState(fileName, STATE_FAILED);
            }
        }
        // 下载完成之后的处理（发送广播，取消通知等）
        finishDownload();
    }

    /**
     * Inner class so it can change the service's display fields and reuse its notification
     * objects.
     */
    public class DownloadStatusReceiver extends BroadcastReceiver {

        private DownloadStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (ACTION_DOWNLOAD_FILE_BACKGROUND.equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return;
                }
                // Missing keys default to false for both, which means foreground with progress
                // hidden: the notification is cancelled and STATE_START is broadcast.
                backgroundDownloading = extras.getBoolean(EXTRA_BACKGROUND_DOWNLOADING, false);
                showProgress = extras.getBoolean(EXTRA_SHOW_NOTIFICATION_PROGRESS, false);
                if (!backgroundDownloading) {// 不是后台下载
                    if (showProgress) {
                        // Before the download starts there is no notification yet; it is shown
                        // with these settings once it starts.
                        if (notificationBuilder == null) {
                            return;
                        }
                        // Reposts the builder as last set up, so the RemoteViews show the most
                        // recent progress written by writeStreamToFile.
                        NotificationManager manager = notificationManager;
                        Notification notification = notificationBuilder.build();
                        manager.notify(NOTIFICATION_ID, notification);
                        PushAutoTrackHelper.onNotify(manager, NOTIFICATION_ID, notification);
                    } else {
                        cancelNotification();
                        broadcastStatus(STATE_START);
                    }
                }
            }

        }
    }
}
