/*
 * Turns a download percentage into messages posted to HttpClient's main handler, where code 3
 * carries progress and code 4 signals success for the DownloadCallback's ProgressCallback.
 * ProgressSink calls it as bytes are written, and DownloadCallback calls it once with 100 for a
 * body of unknown length.
 */
package app.http;

import app.http.listener.ProgressListener;

public class DownloadProgressListener implements ProgressListener {
    public final DownloadCallback downloadCallback;

    public DownloadProgressListener(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    /**
     * Below 100 posts progress; exactly 100 posts success; values above 100 are dropped.
     */
    public void onProgress(int progress) {
        if (progress < 100) {
            HttpClient.ResultMessage message = downloadCallback.client.new ResultMessage(3);
            message.simpleCallback = downloadCallback.callback;
            // The percentage travels in the message's code field; the success message below sets
            // no code.
            message.code = progress;
            HttpClient.getMainHandler(downloadCallback.client).sendMessage(message.toMessage());
        } else if (progress == 100) {
            HttpClient.ResultMessage message = downloadCallback.client.new ResultMessage(4);
            message.simpleCallback = downloadCallback.callback;
            HttpClient.getMainHandler(downloadCallback.client).sendMessage(message.toMessage());
        }
    }
}
