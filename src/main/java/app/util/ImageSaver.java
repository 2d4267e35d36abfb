/*
 * Downloads an image URL as a bitmap with Glide, writes it to a file and then exposes that file to
 * the device's media store. A toast reports the outcome, and an in-memory map records it per URL.
 * The entry point is requestPermissionAndSave, which asks for write-storage permission and, once
 * it is granted, picks saveImageToGallery or saveImageToAlbum by API level. Both save methods
 * return as soon as the Glide load is queued, and the real work runs later in onResourceReady.
 * isSaved therefore reflects a save only after that callback has finished. The one instance from
 * getInstance holds the map, which clearSavedStatus empties.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.MultiImgShareActivity;
import com.teldano.module.zhefengle.app.application.ZFLApplication;

import app.common.util.PermissionHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Saves images fetched by Glide and records per URL whether the last save succeeded.
 */
public class ImageSaver {
    /**
     * Created on the first getInstance call and then kept, so savedStatus is shared by every
     * caller in the process.
     */
    private static ImageSaver instance;

    //保存图片的状态
    private Map<String, Boolean> savedStatus = new HashMap<>();

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ImageSaver() {

    }

    /**
     * 保存图片到相册
     */
    private void saveImageToGallery(FragmentActivity fActivity, String imgUrl) {
        final Context appContext = fActivity;
        // An empty or null URL returns with no toast and no status entry, so isSaved stays false
        // for it.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        // Glide calls onResourceReady on the main thread, so the file writes below run there.
        Glide.with(appContext).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // The name is the current time in milliseconds plus .jpg inside the app's own
                // Pictures folder; a time of 1234 gives Pictures/1234.jpg.
                String saveDir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        + File.separator + System.currentTimeMillis() + ".jpg";

                File file = new File(saveDir);
                FileUtils.saveBitmap(saveDir, bitmap);
                if (!TextUtils.isEmpty(imgUrl)) {
                    try {
                        //获取文件的Uri
                        Uri uri = FileUtils.getImageContentUri(appContext, file);
                        if (uri != null) {
                            //适配Android 10 保存图片到系统相册
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                if (uri != null) {
                                    // openOutputStream can throw FileNotFoundException, which the
                                    // outer catch turns into a failure toast and a false status.
                                    OutputStream outputStream = appContext.getContentResolver().openOutputStream(uri);

                                    if (outputStream != null) {
                                        try {
                                            // Decodes the saved file again and recompresses it at
                                            // quality 100 into the content stream.
                                            Bitmap fileBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                            // A null result from decodeFile makes this call throw,
                                            // and the outer catch records the save as failed.
                                            fileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                            outputStream.flush();
                                        } finally {
                                            // Runs even when compress or flush throws, so the
                                            // stream is closed before the exception reaches the
                                            // outer catch.
                                            outputStream.close();
                                        }
                                    }
                                }
                            } else {
                                String imgPath = null;
                                try {
                                    // Copies the file into the MediaStore image table and returns
                                    // the new entry's Uri as a string.
                                    imgPath = MediaStore.Images.Media.insertImage(appContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // If insertImage threw, imgPath is still null here; parsing it
                                // throws, and the outer catch records a failure.
                                FileUtils.scanMediaFile(new File(ImageUtil.getSdPathFromUri(Uri.parse(imgPath), appContext)), appContext);
                            }
                        }
                        // Reached only if nothing above threw.
                        ToastUtils.showMessage("图片保存成功");
                        putSavedStatus(imgUrl, true);

                    } catch (Exception e) {
                        ToastUtils.showMessage("图片保存失败");
                        putSavedStatus(imgUrl, false);
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * 保存图片到相册
     */
    private void saveImageToAlbum(FragmentActivity fActivity, String imgUrl) {
        final Context appContext = fActivity;
        // A final copy of the URL so the callback can use it for the extension check and the
        // status key.
        final String url = imgUrl;
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        Glide.with(appContext).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // File.mkdir creates only the last path segment, so the parent must already exist.
                createImageDirectory();
                String saveDir = null;
                // The extension depends only on the URL's ending, not on the image data.
                // ".../a.gif" gives .gif, but ".../a.gif?x=1" gives .jpg. FileUtils.saveBitmap
                // writes the bitmap in both cases.
                if (url.endsWith("gif")) {
                    saveDir = MultiImgShareActivity.IMAGE_DIRECTORY + File.separator + System.currentTimeMillis() + ".gif";
                } else {
                    saveDir = MultiImgShareActivity.IMAGE_DIRECTORY + File.separator + System.currentTimeMillis() + ".jpg";
                }

                File file = new File(saveDir);
                FileUtils.saveBitmap(saveDir, bitmap);
                try {
                    //保存图片之后，通知图库更新，不然新图片得不到显示
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The Uri is built from the application context, while the broadcast below is
                    // sent through the activity.
                    Uri contentUri = FileUtils.getFileUri(ZFLApplication.getApplication().getApplicationContext(), file);
                    scanIntent.setData(contentUri);
                    // Asks the media scanner to index the new file, which is what the comment
                    // above requires for it to appear.
                    appContext.sendBroadcast(scanIntent);
                    ToastUtils.showMessage(ResUtil.getString(R.string.photo_save_to_PhotoAlbum));
                    putSavedStatus(url, true);

                } catch (Exception e) {
                    ToastUtils.showMessage(ResUtil.getString(R.string.photo_save_to_PhotoAlbum_fail));
                    putSavedStatus(url, false);
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Lazy creation on the first call; later calls return the same object.
     */
    public static ImageSaver getInstance() {
        if (instance == null) {
            instance = new ImageSaver();
        }
        return instance;
    }

    private void createImageDirectory() {
        //如果图片目录不存在，自动创建一个
        File saveDir = new File(MultiImgShareActivity.IMAGE_DIRECTORY);
        if (!saveDir.exists()) {
            // A failure is only logged; the caller still goes on to write into this folder.
            if (!saveDir.mkdir()) {
                Log.e("tag", "创建文件夹失败");
            }
        }
    }

    /**
     * 　保存图片到相册的状态
     */
    private void putSavedStatus(String imgUrl, boolean saved) {
        // A later save of the same URL overwrites the earlier result.
        savedStatus.put(imgUrl, saved);
    }

    /**
     * Afterwards isSaved returns false for every URL until a new save completes.
     */
    public void clearSavedStatus() {
        savedStatus.clear();
    }

    /**
     * 先申请权限，再保存图片
     */
    public void requestPermissionAndSave(FragmentActivity fActivity, String imgUrl) {
        boolean needCheckFile = false;

        // A new helper is made for each request. work() starts the save, while cancel() only logs,
        // so nothing is saved and no status is recorded.
        new PermissionHelper().requestPermission(fActivity,
                PermissionHelper.getPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE), Manifest.permission.WRITE_EXTERNAL_STORAGE, needCheckFile, 0,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void work() {
                        AppLog.debug("tip__", "权限成功");
                        // The API level picks the path: the copy through a content Uri on API 29
                        // and above, the shared image folder below it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            saveImageToGallery(fActivity, imgUrl);
                        } else {
                            saveImageToAlbum(fActivity, imgUrl);
                        }
                    }

                    @Override
                    public void cancel() {
                        AppLog.debug("tip__", "权限失败");
                    }
                });
    }

    /**
     * 保存图片状态中是否存在
     */
    public boolean isSaved(String imgUrl) {
        // False for URLs never saved or whose last save failed. Only a success since the last
        // clearSavedStatus gives true.
        Boolean flag = savedStatus.get(imgUrl);
        if (flag == null || !flag) {
            return false;
        }
        return true;
    }
}
