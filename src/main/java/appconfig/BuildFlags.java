package appconfig;

/**
 * Build switches: this build is a release build.
 */
public final class BuildFlags {
    public static final boolean debug = false;

    private BuildFlags() {
    }
}
