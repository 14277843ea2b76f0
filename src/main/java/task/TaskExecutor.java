package task;

import android.os.Looper;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds either a {@link Looper} or a cached thread pool.
 */
public final class TaskExecutor {
    /**
     * Callers must check the runtime type, since either constructor may have set it.
     */
    public final Object worker; // Looper or ThreadPoolExecutor

    public TaskExecutor(Looper looper) {
        worker = looper;
    }

    public TaskExecutor(final RejectedExecutionHandler handler) {
        // Core size 0 with a SynchronousQueue means each task takes an idle thread or starts a new
        // one. Idle threads end after 60 seconds.
        worker = new ThreadPoolExecutor(
                0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                handler
        );
    }
}
