package timer;

/** How often screens re-check the sleep timer while it is not about to end. */
public class SleepSettings {
    private static final SleepSettings INSTANCE = new SleepSettings();
    private long pollInterval = 60_000L;

    public static SleepSettings getInstance() {
        return INSTANCE;
    }

    public long getPollInterval() {
        return pollInterval;
    }

    public void setPollInterval(long ms) {
        this.pollInterval = ms;
    }
}
