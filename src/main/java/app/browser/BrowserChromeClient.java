/*
 * Drives the browser screen's WebView from page events. Progress updates feed page-readiness
 * notices and the activity's progress bar, and at 100% they trigger site-specific script or
 * redirects. Title events record history, log each new domain once and start video lookups for
 * matching pages. Parsed video results come back through VideoEventForwarder into sendVideoEvent,
 * which posts a DownloadTask on the EventBus. The fields currentUrl, lastVideoId and
 * lastNetflavUrl hold the last values seen, so repeated callbacks for one page don't repeat work;
 * the small listener classes reach back in through the static helpers at the end.
 */
package app.browser;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.torsavia.cast.xcast.BrowserActivity;
import com.torsavia.cast.xcast.PremiumActivityNew;
import com.torsavia.cast.xcast.StringIds;
import com.liulishuo.filedownloader.services.CoreService;

import analytics.Analytics;
import app.cast.devicelist.BookmarkDao;
import app.concurrent.DialogUtils;
import app.concurrent.FeatureFlags;
import app.concurrent.SetRegistry;
import app.concurrent.ToastHelper;
import event.DownloadTask;
import history.HistoryStore;
import history.HistoryEntry;
import app.jsbridge.ActivityLauncher;
import app.jsbridge.WebViewHelper;
import media.ListenerHolder;
import adlog.AdLogger;
import sniffer.CandidateRepository;
import app.site.PageCache;
import app.site.UrlPatterns;
import app.webview.WebViewFactory;

