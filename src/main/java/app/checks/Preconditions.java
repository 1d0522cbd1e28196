/*
 * Static guards that throw IllegalArgumentException when a condition is false, or
 * NullPointerException when a reference is null, with the caller's message.
 */
package app.checks;

public abstract class Preconditions {
    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }
}
