package testsupport;

import java.lang.reflect.Method;
import java.util.TimerTask;

import com.teldano.module.zhefengle.app.view.GLNewHomePosterView;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.util.ReflectionHelpers;

/** Robolectric's runner, whose tests end by stopping the home banners' Timers their screens started. */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /** Runs in the sandbox, on its main thread, after the test and before Robolectric resets the loopers. */
    public static class Lifecycle extends DefaultTestLifecycle {
        /**
         * A home banner's Timer (GLNewHomePosterView) is a thread that outlives the test, and its ticks
         * would reach the next test's main looper (even while Robolectric sets that test up) through a
         * screen whose context is gone; a banner on a screen already finished, or one its list let go,
         * ticks too. Each banner Timer stops and its thread ends here; the looper's reset that follows
         * drops the ticks already posted.
         */
        @Override
        public void afterTest(Method method) {
            super.afterTest(method);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!thread.getClass().getName().equals("java.util.TimerThread")) {
                    continue;
                }
                TimerTask[] tasks = ReflectionHelpers.getField(ReflectionHelpers.getField(thread, "queue"), "queue");
                for (TimerTask task : tasks) {
                    if (task != null && task.getClass().getEnclosingClass() == GLNewHomePosterView.class) {
                        ReflectionHelpers.<GLNewHomePosterView>getField(task, "this$0").timer.cancel();
                        try {
                            thread.join(); // a tick under way posts before the thread ends
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }
    }
}
