// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): ThreadHelper; written from its callers.
package org.lasque.tusdk.core.utils;

public class ThreadHelper {

    /** Runs the task on a new background thread. */
    public static void runThread(Runnable runnable) {
        new Thread(runnable, "tusdk-worker").start();
    }
}
