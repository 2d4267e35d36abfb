/*
 * Turns a list of HTML resource descriptors into one download job and hands it to the download
 * service. The job is sent straight to the service when it is small, or when the device is on
 * WIFI; otherwise the user is asked through a download dialog activity. Helpers build the target
 * directory and join path parts.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teldano.module.zhefengle.app.act.GLDownloadDialogActivity;
import com.teldano.module.zhefengle.app.pojo.UrlToHtmlResPOJO;
import com.teldano.module.zhefengle.app.service.GLDownloadFileService;
import com.teldano.module.zhefengle.app.util.download.GLDownloadEntity;
import com.teldano.module.zhefengle.app.util.download.GLDownloadFileEntity;

import app.share.ActivityNavigator;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源下载辅助类
 *
 */
public class DownloadUtils {
    private DownloadUtils () {
    }

    /**
     * 开启下载服务
     */
    public static void startDownloadService(Context context, GLDownloadEntity downloadEntity) {
        Intent intent = new Intent(context, GLDownloadFileService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentKeyParams", downloadEntity);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * The size is divided by 1024 and compared with 1024, so background mode covers totals under
     * 1,048,576. Example: 524,288 gives 512 and downloads in the background; 2,097,152 gives 2048
     * and goes to the network check.
     */
    private static void startDownloadByNetwork(Context context, long totalSize, GLDownloadEntity downloadEntity) {
        float changeTo = 1024F;
        float filezise = (totalSize * 1F) / changeTo;
        if (filezise < changeTo) {//如果大小是不到1M的都后台下载
            downloadEntity.setBackgroundDownloading(true);
            startDownloadService(context, downloadEntity);
        } else {
            String networkType = DeviceUtils.getNetworkType(context);
            // The comparison ignores case and is written constant-first, so a null network type
            // fails the check rather than throwing.
            if("WIFI".equalsIgnoreCase(networkType)) {
                downloadEntity.setBackgroundDownloading(false);
                downloadEntity.setShowNotificationProgress(true);
                startDownloadService(context, downloadEntity);
            } else {
                // Off WIFI the job is not started here; the dialog activity receives the entity
                // and decides.
                downloadEntity.setBackgroundDownloading(false);

                Intent it = new Intent(context, GLDownloadDialogActivity.class);
                it.putExtra("param-value", downloadEntity);
                it.putExtra("download_notif_click", false);
                ActivityNavigator.getInstance().startActivity(context, it,false);
            }
        }
    }

    public static void downloadHtmlResources(Context context, List<UrlToHtmlResPOJO> pojo) {
        // A null or empty list returns without starting anything.
        if (CollectionUtils.isCollectionEmpty(pojo)) {
            return;
        }
        long totalSize = 0;
        List<GLDownloadFileEntity> fileList = new ArrayList<GLDownloadFileEntity>();
        for (UrlToHtmlResPOJO urlToHtmlRes : pojo) {
            long size = urlToHtmlRes.getSize();
            // Sizes are summed into a long, and the total drives the size threshold in
            // startDownloadByNetwork.
            totalSize += size;
            fileList.add(new GLDownloadFileEntity(
                    urlToHtmlRes.getUrl(),
                    size,
                    true));
        }
        String downloadDir = getHtmlResDir(context);
        startDownloadByNetwork(context, totalSize, new GLDownloadEntity(downloadDir, true, totalSize, fileList));
    }

    public static String getHtmlResDir(Context context) {
        String downloadDir = FileUtils.getAppFilePath(context, "htmlRes");
        // Adds a trailing separator unless the path is exactly the separator, so "/data/htmlRes"
        // becomes "/data/htmlRes/".
        if (!downloadDir.equals(File.separator)) {
            downloadDir += File.separator;
        }
        return downloadDir;
    }

    public static String joinPath(String prefixPath, String subPath) {
        // Drops one leading separator from subPath but never adds one, so "a/" and "/b" give
        // "a/b", while "a" and "b" give "ab".
        prefixPath += subPath.startsWith(File.separator) ? subPath.substring(1, subPath.length()) : subPath;
        return prefixPath;
    }
}
