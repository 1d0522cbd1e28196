package com.torsavia.cast.xcast;

import android.text.TextUtils;

import app.browser.VideoItem;
import app.browser.VideoParser;
import app.concurrent.AppExecutors;
import app.media.VideoInfo;
import event.DownloadTask;
import kotlin.Unit;
import media.ListenerHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the media candidates sniffed for a page into DownloadTask events for the browser's
 * resource list. BrowserActivity installs one as ListenerHolder.errorListener.
 */
public class WebMediaResolver implements ListenerHolder.ErrorListener {

    public WebMediaResolver() {
    }

    /** Posts the items found for url as one DownloadTask (the resource list takes them all). */
    public static Unit postTasks(String url, List list) {
        DownloadTask task = new DownloadTask(url);
        task.setItems(list);
        EventBus.getDefault().post(task);
        return Unit.INSTANCE;
    }

    /** Fetches the page at url (with itself as Referer) and posts the player items it lists. */
    public static void fetchPageFrom(WebMediaResolver owner, String url) {
        VideoParser.fetchWithReferer(url, new ListTaskMapper());
    }

    @Override
    public void onError(String pageUrl, VideoInfo candidate, boolean fromPlaylist) {
        if (!TextUtils.isEmpty(pageUrl)) {
            // The page's own parsers: its player vars, and the resolver of its site.
            AppExecutors.getInstance().executeIo(new StringTaskRunnable(this, pageUrl));
            new VideoResolver(pageUrl, "", 0, null, pageUrl, new ArrayList<>()).start();
        }
        if (candidate == null || TextUtils.isEmpty(candidate.getData())) return;
        VideoItem item = new VideoItem();
        item.setUrl(candidate.getData());
        item.setTitle(candidate.getTitle());
        String mime = !TextUtils.isEmpty(candidate.getMimeType()) ? candidate.getMimeType() : candidate.getFormat();
        item.setMimeType(mime);
        if (candidate.getHeight() > 0) {
            item.setHeight(candidate.getHeight());
            item.setResolution(candidate.getHeight() + "p");
        }
        item.setDuration(candidate.getDuration());
        if (!TextUtils.isEmpty(candidate.getReferer())) {
            item.setReferer(candidate.getReferer());
        }
        DownloadTask task = new DownloadTask(pageUrl);
        task.setItem(item);
        EventBus.getDefault().post(task);
    }
}
