/*
 * Queries the MediaStore files table for audio and video on external storage and turns each
 * matching row into an AudioItem or VideoItem. Both queries build an OR of "_data LIKE ?" clauses,
 * one per extension in MediaUtils' lists. Each extension is mapped into one matching argument
 * through small Function1 and Consumer adapter classes, which call back into the static forwarders
 * here. Rows are then filtered by media_type, and file name and modification time are read from
 * disk. Errors are logged, not thrown, so callers always get a list, which may be empty.
 */
package app.concurrent;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.media.AudioItem;
import app.media.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.stream.Stream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public abstract class MediaFiles {
    public static final Helper Helper = new Helper();

    /**
     * Exposes the two queries as instance methods, reached through the static Helper field. It
     * also holds static forwarders that adapter classes call so that lambdas-as-classes can
     * append, invoke or map values.
     */
    public static final class Helper {
        private Helper() {
        }

        public static Unit appendName(ArrayList arrayList, String str) {
            return append(arrayList, str);
        }

        /**
         * Invokes the function and discards its result; FunctionConsumer uses this to let a
         * Function1 act as a Consumer.
         */
        public static void runAction(Function1 function, Object obj) {
            action$run(function, obj);
        }

        public static String applyForString(Function1 function, Object obj) {
            return apply$forString(function, obj);
        }

        public static String applyToString(Function1 function, Object obj) {
            return apply$toString(function, obj);
        }

        public static String toExtensionPattern(String suffix) {
            return str$1(suffix);
        }

        /**
         * Adds the string and returns Unit so that it can be the body of a Function1;
         * ListAddFunction calls this.
         */
        public static Unit addName(ArrayList arrayList, String str) {
            return append$name(arrayList, str);
        }

        /**
         * Builds a LIKE pattern: "mp4" gives "%.mp4", which matches any path ending in .mp4.
         */
        public static String toPattern(String suffix) {
            return str(suffix);
        }

        public static void invokeAction(Function1 function, Object obj) {
            action$invoke(function, obj);
        }

        private static final String str(String suffix) {
            return "%." + suffix;
        }

        private static final String apply$toString(Function1 function, Object obj) {
            return (String) function.invoke(obj);
        }

        private static final Unit append(ArrayList arrayList, String str) {
            arrayList.add(str);
            return Unit.INSTANCE;
        }

        private static final void action$invoke(Function1 function, Object obj) {
            function.invoke(obj);
        }

        private static final String str$1(String suffix) {
            return "%." + suffix;
        }

        private static final String apply$forString(Function1 function, Object obj) {
            return (String) function.invoke(obj);
        }

        private static final Unit append$name(ArrayList arrayList, String str) {
            arrayList.add(str);
            return Unit.INSTANCE;
        }

        private static final void action$run(Function1 function, Object obj) {
            function.invoke(obj);
        }

        public final ArrayList getAudioFiles(Context context) {
            ArrayList list = new ArrayList<>();
            // The cursor reads below depend on these positions: 0 path, 1 MIME type, 2 duration, 3
            // size, 4 media type. Reordering this array breaks them.
            String[] projection = {"_data", "mime_type", "duration", "_size", "media_type"};
            // One "_data LIKE ?" clause per known format, joined with OR
            StringBuilder selection = new StringBuilder();
            int size = MediaUtils.audioExtensions.size();
            for (int i = 0; i < size; i++) {
                selection.append("_data LIKE ?");
                // The last clause gets no OR, so three extensions give "_data LIKE ? OR _data LIKE
                // ? OR _data LIKE ?".
                if (i < MediaUtils.audioExtensions.size() - 1) {
                    selection.append(" OR ");
                }
            }
            ArrayList selectionArgs = new ArrayList<>();
            Stream stream = MediaUtils.audioExtensions.stream();
            AudioPatternFunction patternFunction = new AudioPatternFunction();
            Stream patterns = stream.map(new AudioMapFunction(patternFunction));
            AudioListAddFunction addFunction = new AudioListAddFunction(selectionArgs);
            // This adds one argument per extension, in the same order as the placeholders, so the
            // argument count equals the count of ?.
            patterns.forEach(new AudioFunctionConsumer(addFunction));
            try {
                ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
                Uri contentUri = MediaStore.Files.getContentUri("external");
                String where = selection.toString();
                // Queries all external files, not only audio; only the LIKE filter and the
                // media_type check narrow the rows. No sort order is given.
                Cursor cursor = contentResolver.query(contentUri, projection, StringsKt.trim((CharSequence) where).toString(),
                        (String[]) selectionArgs.toArray(new String[0]), null);
                while (cursor != null && cursor.moveToNext()) {
                    // media_type 3 is video
                    if (cursor.getInt(4) == 3) {
                        continue;
                    }
                    AudioItem item = new AudioItem();
                    item.setPath(cursor.getString(0));
                    item.setSize(cursor.getLong(3));
                    // Name and time come from the file path; File.lastModified returns 0 when the
                    // file is missing or cannot be read.
                    item.setName(new File(item.getPath()).getName());
                    item.setLastModified(new File(item.getPath()).lastModified());
                    String mimeType = cursor.getString(1);
                    // A null MIME type leaves the item's own default value in place.
                    if (mimeType != null) {
                        item.setMimeType(mimeType);
                    }
                    item.setDuration(cursor.getLong(2));
                    list.add(item);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        public final ArrayList getVideoFiles(Context context) {
            ArrayList list = new ArrayList<>();
            // Positions 0 to 3 are as for audio; 4 is width, 5 is height and 6 is media type.
            String[] projection = {"_data", "mime_type", "duration", "_size", "width", "height", "media_type"};
            // One "_data LIKE ?" clause per known format, joined with OR
            StringBuilder selection = new StringBuilder();
            int size = MediaUtils.videoExtensions.size();
            for (int i = 0; i < size; i++) {
                selection.append("_data LIKE ?");
                if (i < MediaUtils.videoExtensions.size() - 1) {
                    selection.append(" OR ");
                }
            }
            ArrayList selectionArgs = new ArrayList<>();
            Stream stream = MediaUtils.videoExtensions.stream();
            VideoPatternFunction patternFunction = new VideoPatternFunction();
            Stream patterns = stream.map(new VideoMapFunction(patternFunction));
            ListAddFunction addFunction = new ListAddFunction(selectionArgs);
            patterns.forEach(new FunctionConsumer(addFunction));
            try {
                ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
                Uri contentUri = MediaStore.Files.getContentUri("external");
                String where = selection.toString();
                Cursor cursor = contentResolver.query(contentUri, projection, StringsKt.trim((CharSequence) where).toString(),
                        (String[]) selectionArgs.toArray(new String[0]), null);
                while (cursor != null && cursor.moveToNext()) {
                    int mediaType = cursor.getInt(6);
                    // media_type 2 is audio, 4 is playlist
                    if (mediaType != 2 && mediaType != 4) {
                        VideoItem item = new VideoItem();
                        item.setPath(cursor.getString(0));
                        item.setName(new File(item.getPath()).getName());
                        item.setLastModified(new File(item.getPath()).lastModified());
                        String mimeType = cursor.getString(1);
                        if (mimeType != null) {
                            item.setMimeType(mimeType);
                        }
                        item.setDuration(cursor.getLong(2));
                        item.setSize(cursor.getLong(3));
                        item.setWidth(cursor.getInt(4));
                        item.setHeight(cursor.getInt(5));
                        list.add(item);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }
}
