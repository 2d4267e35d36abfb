// Stand-in for progressmanager's ProgressInfo, from me.jessyan:progressmanager, not served by Maven Central; written from its callers (class comment below).
package me.jessyan.progressmanager.body;

/**
 * Stand-in for progressmanager's progress snapshot (me.jessyan:progressmanager, not served by
 * Maven Central): bytes read so far out of the body's length, the speed over the last interval,
 * and whether the body has been read to its end.
 */
public class ProgressInfo {
    private final long id;
    private long currentBytes;
    private long contentLength;
    private long speed;
    private boolean finish;

    public ProgressInfo(long id) {
        this.id = id;
    }

    void update(long currentBytes, long contentLength, long speed, boolean finish) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.speed = speed;
        this.finish = finish;
    }

    public long getId() {
        return id;
    }

    public long getContentLength() {
        return contentLength;
    }

    /** Bytes per second over the last reporting interval. */
    public long getSpeed() {
        return speed;
    }

    /** 0 to 100; 0 while the length is unknown. */
    public int getPercent() {
        if (contentLength <= 0) {
            return 0;
        }
        return (int) (currentBytes * 100 / contentLength);
    }

    /** Lets the body that owns this snapshot update it from another package. */
    public static void set(ProgressInfo info, long currentBytes, long contentLength, long speed, boolean finish) {
        info.update(currentBytes, contentLength, speed, finish);
    }
}
