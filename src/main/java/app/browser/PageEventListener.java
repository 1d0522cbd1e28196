/*
 * Callback with one path that carries a string result and one that signals cancellation;
 * JsonFetcher's delivery runnables target it.
 */
package app.browser;

public interface PageEventListener {

    void onResult(String result);

    void onCancel();
}
