/*
 * Runnable posted by ImageLoadCallback onto NetworkApi's handler to put the decoded bitmap,
 * possibly null, into that callback's ImageView.
 */
package app.network;

import android.graphics.Bitmap;

public class SetBitmapRunnable implements Runnable {
    public final Bitmap bitmap;
    public final ImageLoadCallback callback;

    public SetBitmapRunnable(ImageLoadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    public void run() {
        this.callback.imageView.setImageBitmap(this.bitmap);
    }
}
