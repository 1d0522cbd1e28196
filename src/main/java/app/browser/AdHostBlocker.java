/*
 * Blocks web requests whose host is listed in a hosts-format file, ad_host.txt, in the app files
 * directory. Creating the single instance queues two tasks on one background thread: parse the
 * cached file into an in-memory set, then download a zip archive over that file. shouldBlock looks
 * a URL's host up in that set when the persisted on/off flag allows it, and createEmptyResponse
 * supplies a zero-length body for blocked requests.
 */
package app.browser;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.torsavia.cast.xcast.XCastContextWrapper;

import app.concurrent.AppPrefs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AdHostBlocker {
    /**
     * Built eagerly at class initialisation, so the background loading starts on the first use of
     * the class.
     */
    private final static AdHostBlocker instance = new AdHostBlocker();

    private final Set blockedHosts = Collections.synchronizedSet(new HashSet());
    private boolean blockingEnabled;

    private AdHostBlocker() {
        // Restores the flag under the same key that setBlockingEnabled writes.
        blockingEnabled = AppPrefs.getBooleanOrTrue("lfjldf", true);

        if (blockedHosts.size() == 0) {
            // One worker runs the tasks in submission order, so the cached list is parsed before
            // the download truncates the same file.
            Executor executor = Executors.newSingleThreadExecutor();
            executor.execute(this::loadHostsSafely);
            executor.execute(this::downloadHostsSafely);
        }
    }

    private void downloadHostsSafely() {
        try {
            downloadHostFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File getAppFilesDir() {
        Context context = XCastContextWrapper.getAppContext();
        if (context == null) {
            return null;
        }

        return context.getFilesDir();
    }

    /**
     * Writes the bytes of every non-directory zip entry, back to back, into ad_host.txt; I/O
     * errors propagate to downloadHostsSafely, which prints them.
     */
    private void downloadHostFile() throws IOException {
        File filesDir = getAppFilesDir();
        if (filesDir == null) {
            return;
        }

        File destFile = new File(filesDir, "ad_host.txt");
        if (!destFile.exists()) {
            if (!destFile.createNewFile()) {
                return;
            }
        }

        URL url = new URL(http.HostSetting.route("https://downloads.example/res/host.txt.zip"));
        URLConnection urlConnection = url.openConnection();
        urlConnection.connect();

        ZipInputStream zipInputStream = new ZipInputStream(urlConnection.getInputStream());
        OutputStream outputStream = null;
        try {
            // Opening the output truncates the file, so a failure while connecting above leaves
            // the previous list in place.
            outputStream = new FileOutputStream(destFile);

            ZipEntry zipEntry;

            byte[] buffer = new byte[1024];

            // Every file entry of the archive is appended to the local host list
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    continue;
                }

                int len;
                while ((len = zipInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            }
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
            zipInputStream.close();
        }
        // Normally the cached list has already filled the set, so the new file is parsed here only
        // when nothing was loaded, as on a first run.
        if(blockedHosts.isEmpty()) {
            parseHosts(new FileInputStream(destFile));
        }
    }


    public static AdHostBlocker getInstance() {
        return instance;
    }

    /**
     * Runs on the caller's thread; re-added lines collapse into existing set entries.
     */
    public static void forwardLoadHosts(AdHostBlocker blocker) {
        blocker.loadHostsSafely();
    }

    /**
     * Blocks the caller for the whole network transfer.
     */
    public static void forwardRefreshHosts(AdHostBlocker blocker) {
        blocker.downloadHostsSafely();
    }

    private void loadHostsSafely() {
        try {
            loadHostsFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadHostsFile() throws IOException {
        Context context = XCastContextWrapper.getAppContext();
        if (context == null) {
            return;
        }

        File filesDir = context.getFilesDir();
        File hostFile = new File(filesDir, "ad_host.txt");
        if (hostFile.exists()){
            parseHosts(new FileInputStream(hostFile));
        }
    }

    /**
     * Skips lines starting with '#' and adds the rest untrimmed, so a host matches only if its
     * line is exactly the IP, a tab and the host. Closing the reader also closes the passed
     * stream.
     */
    private void parseHosts(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = reader.readLine();
        while (line != null) {
            if (line.startsWith("#")) {
                line = reader.readLine();
                continue;
            }

            blockedHosts.add(line);
            line = reader.readLine();
        }

        reader.close();
    }


    /**
     * Makes a fresh zero-length stream per call, so no two responses share a consumed body.
     */
    public WebResourceResponse createEmptyResponse() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }


    public boolean isBlockingEnabled() {
        return blockingEnabled;
    }

    /**
     * Takes effect at once and is persisted for the next start.
     */
    public void setBlockingEnabled(boolean status) {
        this.blockingEnabled = status;
        AppPrefs.putBoolean2("lfjldf", status);
    }

    public boolean shouldBlock(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String host = null;
        try {
            host = new URI(url).getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Host list entries use the hosts-file format "127.0.0.1<TAB>host"
        return isBlockingEnabled() && blockedHosts.contains("127.0.0.1\t" + host);
    }
}
