/*
 * Static helpers for the app's media library and casting. They classify paths and items as video,
 * audio or image by extension or MIME type, load and cache device media lists, read image and
 * video metadata, sort items, and prepare subtitles and HLS playlists for playback. Video, audio
 * and image lists live in static caches: the fetch methods fill them from the media store or reuse
 * them after dropping missing files, and the reload methods clear a cache and start a background
 * thread. HLS playlists are downloaded with the item's headers and written to the external cache
 * directory, and results reach a PlaylistCallback through AppExecutors.runOnMain. Other helpers
 * convert SRT to WebVTT, ask the media scanner to index files, build favicon URLs and launch
 * PlayerActivity.
 */
package app.concurrent;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import analytics.Analytics;
import app.cast.callback.DirectoryCallback;
import app.cast.callback.MediaListCallback;
import app.cast.callback.PlaylistCallback;
import app.cast.connect.ServerConfig;
import app.cast.playback.MediaCache;
import app.cast.playback.MediaItem;
import app.cast.playback.SubtitleCache;
import app.io.CharsetReaderFactory;
import app.media.AudioItem;
import app.media.ImageItem;
import app.media.VideoItem;
import playlist.PlaybackItem;
import com.torsavia.cast.xcast.XCastContextWrapper;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.xplayer.activities.PlayerActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Declared abstract and holds only static members, so it is used without instances.
 */
public abstract class MediaUtils {
    /**
     * Last video list from MediaFiles.Helper; null means the next fetch queries again. Below
     * Android R the list is reused and pruned, and from R on it is rebuilt on every fetch.
     */
    private static ArrayList videoCache;
    /**
     * Audio counterpart of videoCache, with the same reuse and rebuild rules.
     */
    private static ArrayList audioCache;

    /**
     * Lower-case extensions without the dot; the lookups below lowercase the path's extension
     * before testing membership.
     */
    public static final Set videoExtensions;
    public static final Set audioExtensions;
    public static final Set imageExtensions;
    /**
     * Holds both lower- and upper-case spellings of each extension.
     */
    private static final Set subtitleExtensions;
    /**
     * Image counterpart of videoCache, filled by queryImageMedia.
     */
    private static ArrayList imageCache;

    static {
        videoExtensions = new HashSet<>();
        audioExtensions = new HashSet<>();
        imageExtensions = new HashSet<>();
        subtitleExtensions = new HashSet<>();

        videoExtensions.add("mp4");
        videoExtensions.add("mov");
        videoExtensions.add("qt");
        videoExtensions.add("rmvb");
        videoExtensions.add("rm");
        videoExtensions.add("asf");
        videoExtensions.add("wmv");
        videoExtensions.add("avi");
        videoExtensions.add("swf");
        videoExtensions.add("flv");
        videoExtensions.add("mkv");
        videoExtensions.add("3gp");
        videoExtensions.add("ts");
        videoExtensions.add("mpg");
        videoExtensions.add("mpeg");
        videoExtensions.add("m4v");
        videoExtensions.add("m2v");
        videoExtensions.add("f4v");
        videoExtensions.add("vob");
        videoExtensions.add("ogv");
        videoExtensions.add("3g2");
        videoExtensions.add("h264");
        videoExtensions.add("webm");
        // Playlist extensions count as video, so "list.m3u8" is classified as a video path.
        videoExtensions.add("m3u");
        videoExtensions.add("m3u8");
        videoExtensions.add("dv");

        audioExtensions.add("mp3");
        audioExtensions.add("mp2");
        audioExtensions.add("ogg");
        audioExtensions.add("wav");
        audioExtensions.add("ape");
        audioExtensions.add("flac");
        audioExtensions.add("mid");
        audioExtensions.add("aac");
        audioExtensions.add("m4a");
        audioExtensions.add("amr");
        audioExtensions.add("wma");

        imageExtensions.add("gif");
        imageExtensions.add("jpg");
        imageExtensions.add("jpeg");
        imageExtensions.add("png");
        imageExtensions.add("bmp");
        imageExtensions.add("webp");
        imageExtensions.add("tiff");

        subtitleExtensions.add("vtt");
        subtitleExtensions.add("VTT");
        subtitleExtensions.add("srt");
        subtitleExtensions.add("SRT");
    }

    /**
     * Goes by extension only; isImageItem also consults the item's MIME type.
     */
    public static boolean isImagePath(String filePath) {
        return isImageExtension(filePath);
    }

    public static boolean isVideoPath(String filePath) {
        return isVideoExtension(filePath);
    }

    public static boolean isAudioPath(String filePath) {
        return isAudioExtension(filePath);
    }

    private static boolean isVideoExtension(String filePath) {
        // Accepts a full path whose extension matches in any case, such as "clip.MP4", and also a
        // bare extension string such as "mp4", which has no dot and so only matches through the
        // second test.
        return (filePath != null && videoExtensions.contains(getLowerCaseExtension(filePath)))
                || videoExtensions.contains(filePath);
    }

    private static boolean isAudioExtension(String filePath) {
        return (filePath != null && audioExtensions.contains(getLowerCaseExtension(filePath)))
                || audioExtensions.contains(filePath);
    }

    private static boolean isImageExtension(String filePath) {
        // Unlike the video and audio checks, a bare extension without a dot is not accepted here.
        return (filePath != null && imageExtensions.contains(getLowerCaseExtension(filePath)));
    }

    public static boolean isVideoItem(MediaItem item) {
        if (item != null) {
            // Code 1 is the video group from getMediaTypeCode, so a MIME type such as "video/mp4"
            // is enough; otherwise the file path extension decides.
            return getMediaTypeCode(item.getMimeType()) == 1
                    || isVideoExtension(item.getFilePath());
        }
        return false;
    }

    /**
     * Runs on the calling thread and may query the media store, so it can block the caller.
     */
    public static void fetchImageList(final MediaListCallback listener) {
        fetchImageListCached(listener);
    }

    public static boolean isHttpUrl(String url) {
        // Only the prefix is tested, so "https" URLs pass as well.
        return url != null && url.startsWith("http");
    }


    public static boolean isInAppCache(File file) {
        if (file == null)
            return false;
        // A substring test, so any path that contains the app root path anywhere counts as cached.
        return file.getAbsolutePath().contains(StorageDirs.rootPath);
    }

