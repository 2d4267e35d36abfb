/*
 * Okio sink wrapper that forwards writes to the delegate and reports the cumulative percentage
 * written to a ProgressListener.
 */
package app.http;

import java.io.IOException;

import app.http.listener.ProgressListener;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class ProgressSink extends ForwardingSink {
    private long bytesWritten = 0;

    private long contentLength;
    private ProgressListener listener;

    public ProgressSink(Sink sink, long contentLength, ProgressListener listener) {
        super(sink);
        this.contentLength = contentLength;
        this.listener = listener;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        bytesWritten += byteCount;
        // Example: 512 of 2048 bytes gives 25. An empty or unknown length (0 or -1) reports nothing.
        if (contentLength <= 0) {
            return;
        }
        // Counting follows the forward and integer division truncates, so 100 appears only once
        // all contentLength bytes are written, and small writes can repeat a value.
        int progress = (int) ((bytesWritten * 100) / contentLength);

        if (listener != null) {
            listener.onProgress(progress);
        }
    }
}
