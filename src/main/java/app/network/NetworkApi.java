package app.network;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import app.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * One shared OkHttpClient for plain GETs, file downloads and image loading. Results reach the
 * callbacks on the main looper.
 */
public class NetworkApi {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RequestBuilder requestBuilder = new RequestBuilder(this);
    private final DownloadHelper downloadHelper = new DownloadHelper(this);
    private final ImageLoader imageLoader = new ImageLoader(this);

    public static Handler getHandler(NetworkApi api) {
        return api.handler;
    }

    public static RequestBuilder getRequestBuilder(NetworkApi api) {
        return api.requestBuilder;
    }

    /** The file name to save under: the part after the last '/', so a URL gives its last segment. */
    public static String resolveFileName(NetworkApi api, String path) {
        int index = path.lastIndexOf('/');
        return index < 0 ? path : path.substring(index + 1);
    }

    public static void reportSuccess(NetworkApi api, Object result, ResultCallback callback) {
        api.handler.post(new CallbackRunnable(api, callback, result));
    }

    public static void reportFailure(NetworkApi api, final Request request, final Exception e, final ResultCallback callback) {
        api.handler.post(new Runnable() {
            public void run() {
                callback.onFailure(request, e);
                callback.onFinish();
            }
        });
    }

    /** Receives one request's outcome on the main looper; onFinish follows either way. */
    public abstract static class ResultCallback {
        public abstract void onResult(Object result);

        public abstract void onFailure(Request request, Exception e);

        public void onFinish() {
        }
    }

    public static class RequestBuilder {
        public final NetworkApi outer;

        public RequestBuilder(NetworkApi outer) {
            this.outer = outer;
        }

        /** Runs a tagged GET on the calling thread. */
        public Response buildRequest(String url, Object tag) throws IOException {
            return outer.client.newCall(new Request.Builder().url(url).tag(tag).build()).execute();
        }
    }

    public static class DownloadHelper {
        public final NetworkApi outer;

        public DownloadHelper(NetworkApi outer) {
            this.outer = outer;
        }

        /**
         * Saves url into directory under fileName, or under the URL's last segment when fileName
         * is empty; callback gets the file's absolute path.
         */
        public void download(String url, String directory, String fileName, ResultCallback callback) {
            Request request = new Request.Builder().url(url).build();
            outer.client.newCall(request).enqueue(new FileDownloadCallback(this, callback, directory,
                    TextUtils.isEmpty(fileName) ? url : fileName));
        }
    }

    public static class ImageLoader {
        public final NetworkApi outer;

        public ImageLoader(NetworkApi outer) {
            this.outer = outer;
        }

        /** Shows url in imageView, downsampled to the view's size; errorResId on failure. */
        public void displayImage(ImageView imageView, String url, int errorResId, Object tag) {
            Request request = new Request.Builder().url(url).tag(tag).build();
            outer.client.newCall(request).enqueue(new ImageLoadCallback(this, imageView, errorResId, url, tag));
        }

        public static void setErrorImage(ImageLoader loader, ImageView imageView, int resId) {
            loader.outer.handler.post(new SetResourceRunnable(loader, imageView, resId));
        }
    }

    public static class BitmapUtils {
        /** Reads only the image's size from stream, which is consumed. */
        public static BitmapFactory.Options readBounds(InputStream stream) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            return options;
        }

        /** {width, height}: the view's size, else its layout size; 0 when neither is known. */
        public static int[] getTargetSize(ImageView imageView) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            int width = imageView.getWidth();
            if (width <= 0 && params != null) {
                width = params.width;
            }
            int height = imageView.getHeight();
            if (height <= 0 && params != null) {
                height = params.height;
            }
            return new int[]{Math.max(width, 0), Math.max(height, 0)};
        }

        /** 1 (full size) when the target size is unknown. */
        public static int calculateSampleSize(BitmapFactory.Options bounds, int[] target) {
            if (target[0] <= 0 || target[1] <= 0) {
                return 1;
            }
            return ImageUtil.calculateInSampleSize(bounds, target[0], target[1]);
        }
    }
}
