package app.splash;

/**
 * Told when the splash screen's wait is over.
 */
public interface Callback {
    void onComplete();
}
