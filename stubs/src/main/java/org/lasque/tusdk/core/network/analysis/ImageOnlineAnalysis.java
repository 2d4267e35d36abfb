// Stand-in for TuSDK (org.lasque.tusdk, a photo filter and editing SDK not served by Maven Central): ImageOnlineAnalysis, the base of the SDK's online picture analyses; written from its callers.
package org.lasque.tusdk.core.network.analysis;

/**
 * The vendor's analysis service is not rebuilt: every analysis answers NoAccessRight, as the
 * service does for a client without the right to use it, on a background thread.
 */
public class ImageOnlineAnalysis {

    public enum ImageAnalysisType {
        Succeed,
        NoAccessRight
    }

    private volatile boolean cancelled;

    /** Forgets a running analysis; its answer is then not delivered. */
    public void reset() {
        cancelled = true;
    }

    /** Runs the answer on its own thread, unless reset comes first. */
    protected void answer(final Runnable delivery) {
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    delivery.run();
                }
            }
        }, "tusdk-analysis").start();
    }
}
