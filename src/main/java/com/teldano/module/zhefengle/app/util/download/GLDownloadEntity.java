/*
 * Holds a download job's settings: four are fixed in the constructor, and two display flags can be
 * changed afterwards with setters and start as false.
 */
package com.teldano.module.zhefengle.app.util.download;

import java.io.Serializable;
import java.util.List;

/**
 * A download job for GLDownloadFileService: the folder to save into, the files, their total
 * size in bytes, whether the files' states are recorded (GLDownloadFileCacheUtil), and how the
 * progress is shown.
 */
public class GLDownloadEntity implements Serializable {
    private final String localFilePath;
    private final boolean saveDownloadFileName;
    /**
     * Given by the caller rather than summed from the files' lengths, so it can differ from their
     * total.
     */
    private final long totalFileLength;
    /**
     * Stored as passed, not copied, so later changes the caller makes to the list show through the
     * getter.
     */
    private final List<GLDownloadFileEntity> downloadFileEntities;
    /**
     * Both flags default to false until set, and nothing in this class ties one to the other.
     */
    private boolean backgroundDownloading;
    private boolean showNotificationProgress;

    /**
     * No argument is checked; a null path or list is kept as given.
     */
    public GLDownloadEntity(String localFilePath, boolean saveDownloadFileName, long totalFileLength,
                            List<GLDownloadFileEntity> downloadFileEntities) {
        this.localFilePath = localFilePath;
        this.saveDownloadFileName = saveDownloadFileName;
        this.totalFileLength = totalFileLength;
        this.downloadFileEntities = downloadFileEntities;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public boolean isSaveDownloadFileName() {
        return saveDownloadFileName;
    }

    public long getTotalFileLength() {
        return totalFileLength;
    }

    public List<GLDownloadFileEntity> getDownloadFileEntities() {
        return downloadFileEntities;
    }

    public boolean isBackgroundDownloading() {
        return backgroundDownloading;
    }

    public void setBackgroundDownloading(boolean backgroundDownloading) {
        this.backgroundDownloading = backgroundDownloading;
    }

    public boolean isShowNotificationProgress() {
        return showNotificationProgress;
    }

    public void setShowNotificationProgress(boolean showNotificationProgress) {
        this.showNotificationProgress = showNotificationProgress;
    }
}
