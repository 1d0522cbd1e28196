/*
 * Gathers unrelated static helpers: locale lookup by a stored language index, clipboard access,
 * whole-stream reading and copying to a file, URL host extraction, duration formatting, EXIF
 * rotation and rotated JPEG copies, soft keyboard control, simple dialogs and a share-based
 * report. The methods share no state; the only data held is the fixed LOCALES array. Several
 * public methods are plain aliases that delegate to one implementation, so they behave
 * identically.
 */
package app.concurrent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torsavia.cast.core.core.MediaInfo;
import com.torsavia.cast.xcast.XCastContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/** Shared static helpers for dialogs, locales, the clipboard, the keyboard, streams and images. */
public final class DialogUtils {

    /** The app's 27 language locales, index-aligned with {@link utils.LanguageList#languages}. */
    static final Locale[] LOCALES = {
            Locale.ENGLISH,
            Locale.GERMANY,
            new Locale("es"),
            new Locale("ar"),
            Locale.FRENCH,
            new Locale("hi"),
            Locale.ITALY,
            Locale.JAPANESE,
            Locale.KOREA,
            new Locale("nl"),
            new Locale("pl"),
            new Locale("ru"),
            new Locale("pt", "BR"),
            new Locale("th"),
            new Locale("tr"),
            new Locale("vi"),
            Locale.SIMPLIFIED_CHINESE,
            Locale.TAIWAN,
            new Locale("id"),
            new Locale("ms"),
            new Locale("fa"),
            new Locale("pt", "PT"),
            new Locale("uk"),
            new Locale("bn"),
            new Locale("sv"),
            new Locale("ro"),
            new Locale("fil", "PH")};

    private DialogUtils() {
    }

    // ---------------------------------------------------------------- locales

    /** Locale for a stored language index: -1 (or out of range) follows the system locale. */
    public static Locale localeForLanguage(Context context, int index) {
        // Any index outside 0..26 falls back to the system locale: 0 gives English, 26 gives
        // Filipino (Philippines), and -1 or 27 give the system locale. The context is not used.
        if (index >= 0 && index < LOCALES.length) {
            return LOCALES[index];
        }
        return systemLocale();
    }

    /**
     * This and the next three getters pass context and index straight to localeForLanguage.
     */
    public static Locale getLocale(Context context, int index) {
        return localeForLanguage(context, index);
    }

    public static Locale getLocaleFor(Context context, int index) {
        return localeForLanguage(context, index);
    }

    public static Locale resolveLocale(Context context, int index) {
        return localeForLanguage(context, index);
    }

    public static Locale createLocale(Context context, int index) {
        return localeForLanguage(context, index);
    }

    private static Locale systemLocale() {
        // Reads the first locale of the system-wide configuration, not the app's, so an in-app
        // language override does not change it; a null entry falls back to the JVM default.
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        return locale != null ? locale : Locale.getDefault();
    }

    // ---------------------------------------------------------------- clipboard

    public static void copyToClipboard(Context context, String text) {
        copyToClipboard(context, text, text);
    }

