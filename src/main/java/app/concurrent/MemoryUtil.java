/*
 * Reports the JVM heap's free memory and current total size in MiB; for example, 8,388,608 bytes
 * gives 8.0.
 */
package app.concurrent;

public abstract class MemoryUtil {
    public static float freeMemoryMb() {
        return (((float) Runtime.getRuntime().freeMemory()) / 1024.0f) / 1024.0f;
    }

    public static float totalMemoryMb() {
        return (((float) Runtime.getRuntime().totalMemory()) / 1024.0f) / 1024.0f;
    }
}