    public static void startSubtitleDownload(MediaItem mediaItem, final PlaylistCallback playItemCallback) {
        if (mediaItem == null || TextUtils.isEmpty(mediaItem.getFilePath()))
            return;
        // Items without a file path are skipped; the download itself runs on the I/O executor
        // through EntryItemRunnable.
        AppExecutors.getInstance().executeIo(
                new EntryItemRunnable(mediaItem, playItemCallback));
    }

    public static ArrayList convertToPlaybackList(
            ArrayList mediaList) {
        // Returns null for null or empty input and also when the first item is not of media type
        // 1; only the first item decides.
        if (mediaList == null || mediaList.isEmpty())
            return null;
        if (((app.media.MediaItem) mediaList.get(0)).getMediaType() == 1) {
            ArrayList list = new ArrayList();
            app.media.MediaItem e;
            for (Object o : mediaList) {
                e = (app.media.MediaItem) o;
                // Entries that are not VideoItem instances are skipped, so the result can be
                // shorter than the input and indexes may shift.
                if (e instanceof VideoItem) {
                    PlaybackItem playItem = new PlaybackItem();
                    playItem.title = e.getTitle();
                    playItem.path = e.getPath();
                    playItem.duration = ((VideoItem) e).getDuration();
                    playItem.subtitle = ((VideoItem) e).getSubtitlePath();
                    list.add(playItem);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * A null first argument sorts before everything, a null second after; the same reference
     * compares as equal before any field is read.
     */
    private static int compareByModifiedTimeValue(app.media.MediaItem mediaItem, app.media.MediaItem mediaItem2) {
        if (mediaItem == null) {
            return -1;
        }
        if (mediaItem2 == null) {
            return 1;
        }
        if (mediaItem == mediaItem2) {
            return 0;
        }
        // Long.compare avoids the overflow that subtracting two large timestamps could cause.
        return Long.compare(mediaItem.getDateModified(), mediaItem2.getDateModified());
    }

    public static int compareByDuration(app.media.MediaItem o1, app.media.MediaItem o2) {
        return compareByDurationValue(o1, o2);
    }

    private static int compareByDurationValue(app.media.MediaItem o1, app.media.MediaItem o2) {
        if (o1 == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        if (o1 == o2) {
            return 0;
        }
        // Same null ordering as the modified-time comparison, applied to the item durations.
        return Long.compare(o1.getDuration(), o2.getDuration());
    }

    public static int compareByModifiedTime(app.media.MediaItem o1, app.media.MediaItem o2) {
        return compareByModifiedTimeValue(o1, o2);
    }

    public static int compareByName(app.media.MediaItem o1, app.media.MediaItem o2) {
        return compareByNameLower(o1, o2);
    }

    private static int compareByNameLower(app.media.MediaItem o1, app.media.MediaItem o2) {
        if (o1 == null) {
            return -1;
        } else if (o2 == null) {
            return 1;
        } else if (o1 == o2) {
            return 0;
        }
        // Titles are lowercased with the default locale, so "apple" and "Apple" compare equal.
        return o1.getTitle().toLowerCase()
                .compareTo(o2.getTitle().toLowerCase());
    }

    private static void fetchVideoListCached(final MediaListCallback listener) {
        // From Android R on the cache is always rebuilt; below R, an existing cache is only pruned
        // and reused.
        if (videoCache == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            videoCache = MediaFiles.Helper.getVideoFiles(XCastContextWrapper.getAppContext());
            if (listener != null)
                listener.onLoaded(videoCache);
        } else if (listener != null) {
            // Stale entries are gathered first and removed after the loop, so the list is not
            // changed while the index loop walks it.
            ArrayList temp = new ArrayList();
            app.media.MediaItem item;
            for (int i = 0; i < videoCache.size(); i++) {
                item = (app.media.MediaItem) videoCache.get(i);
                if (!PlayListUtils.fileExists(item.getPath())) {
                    temp.add(item);
                }
            }
            if (!temp.isEmpty()) {
                // removeAll changes the shared cache in place, so the listener gets the same
                // pruned instance that later fetches reuse.
                videoCache.removeAll(temp);
            }
            // When the cache exists but the listener is null, this branch is skipped and no
            // pruning happens.
            listener.onLoaded(videoCache);
        }
    }

    public static void clearVideoCache() {
        // Nulling the cache makes the next fetch query MediaFiles.Helper again.
        synchronized (MediaUtils.class) {
            videoCache = null;
        }
    }

    private static ImageDimensions readExif(String imagePath) throws IOException {
        // The path is parsed as a URI and opened through the content resolver; try-with-resources
        // closes the stream, and failures propagate to readImageSize.
        try (InputStream exifStream = XCastContextWrapper.getAppContext()
                .getContentResolver().openInputStream(Uri.parse(imagePath))) {
            ExifInterface exifInterface = new ExifInterface(exifStream);
            ImageDimensions dimensions = new ImageDimensions();
            readExifIntoSize(dimensions, exifInterface);
            return dimensions;
        }
    }

    public static ImageDimensions readImageSize(String imagePath) {
        try {
            ImageDimensions dimensions = readExif(imagePath);
            // A width or height of zero or less means the EXIF data lacked the size tags, and a
            // local copy is tried next.
            if (dimensions.width <= 0 || dimensions.height <= 0) {
                // Copy the content to a local file and read it from there
                dimensions = new ImageDimensions();
                // The fixed name is overwritten on every fallback; EXIF and BitmapFactory detect
                // the real format from the content, not from the ".png" name.
                File bitmapFile = new File(XCastContextWrapper.getAppContext().getFilesDir(), "temp.png");
                try (FileOutputStream outputStream = new FileOutputStream(bitmapFile);
                     InputStream inputStream = XCastContextWrapper.getAppContext()
                             .getContentResolver().openInputStream(Uri.parse(imagePath))) {
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                }
                ExifInterface exifInterface = new ExifInterface(bitmapFile.getAbsolutePath());
                readExifIntoSize(dimensions, exifInterface);
                // As a last step the whole bitmap is decoded and recycled once its size has been
                // read.
                if (dimensions.height == 0 || dimensions.width == 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
                    if (bitmap != null) {
                        dimensions.width = bitmap.getWidth();
                        dimensions.height = bitmap.getHeight();
                        bitmap.recycle();
                    }
                }
            }
            return dimensions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void readExifIntoSize(ImageDimensions dimensions,
                                         ExifInterface exifInterface) {
        // Missing tags read as the default 0, which is what triggers the fallback in
        // readImageSize.
        dimensions.width = exifInterface.getAttributeInt(
                ExifInterface.TAG_IMAGE_WIDTH, 0);
        dimensions.height = exifInterface.getAttributeInt(
                ExifInterface.TAG_IMAGE_LENGTH, 0);
        // Only the three plain rotations are mapped; any other orientation, including the mirrored
        // ones, leaves rotation unchanged, which is 0 for a new object.
        switch (exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, 0)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                dimensions.rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                dimensions.rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                dimensions.rotation = 270;
                break;
        }
    }

    public static Pair getVideoDimensions(String videoPath) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(videoPath);
            // The pair holds width then height; if either key is missing, parseInt(null) throws
            // NumberFormatException, which is caught and the method returns null.
            return Pair.create(Integer.parseInt(
                    metadataRetriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    Integer.parseInt(metadataRetriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released on success and failure alike.
                metadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static ArrayList queryImageMedia(Context context) {
        if (context == null)
            return null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Rows come back ordered by bucket display name; a failed query is logged to Analytics
            // together with the device manufacturer.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, "bucket_display_name");
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.logEvent("media_store", "image_exception_query");
            Analytics.logEvent("media_store_exception_device", Build.MANUFACTURER + "");
        }
        ArrayList list = new ArrayList();
        // A failed query returns an empty list, while a null context returns null.
        if (cursor == null)
            return list;
        // Column indexes are looked up once before the loop and reused for every row.
        int sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int mimeTypeColumn = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
        int heightColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
        int widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
        int orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
        while (cursor.moveToNext()) {
            long size;
            int id, height, width, orientation;
            String filePath, mimeType;
            try {
                size = cursor.getLong(sizeColumn);
                id = cursor.getInt(idColumn);
                filePath = cursor.getString(pathColumn);
                mimeType = cursor.getString(mimeTypeColumn);
                height = cursor.getInt(heightColumn);
                width = cursor.getInt(widthColumn);
                orientation = cursor.getInt(orientationColumn);
            } catch (Exception e) {
                e.printStackTrace();
                Analytics.logEvent("media_store", "image_exception");
                Analytics.logEvent("media_store_exception_device", Build.MANUFACTURER + "");
                // A read failure in any column ends the whole scan, keeping the items added so
                // far.
                break;
            }
            // Rows without a file path are skipped rather than ending the scan.
            if (filePath == null)
                continue;
            File file = new File(filePath);
            // From Android R on the file's existence is not checked and each row with a path is
            // kept; below R, only rows whose file exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || file.exists()) {
                ImageItem imageItem = new ImageItem();
                imageItem.setSize(size);
                imageItem.setPath(filePath);
                imageItem.setOrientation(orientation);
                imageItem.setTitle(file.getName());
                // File.lastModified gives 0 when the file cannot be read, so such items carry a
                // modification time of 0.
                imageItem.setDateModified(file.lastModified());
                imageItem.setWidth(width);
                imageItem.setHeight(height);
                if (mimeType != null) {
                    imageItem.setMimeType(mimeType);
                }
                imageItem.setId(id);
                list.add(imageItem);
            }
        }
        // The cursor is closed after the loop, including when the loop ended through break.
        StreamUtils.closeQuietly(cursor);
        return list;
    }


    public static void loadImageListAsync(MediaListCallback listener) {
        // Each call starts a new thread; nothing here prevents overlapping loads.
        new Thread(new ItemDeleteRunnable(listener)).start();
    }

    public static void fetchVideoList(MediaListCallback listener) {
        fetchVideoListCached(listener);
    }

    public static String getMimeTypeFromPath(String path) {
        // The extension is passed as found, without lowercasing and with any query string still
        // attached.
        String extension = getFileExtension(path);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    private static void fetchAudioListCached(final MediaListCallback listener) {
        // Same caching rules as fetchVideoListCached, applied to audio files.
        if (audioCache == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            audioCache = MediaFiles.Helper.getAudioFiles(XCastContextWrapper.getAppContext());
            if (listener != null)
                listener.onLoaded(audioCache);
        } else if (listener != null) {
            ArrayList list = new ArrayList();
            app.media.MediaItem item;
            for (int i = 0; i < audioCache.size(); i++) {
                item = (app.media.MediaItem) audioCache.get(i);
                if (!PlayListUtils.fileExists(item.getPath())) {
                    list.add(item);
                }
            }
            if (!list.isEmpty()) {
                audioCache.removeAll(list);
            }
            listener.onLoaded(audioCache);
        }
    }

    public static void clearAudioCache() {
        synchronized (MediaUtils.class) {
            audioCache = null;
        }
    }

    public static void reloadAudioList(final MediaListCallback listener, boolean clearCache) {
        if (clearCache) {
            // Nulling the cache before the background load means the following fetch queries audio
            // files afresh.
            audioCache = null;
        }
        loadAudioListAsync(listener);
    }

    public static void reloadVideoList(final MediaListCallback listener, boolean clear) {
        // The class lock is held only while the cache is cleared and the thread is started, not
        // during the load itself.
        synchronized (MediaUtils.class) {
            if (clear) {
                videoCache = null;
            }
            loadVideoListAsync(listener);
        }
    }

    public static void reloadImageList(final MediaListCallback listener, boolean clear) {
        // Clears the image cache so the following fetch calls queryImageMedia again.
        if (clear) {
            imageCache = null;
        }
        loadImageListAsync(listener);
    }


    private static void fetchImageListCached(final MediaListCallback listener) {
        // From Android R on queryImageMedia runs on every fetch; below R a cached list is pruned
        // of missing files and reused.
        if (imageCache == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            imageCache = queryImageMedia(XCastContextWrapper.getAppContext());
            if (listener != null)
                listener.onLoaded(imageCache);
        } else if (listener != null) {
            ArrayList temp = new ArrayList();
            app.media.MediaItem item;
            for (int i = 0; i < imageCache.size(); i++) {
                item = (app.media.MediaItem) imageCache.get(i);
                if (!PlayListUtils.fileExists(item.getPath())) {
                    temp.add(item);
                }
            }
            if (!temp.isEmpty()) {
                imageCache.removeAll(temp);
            }
            listener.onLoaded(imageCache);
        }
    }

    public static void loadVideoListAsync(MediaListCallback listener) {
        synchronized (MediaUtils.class) {
            // Only the thread start is guarded by the class lock; the work of ItemCompleteRunnable
            // runs outside it.
            new Thread(new ItemCompleteRunnable(listener)).start();
        }
    }


    private static String getFileExtension(String filePath) {
        if (filePath == null) {
            return null;
        }
        // The last dot in the whole string is used, not only in the final name, so "movie.v2.mkv"
        // yields "mkv".
        int lastDotIndex = filePath.lastIndexOf('.');
        if (lastDotIndex >= 0) {
            return filePath.substring(lastDotIndex + 1);
        } else {
            return null;
        }
    }

    /**
     * Synchronized on the class, like loadVideoListAsync, while the thread it starts runs
     * unguarded.
     */
    public static synchronized void loadAudioListAsync(MediaListCallback listener) {
        Thread thread = new Thread(new ItemFinishRunnable(listener));
        thread.start();
    }


    private static String getLowerCaseExtension(String filePath) {
        String extension = getFileExtension(filePath);
        if (extension == null)
            return null;
        // Locale.US keeps lowercasing the same on every device locale, so "MP4" always becomes
        // "mp4".
        return extension.toLowerCase(Locale.US);
    }

    private static int getMediaTypeCode(String mimeType) {
        if (mimeType == null) {
            return -1;
        }
        // For "video/mp4" the slash is at index 5 and the part before it, "video", maps to 1; a
        // type with no slash, or with the slash at index 0, yields -1.
        int slashIndex = mimeType.lastIndexOf("/");
        if (slashIndex > 0) {
            String type = mimeType.substring(0, slashIndex);
            type = type.toLowerCase(Locale.US);
            switch (type) {
                case "audio":
                    return 2;
                case "video":
                    return 1;
                case "image":
                    return 3;
                default:
                    return -1;
            }
        }

        return -1;
    }

    public static String convertSrtToVtt(String srtFilePath) {
        if (srtFilePath == null)
            return null;
        File srtFile = new File(srtFilePath);
        if (!srtFile.exists()) {
            return null;
        } else if (srtFilePath.toLowerCase(Locale.ENGLISH).endsWith("vtt")) {
            return srtFilePath;
        } else if (!srtFilePath.toLowerCase(Locale.ENGLISH).endsWith("srt")) {
            return null;
        }
        File vttDir = StreamUtils.getSubtitleDir(XCastContextWrapper.getAppContext());
        // The subtitle directory must already exist or be created here, otherwise the conversion
        // returns null.
        if (vttDir == null || !vttDir.exists() && !vttDir.mkdirs()) {
            return null;
        }
        // The name comes from hashing the source path, so the same SRT path always maps to the
        // same VTT file, which is rewritten on each call.
        String vttFileName = StreamUtils.hashString(srtFilePath) + ".vtt";
        File vttFile = new File(vttDir, vttFileName);
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            // CharsetReaderFactory decides how the SRT bytes are decoded; the output is always
            // written as UTF-8.
            reader = new BufferedReader(new CharsetReaderFactory()
                    .create(new BufferedInputStream(new FileInputStream(srtFile)),
                            null));
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(vttFile), StandardCharsets.UTF_8));

            // A WebVTT file must begin with the "WEBVTT" header followed by a blank line before
            // the first cue.
            writer.write("WEBVTT");
            writer.newLine();
            writer.newLine();

            String line;
            while ((line = reader.readLine()) != null) {
                // WebVTT timestamps use a dot instead of the SRT comma
                if (line.contains("-->")) {
                    // Every comma on a timing line is replaced, so "00:00:01,000 --> 00:00:02,500"
                    // becomes "00:00:01.000 --> 00:00:02.500"; commas in cue text lines are kept.
                    line = line.replaceAll(",", ".");
                }
                writer.write(line);
                writer.newLine();
            }
            // The path is returned from inside try, and the finally block still closes both
            // streams before the caller gets it.
            return vttFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getBaseUrl(String url) {
        String baseUrl = null;
        // For a URL ending in "/live/index.m3u8" the result keeps everything up to and including
        // the last slash, ending in "/live/"; with no slash past index 0 the result is null.
        int index = url.lastIndexOf("/");
        if (index > 0) {
            baseUrl = url.substring(0, index) + "/";
        }
        return baseUrl;
    }

    private static ArrayList parsePlaylist(InputStream inputStream,
                                           String baseUrl) throws IOException {
        // The stream is decoded with the platform default charset, and closing the reader at the
        // end also closes the caller's stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = reader.readLine();
        ArrayList list = new ArrayList();
        while (line != null) {
            // Lines starting with "#" are tags or comments and are dropped; every other line is
            // kept as an entry.
            if (!line.startsWith("#")) {
                if (baseUrl != null && !line.startsWith("http")) {
                    // With a base ending in "/live/", an entry "seg1.ts" becomes a URL ending in
                    // "/live/seg1.ts"; absolute "http" entries are kept as they are.
                    line = baseUrl + line;
                }
                list.add(line);
            }
            line = reader.readLine();
        }
        reader.close();
        return list;
    }

    public static ArrayList loadPlaylistFromUrl(String playlistUrl, Map headers) {
        try {
            URL url = new URL(playlistUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (headers != null) {
                // Header keys and values are cast to String, so the map must hold only strings.
                for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                    connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                }
            }
            connection.connect();
            // Relative entries are resolved against the directory of the playlist URL; any
            // IOException yields null.
            return parsePlaylist(connection.getInputStream(), getBaseUrl(playlistUrl));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList loadPlaylistFromFile(File file) throws IOException {
        if (file != null && file.exists()) {
            // A null base leaves relative entries as written in the file.
            return parsePlaylist(new FileInputStream(file), null);
        }
        return null;
    }

    public static void sendMediaScanBroadcast(Context context, String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scanMediaFileWithScanner(Context context, String filePath) {
        try {
            // The MIME type "video/mp4" is passed for every file, and no completion callback is
            // given.
            MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{"video/mp4"}, null);
        } catch (Exception e) {
            e.printStackTrace();
            // If the scanner call throws, the older broadcast is sent instead.
            sendMediaScanBroadcast(context, filePath);
        }
    }

    public static void scanMediaFile(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath))
            return;
        // Order: broadcast a scan request, clear the pending flag on Android Q and later, then run
        // MediaScannerConnection.
        File videoFile = new File(filePath);
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(videoFile));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Clear the pending flag so the file becomes visible to other apps
            Uri videoUri = FilePathResolver.getFileUri(context, videoFile);
            // Only content URIs are updated, because IS_PENDING is a media store column; a failed
            // update is ignored.
            if (videoUri != null && URLUtil.isContentUrl(videoUri.toString())) {
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                try {
                    context.getContentResolver().update(videoUri,
                            values, null, null);
                } catch (Exception ignored) {
                }
            }
        }

        // On the path where the scanner throws, the scan broadcast is sent a second time.
        scanMediaFileWithScanner(context, filePath);
    }

    public static class ImageDimensions {
        public int width;
        public int height;

        /**
         * Clockwise degrees taken from the EXIF orientation: 0, 90, 180 or 270.
         */
        public int rotation;
    }

    public static class PlaylistResult {
        /**
         * Absolute path of the playlist file written to the external cache directory.
         */
        public String localPath;

        /**
         * True unless the playlist contained "#EXT-X-ENDLIST".
         */
        public boolean isLive;
    }

    public static long getVideoDuration(String videoPath) {
        MediaMetadataRetriever retriever = null;
        ParcelFileDescriptor pfd = null;
        // The sentinel -1 survives any failure and is clamped to 0 on return.
        long duration = -1;
        try {
            retriever = new MediaMetadataRetriever();
            // A content URI is opened as a file descriptor because the String form of
            // setDataSource expects a path or URL.
            if (videoPath.startsWith("content://")) {
                pfd = XCastContextWrapper.getAppContext()
                        .getContentResolver()
                        .openFileDescriptor(Uri.parse(videoPath), "r");
                retriever.setDataSource(pfd.getFileDescriptor());
            } else {
                retriever.setDataSource(videoPath);
            }

            String mediaDurationStr = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (mediaDurationStr != null) {
                // The metadata value is the duration in milliseconds, so "125000" becomes 125000.
                duration = Long.parseLong(mediaDurationStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (pfd != null) {
                    pfd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A failure and a genuinely empty duration both return 0, so callers cannot tell them
        // apart.
        return Math.max(0, duration);
    }

    public static int compareEntriesByKey(Map.Entry entry1, Map.Entry entry2) {
        return compareEntryKeys(entry1, entry2);
    }

    private static int compareEntryKeys(Map.Entry entry1, Map.Entry entry2) {
        // Here a null first entry sorts after, the opposite of the media item comparisons; keys
        // must be Long values or the cast throws ClassCastException.
        return (entry1 == null) ? 1 :
                (entry2 == null) ? -1 :
                        (entry1 == entry2) ? 0 :
                                ((Long) entry1.getKey() < (Long) entry2.getKey()) ? -1 :
                                        ((Long) entry1.getKey() > (Long) entry2.getKey()) ? 1 : 0;
    }

    public static void sortDescending(List entries) {
        // Reverses EntryComparator's order, so the list ends up in descending order.
        Collections.sort(entries, Collections.reverseOrder(new EntryComparator()));
    }

    public static void runOnWorker(MediaItem mediaItem,
                                   PlaylistCallback callback) {
        // The task runs on the I/O executor; the caller returns at once.
        AppExecutors.getInstance().executeIo(
                new EntryItemTask(mediaItem, callback));
    }

    public static void notifyNoResult(PlaylistCallback listener) {
        invokeEmptyCallback(listener);
    }

    public static void notifyDownloadResult(PlaylistCallback listener,
                                            PlaylistResult aVar, MediaItem mediaItem) {
        invokeDownloadCallback(listener, aVar, mediaItem);
    }

    public static void notifyDownloadResultNullable(
            PlaylistCallback listener,
            PlaylistResult aVar, MediaItem mediaItem) {
        invokeDownloadCallbackNullable(listener, aVar, mediaItem);
    }

    public static void downloadHlsPlaylist(MediaItem mediaItem,
                                           PlaylistCallback callback) {
        downloadHlsInBackground(mediaItem, callback);
    }

    public static void downloadPlaylistFile(MediaItem mediaItem,
                                            PlaylistCallback callback) {
        downloadPlaylistFileAsync(mediaItem, callback);
    }

    public static void sortList(List list, int sortMode, int sortOrder) {
        synchronized (MediaUtils.class) {
            if (list == null || list.isEmpty())
                return;
            // A sortOrder of 0 means reversed order; any other value sorts ascending.
            boolean reverse = sortOrder == 0;
            // Modes other than 0, 1 and 2 leave the list unchanged.
            switch (sortMode) {
                case 0:
                    // Collections.sort is stable, so items that compare as equal keep their
                    // relative order.
                    Comparator imageComparator = new MediaItemComparator();
                    Collections.sort(list, reverse ? Collections.reverseOrder(imageComparator)
                            : imageComparator);
                    break;
                case 1:
                    Comparator sizeComparator = new SizeComparator();
                    Collections.sort(list, reverse ? Collections.reverseOrder(sizeComparator)
                            : sizeComparator);
                    break;
                case 2:
                    Comparator nameComparator = new NameComparator();
                    Collections.sort(list, reverse ? Collections.reverseOrder(nameComparator)
                            : nameComparator);
                    break;
            }
        }
    }

    public static void fetchAudioList(final MediaListCallback mediaListCallback) {
        fetchAudioListCached(mediaListCallback);
    }

    public static boolean isImageItem(MediaItem mediaItem) {
        // Code 3 is the image group; otherwise the file path extension decides.
        return mediaItem != null && (
                getMediaTypeCode(mediaItem.getMimeType()) == 3
                        || isImageExtension(mediaItem.getFilePath()));

    }

    public static boolean isAudioItem(MediaItem mediaItem) {
        // Code 2 is the audio group; otherwise the file path extension decides.
        return mediaItem != null && (
                getMediaTypeCode(mediaItem.getMimeType()) == 2
                        || isAudioExtension(mediaItem.getFilePath()));

    }

    public static void listCacheDirectoriesAsync(DirectoryCallback directoryCallback) {
        // Each call starts a new thread running SingleItemTask with the given callback.
        Thread thread = new Thread(new SingleItemTask(directoryCallback));
        thread.start();
    }

    public static String getExtensionWithoutQuery(String path) {
        if (TextUtils.isEmpty(path))
            return null;
        // For "clip.mp4?t=1" the query is cut off and "mp4" is returned; a "?" at index 0 is not
        // treated as a query.
        if (path.contains("?")) {
            int queryIndex = path.indexOf("?");
            if (queryIndex > 0) {
                return getFileExtension(path.substring(0, queryIndex));
            }
        }
        return getFileExtension(path);
    }

    public static int compareFilePaths(String path1, String path2) {
        // A null path gets -1 and is compared whole, and then the null checks below order it
        // first.
        int lastSlash1 = path1 == null ? -1 : path1.lastIndexOf("/");
        int lastSlash2 = path2 == null ? -1 : path2.lastIndexOf("/");

        // The extracted name keeps its leading slash, so "/a/Clip.mp4" gives "/Clip.mp4".
        String name1 = lastSlash1 != -1 ? path1.substring(lastSlash1) : path1;
        String name2 = lastSlash2 != -1 ? path2.substring(lastSlash2) : path2;
        if (name1 == null && name2 == null) {
            return 0;
        }
        if (name1 == null) {
            return -1;
        }
        if (name2 == null) {
            return 1;
        }
        // Names that differ only in case are ordered against String.compareTo: "/video.mp4" sorts
        // before "/Video.mp4" because 'V' compares lower than 'v' and the sign is flipped.
        if (name1.toLowerCase().equals(name2.toLowerCase())) {
            int nameCompare = name1.compareTo(name2);
            if (nameCompare > 0) {
                return -1;
            }

            if (nameCompare != 0) {
                return 1;
            }

            String dirPath1 = lastSlash1 != -1 ? path1.substring(0, lastSlash1) : path1;
            String dirPath2 = lastSlash2 != -1 ? path2.substring(0, lastSlash2) : path2;
            // With exactly equal names the directories decide; a path without a slash is compared
            // whole.
            return dirPath1.compareTo(dirPath2);

        }
        // Names that differ beyond case are ordered alphabetically, ignoring case.
        return name1.compareToIgnoreCase(name2);
    }

    public static void listCacheDirectories(DirectoryCallback callback) {
        collectCacheDirectories(callback);
    }

    private static void collectCacheDirectories(DirectoryCallback callback) {
        ArrayList list = new ArrayList();
        // The app root path is always listed first, even when it does not exist.
        list.add(new File(StorageDirs.rootPath));
        // Extra storage paths are included only if they exist on disk.
        for (String path : (ArrayList<String>) StorageDirs.getExtraPaths()) {
            File file = new File(path);
            if (!file.exists()) {
                continue;
            }
            list.add(file);
        }
        if (callback != null) {
            callback.onDirectoriesLoaded(list);
        }
    }

    private static String buildHlsSegmentName(String path) {
        if (path == null)
            return null;
        File file = new File(path);
        // For an existing local file such as "/sdcard/a/clip.ts" the name is the hash of
        // "/sdcard/a/clip" followed by ".ts".
        if (file.exists()) {
            String fileName = getFileExtension(path);
            return "/" + StreamUtils.hashString(stripExtension(path)) + "." + fileName;
        }
        // For a remote URL the whole string is hashed with no extension, and callers add ".ts"
        // themselves.
        return "/" + StreamUtils.hashString(path);
    }

    public static void startPlayerActivity(
            ArrayList mediaList, int playIndex, Context context) {
        if (context == null)
            return;
        // The selected item is read before conversion so the retry can match it by path.
        app.media.MediaItem item = (app.media.MediaItem) mediaList.get(playIndex);
        ArrayList playbackList = convertToPlaybackList(mediaList);
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("nfm4Tugj", context.getString(StringIds.playerSourceLabel));
        intent.putExtra(
                "hyfaY85R",
                playbackList
        );
        intent.putExtra("usk31vfX", playIndex);
        // The selected entry is passed as a Serializable extra, so its type must implement
        // Serializable or the cast throws.
        intent.putExtra("krtpr", (Serializable) mediaList.get(playIndex));

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Retry with only the selected item
            if (playbackList == null)
                return;
            // The match uses TextUtils.equals on paths; with no match the method returns without
            // starting anything.
            PlaybackItem playItem = null;
            for (Object o : playbackList) {
                PlaybackItem temp = (PlaybackItem) o;
                if (TextUtils.equals(temp.path, item.getPath())) {
                    playItem = temp;
                    break;
                }
            }
            if (playItem == null)
                return;
            // The same list instance is reused with only the selected entry, so the index extra is
            // reset to 0 to match.
            playbackList.clear();
            playbackList.add(playItem);
            intent.putExtra("nfm4Tugj", context.getString(StringIds.playerSourceLabel));
            intent.putExtra("usk31vfX", 0);
            intent.putExtra("krtpr", item);
            intent.putExtra("hyfaY85R", playbackList);
            // This second start is not inside a try, so a second failure propagates to the caller.
            context.startActivity(intent);
        }
    }

    public static String buildPlaylistFileName(MediaItem item) {
        // A play URL without any "/" gives an empty name.
        if (item.getPlayUrl().lastIndexOf("/") < 0)
            return "";
        String fileName = item.getTitle() + ".m3u8";
        // Spaces, "?" and "/" become "_", so the title cannot add directories to the cache path.
        fileName = fileName.replace(" ", "_")
                .replace("?", "_")
                .replace("/", "_");
        int maxLen = 127;
        // A name of 127 UTF-8 bytes or more keeps only its first 126 bytes, which cuts off the
        // ".m3u8" suffix for long titles.
        if (fileName.getBytes(StandardCharsets.UTF_8).length >= maxLen) {
            byte[] temp = new byte[maxLen - 1];
            System.arraycopy(fileName.getBytes(StandardCharsets.UTF_8), 0,
                    temp, 0, temp.length);
            fileName = new String(temp, 0, temp.length);
        }
        return fileName;
    }

    // Writes a local copy of the playlist whose segments point to the local server
    public static PlaylistResult rewriteHlsPlaylist(MediaItem mediaItem) throws IOException {
        String url = mediaItem.getPlayUrl();
        UrlResolver urlResolver = new UrlResolver(url);
        URL playlistUrl = new URL(mediaItem.getPlayUrl());
        // The item's headers go on every request, so sources that need particular headers still
        // answer.
        HttpURLConnection connection = (HttpURLConnection) playlistUrl.openConnection();
        Map headers = mediaItem.getHeaders();
        if (headers != null) {
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
        }
        connection.connect();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        BufferedWriter writer = null;
        try {

            Context context = XCastContextWrapper.getAppContext();
            if (context == null)
                throw new IOException("Context is null!");
            String fileName = buildPlaylistFileName(mediaItem);
            // Any earlier copy for the same title is deleted and recreated, so each call writes a
            // fresh file.
            File file = new File(context.getExternalCacheDir(), fileName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            writer = new BufferedWriter(new FileWriter(file));

            String line;
            // Starts as live and is set false only when the end tag appears.
            boolean isLive = true;
            String req;
            for (line = reader.readLine(); line != null;
                 line = reader.readLine()) {
                // Only non-empty lines without "#" are segment or sub-playlist URIs; tags and
                // blank lines are written unchanged.
                if (!line.startsWith("#")
                        && !line.equals("#EXT-X-ENDLIST") &&
                        !TextUtils.isEmpty(line)) {
                    if (!line.startsWith("http")) {
                        // Relative URIs are made absolute through UrlResolver built from the
                        // playlist URL.
                        line = urlResolver.resolveUrl(line);
                    }
                    req = line;

                    // The segment becomes "/" plus the hash of its URL, and the written line
                    // becomes the local server URL of that path plus ".ts".
                    String segmentPath = buildHlsSegmentName(line);
                    String segmentUrl = buildLocalHlsUrl(segmentPath);
                    line = segmentUrl + ".ts";
                    // Both caches are keyed by the same path plus ".ts" that the rewritten line
                    // requests: SubtitleCache keeps the remote URL with "video/MP2T", and
                    // MediaCache keeps the item.
                    SubtitleCache.getInstance().put(segmentPath + ".ts", req, "video/MP2T");
                    MediaCache.getInstance().put(segmentPath + ".ts", mediaItem);
                } else if (line.equals("#EXT-X-ENDLIST")) {
                    isLive = false;
                }
                writer.write(line);
                writer.newLine();
            }
            // Closed explicitly before building the result, and closed again quietly in the
            // finally block.
            reader.close();
            writer.close();
            PlaylistResult aVar = new PlaylistResult();
            aVar.localPath = file.getAbsolutePath();
            aVar.isLive = isLive;
            return aVar;
        } finally {
            StreamUtils.closeQuietly(reader);
            if (writer != null) {
                StreamUtils.closeQuietly(writer);
            }
        }

    }

    private static PlaylistResult fetchHlsPlaylist(MediaItem item) throws IOException {

        String url = item.getPlayUrl();
        // Unlike rewriteHlsPlaylist, segment lines keep pointing at the remote server; only
        // relative ones are made absolute.
        UrlResolver resolver = new UrlResolver(url);

        URL urlObj = new URL(url);
        // A malformed URL has already thrown MalformedURLException on the line above; this check
        // handles URLs without any slash.
        if (url.lastIndexOf("/") < 0)
            return null;
        String fileName = buildPlaylistFileName(item);
        Context context = XCastContextWrapper.getAppContext();
        if (context == null)
            return null;
        File playlistFile = new File(context.getExternalCacheDir(), fileName);
        if (playlistFile.exists()) {
            playlistFile.delete();
        }
        playlistFile.createNewFile();
        // Returns null when the file could not be created, so callers must handle a null result.
        if (!playlistFile.exists())
            return null;
        HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
        Map headers = item.getHeaders();
        if (headers != null) {
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
        }

        // getInputStream opens the connection implicitly, so no connect call is needed.
        InputStream inputStream = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        BufferedWriter writer = null;
        boolean isLive = true;
        try {
            writer = new BufferedWriter(new FileWriter(playlistFile));

            String line;
            while ((line = reader.readLine()) != null) {
                // Blank and whitespace-only lines are dropped from the copy.
                if (line.trim().equals("")) {
                    continue;
                }
                if (!line.startsWith("#")) {
                    if (line.startsWith("http")) {
                        writer.write(line);
                    } else {
                        // Relative lines get a leading "/" before UrlResolver resolves them
                        // against the playlist URL.
                        if (!line.startsWith("/")) {
                            line = "/" + line;
                        }
                        writer.write(resolver.resolveUrl(line));
                    }
                } else {
                    writer.write(line);

                    // The end tag marks a finished, non-live playlist.
                    if (line.equals("#EXT-X-ENDLIST")) {
                        isLive = false;
                    }
                }
                // Lines are ended with "\n" rather than the platform line separator.
                writer.write("\n");
            }
            writer.flush();
        } finally {
            StreamUtils.closeQuietly(reader);
            if (writer != null) {
                StreamUtils.closeQuietly(writer);
            }
        }
        PlaylistResult aVar = new PlaylistResult();
        aVar.localPath = playlistFile.getAbsolutePath();
        aVar.isLive = isLive;
        return aVar;
    }

    public static String getFaviconUrl(String pageUrl) {
        // The direct "/favicon.ico" form is tried only when the first builder returns null, which
        // happens only when the URL cannot be parsed.
        String faviconUrl = buildGoogleFaviconUrl(pageUrl);
        if (faviconUrl != null) {
            return faviconUrl;
        } else {
            return buildFaviconUrl(pageUrl);
        }
    }

    public static String buildGoogleFaviconUrl(String pageUrl) {
        try {
            URL url = new URL(pageUrl);
            String host = url.getHost();
            // Only the host goes into the query, with the icon size fixed at 128.
            return String.format(Locale.ENGLISH,
                    "https://www.google.com/s2/favicons?sz=128&domain_url=%s", host);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String buildFaviconUrl(String pageUrl) {
        if (pageUrl == null)
            return null;
        try {
            URL url = new URL(pageUrl);
            String host = url.getHost();
            return url.getProtocol() + "://" + host + "/favicon.ico";
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String stripExtension(String path) {
        if (path == null) {
            return null;
        }
        // A path without any dot gives null instead of the path itself.
        int lastDotIndex = path.lastIndexOf(".");
        if (lastDotIndex >= 0) {
            return path.substring(0, lastDotIndex);
        } else {
            return null;
        }
    }

    /**
     * As in downloadHlsInBackground, a failure posts ItemTaskRunnable, so the callback still runs.
     */
    private static void downloadPlaylistFileAsync(MediaItem mediaItem,
                                                  PlaylistCallback callback) {
        try {
            // The download runs on the calling thread; only the result delivery is posted to the
            // main thread, and a null result still goes through TripleRunnable.
            PlaylistResult aVar = fetchHlsPlaylist(mediaItem);
            AppExecutors.getInstance().runOnMain(new TripleRunnable(callback, aVar, mediaItem));
        } catch (Exception e) {
            e.printStackTrace();
            AppExecutors.getInstance().runOnMain(new ItemTaskRunnable(callback));
        }
    }

    private static void downloadHlsInBackground(MediaItem mediaItem,
                                                PlaylistCallback callback) {
        try {
            // rewriteHlsPlaylist does its network and file work on the calling thread; only the
            // callback is posted to the main thread.
            PlaylistResult aVar = rewriteHlsPlaylist(mediaItem);
            AppExecutors.getInstance().runOnMain(new TripleTask(callback, aVar, mediaItem));
        } catch (Exception e) {
            e.printStackTrace();
            AppExecutors.getInstance().runOnMain(new ItemTaskRunnable(callback));
        }
    }

    // Address under which the local HTTP server serves the given path
    public static String buildLocalHlsUrl(String segmentPath) {
        return "http://" + WifiUtil.getIpAddress(XCastContextWrapper.getAppContext()) + ":" + ServerConfig.port + segmentPath;
    }

    private static void invokeDownloadCallback(PlaylistCallback listener,
                                               PlaylistResult aVar, MediaItem item) {
        if (listener != null) {
            // When a listener is set, the item must not be null, since its play URL is read here.
            listener.onResult(aVar, item.getPlayUrl());
        }
    }

    private static void invokeDownloadCallbackNullable(
            PlaylistCallback listener,
            PlaylistResult aVar, MediaItem item) {
        if (listener != null) {
            listener.onResult(aVar, item.getPlayUrl());
        }
    }

    private static void invokeEmptyCallback(PlaylistCallback listener) {
        if (listener != null) {
            // Both arguments are null, which tells the listener that no playlist was produced.
            listener.onResult(null, null);
        }
    }

    public static app.media.MediaItem convertToMediaItem(PlaybackItem playbackItem) {
        if (playbackItem != null) {
            // Every playback item becomes a VideoItem, whatever its path points to.
            VideoItem videoItem = new VideoItem();
            videoItem.setDuration(playbackItem.duration);
            videoItem.setPath(playbackItem.path);
            String mimeType = getMimeTypeFromPath(playbackItem.path);
            // When the extension has no known MIME type, "video/mp4" is used.
            if (mimeType == null) {
                mimeType = "video/mp4";
            }
            videoItem.setMimeType(mimeType);
            videoItem.setTitle(playbackItem.title);
            return videoItem;
        }
        return null;
    }

    public static VideoItem createVideoItem(File file) {
        VideoItem videoItem = new VideoItem();
        videoItem.setPath(file.getAbsolutePath());
        // The MIME type is derived from the stored path by PlayListUtils, so it depends on the
        // file's name.
        videoItem.setMimeType(PlayListUtils.getVideoMimeType(videoItem.getVideoPath()));
        videoItem.setTitle(file.getName());
        videoItem.setDateModified(file.lastModified());
        videoItem.setSize(file.length());
        return videoItem;
    }

    public static ImageItem createImageItem(File file) {
        ImageItem imageItem = new ImageItem();
        imageItem.setPath(file.getAbsolutePath());
        // Same pattern as createVideoItem, using the image MIME helper.
        imageItem.setMimeType(PlayListUtils.getImageMimeType(imageItem.getImagePath()));
        imageItem.setTitle(file.getName());
        imageItem.setSize(file.length());
        imageItem.setDateModified(file.lastModified());
        return imageItem;
    }

    public static AudioItem createAudioItem(File file) {
        AudioItem audioItem = new AudioItem();
        audioItem.setSize(file.length());
        audioItem.setPath(file.getAbsolutePath());
        audioItem.setTitle(file.getName());
        // Same pattern as createVideoItem, using the audio MIME helper.
        audioItem.setMimeType(PlayListUtils.getAudioMimeType(audioItem.getAudioPath()));
        audioItem.setDateModified(file.lastModified());
        return audioItem;
    }

    public static app.media.MediaItem createMediaItemFromPath(String path,
                                                         String mimeType) {
        // An explicit MIME type always wins; otherwise one is guessed from the path.
        String resolvedType = guessMimeType(path, mimeType);
        app.media.MediaItem mediaItem = null;

        if (path != null) {
            if (resolvedType != null) {

                // Tested in order video, audio, image, so a type string containing "video" is
                // never treated as audio.
                if (resolvedType.contains("video")) {
                    mediaItem = new VideoItem();
                } else if (resolvedType.contains("audio")) {
                    mediaItem = new AudioItem();
                } else if (resolvedType.contains("image")) {
                    mediaItem = new ImageItem();
                }

                // A type that matches none of the three groups leaves the result null.
                if (mediaItem != null) {
                    mediaItem.setPath(path);
                    mediaItem.setMimeType(resolvedType);
                    // Every created item gets the same default stream title from resources, not
                    // the file name.
                    mediaItem.setTitle(XCastContextWrapper.getAppContext().getString(StringIds.defaultStreamTitle));
                }
            }
        }
        return mediaItem;
    }

    private static String guessMimeType(String path, String mimeType) {
        if (mimeType != null)
            return mimeType;
        if (path != null) {
            if (path.contains(".mp4") || path.contains(".flv")
                    || path.contains(".mkv") || path.contains(".webm") ||
                    path.contains(".3gp") || path.contains(".rmvb") ||
                    path.contains(".mov") || path.contains(".ts") ||
                    path.contains(".m3u8")
            ) {
                return "video/*";
            } else if (path.contains(".mp3") || path.contains(".wav") ||
                    path.contains(".ogg") || path.contains(".flac")) {
                return "audio/*";
            } else if (path.contains(".jpg") || path.contains(".jpeg") ||
                    path.contains(".png") || path.contains(".gif") ||
                    path.contains(".bmp")) {
                return "image/*";
            }
        }
        return null;
    }

    public static app.media.MediaItem createMediaItem(File file, int mediaType) {
        app.media.MediaItem mediaItem = null;
        // A null file, or a type other than the three constants, gives null.
        if (file == null) {
            return null;
        } else if (mediaType == app.media.MediaItem.TYPE_AUDIO) {
            mediaItem = createAudioItem(file);
        } else if (mediaType == app.media.MediaItem.TYPE_VIDEO) {
            mediaItem = createVideoItem(file);
        } else if (mediaType == app.media.MediaItem.TYPE_IMAGE) {
            mediaItem = createImageItem(file);
        }

        return mediaItem;
    }

    /** A live web stream takes no subtitles. */
    public static boolean isSubtitleBlocked(app.cast.playback.MediaItem item) {
        // Only the browser VideoItem subtype can be blocked; any other item gives false.
        return item instanceof app.browser.VideoItem && ((app.browser.VideoItem) item).isLive();
    }
}
