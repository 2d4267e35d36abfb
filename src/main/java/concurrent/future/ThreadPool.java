/*
 * Runs Job callbacks on a pool of background-priority threads and returns each one wrapped in a
 * Worker, which serves as its ManagedFuture. submit creates the Worker and starts it straight
 * away. The Worker runs the job, stores the result under its own lock, wakes any threads blocked
 * in get, then posts the listener to the main looper. cancel only sets a flag. That flag is
 * checked before the job runs, before the post and again on the main thread, so a job that is
 * already running still finishes.
 */
package concurrent.future;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background pool for the application's jobs. A job's listener is told on the main thread once
 * the job has run; a cancelled job is not told.
 */
public class ThreadPool {

    public interface Job<T> {
        T run();
    }

    /**
     * The queue is an unbounded LinkedBlockingQueue, so the executor adds threads only up to this
     * core size. A fifth job waits in the queue rather than starting a fifth thread.
     */
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = 8;
    private static final int KEEP_ALIVE_TIME = 10; // seconds

    private final ExecutorService executor;
    /**
     * The handler is bound to the main looper, so listeners run on the UI thread whichever thread
     * created the pool or ran the job.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThreadPool() {
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory("thread-pool", Process.THREAD_PRIORITY_BACKGROUND));
    }

    /**
     * The Worker is started before it is returned, so the job is already queued when the caller
     * gets its future; listener may be null.
     */
    public <T> ManagedFuture<T> submit(Job<T> job, FutureListener<T> listener) {
        Worker<T> worker = new Worker<T>(job, listener);
        worker.start();
        return worker;
    }

    public <T> ManagedFuture<T> submit(Job<T> job) {
        return submit(job, null);
    }

    /**
     * Behaves exactly like submit(job): the job is queued and no listener is called.
     */
    public <T> ManagedFuture<T> execute(Job<T> job) {
        return submit(job, null);
    }

    private class Worker<T> implements ManagedFuture<T>, Runnable {
        private final Job<T> job;
        private final FutureListener<T> listener;
        /**
         * These fields are volatile because cancel may be called from any thread while the worker
         * thread and the main thread read the flags.
         */
        private volatile boolean cancelled;
        private volatile boolean done;
        /**
         * started and result are read and written only while holding this Worker's monitor.
         */
        private boolean started;
        private T result;

        Worker(Job<T> job, FutureListener<T> listener) {
            this.job = job;
            this.listener = listener;
        }

        @Override
        public void run() {
            T value = null;
            // If cancel came before the job started, the job is skipped. done becomes true and get
            // returns null.
            if (!cancelled) {
                try {
                    value = job.run();
                } catch (RuntimeException e) {
                    synchronized (this) {
                        done = true;
                        notifyAll();
                    }
                    throw e;
                }
            }
            // The result is stored before done is set, both inside the lock get uses, so a woken
            // get always sees the value.
            synchronized (this) {
                result = value;
                done = true;
                notifyAll();
            }
            if (listener != null && !cancelled) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again here because cancel can happen between the post and the
                        // moment the main thread runs it.
                        if (!cancelled) {
                            listener.onFutureDone(Worker.this);
                        }
                    }
                });
            }
        }

        /**
         * Waits for the job when it has not finished yet; null when it was cancelled first.
         */
        @Override
        public synchronized T get() {
            // The loop handles spurious wakeups. An interrupt restores the flag and returns null,
            // so a null result can also mean interruption or cancellation.
            while (!done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return result;
        }

        @Override
        public synchronized void start() {
            // The started flag makes start run only once. submit has already called it, so any
            // later call does nothing.
            if (started) {
                return;
            }
            started = true;
            executor.execute(this);
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public boolean isDone() {
            return done;
        }

        @Override
        public void cancel() {
            // Only sets the flag. A running job is not interrupted, and done stays false until
            // that job returns.
            cancelled = true;
        }
    }
}
