/*
 * Turns the result Intent of an image picker into per-item send callbacks. sendPickedImages reads
 * the original flag and the picked GLImage list from the Intent, then starts one AsyncTask per
 * item: GifAwareImageTask for images and VideoFileTask for videos. Each task resolves the item's
 * path to a File in the background and, in onPostExecute, reports through a lambda that routes to
 * forwardImage, which calls the caller's ImageSender.
 */
package app.chat.message;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.session.ToastUtil;

import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.media.model.GLImage;
import com.mivonor.wj.utils.FileUtil;
import com.mivonor.moyu.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.mivonor.moyu.uikit.common.util.media.ImageUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 处理图片列表并交由回调函数发送
 */
public class PickedImageHandler {

    public interface ImageSender {
        /**
         * 发送图片或者视频
         *
         * @param imageFile            图片或者视频文件
         * @param imageOrVideoPathList 选中的图片或视频
         */
        void sendImage(File imageFile, boolean isOrigin, GLImage imageOrVideoPathList);

    }

    /**
     * 处理并发送图片
     */
    public static void sendPickedImages(Context context, Intent data, ImageSender onImagePicked) {
        boolean isOrigin = data.getBooleanExtra(
                "is_original",
                false);
        // A missing list shows the picker error toast and sends nothing; an empty list simply
        // starts no tasks.
        ArrayList<GLImage> images = (ArrayList<GLImage>) data
                .getSerializableExtra("extra_result_items"); // 已选择的图片数据
        if (images == null) {
            ToastUtil.showShortRes(context,
                    R.string.picker_image_error);
            return;
        }

        for (GLImage imageItem : images) {
            AbsNimLog.i("photoInfo__",imageItem.toString());
            // The wrapper captures this loop's item so forwardImage can build the sent File from
            // that item's own path.
            ImageSender forwardFileSender  = (imageFile, isOrigin1,imageOrVideoPathList)->forwardImage(onImagePicked,imageItem,imageFile,isOrigin1,imageOrVideoPathList);

            // Items that are neither image nor video start no task and are skipped.
            if (imageItem.isImage()) {
                new GifAwareImageTask(
                        context,
                        isOrigin,
                        imageItem,
                        forwardFileSender
                ).execute();
            } else if (imageItem.isVideo()) {
                new VideoFileTask(
                        context,
                        imageItem,
                        forwardFileSender
                ).execute();
            }
        }
    }

    private  static void forwardImage(ImageSender onImagePicked,GLImage originItem,File imageFile, boolean isOrigin1,GLImage imageOrVideoPathList) {
        if(onImagePicked!=null){
            // A null ImageSender drops the result silently; otherwise the flag and item the task
            // passed are forwarded together with a File made from the picked item's path.
            onImagePicked.sendImage(new File(originItem.getPath()), isOrigin1,imageOrVideoPathList);
        }
    }

    public static class VideoFileTask extends AsyncTask<Void, Void, File> {
        private Context context;
        private GLImage image;
        private ImageSender listener;

        public VideoFileTask(Context context, GLImage image, ImageSender listener) {
            this.context = context;
            this.image = image;
            this.listener = listener;
        }

        @Override
        public File doInBackground(Void... args) {

            String videoPath = image.getPath();
            return new File(videoPath);
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file != null && listener != null) {
                // Videos are always reported with the original flag set to true, whatever the user
                // chose in the picker.
                listener.sendImage(file, true, image);
            }
        }
    }


    public static class GifAwareImageTask extends AsyncTask<Void, Void, File> {
        private Context context;
        private boolean original;
        private GLImage image;
        private ImageSender listener;

        public GifAwareImageTask(Context context, boolean original, GLImage image, ImageSender listener) {
            this.context = context;
            this.original = original;
            this.image = image;
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public File doInBackground(Void... args) {
            String rawImagePath = image.getPath();
            // An empty or null path returns null, and onPostExecute then sends nothing for this
            // item.
            if (TextUtils.isEmpty(rawImagePath)) {
                return null;
            } else {
                String extension = FileUtil.getExtensionName(rawImagePath);
                // GIF 图片始终按原图发送
                original |= ImageUtil.isGif(extension);
                return  new File(rawImagePath);
            }
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file != null && listener != null) {
                // Runs on the main thread after doInBackground has finished, so the flag read here
                // already includes the GIF override.
                listener.sendImage(file, original, image);
            }
        }
    }
}
