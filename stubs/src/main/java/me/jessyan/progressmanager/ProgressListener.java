// Stand-in for progressmanager's ProgressListener, from me.jessyan:progressmanager, not served by Maven Central; written from its callers (class comment below).
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

/**
 * Stand-in for progressmanager's listener (me.jessyan:progressmanager, not served by Maven
 * Central), called on the main thread.
 */
public interface ProgressListener {
    void onProgress(ProgressInfo progressInfo);

    void onError(long id, Exception e);
}