import web.ConsoleChromeClient;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserChromeClient extends ConsoleChromeClient {
    /**
     * Fragment hosting the page. It supplies the activity, context and strings, and the bridge
     * handed to YouTubeInfoFetcher.
     */
    private final WebPageFragment host;
    private final WebView webView;
    /**
     * Last URL seen in onProgressChanged; a change triggers the error-listener notice and the
     * downloadable check once per URL.
     */
    private String currentUrl;
    /**
     * Id of the last video fetcher started; clearVideoId resets it so the same id can be fetched
     * again.
     */
    private String lastVideoId;
    /**
     * Page currently being parsed by VideoParser; set when parsing starts and cleared in
     * sendVideoEvent when a result arrives, so repeat title events for that page are ignored
     * meanwhile.
     */
    private String lastNetflavUrl;
    /**
     * Time of the last page-ready notice, used to limit those notices to one per 300 ms.
     */
    private long lastProgressTime;

    public BrowserChromeClient(WebPageFragment host, WebView webView) {
        super(host.getContext());
        this.host = host;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // check if URL changed
        if (TextUtils.isEmpty(currentUrl) || ((view != null && view.getUrl() != null) && !view.getUrl().equals(currentUrl))) {
            String url = currentUrl = view.getUrl();

            // The static listener is read into a local once, so the null check and the call use
            // the same object.
            ListenerHolder.ErrorListener listener = ListenerHolder.errorListener;
            if (listener != null) {
                listener.onError(url,
                        CandidateRepository.getInstance().getCandidate(currentUrl), false);
            }

            // check if page is downloadable
            handleDownloadable(view);
        }

        // Runs when the page reports completion. For a wallpaper page it injects script that reads
        // the first wallpaper image's source and passes it to a JavaScript interface.
        if (progress == 100 && view != null && currentUrl != null) {
            String wallpaperUrl = UrlPatterns.getWallpaperUrl(view.getContext());
            if (!TextUtils.isEmpty(wallpaperUrl) && currentUrl.startsWith(wallpaperUrl)) {
                String js = "javascript:var imageUrl=document.getElementsByClassName('wallpaper__image')[0].src;GetPear.getImageUrl(imageUrl);";
                view.loadUrl(js);
            }

            // Redirects only while PageCache holds no cached URL and the current URL matches the
            // page pattern from UrlPatterns.
            if (TextUtils.isEmpty(PageCache.cachedUrl)
                    && !TextUtils.isEmpty(currentUrl)
                    && currentUrl.matches(UrlPatterns.getPagePattern(view.getContext()))) {

                String redirectUrl = UrlPatterns.getRedirectUrl(view.getContext());
                view.loadUrl(redirectUrl);
            }
        }

        // Throttle example: with lastProgressTime at 1000, a progress of 80 at 1200 ms is skipped;
        // one at 1400 ms sends the notice and moves lastProgressTime to 1400.
        if (System.currentTimeMillis() - lastProgressTime > 300 && progress >= 75) {
            lastProgressTime = System.currentTimeMillis();
            ActivityLauncher.notifyPageReady(view, view.getUrl());
        }

        // Both WebViewHelper calls run on every progress event, without the throttle above.
        WebViewHelper.updateProgress(view, progress);
        WebViewHelper.notifyProgress(view, progress);

        if (this.host != null && this.host.getActivity() instanceof BrowserActivity) {
            BrowserActivity activity = (BrowserActivity) this.host.getActivity();
            ProgressBar progressBar = activity.getProgressBar();
            if (progressBar != null) {
                progressBar.setProgress(progress);
                // The bar is hidden from 95% onward rather than only at 100%, and shown again
                // whenever progress drops below 95, as on a new load.
                if (progress >= 95) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The checks run in order and stop at the first one that returns true. Any exception from them
     * is printed and logged through AdLogger rather than leaving the WebView callback.
     */
    private void handleDownloadable(WebView view) {
        try {
            if (!TextUtils.isEmpty(view.getUrl())) {
                boolean isDownloadable =
                        CoreService.s0(view.getContext(), view.getUrl())
                                || CoreService.D(view.getContext(), view.getUrl())
                                || CoreService.L0(view.getContext(), view.getUrl())
                                || CoreService.U(view.getContext(), view.getUrl())
                                || CoreService.z(view.getContext(), view.getUrl())
                                || CoreService.w0(view.getContext(), view.getUrl())
                                || CoreService.k0(view.getContext(), view.getUrl())
                                || CoreService.L(view.getContext(), view.getUrl())
                                || CoreService.B(view.getContext(), view.getUrl())
                                || CoreService.v0(view.getContext(), view.getUrl())
                                || CoreService.N(view.getContext(), view.getUrl())
                                || CoreService.r(view.getContext(), view.getUrl())
                                || CoreService.P(view.getContext(), view.getUrl())
                                || CoreService.A(view.getContext(), view.getUrl());

                // Only when a check matched is the view handed on to the further CoreService call.
                if (isDownloadable) {
                    CoreService.R0(view.getContext(), view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(view.getContext(), e);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Each domain is logged once under both event names. SetRegistry.entries is a static set,
        // so the once-only rule holds across every instance of this client.
        String domain = DialogUtils.extractDomain(view.getUrl());
        if (domain != null) {
            HashSet domains = SetRegistry.entries;
            if (!domains.contains(domain)) {
                domains.add(domain);
                Analytics.logEvent("WebVisit", domain);
                Analytics.logEvent("WebVisit_v235", domain);
            }
        }

        // A history entry is written on every title event, using the view's current title and URL
        // rather than the title argument.
        HistoryEntry entry = new HistoryEntry();
        entry.setTitle(view.getTitle());
        entry.setUrl(view.getUrl());
        HistoryStore dao = new HistoryStore(host.getContext());
        dao.insert(entry, true);

        Log.i("jfldkflsd", "onReceivedTitle: " + view.getUrl());

        // URLs containing a fragment marker skip the title text, the video parsing and the YouTube
        // lookup alike.
        if (view.getUrl() != null && title != null && !view.getUrl().contains("#")) {
            if (host.getActivity() instanceof BrowserActivity) {
                ((BrowserActivity) this.host.getActivity()).setTitleText(view.getUrl());
            }

            String netflavUrl = view.getUrl();
            // For the one video site matched here, a DownloadTask with an empty URL is posted
            // first, then the page is fetched; its result reaches sendVideoEvent via
            // VideoEventForwarder.
            if (netflavUrl.startsWith("https://netflav5.com/video?id=")) {
                // skip a page that is already being parsed
                if (TextUtils.equals(lastNetflavUrl, netflavUrl))
                    return;
                DownloadTask taskStarted = new DownloadTask("");
                org.greenrobot.eventbus.EventBus.getDefault().post(taskStarted);
                lastNetflavUrl = netflavUrl;
                VideoParser.fetchPage(netflavUrl, new VideoEventForwarder(this));
            }

            // Shorts URLs are checked before watch URLs. Group 2 is everything after the prefix,
            // stopping before any later query parameter for watch URLs.
            Pattern featuredPattern = Pattern.compile("https://(www|m)\\.youtube\\.com/watch\\?v=([^&#]*)");
            Matcher shortsMatcher = Pattern.compile("https://(www|m)\\.youtube\\.com/shorts/(.*)").matcher(view.getUrl());
            // Example: a watch URL with v=abc&t=5 gives abc, while a shorts URL gives all text
            // after the shorts path, query included.
            Matcher featuredMatcher = featuredPattern.matcher(view.getUrl());

            String videoId = null;
            if (shortsMatcher.find()) {
                videoId = shortsMatcher.group(2);
            } else if (featuredMatcher.find()) {
                videoId = featuredMatcher.group(2);
            }

            // Falls back to reading a v parameter from the query of any URL that neither pattern
            // matched.
            if (videoId == null) {
                videoId = extractYoutubeId(view.getUrl());
            }

            // Stops when the id equals the last one started, so repeated title events for one
            // video start one fetcher; two null ids also count as equal.
            if (TextUtils.equals(lastVideoId, videoId)) return;

            lastVideoId = videoId;
            YouTubeInfoFetcher fetcher = new YouTubeInfoFetcher(videoId, host.getBridge(), view.getUrl());
            fetcher.start();
        }
    }

    /**
     * Splits the query on '&' and returns the value of the first parameter starting with v=; a
     * query of a=1&v=xyz gives xyz. A query without '&' gives null, and so do a missing query or a
     * malformed URL, through the caught exception.
     */
    private String extractYoutubeId(String url) {
        try {
            URL urlObj = new URL(url);
            String query = urlObj.getQuery();
            if (query.contains("&")) {
                String[] params = query.split("&");
                for (String param : params) {
                    if (param.startsWith("v=")) {
                        return param.substring(2);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Clearing lastNetflavUrl first lets the same page be parsed again later. The DownloadTask
     * carries the page URL, the parsed item and its variants, and the null return only satisfies
     * the Function3 adapter.
     */
    private Object sendVideoEvent(String pageUrl, VideoItem item, List variants) {
        lastNetflavUrl = null;
        DownloadTask task = new DownloadTask(pageUrl);
        task.setItem(item);
        task.setVariants(variants);
        org.greenrobot.eventbus.EventBus.getDefault().post(task);
        return null;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // JavaScript alert, confirm and prompt dialogs are all cancelled and reported as handled,
        // so the WebView shows none and scripts see them as dismissed.
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        result.cancel();
        return true;
    }

    public void saveBookmark() {
        // Users without a paid plan or trial may keep at most three bookmarks. At three or more, a
        // snackbar offers the premium screen through BookmarkClickListener and nothing is saved.
        if (!FeatureFlags.isPaidOrTrial()) {
            BookmarkDao dao = new BookmarkDao(this.webView.getContext());
            ArrayList bookmarks = dao.getAllBookmarks();
            if (bookmarks != null && bookmarks.size() >= 3) {
                ToastHelper.showSnackbar(this.webView,
                        StringIds.resIdE,
                        this.host.getString(StringIds.resIdLowerE1),
                        new BookmarkClickListener(this));
                return;
            }
        }

        BookmarkDao dao = new BookmarkDao(this.webView.getContext());

        BookmarkDao.Bookmark bookmark = new BookmarkDao.Bookmark();
        bookmark.setTime(System.currentTimeMillis());
        bookmark.setTitle(this.webView == null ? "" : this.webView.getTitle());
        bookmark.setUrl(this.webView != null ? this.webView.getUrl() : "");
        // A bookmark that BookmarkDao.exists reports as present gets a different toast and is not
        // added again.
        if (dao.exists(bookmark)) {
            ToastHelper.showToastRes(StringIds.resIdD);
        } else {
            dao.add(bookmark);
            ToastHelper.showToastRes(StringIds.resIdC);
        }
    }

    /**
     * Lets the next title event start the fetcher again for the same video id.
     */
    public void clearVideoId() {
        lastVideoId = null;
    }

    /**
     * Dismisses the resource dialog only when the host sits in a BrowserActivity; otherwise it
     * does nothing.
     */
    public void closeBrowser() {
        if (this.host != null) {
            FragmentActivity activity = this.host.getActivity();
            if (activity instanceof BrowserActivity) {
                ((BrowserActivity) activity).dismissResourceDialog();
            }
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // A popup request gets a new WebView whose BrowserWebViewClient sends each page start into
        // this client's own WebView. Handing the view over through the transport message completes
        // the request, and returning true tells the WebView that a window was supplied.
        WebView newWebView = WebViewFactory.create(view.getContext());
        newWebView.setWebViewClient(new BrowserWebViewClient(this));

        if (resultMsg != null && resultMsg.obj != null) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
        }

        return true;
    }

    private void showBookmarkPremium(View view) {
        PremiumActivityNew.launchWithOptions(webView.getContext(), "AddBookmark", true);
    }

    // static helpers
    static WebPageFragment getHost(BrowserChromeClient client) {
        return client.host;
    }

    static WebView getWebView(BrowserChromeClient client) {
        return client.webView;
    }

    /**
     * Called by VideoEventForwarder when VideoParser delivers a result.
     */
    public static Object postVideoEvent(BrowserChromeClient client, String url, VideoItem item, List variants) {
        return client.sendVideoEvent(url, item, variants);
    }

    /**
     * Called by BookmarkClickListener when the premium snackbar action is tapped.
     */
    public static void onBookmarkClick(BrowserChromeClient client, View view) {
        client.showBookmarkPremium(view);
    }
}
