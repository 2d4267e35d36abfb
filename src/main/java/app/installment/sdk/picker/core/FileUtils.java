package app.installment.sdk.picker.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the picker and the camera keep their files: the pictures folder under the app's external
 * files folder (the internal one when there is no external storage); images are media type 2.
 */
public class FileUtils {
    public static final int MEDIA_TYPE_IMAGE = 2;

    /**
     * The folder for the media type under root (e.g. "/Installmentpay"); it is created if needed.
     */
    public static File getMediaDir(Context context, int mediaType, String root) {
        String type = Environment.DIRECTORY_PICTURES;
        File base = context.getExternalFilesDir(type);
        if (base == null) {
            base = new File(context.getFilesDir(), type);
        }
        File dir = new File(base, root == null ? "" : root);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The files directly in dir whose names end with suffix, or an empty list.
     */
    public static List<File> listFilesBySuffix(File dir, String suffix) {
        List<File> result = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(suffix)) {
                result.add(file);
            }
        }
        return result;
    }
}
