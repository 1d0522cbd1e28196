package session;

/**
 * Told each session it waits for.
 */
public interface SessionCallback {
    void onSession(Session session);
}
