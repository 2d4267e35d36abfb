package app.util;

/**
 * The IM server's clock as seen from here: the local time plus the offset learnt at login.
 */
public class ServerClock {
    private static final ServerClock INSTANCE = new ServerClock();
    private volatile long timeOffset;

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** server time minus local time, in milliseconds */
    public long getTimeOffset() {
        return timeOffset;
    }

    /** takes the server's time, e.g. from the login answer */
    public void syncServerTime(long serverTime) {
        timeOffset = serverTime - System.currentTimeMillis();
    }

    public long getServerTime() {
        return getCurrentTime() + timeOffset;
    }
}
