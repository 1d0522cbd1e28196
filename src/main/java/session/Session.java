package session;

/**
 * A session handed to a SessionCallback. Its callers read nothing from it yet.
 */
public interface Session {
}
