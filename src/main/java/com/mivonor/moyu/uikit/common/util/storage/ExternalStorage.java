/*
 * Holds one process-wide storage root and application context. init picks the root and creates
 * each StorageType folder under it; getRoot stays null until init runs.
 */
package com.mivonor.moyu.uikit.common.util.storage;

import android.content.Context;

import java.io.File;

/**
 * The kit's storage root: the given folder, else the app's external files folder, else its
 * internal files folder.
 */
public class ExternalStorage {
    private static final ExternalStorage INSTANCE = new ExternalStorage();
    private Context context;
    private String root;

    public static ExternalStorage getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String rootPath) {
        // Keeping the application context means the singleton holds no activity.
        this.context = context.getApplicationContext();
        if (rootPath != null && !rootPath.isEmpty()) {
            root = rootPath;
        } else {
            File dir = context.getExternalFilesDir(null);
            root = (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + "/moyu/";
        }
        // Adds the trailing slash that folder names are appended to, so "/data/x" plus "log/"
        // becomes "/data/x/log/".
        if (!root.endsWith("/")) {
            root += "/";
        }
        for (StorageType type : StorageType.values()) {
            new File(root + type.getStoragePath()).mkdirs();
        }
    }

    public Context getContext() {
        return context;
    }

    public String getRoot() {
        return root;
    }
}
