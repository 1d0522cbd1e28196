/*
 * Process-wide holder of a single-thread IO executor, a worker pool, and a Handler on the main
 * looper. Each posting helper checks the calling thread first. IO and worker tasks go to their
 * executor only when called from the main thread, and run inline otherwise. Main-thread tasks run
 * inline when the caller is already on the main thread, and are posted otherwise.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static final AppExecutors instance = new AppExecutors();
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    /**
     * Sized at twice the processor count, so four cores give eight threads.
     */
    private final ExecutorService workerExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return instance;
    }

    /**
     * Only removes tasks posted through mainHandler, such as postDelayed tasks; work already
     * handed to an executor is unaffected.
     */
    public void cancel(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    public void executeIo(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ioExecutor.execute(task);
        } else {
            task.run();
        }
    }

    public void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void postDelayed(Runnable task, long delay) {
        mainHandler.postDelayed(task, delay);
    }

    public void executeWorker(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            workerExecutor.execute(task);
        } else {
            task.run();
        }
    }
}
