/*
 * Keeps an in-memory set of host names and URL patterns that decides which pages are allowed,
 * filled from a zipped list downloaded into the app's files directory. refresh queues a
 * CleanupTask on a single-thread executor, and refreshAsync runs the download on the caller's
 * thread. The download writes the list entry to local_route.txt, then reads that file line by line
 * into the set. isWhitelisted checks a URL against exact hosts first and then tries each entry as
 * a regular expression.
 */
package app.browser;

import android.content.Context;
import android.text.TextUtils;

import app.concurrent.DialogUtils;
import app.concurrent.StreamUtils;

import com.torsavia.cast.xcast.XCastContextWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class RouteWhitelist {
    private static final RouteWhitelist INSTANCE = new RouteWhitelist();

    /**
     * Runs the download and reload synchronously on the caller's thread; I/O errors are printed
     * and swallowed.
     */
    public static void refreshAsync(RouteWhitelist routeWhitelist) {
        routeWhitelist.obtainInstance();
    }

    /**
     * Entries are only ever added, so repeated loads accumulate lines from every download instead
     * of replacing them.
     */
    private final Set whitelist;
    private final ExecutorService executor;
    private final String FILE_NAME;

    private RouteWhitelist() {
        whitelist = new HashSet();
        // A single thread means queued refresh tasks run one after another, never in parallel.
        executor = Executors.newSingleThreadExecutor();
        FILE_NAME = "local_route.txt";
    }

    public static RouteWhitelist getInstance() {
        return INSTANCE;
    }


    private File getFilesDirectory() {
        Context context = XCastContextWrapper.getAppContext();
        if (context == null) {
            return null;
        }
        return context.getFilesDir();
    }

    private void obtainInstance() {
        try {
            downloadWhitelist();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file or an absent app context leaves the set unchanged without raising an error.
     */
    private void loadFromFile() throws IOException {
        File parent = getFilesDirectory();
        if (parent == null) {
            return;
        }
        File localFile = new File(parent, FILE_NAME);
        if (localFile.exists()) {
            readWhitelist(new FileInputStream(localFile));
        }
    }

    // Downloads the zipped list, stores its "whitelist.txt" entry locally and loads it.
    private void downloadWhitelist() throws IOException {

        File parent = getFilesDirectory();
        if (parent == null) {
            return;
        }
        File localFile = new File(parent, FILE_NAME);
        // If the file does not exist and cannot be created, the download ends quietly.
        if (!localFile.exists() && !localFile.createNewFile()) {
            return;
        }
        // Opening this stream truncates any existing local copy before the first downloaded byte
        // is written.
        FileOutputStream o = new FileOutputStream(localFile);
        ZipInputStream zis = null;
        try {
            URL url = new URL(http.HostSetting.route("https://downloads.example/cast/res/whitelist.txt.zip"));
            URLConnection c = url.openConnection();
            c.connect();
            InputStream is = c.getInputStream();
            zis = new ZipInputStream(is);
            ZipEntry entry;
            byte[] buffer = new byte[1024];
            int length;
            while ((entry = zis.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    // Only an entry named exactly whitelist.txt is copied and other archive
                    // entries are skipped; several entries with that name would be appended one
                    // after another.
                    if (TextUtils.equals("whitelist.txt", entry.getName())) {
                        while ((length = zis.read(buffer)) != -1) {
                            o.write(buffer, 0, length);
                        }
                    }
                }
            }
        } finally {
            // The nested finally makes sure the zip stream is closed even if closing the file
            // throws.
            try {
                o.close();
            } finally {
                if (zis != null) {
                    zis.close();
                }
            }
        }
        // Reloading reads the whole local file again and adds each of its lines to the set.
        loadFromFile();
    }

    private void readWhitelist(InputStream inputStream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        String host;
        while ((host = in.readLine()) != null) {
            whitelist.add(host);
        }
        StreamUtils.closeQuietly(inputStream);
    }

    // Entries match either the exact host or, as regular expressions, anywhere in the URL.
    public boolean isWhitelisted(String url) {
        String host = DialogUtils.getHost(url);
        if (host == null) {
            return false;
        }
        if (whitelist.contains(host)) {
            return true;
        }
        try {
            for (Object o : whitelist) {
                // Each entry is compiled on every call, and find() lets it match anywhere in the
                // full URL, so an entry such as "\.example\.org/" matches any URL containing that
                // text.
                Pattern pattern = Pattern.compile((String) o);
                if (pattern.matcher(url).find()) {
                    return true;
                }
            }
            if (url.contains("instagram.com/")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void refresh() {
        executor.execute(new CleanupTask(this));
    }
}
