/*
 * WebViewClient that watches browser pages for media and reports what it finds as DownloadTask
 * events on EventBus. Intercepted requests are posted to the main thread. There, recordResource
 * drops duplicates through SniffCollector and hands new non-static GET URLs to VideoUrlFilter.
 * handleMediaUrl then builds Facebook items directly, queues Facebook story fetches on a
 * four-thread pool, or passes everything else to ParserManager. A page start with a new URL clears
 * TabManager and the parser, and a page finish announces the page, offers stored candidates and
 * injects the bridge, language and configured scripts.
 */
package app.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.cast.media.ToolbarFragment;
import sniffer.CandidateRepository;
import sniffing.SniffCollector;
import sniffing.SniffRecord;
import app.concurrent.AppExecutors;
import app.concurrent.DialogHelper;
import app.concurrent.PrefStore;
import app.concurrent.ToastHelper;
import app.concurrent.VideoUrlFilter;
import app.jsbridge.ActivityLauncher;
import com.torsavia.cast.xcast.BrowserActivity;
import com.torsavia.cast.xcast.StringIds;
import com.liulishuo.filedownloader.services.CoreService;
import app.cast.devicelist.TabManager;
import event.DownloadTask;
import net.HeaderDefaults;
import parsing.SniffResultParser;
import parsing.SniffedResource;
import progress.LoadingIndicator;
import web.SniffingWebViewClient;
import media.ListenerHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SniffWebViewClient extends SniffingWebViewClient {

    private final WebView webView;
    private final ToolbarFragment host;
    /**
     * URL of the last page finish that was handled. Further finish callbacks for the same URL are
     * skipped until reset clears it.
     */
    private String finishedUrl;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Story URLs that are queued or being fetched. Every access locks the set itself, because the
     * fetches run on the executor.
     */
    private final HashSet<String> pendingUrls = new HashSet<>();
    /**
     * Page URL last recorded by onPageChanged or publishVideos. When it changes, onPageChanged
     * resets TabManager and the parser.
     */
    private String currentUrl;
    private final SniffCollector collector;
    private String lastUrl;
    /**
     * At most one script task stays posted on the WebView, and scheduling a new one removes the
     * previous one.
     */
    private Runnable pendingScript;

    public SniffWebViewClient(WebView v, ToolbarFragment fragment) {
        webView = v;
        host = fragment;
        collector = new SniffCollector();
    }

    /**
     * status is not used, and only a non-empty Vector is published. The event is posted even after
     * the host view has gone, but the title, currentUrl and watch prompt are updated only while
     * the view is active.
     */
    private void publishVideos(String refer, ResultCallback.ResultStatus status, Vector items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        postMediaEvent(refer, null, items);
        if (!hasActiveHost()) {
            return;
        }
        BrowserActivity activity = (BrowserActivity) host.getActivity();
        activity.setTitleText(webView.getUrl());
        currentUrl = webView.getUrl();
        activity.watchPromptEnabled = false;
        if (currentUrl == null || !currentUrl.equals(lastUrl)) {
            lastUrl = currentUrl;
        }
    }

    private void injectPrimaryScript() {
        // The configured primary value runs inside the page as a javascript: URL.
        webView.loadUrl("javascript:" + RouteConfigLoader.getInstance().getPrimaryUrl());
    }

    private void injectSecondaryScript() {
        webView.loadUrl("javascript:" + RouteConfigLoader.getInstance().getSecondaryUrl());
    }

    private void setTitlesAndPublish(Vector items, String refer) {
        // Every item takes the WebView's current title before the list is posted with a null
        // single item.
        Iterator it = items.iterator();
        while (it.hasNext()) {
            VideoItem media = (VideoItem) it.next();
            media.setTitle(webView.getTitle());
        }
        postMediaEvent(refer, null, items);
    }

    /**
     * Handles one queued story URL: it parses the URL's resources, converts them to VideoItems and
     * posts them back to the main thread through ResultPublisher.
     */
    private void collectSavedMedia(String url) {
        ArrayList list = SniffResultParser.parseResources(host.getActivity(), url);
        // On an empty result, or when the first resource URL does not start with http, the URL
        // stays in pendingUrls, and enqueueStoryFetch will not queue it again until
        // drainPendingUrls runs.
        if (list.size() <= 0) {
            return;
        }
        if (!((SniffedResource) list.get(0)).getUrl().startsWith("http")) {
            return;
        }
        Vector vector = new Vector();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            SniffedResource resource = (SniffedResource) it.next();
            VideoItem media = new VideoItem();
            media.setUrl(resource.getUrl());
            // Resource type 13 becomes audio/mp3, and any other type is recorded as video/mp4.
            media.setMimeType2(resource.getType() == 13 ? "audio/mp3" : "video/mp4");
            media.setDuration(resource.getDuration());
            media.setTitle(resource.getTitle());
            vector.add(media);
        }
        // The URL is removed before publishing, so the same story can be queued again later.
        synchronized (pendingUrls) {
            pendingUrls.remove(url);
        }
        AppExecutors.getInstance().runOnMain(new ResultPublisher(this, vector, url));
    }

    private void dispatchSniffedResource(String url, Map headers, WebView v, String pageUrl) {
        // The arguments are reordered here: pageUrl becomes handleMediaUrl's first argument, url
        // its second, and the WebView's current URL is passed as refer.
        handleMediaUrl(pageUrl, url, headers, v.getUrl());
    }

    private void recordResource(WebView v, String url, Map headers) {
        String pageUrl = v.getUrl();
        if (pageUrl == null) {
            return;
        }
        SniffRecord record = new SniffRecord(pageUrl, url, headers, v.getTitle());
        // A known record is refreshed only when SniffCollector reports it stale. In both cases it
        // is not sent for another check.
        if (collector.contains(record)) {
            if (!collector.isStale(record)) {
                return;
            }
            collector.refresh(record);
            return;
        }
        // When CoreService.K returns true for the page, the resource is not checked.
        if (CoreService.K(v.getContext(), v.getUrl())) {
            return;
        }
        // VideoUrlFilter reports through MediaUrlCheckCallback, which carries the title, headers
        // and WebView captured at this point.
        new VideoUrlFilter().checkMediaUrl(url, new MediaUrlCheckCallback(this, v.getTitle(), headers, v));
    }

    private void runSniffTask(String url, Map headers, WebView v) {
        VideoUrlResolver resolver = new VideoUrlResolver(url, headers, v.getTitle(), webView.getUrl());
        resolver.launch();
    }

    private void openExternalUri(WebResourceRequest uri, View v) {
        try {
            Uri parsed = Uri.parse(uri.getUrl().toString());
            // startActivity throws when no app can handle the URI, and that exception is only
            // printed.
            host.startActivity(new Intent("android.intent.action.VIEW", parsed));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enqueueStoryFetch(String url) {
        synchronized (pendingUrls) {
            // The check and the add happen under one lock, so a URL already pending is never
            // queued twice.
            if (pendingUrls.contains(url)) {
                return;
            }
            pendingUrls.add(url);
        }
        executor.execute(new CollectSavedMediaRunnable(this, url));
    }

    private void showDriveHint() {
        // The hint appears once. After that, the stored flag keeps it from showing again.
        boolean shown = PrefStore.getBoolean("g_drive_hint_showed", false);
        if (host == null || !(host.getActivity() instanceof BrowserActivity) || shown) {
            return;
        }
        ((BrowserActivity) host.getActivity()).showDriveDialog(false);
        PrefStore.putBoolean("g_drive_hint_showed", true);
    }

    /** Forgets every queued story URL, so the same URLs can be fetched again. */
    public static void drainPendingUrls(SniffWebViewClient client) {
        synchronized (client.pendingUrls) {
            client.pendingUrls.clear();
        }
    }

    public static void forwardShowHint(SniffWebViewClient client, String url, Map headers, WebView v) {
        client.runSniffTask(url, headers, v);
    }

    public static void forwardSecondaryScript(SniffWebViewClient client) {
        client.injectSecondaryScript();
    }

    public static void forwardCollectSavedMedia(SniffWebViewClient client, String url) {
        client.collectSavedMedia(url);
    }

    public static void forwardSniffedResource(SniffWebViewClient client, String url, Map headers, WebView v, String pageUrl) {
        client.dispatchSniffedResource(url, headers, v, pageUrl);
    }

    public static void forwardPublishVideos(SniffWebViewClient client, String refer, ResultCallback.ResultStatus status, Vector items) {
        client.publishVideos(refer, status, items);
    }

    public static void forwardRecordResource(SniffWebViewClient client, WebView v, String url, Map headers) {
        client.recordResource(v, url, headers);
    }

    public static void forwardSetTitlesAndPublish(SniffWebViewClient client, Vector items, String refer) {
        client.setTitlesAndPublish(items, refer);
    }

    public static void forwardOpenExternalUri(SniffWebViewClient client, WebResourceRequest request, View v) {
        client.openExternalUri(request, v);
    }

    public static void forwardPrimaryScript(SniffWebViewClient client) {
        client.injectPrimaryScript();
    }

    private void onPageChanged(String url, String title) {
        // Only a real URL change clears TabManager and releases the parser, and the title is not
        // used. For example, reloading the same URL keeps the list already found.
        boolean same = TextUtils.equals(currentUrl, url);
        if (!same) {
            TabManager.getInstance().clear();
            ParserManager.getInstance().release();
            currentUrl = url;
        }
    }

    private void injectLanguageScript(WebView v, String url) {
        // Runs only while WebJsBridge.languages is still empty and CoreService.Q accepts the URL.
        // The injected call hands navigator.languages as JSON to the page's GetPear.lg.
        if (!TextUtils.isEmpty(app.jsbridge.WebJsBridge.languages)) {
            return;
        }
        if (!CoreService.Q(v.getContext(), url)) {
            return;
        }
        v.loadUrl("javascript:GetPear.lg(JSON.stringify(navigator.languages));");
    }

    private void handleMediaUrl(String pageUrl, String mediaUrl, Map headers, String refer) {
        // A null first argument, a first argument ending in .vtt, or a refer containing one listed
        // site name ends the method here.
        if (pageUrl == null) {
            return;
        }
        if (pageUrl.endsWith(".vtt")) {
            return;
        }
        if (refer != null && refer.contains("pornhub")) {
            return;
        }
        // Facebook pages are handled here instead of going through the parser
        if (refer != null && refer.matches("(http|https)://(m|www).facebook.com/.*")) {
            if (pageUrl.contains(".mp4")) {
                VideoItem fbItem = new VideoItem();
                fbItem.setTitle(webView.getTitle());
                fbItem.setMimeType2("video/mp4");
                fbItem.setUrl(pageUrl);
                postMediaEvent(refer, fbItem, null);
            }
            if (refer.contains(".com/story.php")) {
                enqueueStoryFetch(refer);
            }
            return;
        }
        // Every other case goes to the shared ParserManager, and ProgressListener, built with the
        // refer, receives the outcome.
        ParserManager.getInstance().setParseInfo(new ParserManager.ParseInfo(pageUrl, mediaUrl, headers, refer)).parse(new ProgressListener(this, refer));
    }

    private void scheduleScriptInjection(String url) {
        // URLs containing youtube.com get the primary script when one is configured. Any other
        // page, or one where no primary script is configured, gets the secondary script when that
        // is configured.
        if (RouteConfigLoader.getInstance().getPrimaryUrl() != null && url.contains("youtube.com")) {
            if (pendingScript != null) {
                webView.removeCallbacks(pendingScript);
            }
            pendingScript = new PrimaryScriptTask(this);
            // A zero delay still queues the task on the WebView's handler, so it runs after the
            // current callback and can still be cancelled with removeCallbacks.
            webView.postDelayed(pendingScript, 0L);
            return;
        }
        if (RouteConfigLoader.getInstance().getSecondaryUrl() != null) {
            if (pendingScript != null) {
                webView.removeCallbacks(pendingScript);
            }
            pendingScript = new SecondaryScriptRunnable(this);
            webView.postDelayed(pendingScript, 0L);
        }
    }

    private boolean hasActiveHost() {
        return host != null && host.isViewActive();
    }

    /**
     * Runs on every loaded resource and keeps BrowserActivity's back and forward buttons matched
     * to the WebView history.
     */
    private void updateNavigationState() {
        if (webView == null) {
            return;
        }
        if (host == null || !(host.getActivity() instanceof BrowserActivity)) {
            return;
        }
        ((BrowserActivity) host.getActivity()).setBackEnabled(webView.canGoBack());
        ((BrowserActivity) host.getActivity()).setForwardEnabled(webView.canGoForward());
        ((BrowserActivity) host.getActivity()).setReloadEnabled(true);
    }

    public void cancelPendingScript() {
        // Only unposts the task, and pendingScript keeps its reference.
        if (pendingScript != null) {
            webView.removeCallbacks(pendingScript);
        }
    }

    public void postMediaEvent(String refer, VideoItem item, List items) {
        // item or list may be null. onPageFinished posts an event with neither to announce that a
        // page has finished.
        DownloadTask event = new DownloadTask(refer);
        event.setItem(item);
        event.setList(items);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /** TabManager's list changed: the resource sheet, when shown, reloads its rows. */
    public void onMediaListChanged() {
        updateActivityMenu();
    }

    public void updateActivityMenu() {
        // Dismisses BrowserActivity's resource dialog when the host is attached to that activity,
        // and otherwise does nothing.
        if (host != null) {
            FragmentActivity ctx = host.getActivity();
            if (ctx instanceof BrowserActivity) {
                ((BrowserActivity) ctx).dismissResourceDialog();
            }
        }
    }

    @Override
    public FragmentActivity getFragment() {
        return host.getActivity();
    }

    @Override
    public boolean isSniffEnabled() {
        // Always true here, whatever SniffSettings holds.
        return true;
    }

    @Override
    protected void onPageMatched(FragmentActivity activity, String url) {
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        updateNavigationState();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Repeat finish callbacks for the same URL stop here, before any event is posted or script
        // injected.
        if (TextUtils.equals(url, finishedUrl)) {
            return;
        }
        if (host != null && (host.getActivity() instanceof BrowserActivity) && ((BrowserActivity) host.getActivity()).isDriveMyDrive()) {
            showDriveHint();
        }
        finishedUrl = url;
        org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadTask(""));
        // For eporner pages the finished URL is used instead of the view's URL
        String pageUrl = view.getUrl();
        if (pageUrl != null && pageUrl.contains("eporner.com")) {
            pageUrl = url;
        }

        // Stored candidates for the page are passed to the listeners only when CoreService.T0
        // returns false.
        if (!CoreService.T0(view.getContext(), pageUrl, "", view.getTitle())) {
            ArrayList candidates = CandidateRepository.getInstance().getCandidates(pageUrl);
            if (candidates != null && !candidates.isEmpty()) {
                ListenerHolder.instance.notifyListeners(pageUrl, candidates, false);
            }
        }
        // Injection runs in this order: the bridge first, then the language query, then the
        // configured script on a later turn of the message loop.
        ActivityLauncher.injectBridge(view, url);
        injectLanguageScript(view, url);
        scheduleScriptInjection(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        onPageChanged(url, view.getTitle());
        // URLs containing # do not replace the title.
        if (host != null && (host.getActivity() instanceof BrowserActivity) && url != null && !url.contains("#")) {
            ((BrowserActivity) host.getActivity()).setTitleText(url);
        }
        if (host != null && (host.getActivity() instanceof BrowserActivity)) {
            LoadingIndicator.show(host.getActivity(), true, null);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // With no active host there is no dialog to ask, so the request is cancelled rather than
        // left waiting.
        if (!hasActiveHost()) {
            handler.cancel();
            return;
        }
        DialogHelper.showSslWarning(host.getActivity(), handler);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Above API 26, false is returned and the system ends the app when the renderer dies. On
        // API 26 and below, the superclass decides.
        return Build.VERSION.SDK_INT > 26 ? false : super.onRenderProcessGone(view, detail);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // This method runs on a WebView background thread, so work that touches views or shared
        // state is posted to the main thread.
        String url = request.getUrl().toString();
        Map headers = request.getRequestHeaders();
        // A default Accept-language entry is put into the request's header map before the map is
        // shared with the posted tasks.
        HeaderDefaults.putDefault("Accept-language", headers);
        // Posted for every request, including ones that are about to be blocked.
        AppExecutors.getInstance().runOnMain(new SourceEntry(this, view, url, headers));
        // Blocked hosts get an empty response instead of network content.
        if (AdHostBlocker.getInstance().shouldBlock(url)) {
            return AdHostBlocker.getInstance().createEmptyResponse();
        }
        if (!StaticResourceFilter.isStaticResource(url) && "GET".equals(request.getMethod())) {
            AppExecutors.getInstance().runOnMain(new ResourceRecorder(this, url, headers, view));
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request == null || request.getUrl() == null) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        // With the setting on, a non-http link stops loading and a snackbar offers to open it
        // through ResourceClickListener. The superclass result is returned either way.
        if (!request.getUrl().toString().startsWith("http") && SniffSettings.getInstance().isEnabled()) {
            view.stopLoading();
            ToastHelper.showSnackbarInFragment(host, StringIds.externalLinkMessage, host.getResources().getString(StringIds.externalLinkAction), new ResourceClickListener(this, request));
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Clears both URLs, so the next start and finish callbacks count as a new page even when the
     * URL is the same.
     */
    public void reset() {
        finishedUrl = null;
        currentUrl = null;
    }

}