    public static void copyToClipboard(Context context, String label, String text) {
        // A null context or null text leaves the clipboard unchanged; an empty string is still
        // copied.
        if (context == null || text == null) {
            return;
        }
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /** The text currently on the clipboard (the last thing the user copied), or null. */
    public static String getLastQuery(Context context) {
        if (context == null) {
            return null;
        }
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard returns null before any clip is read.
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Only the first item is read; coerceToText also turns a URI or intent item into text, so
        // a non-text clip can still yield a string.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }

    public static String getLastSearch(Context context) {
        return getLastQuery(context);
    }

    // ---------------------------------------------------------------- streams and files

    /** Reads the whole stream as text in the given charset and closes it. */
    public static String readStream(InputStream input, String charset) throws IOException {
        // The stream is closed in finally even when reading or decoding throws, so the caller
        // gives up ownership of input.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads up to 8192 bytes at a time until read returns -1; everything is buffered in
            // memory, so a large stream takes as much heap.
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // An unknown charset name throws UnsupportedEncodingException, an IOException that
            // reaches the caller.
            return out.toString(charset);
        } finally {
            input.close();
        }
    }

    /** Copies the stream into the file at path (overwriting it) and closes both. */
    public static void copyToFile(InputStream input, String path) throws IOException {
        // try-with-resources closes the output first, then the input, even when copying fails; a
        // failed copy can leave a partly written file at path.
        try (InputStream in = input; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        }
    }

    // ---------------------------------------------------------------- urls

    public static String getHost(String url) {
        // Null or empty url gives null without parsing.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Uri.parse does not validate; a string without a scheme such as "example.com/page"
            // has no host, so null is returned.
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /** Host of url without a leading "www.", or null. */
    public static String extractDomain(String url) {
        String host = getHost(url);
        if (host != null && host.startsWith("www.")) {
            host = host.substring(4);
        }
        return host;
    }

    // ---------------------------------------------------------------- formatting

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour up. */
    public static String formatDuration(long millis) {
        // Negative input counts as zero and leftover milliseconds are dropped. Example: 3725000 ms
        // is 3725 s, giving hours 1, minutes 2, seconds 5, so "1:02:05"; 65000 ms gives "01:05".
        long totalSeconds = Math.max(0L, millis) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0) {
            // Locale.ENGLISH keeps ASCII digits whatever the device language.
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }

    // ---------------------------------------------------------------- images

    /** Image settings for a local file: its EXIF rotation in degrees (0 when unknown). */
    public static MediaInfo.ImageConfig getImageConfig(String filePath) {
        if (filePath == null) {
            return null;
        }
        return new MediaInfo.ImageConfig(exifRotation(filePath));
    }

    private static int exifRotation(String filePath) {
        // A missing path or a directory counts as unrotated without opening ExifInterface.
        if (!new File(filePath).isFile()) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // Only the three plain rotation values are mapped; mirrored orientations and a missing
            // tag, read as ORIENTATION_NORMAL, give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Returns a path to the image turned by rotation degrees: the path itself when no turn is
     * needed, else a JPEG copy written to the app's cache directory.
     */
    public static String prepareImagePath(String path, int rotation) throws IOException {
        // Brings any int, negatives included, into 0..359: -90 gives ((-90 % 360) + 360) % 360 =
        // 270, and 450 gives 90.
        int degrees = ((rotation % 360) + 360) % 360;
        // A null path or a whole-turn rotation returns the input as is, without decoding anything.
        if (path == null || degrees == 0) {
            return path;
        }
        // Decodes the whole image at full size; null means the file is missing or not a decodable
        // image.
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            throw new IOException("Cannot decode image: " + path);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The last argument turns on bilinear filtering; createBitmap may return the source
        // itself, which the recycling below checks for.
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
        // Copies go under a "rotated" folder of the cache directory, created on first use.
        File dir = new File(XCastContextWrapper.getAppContext().getCacheDir(), "rotated");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // The name comes from the path's hash code and the degrees, so repeating a call for the
        // same path and turn overwrites one file instead of adding another.
        File out = new File(dir, Integer.toHexString(path.hashCode()) + "_" + degrees + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // JPEG at quality 95; compress returning false becomes an IOException.
            if (!rotated.compress(Bitmap.CompressFormat.JPEG, 95, stream)) {
                throw new IOException("Cannot write " + out);
            }
        } finally {
            // Both bitmaps are recycled whether or not writing succeeded; the check keeps one
            // object from being recycled twice when createBitmap returned the source.
            if (rotated != source) {
                rotated.recycle();
            }
            source.recycle();
        }
        return out.getAbsolutePath();
    }

    // ---------------------------------------------------------------- keyboard

    public static void setSoftInputVisible(Context context, View view, boolean visible) {
        // A null context or view makes the call do nothing.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (visible) {
            // Focus is requested first because the input method shows only for a focused view.
            view.requestFocus();
            // Posted so the view is attached and focused when the request reaches the IME.
            view.post(() -> imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT));
        } else {
            // Hiding goes through the view's window token rather than its focus state.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setKeyboardVisible(Context context, View view, boolean visible) {
        setSoftInputVisible(context, view, visible);
    }

    /**
     * Passing false hides the keyboard here too, as with every alias of setSoftInputVisible.
     */
    public static void showSoftInput(Context context, View view, boolean visible) {
        setSoftInputVisible(context, view, visible);
    }

    public static void showKeyboard(Context context, View view, boolean visible) {
        setSoftInputVisible(context, view, visible);
    }

    // ---------------------------------------------------------------- dialogs

    /** A plain message dialog with an OK button; okListener may be null. */
    public static void showMessageDialog(Context context, CharSequence title,
                                         DialogInterface.OnClickListener okListener,
                                         CharSequence message) {
        // Skips a null context or an Activity already finishing, since showing a dialog over a
        // finishing activity can fail with a bad window token.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // With a null okListener the OK button still closes the dialog, as AlertDialog buttons
        // dismiss after calling their listener.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .show();
    }

    /** Shows the support link (a web or mail address) in a dialog where it can be tapped. */
    public static void showHelpDialog(Activity activity, String link) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(link)) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(link)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // The message view exists only after show(), which is why Linkify runs once the dialog is
        // shown.
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            // Only web URLs and email addresses become tappable.
            Linkify.addLinks(messageView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        }
    }

    /**
     * Hands a report to the user's chosen app (mail or other) through a share chooser. The subject
     * is label plus the app version; the text is body, the page url if any, and the device.
     */
    public static void sendReport(Activity activity, String body, String url, String label) {
        if (activity == null) {
            return;
        }
        String version = "";
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String prefix = label == null ? "" : label;
        // A label ending in "v" gets the version appended directly, so "App v" and "2.1" give "App
        // v2.1"; otherwise a space joins them and the result is trimmed, so a null label gives
        // just "2.1".
        String subject = prefix.endsWith("v") ? prefix + version : (prefix + " " + version).trim();
        StringBuilder text = new StringBuilder();
        if (body != null) {
            text.append(body);
        }
        if (!TextUtils.isEmpty(url)) {
            text.append("\n\n").append(url);
        }
        // Device details always come last: manufacturer, model, then "Android" with the release
        // and the API level in brackets.
        text.append("\n\n").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE)
                .append(" (").append(Build.VERSION.SDK_INT).append(')');
        Intent intent = new Intent(Intent.ACTION_SEND);
        // ACTION_SEND with text/plain lets any app that accepts shared text receive the report,
        // not only mail apps.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            // The chooser is titled with the subject; when no activity can take it, the exception
            // is only printed.
            activity.startActivity(Intent.createChooser(intent, subject));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
