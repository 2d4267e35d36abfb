/*
 * Creates threads named prefix-N, with N counted from 0 per factory, that apply the given Android
 * thread priority to themselves.
 */
package concurrent.future;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger();
    private final int priority;
    private final String namePrefix;

    public PriorityThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, namePrefix + "-" + threadCount.getAndIncrement()) {
            @Override
            public void run() {
                // Set inside run because setThreadPriority acts on the calling thread, which here
                // is the new thread.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        };
    }
}
