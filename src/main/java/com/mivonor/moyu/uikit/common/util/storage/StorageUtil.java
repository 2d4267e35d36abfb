package com.mivonor.moyu.uikit.common.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {
    public static void init(Context context, String rootPath) {
        ExternalStorage.getInstance().init(context, rootPath);
    }

    /** the folder of a kind of file, ending in "/" */
    public static String getDirectoryByDirType(StorageType type) {
        return ExternalStorage.getInstance().getRoot() + type.getStoragePath();
    }

    /** the path for a new file of that kind; the context may set up the storage first */
    public static String getWritePath(Context context, String fileName, StorageType type) {
        if (ExternalStorage.getInstance().getRoot() == null && context != null) {
            init(context, null);
        }
        return getDirectoryByDirType(type) + fileName;
    }

    /** the public pictures folder, where saved pictures go */
    public static String getSystemImagePath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
