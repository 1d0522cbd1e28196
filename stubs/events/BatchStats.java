// Stand-in for events.BatchStats (the stats SDK's batched key/value event upload; no stats service here): logs to android.util.Log only.
package events;

import android.content.Context;
import android.util.Log;

public final class BatchStats {
    private static final String TAG = "BatchStats";

    private BatchStats() {
    }

    public static void report(Context context, String event, String[] keys, String[] values) {
        StringBuilder sb = new StringBuilder(String.valueOf(event));
        int n = keys == null || values == null ? 0 : Math.min(keys.length, values.length);
        for (int i = 0; i < n; i++) {
            sb.append(' ').append(keys[i]).append('=').append(values[i]);
        }
        Log.d(TAG, sb.toString());
    }
}
