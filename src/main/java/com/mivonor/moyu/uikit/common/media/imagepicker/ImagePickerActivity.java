/*
 * Opens the system's gallery, or its camera, copies what comes back into the kit's temp storage,
 * and returns it to the caller as GLImage items. onCreate starts one system screen. A non-null
 * cameraFile marks camera mode and is kept across recreation, so onActivityResult can find the
 * photo afterwards. onActivityResult collects the file or the picked URIs, copies and measures
 * each one with copy and describe, then finishes with RESULT_OK and the list, or with
 * RESULT_CANCELED when nothing came through.
 */
package com.mivonor.moyu.uikit.common.media.imagepicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.mivonor.moyu.uikit.common.media.model.GLImage;
import com.mivonor.moyu.uikit.common.util.storage.StorageType;
import com.mivonor.moyu.uikit.common.util.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks pictures and videos with the system's gallery, or takes a photo with its camera, keeps
 * them in the kit's temp folder and returns them as GLImage items.
 */
public class ImagePickerActivity extends Activity {
    static final String EXTRA_MODE = "mode";
    static final int MODE_PICK = 0;
    static final int MODE_CAMERA = 1;
    private static final int REQUEST_SYSTEM = 1;

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity is still waiting on the system screen it already opened, so it only
        // restores cameraFile and does not launch a second one.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("cameraFile");
            cameraFile = path == null ? null : new File(path);
            return;
        }
        Intent intent;
        if (getIntent().getIntExtra(EXTRA_MODE, MODE_PICK) == MODE_CAMERA) {
            // The time-stamped name gives each capture a new file in the temp folder.
            cameraFile = new File(StorageUtil.getWritePath(this, "camera_" + System.currentTimeMillis() + ".jpg", StorageType.TYPE_TEMP));
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes through a content URI; FileProvider needs a provider declared with
            // exactly this authority.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", cameraFile));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            // The broad type with EXTRA_MIME_TYPES limits the choice to images and videos on
            // pickers that honor the extra.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            // Several picked items come back as ClipData rather than as getData.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(intent, REQUEST_SYSTEM);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<GLImage> items = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            // A set cameraFile means camera mode; otherwise the result holds picked URIs.
            if (cameraFile != null) {
                // the camera writes the photo to cameraFile; one that leaves it empty may return a bitmap in "data"
                Object photo = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
                // Short-circuit order: the bitmap is written only when the camera left the file
                // empty, and the photo counts only if that write succeeds.
                if (cameraFile.length() > 0 || photo instanceof Bitmap && save((Bitmap) photo, cameraFile)) {
                    items.add(describe(cameraFile, "image/jpeg"));
                }
            } else if (data != null) {
                ArrayList<Uri> uris = new ArrayList<>();
                // Multi-selection fills ClipData; a single pick may use getData alone.
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        uris.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    GLImage image = copy(uri);
                    if (image != null) {
                        items.add(image);
                    }
                }
            }
        }
        // A cancel, an empty result or a failure on every item all end as RESULT_CANCELED with no
        // extras.
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra("extra_result_items", items);
            // Always false: the copies are full files, with no "original" choice offered.
            result.putExtra("is_original", false);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private static boolean save(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; any write error returns false, and the photo is then dropped.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    private GLImage copy(Uri uri) {
        ContentResolver resolver = getContentResolver();
        // Without a MIME type the item can't be named or classified, so it is skipped.
        String mime = resolver.getType(uri);
        if (mime == null) {
            return null;
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        // nanoTime keeps the names of several items copied in the same millisecond apart; with no
        // known extension the file ends in ".bin".
        File file = new File(StorageUtil.getWritePath(this, "pick_" + System.nanoTime() + "." + (ext == null ? "bin" : ext), StorageType.TYPE_TEMP));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // try-with-resources accepts a null resource, so this check is reached and the item is
            // skipped.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return describe(file, mime);
    }

    /**
     * Fills in the size of the saved file, and for videos the duration, from its contents rather
     * than from the picker.
     */
    private static GLImage describe(File file, String mime) {
        GLImage image = new GLImage(file.getAbsolutePath(), mime);
        if (image.isImage()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the header, so a large photo is measured without being decoded into
            // memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            image.setWidth(options.outWidth);
            image.setHeight(options.outHeight);
        } else if (image.isVideo()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                image.setWidth(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                image.setHeight(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                // Duration comes from the metadata in milliseconds; missing or bad values become 0
                // through parse.
                image.setDuration(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            } catch (RuntimeException ignored) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return image;
    }

    /**
     * Turns a metadata string into an int: "1920" gives 1920, while null or "abc" gives 0.
     */
    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
