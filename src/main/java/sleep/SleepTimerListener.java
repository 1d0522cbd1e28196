package sleep;

/** Told whenever the sleep timer is started, stopped or runs out. */
public interface SleepTimerListener {
    void onAction();
}
