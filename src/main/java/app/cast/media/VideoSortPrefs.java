/*
 * Reads and writes the video list's sort choice in PrefStore, keeping both halves in one string.
 * Each setter reads the other half before writing, so changing the field keeps the direction and
 * changing the direction keeps the field. With no value stored, both getters return 0.
 */
package app.cast.media;

import app.concurrent.PrefStore;

import java.util.Locale;

/**
 * "video_sort" holds "sort field:direction". For "2:0", getSortField returns 2 and getSortOrder returns 0.
 */
public abstract class VideoSortPrefs {
    private static String getRawSort() {
        return PrefStore.getString("video_sort", null);
    }

    public static int getSortField() {
        String rawSort = getRawSort();
        if (rawSort == null) {
            return 0;
        }
        // parseInt throws NumberFormatException on a part that is not a number.
        return Integer.parseInt(rawSort.split(":")[0]);
    }

    public static int getSortOrder() {
        String rawSort = getRawSort();
        if (rawSort == null) {
            return 0;
        }
        // A stored value with no colon makes index 1 throw ArrayIndexOutOfBoundsException.
        return Integer.parseInt(rawSort.split(":")[1]);
    }

    public static void setSortOrder(int sortOrder) {
        // With "2:0" stored, setSortOrder(1) writes "2:1". Locale.ENGLISH keeps the digits
        // parseable.
        PrefStore.putString("video_sort", String.format(Locale.ENGLISH, "%d:%d", Integer.valueOf(getSortField()), Integer.valueOf(sortOrder)));
    }

    public static void setSortField(int sortField) {
        // With nothing stored, setSortField(5) writes "5:0", because the missing direction reads
        // as 0.
        PrefStore.putString("video_sort", String.format(Locale.ENGLISH, "%d:%d", Integer.valueOf(sortField), Integer.valueOf(getSortOrder())));
    }
}
