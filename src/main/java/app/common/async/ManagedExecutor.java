/*
 * Wraps a restartable ThreadPoolExecutor built from a PoolConfig, with named, non-daemon,
 * normal-priority threads. All access to the current pool goes through the object lock. start
 * creates a pool when none is running, and shutdown detaches it so that a later start builds a
 * fresh one. execute and submit quietly do nothing while no pool is running, and the pool itself
 * discards tasks once its queue and threads are full.
 */
package app.common.async;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ManagedExecutor implements Executor {
    /**
     * Runs each command synchronously on the caller's thread.
     */
    public static final Executor IMMEDIATE_EXECUTOR = new Executor() {
        public void execute(Runnable command) {
            command.run();
        }
    };

    private static final int QUEUE_CAPACITY = 20;
    private ExecutorService executor;
    private final String name;
    private final ManagedExecutor.PoolConfig config;

    public ManagedExecutor(String name, ManagedExecutor.PoolConfig config) {
        this(name, config, true);
    }

    /**
     * With autoStart false, execute and submit are ignored until start is called.
     */
    public ManagedExecutor(String name, ManagedExecutor.PoolConfig config, boolean autoStart) {
        this.name = name;
        this.config = config;
        if (autoStart) {
            this.start();
        }

    }

    public void start() {
        synchronized (this) {
            // Calling start again while a pool is live keeps the existing pool.
            if (this.executor == null || this.executor.isShutdown()) {
                this.executor = this.createExecutor(this.config);
            }

        }
    }

    /**
     * The reference is cleared under the lock, but shutdown runs outside it. Already queued tasks
     * still finish, while new calls see no pool.
     */
    public void shutdown() {
        ExecutorService executorService = null;
        synchronized (this) {
            if (this.executor != null) {
                executorService = this.executor;
                this.executor = null;
            }
        }

        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }

    }

    public void execute(Runnable command) {
        synchronized (this) {
            if (this.executor != null && !this.executor.isShutdown()) {
                this.executor.execute(command);
            }
        }
    }

    public Future<?> submit(Runnable command) {
        synchronized (this) {
            Future e = null;
            if (this.executor != null && !this.executor.isShutdown()) {
                e = this.executor.submit(command);
            }

            // Returns null when no pool is running, so callers must check before using the Future.
            return e;
        }
    }

    private ExecutorService createExecutor(ManagedExecutor.PoolConfig config) {
        // Holds at most 20 waiting tasks. Extra threads up to maxPoolSize start only once the
        // queue is full, and DiscardPolicy silently drops anything beyond that. For example, with
        // core 2 and max 4, 24 busy or queued tasks fit and the 25th is dropped.
        LinkedBlockingQueue queue = new LinkedBlockingQueue(20);
        java.util.concurrent.ThreadFactory factory = new ManagedExecutor.NamedThreadFactory(this.name);
        RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(config.corePoolSize, config.maxPoolSize, (long) config.keepAliveMillis, TimeUnit.MILLISECONDS, queue, factory, handler);
        applyCoreTimeout(threadPool, config.allowCoreTimeout);
        return threadPool;
    }

    private static final void applyCoreTimeout(ThreadPoolExecutor executor, boolean allowCoreTimeout) {
        if (Build.VERSION.SDK_INT >= 9) {
            setCoreTimeoutAllowed(executor, allowCoreTimeout);
        }

    }

    @TargetApi(9)
    private static final void setCoreTimeoutAllowed(ThreadPoolExecutor executor, boolean value) {
        executor.allowCoreThreadTimeOut(value);
    }

    public static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger num = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        public NamedThreadFactory(String name) {
            SecurityManager s = System.getSecurityManager();
            this.group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.namePrefix = name + "#";
        }

        public Thread newThread(Runnable r) {
            // Threads are named prefix plus a counter, such as "io#1" and "io#2". A stack size of
            // 0 requests the default.
            Thread t = new Thread(this.group, r, this.namePrefix + this.num.getAndIncrement(), 0L);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            // Priority 5 equals Thread.NORM_PRIORITY, so inherited priorities are reset.
            if (t.getPriority() != 5) {
                t.setPriority(5);
            }

            return t;
        }
    }

    /**
     * The fields are public and mutable, but they are read only when createExecutor builds a pool,
     * so changes take effect at the next start after a shutdown.
     */
    public static class PoolConfig {
        public int corePoolSize;
        public int maxPoolSize;
        public int keepAliveMillis;
        public boolean allowCoreTimeout;

        public PoolConfig(int corePoolSize, int maxPoolSize, int keepAliveMillis, boolean allowCoreTimeout) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveMillis = keepAliveMillis;
            this.allowCoreTimeout = allowCoreTimeout;
        }
    }
}
