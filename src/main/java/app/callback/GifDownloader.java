/*
 * Fetches a URL with OkHttp's asynchronous call, copies the response body into the file at the
 * given path, and reports the result by posting to the main looper. The single shared instance
 * holds one listener field, and each report reads that field when it runs on the main thread, not
 * when the download began. So every download in flight reports to whichever listener is current. A
 * malformed URL, a network error, an unsuccessful status, a missing body and a write error all go
 * through notifyError.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a picture (a GIF for the share image) to a file in the background and tells the
 * listener on the main thread. The listener set last is told, so it may be set after download.
 */
public class GifDownloader {

    public interface GifDownloadListener {
        void onDownloadComplete(String path);

        void onDownloadError(Exception e);
    }

    private static GifDownloader instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile, so the main thread sees a listener set from any other thread.
     */
    private volatile GifDownloadListener listener;

    /**
     * Creates the instance lazily; synchronized so two first callers cannot create two instances.
     */
    public static synchronized GifDownloader getInstance() {
        if (instance == null) {
            instance = new GifDownloader();
        }
        return instance;
    }

    public void setListener(GifDownloadListener listener) {
        this.listener = listener;
    }

    /** Overwrites the file at path. */
    public void download(String url, final String path) {
        Request request;
        try {
            // OkHttp's builder throws IllegalArgumentException for a URL it cannot parse, such as
            // one without an http or https scheme; the listener gets that as an error instead of
            // the caller getting an exception.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            notifyError(e);
            return;
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so the callbacks below run off the
        // main thread and reach the listener only through the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A status outside 200 to 299, such as 404, ends here with an IOException carrying
                // the code; the response is closed first to release its connection.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    notifyError(new IOException("HTTP " + response.code()));
                    return;
                }
                // try-with-resources closes both streams, and FileOutputStream truncates any
                // existing file; on a write error, the bytes already written stay in the file.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(path))) {
                    // Copies in 8 KB chunks; read returns -1 only at the end of the stream, and
                    // write takes the count actually read because the last chunk is usually
                    // shorter.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    notifyError(e);
                    return;
                } finally {
                    // Runs on both the success and the error path, so the response is always
                    // released.
                    response.close();
                }
                // Success is posted only after the copy loop ends and both streams have closed, so
                // the listener gets a complete file.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reading the field once into a local keeps a later setListener(null) from
                        // landing between the null check and the call.
                        GifDownloadListener current = listener;
                        if (current != null) {
                            current.onDownloadComplete(path);
                        }
                    }
                });
            }
        });
    }

    /**
     * Errors can come from the caller's thread or from OkHttp's threads; posting them to the main
     * thread means the listener gets errors on the same thread as successes.
     */
    private void notifyError(final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GifDownloadListener current = listener;
                if (current != null) {
                    current.onDownloadError(e);
                }
            }
        });
    }
}
