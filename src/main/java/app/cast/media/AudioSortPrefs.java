/*
 * Reads and writes the audio list's sort choice through PrefStore, one value per call. The setters
 * read the other half of the stored pair first and write both back, so changing one keeps the
 * other. A missing key reads as 0 for both halves.
 */
package app.cast.media;

import app.concurrent.PrefStore;

import java.util.Locale;

/**
 * Stores the sort field and the direction as "a:b" under "audio_sort". For "3:1", getSortField
 * returns 3 and getSortOrder returns 1.
 */
public abstract class AudioSortPrefs {
    private static String getRawSort() {
        return PrefStore.getString("audio_sort", null);
    }

    public static int getSortField() {
        String rawSort = getRawSort();
        if (rawSort == null) {
            return 0;
        }
        // A stored value that is not a number makes parseInt throw NumberFormatException.
        return Integer.parseInt(rawSort.split(":")[0]);
    }

    public static int getSortOrder() {
        String rawSort = getRawSort();
        if (rawSort == null) {
            return 0;
        }
        // A value with no colon, such as "3", makes index 1 throw ArrayIndexOutOfBoundsException.
        return Integer.parseInt(rawSort.split(":")[1]);
    }

    public static void setSortOrder(int sortOrder) {
        // Locale.ENGLISH keeps the digits ASCII so the getters can parse them back. With "3:1"
        // stored, setSortOrder(0) writes "3:0".
        PrefStore.putString("audio_sort", String.format(Locale.ENGLISH, "%d:%d", getSortField(), sortOrder));
    }

    public static void setSortField(int sortField) {
        PrefStore.putString("audio_sort", String.format(Locale.ENGLISH, "%d:%d", sortField, getSortOrder()));
    }
}
