/*
 * Callback that upload progress reporting notifies with an int progress value.
 */
package app.http.listener;

public interface ProgressListener {
    void onProgress(int progress);
}
