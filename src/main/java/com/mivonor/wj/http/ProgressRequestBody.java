/*
 * Wraps another OkHttp request body and counts bytes as they pass to the network sink, telling the
 * listener after each write.
 */
package com.mivonor.wj.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A request body that reports how much of it has been written.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once. If it is zero or less, as for an unknown length, every report
        // gives 0 percent.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    // Writing 300 of 1200 bytes reports 25 percent. The multiply is done in long
                    // arithmetic, so large files do not overflow.
                    int percent = total > 0 ? (int) (written * 100 / total) : 0;
                    listener.onProgress(written, total, percent, written == total);
                }
            }
        };
        // The delegate writes into a buffer over the counting sink, so progress arrives per
        // segment written through, not per delegate call. The final flush pushes the remaining
        // bytes through the counter.
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        buffered.flush();
    }
}
