/*
 * Static helpers for local media files: parsing the extension, looking up name, size and MIME
 * type, reading image and video pixel sizes, saving a video's first frame as a temporary JPEG, and
 * reading a whole file into memory. Several helpers return a neutral value such as an empty
 * string, zero, null or an empty array when the file is missing or unreadable. The extension
 * parser is shared: getMimeType and the media-type checks build on it, and the cloud uploader uses
 * it to choose a thumbnail or a cover.
 */
package com.mivonor.wj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.mivonor.moyu.uikit.common.util.file.AttachmentStore;
import com.mivonor.moyu.uikit.common.util.storage.ExternalStorage;
import com.mivonor.moyu.uikit.common.util.storage.StorageUtil;
import com.mivonor.wj.helper.MediaTypeHelper;
import com.mivonor.moyu.uikit.common.util.storage.StorageType;
import com.mivonor.moyu.uikit.common.util.string.StringUtil;

import java.io.File;
import java.io.FileOutputStream;

import lombok.SneakyThrows;

public class FileUtil {
    private static final String TAG = "FileUtil";
    /**
     * 获取文件扩展名
     */
    public static String getExtensionName(String fileName) {
        if ((fileName != null) && (fileName.length() > 0)) {
            // Takes the text after the last dot, keeping its case: 'a/b.JPG' gives 'JPG',
            // 'x.tar.gz' gives 'gz', while 'file.' and names without a dot give an empty string.
            int dot = fileName.lastIndexOf('.');
            if ((dot > -1) && (dot < (fileName.length() - 1))) {
                return fileName.substring(dot + 1);
            }
        }
        return "";
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String filePathStr) {
        //create an object of File & passing pathname to file
        // 通过 文件的路径 来创建文件实例对象
        File f = new File(filePathStr);

        // 判断文件是否存在到磁盘上
        // isFile判断是否是文件
        if (f.exists() && f.isFile()) {
            // 获取文件名
            return f.getName();
        }
        // Also returned for a directory or a missing path, so an empty name does not mean the path
        // is empty.
        return "";

    }

    /**
     * 获取文件的大小
     *
     * @return 返回的是长整型的，单位是字节
     */
    public static long getFileSize(String filePathStr) {
        File f = new File(filePathStr);

        if (f.exists() && f.isFile()) {
            return f.length();
        }
        // Zero is shared by missing files, directories and genuinely empty files.
        return 0;
    }


    /**
     * 解码图片得到图片的宽度、高度
     *
     * @param pathName 文件物理路径名
     * @return 图片的宽和高
     */
    public static int[] getImgWidthAndHeight(String pathName) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // With bounds-only decoding off, the full bitmap is decoded and discarded just to fill
        // outWidth and outHeight; if decoding fails, those fields hold -1.
        options.inJustDecodeBounds = false;
        BitmapFactory.decodeFile(pathName, options);
        return new int[]{options.outWidth, options.outHeight};
    }


    /**
     * 根据url的后缀获取文件的MimeType
     */
    public static String getMimeType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String type = null;
        // Lowercased before the lookup, so 'PHOTO.JPG' is looked up as 'jpg'.
        String extension = getExtensionName(url.toLowerCase());
        if (!TextUtils.isEmpty(extension)) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }

        // The fallback tests the original, case-sensitive string for a trailing 'aac' with no dot,
        // so 'clip.aac' qualifies but 'CLIP.AAC' does not.
        if (TextUtils.isEmpty(type) && url.endsWith("aac")) {
            type = "audio/aac";
        }

        // Empty input yields an empty string, but an unknown extension yields null.
        return type;
    }

    /**
     * SneakyThrows lets checked exceptions from this body leave without a throws clause.
     */
    @SneakyThrows
    public static File getVideoFrame0(String video) {
        MediaMetadataRetriever rev = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            rev.setDataSource(video);
            bitmap = rev.getFrameAtTime(0);
        } finally {
            // Released in finally even when setDataSource throws, and before compression, which
            // needs only the bitmap.
            rev.release();
        }
        if (bitmap == null)
            return null;

        // A random UUID name keeps successive calls from overwriting each other's temporary frame.
        String tempName = "temp_image_" + StringUtil.get36UUID() + ".jpg";
        File file = AttachmentStore.create(StorageUtil.getWritePath(ExternalStorage.getInstance().getContext(), tempName, StorageType.TYPE_TEMP));

        if (file == null)
            return null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 50; a write failure is only printed, and the possibly incomplete
            // file is still returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);

            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;

    }

    /**
     * Chooses the decoder by extension; unknown types, a video without readable size and any
     * exception all leave the result as {0, 0}.
     */
    private int[] getWidthAndHeightByImgOrVideo(String fileLocalPath) {
        int width = 0;
        int height = 0;
        try {
            String extName = FileUtil.getExtensionName(fileLocalPath);
            if (MediaTypeHelper.isImg(extName)) {
                int[] imgWidthAndHeight = getImgWidthAndHeight(fileLocalPath);
                width = imgWidthAndHeight[0];
                height = imgWidthAndHeight[1];
                WJLog.i("上传原图的宽：" + width + " 高：" + height);
            } else if (MediaTypeHelper.isVideo(extName)) {
                Pair<Integer, Integer> integerIntegerPair = FileUtil.readVideoPixel(fileLocalPath);
                if (integerIntegerPair != null) {
                    width = integerIntegerPair.first;
                    height = integerIntegerPair.second;
                }

                WJLog.i("上传原视频的宽：" + width + " 高：" + height);
            }
        } catch (Exception ignored) {
        }
        int[] result = new int[]{width, height};
        return result;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFile(String filePath) {
        File f = new File(filePath);
        return f.exists() && f.isFile();
    }

    @SneakyThrows
    public static Pair<Integer, Integer> readVideoPixel(String path) {
        if (TextUtils.isEmpty(path)) return null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String widthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Integer width = Integer.parseInt(widthString);
            Integer height = Integer.parseInt(heightString);
            int rotationDegrees = Integer.parseInt(rotationString);
            // Rotation by 90 or 270 degrees swaps the axes: stored 1920 x 1080 with rotation 90
            // returns (1080, 1920).
            if (width > 0 && height > 0 && (rotationDegrees == 90 || rotationDegrees == 270)) {
                return new Pair<>(height, width);
            } else {
                return new Pair<>(width, height);
            }
        } catch (final Exception e) {
            // Missing metadata makes parseInt throw, so an absent width, height or rotation leads
            // to null.
            return null;
        } finally {
            retriever.release();
        }
    }

    /** the MIME type is an image's */
    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    /** the MIME type is a video's */
    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /** the whole file's bytes; empty when it cannot be read */
    public static byte[] File2byte(File file) {
        try (java.io.FileInputStream in = new java.io.FileInputStream(file);
             java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until read reports end of stream with -1.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
            // An empty file and an unreadable one both give a zero-length array.
            return new byte[0];
        }
    }
}
