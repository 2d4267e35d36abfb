package com.mivonor.wj.http;

/**
 * Progress of a request body being written: bytes so far, total bytes, percent, finished.
 */
public interface ProgressListener {
    void onProgress(long bytesWritten, long totalSize, int currSize, boolean done);
}
