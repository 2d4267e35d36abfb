package app.common;

import android.content.Context;

import com.teldano.module.zhefengle.app.application.ZFLApplication;

import java.io.File;
import java.io.Serializable;

import app.common.util.UserSession;
import app.share.AppCache;
import app.util.FileUtils;

/**
 * One cached entity kept in memory and stored under a key, either in a file of the app's
 * folder (fromFile) or in AppCache. With appendUserId each user has an entry of their own.
 * Subclasses fill it (fetch), clear parts of it (persist) and store it (refresh).
 */
public abstract class BaseCacheDataUtil<T extends Serializable> {
    protected final String cacheKey;
    protected final boolean fromFile;
    protected final boolean appendUserId;
    protected T data;

    public BaseCacheDataUtil(String cacheKey, boolean fromFile, boolean appendUserId) {
        this.cacheKey = cacheKey;
        this.fromFile = fromFile;
        this.appendUserId = appendUserId;
    }

    public abstract boolean fetch(Object... params);

    public abstract boolean persist(Object... params);

    public abstract void refresh();

    /** Loads the entity from the server; nothing by default. */
    public void attach(Context context) {
    }

    public void init(Context context) {
        attach(context);
    }

    /** The entity in memory, read back from its store the first time. */
    @SuppressWarnings("unchecked")
    public T getData() {
        if (data == null) {
            Object stored = fromFile ? FileUtils.readObject(getCacheFile()) : AppCache.getInstance().getObject(getKey());
            try {
                data = (T) stored;
            } catch (ClassCastException e) {
                data = null;
            }
        }
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** Stores the entity in AppCache and drops the memory copy; getData reads it back. A file-backed cache keeps its memory copy. */
    public void release() {
        if (fromFile) {
            return;
        }
        if (data != null) {
            AppCache.getInstance().putObject(getKey(), data);
        }
        data = null;
    }

    /** The file of a file-backed cache. */
    public File getCacheFile() {
        Context context = ZFLApplication.getApplication();
        if (context == null) {
            return null;
        }
        return new File(FileUtils.getFilesDirPath(context) + getKey());
    }

    private String getKey() {
        if (!appendUserId) {
            return cacheKey;
        }
        return cacheKey + "_" + UserSession.getUserId(ZFLApplication.getApplication());
    }
}
