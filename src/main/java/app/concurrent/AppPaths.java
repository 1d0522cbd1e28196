package app.concurrent;

/** The root of the device's shared storage, where the file browser's paths begin. */
public final class AppPaths {
    public static final String basePath = StoragePaths.getPrimaryPath();

    private AppPaths() {
    }
}
