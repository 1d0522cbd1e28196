// Stand-in for events.DeleteLogger (the stats SDK's deletion log; no stats service here): logs to android.util.Log only.
package events;

import android.content.Context;
import android.util.Log;

public final class DeleteLogger {
    private DeleteLogger() {
    }

    public static void log(Context context, String message) {
        Log.d("DeleteLogger", String.valueOf(message));
    }
}
