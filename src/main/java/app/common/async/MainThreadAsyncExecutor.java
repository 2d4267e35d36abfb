/*
 * Runs tasks one at a time on a single background thread and posts each Task's result back to the
 * main looper. getInstance lazily creates the shared instance under a class lock. Because the
 * main-thread Handler is built from the UI kit's context in the constructor, that context must
 * exist before the first call. Plain Runnables passed to execute share the same worker thread but
 * get no result delivery.
 */
package app.common.async;

import android.os.Handler;

import com.mivonor.moyu.uikit.api.core.MOYUUIKit;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MainThreadAsyncExecutor {
    private static MainThreadAsyncExecutor instance;

    private Handler mainHandler = new Handler(MOYUUIKit.getContext().getMainLooper());
    private Executor executor;

    /**
     * compute runs on the worker thread; onResult later runs on the main thread with exactly the
     * value compute returned.
     */
    public interface Task<T> {
        T compute();
        void onResult(T result);
    }

    public class TaskRunnable<T> implements Runnable {
        private Task<T> task;

        public TaskRunnable(Task<T> task) {
            this.task = task;
        }

        @Override
        public void run() {
            final T result = task.compute();
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onResult(result);
                    }
                });
            }
        }
    }

    private MainThreadAsyncExecutor() {
        executor = Executors.newSingleThreadExecutor();
    }

    public synchronized static MainThreadAsyncExecutor getInstance() {
        if (instance == null) {
            instance = new MainThreadAsyncExecutor();
        }

        return instance;
    }

    public <T> void executeTask(Task<T> task) {
        if (executor != null) {
            executor.execute(new TaskRunnable<T>(task));
        }
    }

    public void execute(Runnable runnable) {
        if (executor != null) {
            executor.execute(runnable);
        }
    }
}
