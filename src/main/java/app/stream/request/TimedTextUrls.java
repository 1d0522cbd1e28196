/*
 * Returns true only for a non-null string containing a fixed timed-text API path.
 */
package app.stream.request;

public abstract class TimedTextUrls {
    public static boolean isTimedTextUrl(String str) {
        return str != null && str.contains("youtube.com/api/timedtext");
    }
}
