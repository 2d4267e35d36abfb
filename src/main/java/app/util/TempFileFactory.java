package app.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * New files in the app's temp folder, such as the target of a camera shot.
 */
public class TempFileFactory {

    /** A not yet existing JPEG file named after the current time. */
    public static File createImageFile(Context context) {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(FileUtils.getTempDir(context), name);
    }
}
