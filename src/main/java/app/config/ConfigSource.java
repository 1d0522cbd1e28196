package app.config;

/**
 * A source of remote configuration values, read by key with a fallback.
 */
public interface ConfigSource {
    /** Name under which this source's configuration is kept. */
    String getConfigKey();

    int getInt(String key, int fallback);

    String getString(String key, String fallback);
}
