// Stand-in for ads.AdRequestListener (ad SDK request listener; ad SDK not available here).
package ads;

public interface AdRequestListener {
    /** The requested ad was closed, or none could be shown. */
    void onAdClosed();
}
