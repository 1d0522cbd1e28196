package app.ads;

/**
 * Told when a full-screen ad is done (closed or not shown).
 */
public interface StatusListener {
    void onStatusChanged();
}
