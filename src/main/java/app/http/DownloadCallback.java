/*
 * OkHttp callback that writes a download response body into a file and posts a ResultMessage to
 * HttpClient's main handler on failure. Bytes flow from the body source through a ProgressSink,
 * which feeds a DownloadProgressListener bound to this callback, and the RequestHolder supplies
 * the file location.
 */
package app.http;

import com.jalrevio.installmentpay.http.okhttp.util.HttpException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.IOException;

import app.http.listener.ProgressCallback;
import okio.BufferedSink;
import okio.Okio;

public class DownloadCallback implements Callback {
    public final HttpClient client;
    public final ProgressCallback callback;
    public final RequestHolder holder;

    public DownloadCallback(HttpClient httpClient, RequestHolder requestHolder, ProgressCallback callback) {
        this.client = httpClient;
        this.holder = requestHolder;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        HttpClient.ResultMessage message = client.new ResultMessage(5);
        message.simpleCallback = callback;
        message.exception = new HttpException(e);
        HttpClient.getMainHandler(client).sendMessage(message.toMessage());
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The holder's tag is the parent directory and its key is the file name, so both must be
        // set before the response arrives; an existing file at that path is overwritten.
        File file = new File(holder.getTag(), holder.getKey());
        // Progress reaches the callback through DownloadProgressListener, and success is signalled
        // when progress reaches exactly 100, or, for a body of unknown or no length (which reports
        // no progress), once the body is written.
        BufferedSink sink = Okio.buffer(new ProgressSink(Okio.sink(file), response.body().contentLength(), new DownloadProgressListener(this)));
        try {
            sink.writeAll(response.body().source());
            // Closing inside the try lets a failed final flush reach onFailure; the quiet close in
            // finally then runs again on an already closed sink.
            sink.close();
            if (response.body().contentLength() <= 0) {
                new DownloadProgressListener(this).onProgress(100);
            }
        } catch (IOException e) {
            onFailure(response.request(), e);
        } finally {
            Util.closeQuietly(sink);
            Util.closeQuietly(response.body());
        }
    }
}
