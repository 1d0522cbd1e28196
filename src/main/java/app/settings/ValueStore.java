/*
 * Sets the shared JsonFileStore value, then persists it only if its serialized form changed.
 */
package app.settings;

import android.content.Context;

public abstract class ValueStore {

    public static void storeValue(Context context, String value) {
        JsonFileStore.getInstance(context).setValue(value);
        JsonFileStore.getInstance(context).saveIfChanged(context);
    }
}
