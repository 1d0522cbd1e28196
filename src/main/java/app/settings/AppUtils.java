/*
 * Static Android helpers for package and version lookups, screen metrics, shared preferences,
 * FileProvider URIs, media-scanner broadcasts, sharing, file copying and a gated file-type check.
 * Several methods keep process-wide static caches: screen metrics loaded on the first
 * getScreenWidth call, one SharedPreferences instance, and a three-state region answer. Each cache
 * is filled once from the Context passed in at that moment and then reused. copyFile finishes
 * through notifyMediaScanner and marks SettingsStore dirty. shareFile builds its Uri through
 * getFileUri and reports failure with ToastUtils.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.ids.StringIds;
import app.jsbridge.WebJsBridge;
import com.torsavia.cast.xcast.StringDecoder;
import com.liulishuo.filedownloader.services.CoreService;

import util.FormatRegistry;
import app.media.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public abstract class AppUtils {

    /**
     * Returns true only when the package manager finds the package. An empty name returns false
     * without a lookup, and any exception, including not-found, is printed and gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gives null when the lookup throws, so callers must handle a null name.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
    /**
     * Zero means the metrics are not loaded yet. loadDisplayMetrics fills all three fields, while
     * updateScreenSize refreshes only width and height.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    // Preferences instance

    private static SharedPreferences prefs;
    // Cached result of isRegionMatched: 0 unknown, 1 matched, -1 not matched
    private static int cachedRegion;


    /**
     * Loads the metrics only while the cached width is 0. Later calls return the stored width
     * until updateScreenSize refreshes it.
     */
    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            loadDisplayMetrics(context);
        }
        return screenWidth;
    }


    // 获取SharedPreferences实例
    public static SharedPreferences getPreferences(Context context) {
        // The instance is created from the first Context passed in, as a private preferences file
        // whose name comes from StringDecoder, and is then shared for the process.
        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static Uri getFileUri(Context context, File file, String authorityKey) {

        // The authority is authorityKey followed by a decoded suffix. If no FileProvider is
        // declared with that authority, getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, authorityKey + StringDecoder.decode("", ""), file);

    }


    /**
     * Unlike updateScreenSize, this also records density.
     */
    private static void loadDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static boolean isOptionEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Only a stored index of exactly 1 counts as enabled.
        return SettingsStore.getInstance(context).getIndex() == 1;
    }

    public static boolean isRegionMatched(Context context) {
        // The answer stays 0 when the locale is null or both its country and language are empty,
        // so the check runs again on the next call. Otherwise it is decided once.
        if (cachedRegion == 0) {
            // When auto-update is disabled the result is forced to a match and the locale is never
            // read.
            if (AppConfig.isAutoUpdateDisabled(context)) {
                cachedRegion = 1;
            } else {
                Locale locale = Locale.getDefault();
                if (locale != null) {
                    String country = locale.getCountry();
                    String lang = locale.getLanguage();
                    // A non-empty country decides the result alone, compared case-insensitively
                    // against four decoded codes.
                    if (!TextUtils.isEmpty(country)) {
                        if (country.equalsIgnoreCase(StringDecoder.decode("", "")) || country.equalsIgnoreCase(StringDecoder.decode("", "")) || country.equalsIgnoreCase(StringDecoder.decode("", "")) || country.equalsIgnoreCase(StringDecoder.decode("", ""))) {
                            cachedRegion = 1;
                        } else {
                            cachedRegion = -1;
                        }
                    }
                    // The language is consulted only when no country was present. It is lowercased
                    // with the default locale and compared exactly against five decoded values.
                    if (cachedRegion == 0 && !TextUtils.isEmpty(lang)) {
                        if (lang.toLowerCase().equals(StringDecoder.decode("", "")) || lang.toLowerCase().equals(StringDecoder.decode("", "")) || lang.toLowerCase().equals(StringDecoder.decode("", "")) || lang.toLowerCase().equals(StringDecoder.decode("", "")) || lang.toLowerCase().equals(StringDecoder.decode("", ""))) {
                            cachedRegion = 1;
                        } else {
                            cachedRegion = -1;
                        }
                    }
                }
            }
        }
        return cachedRegion == 1;
    }

    /**
     * Call this after a configuration change such as rotation, so that getScreenWidth reports the
     * new width. Density keeps its first loaded value.
     */
    public static void updateScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static void notifyMediaScanner(Context context, String path) {
        // Only paths that FormatRegistry classes as video, audio or image are broadcast. Other
        // paths are ignored.
        if (FormatRegistry.getInstance().isVideo(path) || FormatRegistry.getInstance().isAudio(path) || FormatRegistry.getInstance().isImage(path)) {
            try {
                Uri uri = Uri.fromFile(new File(path));
                // The intent action is a decoded constant carrying a file Uri. Failures are only
                // printed.
                context.sendBroadcast(new Intent(StringDecoder.decode("", ""), uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void shareFile(Context context, MediaItem item, String authorityKey) {
        try {
            Intent shareIntent = new Intent(StringDecoder.decode("", ""));
            // The MIME type is set only for item types 2 and 3. Other types leave the intent
            // without a type.
            if (item.getType() == 2) {
                shareIntent.setType(StringDecoder.decode("", ""));
            } else if (item.getType() == 3) {
                shareIntent.setType(StringDecoder.decode("", ""));
            }
            // Pinning the intent to one decoded package means that startActivity throws when that
            // package cannot handle it, and the catch then shows the failure toast.
            shareIntent.setPackage(StringDecoder.decode("", ""));
            // Lets the receiving app read the FileProvider content Uri put in the extra below.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(StringDecoder.decode("", ""), getFileUri(context, item.getFile(context), authorityKey));
            context.startActivity(shareIntent);
        } catch (Exception e) {
            ToastUtils.showToast(context, context.getString(StringIds.shareFailed), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Copies in 1 KB chunks. The finally block runs notifyMediaScanner on the target after both
     * success returns and after a caught exception.
     */
    public static void copyFile(Context context, File source, File target) {
        try {
            InputStream fis = new FileInputStream(source);
            OutputStream fos = new FileOutputStream(target);
            byte[] buf = new byte[1024];
            while (true) {
                int i = fis.read(buf);
                if (i != -1) {
                    fos.write(buf, 0, i);
                } else {
                    fis.close();
                    fos.flush();
                    fos.close();
                    // Sets the flag and saves settings only on the change from clean to dirty, so
                    // repeated copies do not rewrite settings.
                    if (!SettingsStore.getInstance(context).isDirty()) {
                        SettingsStore.getInstance(context).setDirty(true);
                        SettingsStore.getInstance(context).save(context);
                        return;
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtils.notifyMediaScanner(context, target.getAbsolutePath());
        }
    }

    /**
     * A null context or an empty type gives false. Otherwise the CoreService checks run in this
     * order, and the first one that accepts the type decides which flag or condition is returned.
     * If none accepts it, the result is false.
     */
    public static boolean isFileSupported(Context context, String fileType) {
        if (context == null || TextUtils.isEmpty(fileType)) {
            return false;
        }
        if (CoreService.D(context, fileType)) {
            return WebJsBridge.fbNewStyleShown;
        } else if (CoreService.T(context, fileType)) {
            return !TextUtils.isEmpty(AppConfig.getRegion(context));
        } else if (CoreService.s0(context, fileType)) {
            return AppConfig.isDebugMode(context) && WebJsBridge.isDrinkDone();
        } else if (CoreService.I(context, fileType)) {
            return AppConfig.isTrackingEnabled(context) && WebJsBridge.isWalkDone();
        } else if (CoreService.f0(context, fileType)) {
            return WebJsBridge.rdShowedRed;
        } else if (CoreService.H(context, fileType)) {
             return WebJsBridge.isCommonDone();

        }
        return false;
    }

}
