/*
 * Keeps the image list's sort field and direction in PrefStore under "image_sort" as
 * "field:direction". A missing key reads as 0 for both. Only the direction can be written here.
 */
package app.cast.media;

import app.concurrent.PrefStore;

import java.util.Locale;

public abstract class ImageSortPrefs {
    private static String getRawSort() {
        return PrefStore.getString("image_sort", null);
    }

    public static int getSortField() {
        String rawSort = getRawSort();
        if (rawSort == null) {
            return 0;
        }
        // For "4:1" this returns 4. A value that is not a number makes parseInt throw.
        return Integer.parseInt(rawSort.split(":")[0]);
    }

    public static int getSortOrder() {
        String rawSort = getRawSort();
        if (rawSort == null) {
            return 0;
        }
        return Integer.parseInt(rawSort.split(":")[1]);
    }

    public static void setSortOrder(int sortOrder) {
        // Reads the current field first so it survives: with "4:1" stored, setSortOrder(0) writes
        // "4:0", and with nothing stored it writes "0:0".
        PrefStore.putString("image_sort", String.format(Locale.ENGLISH, "%d:%d", getSortField(), sortOrder));
    }
}
