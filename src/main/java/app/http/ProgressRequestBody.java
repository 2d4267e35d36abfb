/*
 * Request body wrapper that reports upload progress: length and media type come from the wrapped
 * body, and writeTo routes the wrapped body's bytes through a ProgressSink given the total length
 * and the listener.
 */
package app.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import app.http.listener.ProgressListener;
import okio.BufferedSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {
    public RequestBody delegate;
    public ProgressListener listener;
    public ProgressSink progressSink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new ProgressSink on each write, because OkHttp may write the body again on a retry;
        // the field keeps the latest one.
        progressSink = new ProgressSink(sink, contentLength(), listener);
        sink = Okio.buffer(progressSink);

        delegate.writeTo(sink);
        // The flush pushes bytes still held in the wrapping buffer through the ProgressSink to the
        // real sink before returning.
        sink.flush();
    }
}
