// Stand-in for ads.AdCallback (ad SDK callback; ad SDK not available here).
package ads;

public interface AdCallback {
    void onAdClosed();
}
