package convert;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * The conversion jobs in flight for the cast screen (segments converted for the local server).
 * stop() cancels every job still registered, as the converter itself is cancelled
 * (ConverterHolder.cancel) when the screen gives up on converting.
 */
public final class ConverterRegistry {
    public static final ConverterRegistry INSTANCE = new ConverterRegistry();

    private final List<Future<?>> jobs = new ArrayList<>();

    private ConverterRegistry() {
    }

    public synchronized void register(Future<?> job) {
        jobs.add(job);
    }

    public synchronized void stop() {
        for (Future<?> job : jobs) {
            job.cancel(true);
        }
        jobs.clear();
    }
}
