package app.convert;

/**
 * Told by the converter when it is ready and when the app goes to the foreground or background.
 */
public interface ConvertListener {
    void onReady();

    void onForeground();

    void onBackground();
}
