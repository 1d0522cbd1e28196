package sniffer;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.media.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Media candidates found while pages load, kept per page URL (a VideoInfo's referer is its page).
 * Also keeps the plain resource URLs each page loaded, and the pages whose requests are ignored.
 */
public final class CandidateRepository {
    private static final CandidateRepository INSTANCE = new CandidateRepository();

    private final Map<String, ArrayList<VideoInfo>> candidates = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> resources = new HashMap<>();
    private final Set<String> ignoredPages = new HashSet<>();

    private CandidateRepository() {
    }

    public static CandidateRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Records a resource the page loaded. One whose extension maps to a video or audio type (or an
     * HLS playlist) also becomes a candidate of that page.
     */
    public void addResource(Context context, String url, String pageUrl, String title, boolean playlist) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)) {
            return;
        }
        synchronized (this) {
            LinkedHashSet<String> set = resources.get(pageUrl);
            if (set == null) {
                set = new LinkedHashSet<>();
                resources.put(pageUrl, set);
            }
            set.add(url);
        }
        String mime = mimeOf(url);
        if (mime == null) {
            return;
        }
        VideoInfo info = new VideoInfo();
        info.setData(url);
        info.setReferer(pageUrl);
        info.setTitle(title);
        info.setMimeType(mime);
        info.setPlayable(true);
        if (playlist) {
            addPlaylistItem(context, info);
        } else {
            addItem(context, info);
        }
    }

    private static String mimeOf(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        ext = ext.toLowerCase();
        if (ext.equals("m3u8")) {
            return "application/x-mpegurl";
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
            return mime;
        }
        return null;
    }

    public synchronized boolean isIgnored(String pageUrl) {
        return pageUrl != null && ignoredPages.contains(pageUrl);
    }

    public synchronized void setIgnored(String pageUrl, boolean ignored) {
        if (pageUrl == null) {
            return;
        }
        if (ignored) {
            ignoredPages.add(pageUrl);
        } else {
            ignoredPages.remove(pageUrl);
        }
    }

    /** Adds a candidate to its page's list; one with the same data URL is not added twice. */
    public synchronized void addItem(Context context, VideoInfo info) {
        add(info, false);
    }

    /** Like addItem, for an entry of a playlist; playlist entries go to the front of the list. */
    public synchronized void addPlaylistItem(Context context, VideoInfo info) {
        add(info, true);
    }

    private void add(VideoInfo info, boolean front) {
        if (info == null) {
            return;
        }
        String page = info.getReferer() == null ? "" : info.getReferer();
        ArrayList<VideoInfo> list = candidates.get(page);
        if (list == null) {
            list = new ArrayList<>();
            candidates.put(page, list);
        }
        for (VideoInfo existing : list) {
            if (TextUtils.equals(existing.getData(), info.getData())) {
                return;
            }
        }
        if (front) {
            list.add(0, info);
        } else {
            list.add(info);
        }
    }

    /** A copy of the page's candidates; empty, never null. */
    public synchronized ArrayList<VideoInfo> getCandidates(String pageUrl) {
        ArrayList<VideoInfo> list = pageUrl == null ? null : candidates.get(pageUrl);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The page's first candidate, or null. */
    public synchronized VideoInfo getCandidate(String pageUrl) {
        ArrayList<VideoInfo> list = pageUrl == null ? null : candidates.get(pageUrl);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public synchronized ArrayList<String> getResources(String pageUrl) {
        LinkedHashSet<String> set = pageUrl == null ? null : resources.get(pageUrl);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    public synchronized void clear() {
        candidates.clear();
        resources.clear();
        ignoredPages.clear();
    }
}
