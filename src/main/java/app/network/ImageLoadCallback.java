/*
 * OkHttp callback that decodes an image response into a bitmap scaled down for the ImageView and
 * posts it to NetworkApi's handler. A first pass reads only the image bounds, which with the
 * target size give a sample size; the stream is then rewound, or replaced by a new fetch of the
 * same url and tag, for the full decode.
 */
package app.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoadCallback implements Callback {
    public final ImageView imageView;
    public final int resId;
    public final String url;
    public final Object tag;
    public final NetworkApi.ImageLoader loader;

    public ImageLoadCallback(NetworkApi.ImageLoader loader, ImageView imageView, int resId, String url, Object tag) {
        this.loader = loader;
        this.imageView = imageView;
        this.resId = resId;
        this.url = url;
        this.tag = tag;
    }

    public void onFailure(Request request, IOException e) {
        NetworkApi.ImageLoader.setErrorImage(this.loader, this.imageView, this.resId);
    }

    public void onResponse(Response response) {
        InputStream stream = null;

        try {
            try {
                stream = response.body().byteStream();
                // Any exception in bounds reading, refetching or decoding falls to the catch below
                // and shows the error image for resId.
                int sampleSize = NetworkApi.BitmapUtils.calculateSampleSize(
                        NetworkApi.BitmapUtils.readBounds(stream),
                        NetworkApi.BitmapUtils.getTargetSize(this.imageView));

                try {
                    stream.reset();
                } catch (IOException resetError) {
                    // the stream cannot be rewound after reading the bounds, so fetch the image again
                    try {
                        stream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                    stream = NetworkApi.getRequestBuilder(this.loader.outer).buildRequest(this.url, this.tag).body().byteStream();
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only mode is off so this pass decodes pixels; an inSampleSize of 2, for
                // example, halves each dimension.
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                // decodeStream returns null for undecodable data without throwing, and that null
                // is posted like any bitmap.
                Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
                NetworkApi.getHandler(this.loader.outer).post(new SetBitmapRunnable(this, bitmap));
            } catch (Exception e) {
                NetworkApi.ImageLoader.setErrorImage(this.loader, this.imageView, this.resId);
            }

        } finally {
            // stream may by now be the refetched one, so this closes whichever stream was used
            // last.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
