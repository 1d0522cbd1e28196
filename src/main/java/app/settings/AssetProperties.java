/*
 * Reads one property from a bundled asset properties file, appends it to the caller's default
 * value, and caches the joined string for the process.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.io.IOException;
import java.util.Properties;

public abstract class AssetProperties {

    private static String cachedValue;

    public static String readAssetProperty(Context context, String defaultValue) {
        // Only a non-empty result is cached. A later call with a different default still returns
        // the first cached string.
        if (TextUtils.isEmpty(cachedValue)) {
            try {
                Properties p = new Properties();
                try {
                    // A missing or unreadable asset is printed and leaves p empty, so the result
                    // is just defaultValue.
                    p.load(context.getAssets().open(StringDecoder.decode("", "")));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // With default "ab" and property "cd" the result is "abcd". An absent key gives
                // "ab", and a null default with an absent key gives "null".
                cachedValue = defaultValue + (p.containsKey(StringDecoder.decode("", "")) ? p.getProperty(StringDecoder.decode("", "")) : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedValue;
    }
}
