/*
 * Keeps one string value in memory and persists it as a single-field JSON object in a file inside
 * a FileLocator directory. The singleton loads the file when first created. saveIfChanged
 * serializes the current value and writes only when the serialized text's hashCode differs from
 * the hash of the last loaded or written content.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import adlog.AdLogger;

public class JsonFileStore {

    private static JsonFileStore instance;
    private String value;
    /**
     * Holds the hash of the raw file text read at load, or of the last JSON written. A missing
     * file hashes the empty string.
     */
    private long lastHash;

    public static JsonFileStore getInstance(Context context) {
        if (instance == null) {
            instance = new JsonFileStore(context.getApplicationContext());
        }
        return instance;
    }

    private JsonFileStore(Context context) {
        load(context);
    }

    private void load(Context context) {
        try {
            String existingJson = readStoredFile(context);
            // The hash is taken before parsing, so if the text is malformed, lastHash still
            // reflects the file and value stays null.
            lastHash = existingJson.hashCode();

            if (!TextUtils.isEmpty(existingJson)) {
                JSONObject obj = new JSONObject(existingJson);
                setValue(obj.optString(StringDecoder.decode("", ""), ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }
    }

    private String readStoredFile(Context context) {
        File folder = FileLocator.getDirectory(context, StringDecoder.decode("", ""));
        if (folder.exists()) {
            File file = new File(folder, StringDecoder.decode("", ""));
            if (file.exists()) {
                return FileLocator.readFile(file.getAbsolutePath());
            }
        }
        return "";
    }

    private void writeStoredFile(Context context, String jsonContent) throws IOException {
        File folder = FileLocator.getDirectory(context, StringDecoder.decode("", ""));
        File file = new File(folder, StringDecoder.decode("", ""));
        // Creates the file only if it is absent, inside a folder that FileLocator supplies, then
        // overwrites its content.
        if (!file.exists()) {
            file.createNewFile();
        }
        FileLocator.writeFile(jsonContent, file.getAbsolutePath());
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Comparison uses String.hashCode, so a file whose text differs only in formatting from
     * JSONObject.toString is rewritten once even when the value is equal. Two different texts with
     * the same hash are not written.
     */
    public void saveIfChanged(Context context) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode("", ""), getValue());
            String jsonString = obj.toString();
            long newHash = jsonString.hashCode();

            if (lastHash != newHash) {
                // lastHash is updated before the write, so if the write throws, a later call with
                // the same value sees no change and does not write.
                lastHash = newHash;
                writeStoredFile(context, jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(context, e);
        }
    }
}
