/*
 * Extracts every entry of a zip file into an output directory and optionally deletes the archive.
 * It returns true only when the whole loop and the optional delete finish without an IOException.
 * Each file entry is copied through one shared 1 KB buffer, after FileUtils prepares its parent
 * directory and removes any existing item at that path. Entries that resolve outside the output
 * directory are skipped. The ZipFile is always closed in the finally block.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip包到固定目录下.
 */
public class ZipUtil {
    /**
     * Log tag for every AppLog message in this class.
     */
    private static final String TAG = "GLZipUtil";

    /**
     * Only static methods are offered, so the class cannot be instantiated.
     */
    private ZipUtil() {

    }

    /**
     * 解压到指定的文件夹下.
     * 
     * @param srcZipFile
     * @param outputDirectory
     *            目标目录，末尾没有"/"时自动补上
     * @param deleteAfterUnzip
     *            解压后是否删除zip包
     * @return
     */
    @SuppressWarnings("resource")
    public static boolean unzip(String srcZipFile, String outputDirectory,
            boolean deleteAfterUnzip) {
        boolean ret = false;
        // 如果zip包不存在，直接退出，以免创建了错误目录
        if (!FileUtils.isExistingFile(srcZipFile)) {
            return ret;
        }

        // 确保目录存在并且以"/"结束.
        if (!FileUtils.isExistingDirectory(outputDirectory)) {
            FileUtils.ensureParentDirExists(outputDirectory);
        }
        // The trailing '/' lets entry names be appended directly to form each output path.
        if (!outputDirectory.endsWith("/")) {
            outputDirectory = outputDirectory + "/";
        }

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(srcZipFile);

            // 遍历每一个文件
            Enumeration<? extends ZipEntry> zipEntryEnum = zipFile.entries();
            byte[] buffer = new byte[1024];
            while (zipEntryEnum.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) zipEntryEnum.nextElement();
                String zipEntryName = zipEntry.getName();
                String outputEntry = outputDirectory + zipEntryName;

                // 跳过会解压到目标目录之外的条目
                if (!new File(outputEntry).getCanonicalPath().startsWith(
                        new File(outputDirectory).getCanonicalPath() + File.separator)) {
                    continue;
                }

                // 如果是文件夹，就创建个文件夹
                if (zipEntry.isDirectory()) {
                    AppLog.debug(TAG, "正在创建解压目录--->" + zipEntryName);
                    // 目录不存在时创建
                    if (!FileUtils.isExistingDirectory(outputEntry)) {
                        FileUtils.ensureParentDirExists(outputEntry);
                    }

                    continue;

                }

                // 是文件
                AppLog.debug(TAG, "正在创建解压文件--->" + zipEntryName);
                // 确保目录存在
                FileUtils.ensureParentDirExists(outputEntry);
                // 删除可能已存在的同名文件
                FileUtils.deleteRecursively(outputEntry);

                OutputStream out = new BufferedOutputStream(new FileOutputStream(
                        new File(outputEntry)));

                InputStream input = new BufferedInputStream(
                        zipFile.getInputStream(zipEntry));

                int readLen = -1;
                while ((readLen = input.read(buffer, 0, 1024)) != -1) {
                    out.write(buffer, 0, readLen);
                }
                input.close();
                out.close();
            }

            // The archive is deleted only after every entry is written, so a failure part-way
            // keeps the zip for a retry.
            if (deleteAfterUnzip) {
                FileUtils.deleteRecursively(srcZipFile);
            }

            // 到了这里，才是真正成功了！
            ret = true;
        } catch (IOException e) {
            AppLog.debug(TAG, "解析zip文件：" + srcZipFile + "时出现IOException");
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    AppLog.debug(TAG, "zipFile关闭时出现IOException");
                }
            }
        }
        return ret;
    }

}
