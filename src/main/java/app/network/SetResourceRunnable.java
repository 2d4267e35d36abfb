/*
 * Runnable that sets an ImageView to the drawable resource with the given id when run; nothing
 * changes until a thread or handler runs it.
 */
package app.network;

import android.widget.ImageView;

public class SetResourceRunnable implements Runnable {
    public final ImageView imageView;
    public final int resId;
    public final NetworkApi.ImageLoader loader;

    public SetResourceRunnable(NetworkApi.ImageLoader loader, ImageView imageView, int resId) {
        this.loader = loader;
        this.imageView = imageView;
        this.resId = resId;
    }

    public void run() {
        this.imageView.setImageResource(this.resId);
    }
}
