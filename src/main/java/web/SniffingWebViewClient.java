/*
 * Watches the resources and requests of the loaded page for media and stores what it finds as
 * VideoInfo candidates in CandidateRepository. onLoadResource records the current page URL and
 * title in fields that the interception path reads later. shouldInterceptRequest routes each
 * request URL: URLs containing a marker go to playlist parsing, URLs with no extension get their
 * own HTTP probe, and URLs with a supported extension are added directly. A static pending list
 * lets requests skip URLs already in progress, and the finally block clears each entry again.
 * onPageStarted notifies the subclass once per display title and may redirect the WebView.
 */
package web;

import util.AlternateLinks;
import util.BackgroundExecutor;
import sniffer.CandidateRepository;
import util.FormatRegistry;
import util.MediaItemFactory;
import sniffer.UrlProvider;

import app.media.PlaylistBuilder;
import app.media.VideoInfo;

import network.HttpClient;

import adlog.AdLogger;

import parser.ParsedUrl;

import app.jsbridge.CookieHelper;
import app.jsbridge.WebViewHelper;

import app.settings.AppConfig;
import app.settings.AppUtils;
import app.settings.DebugFlags;
import app.settings.FilterRules;
import app.settings.LogHelper;
import app.settings.UrlUtils;

import browser.BaseWebViewClient;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.torsavia.cast.xcast.StringDecoder;
import com.liulishuo.filedownloader.services.CoreService;

import http.HttpRequest;
import http.HttpResponse;

import java.util.ArrayList;

public abstract class SniffingWebViewClient extends BaseWebViewClient {
    // URLs currently being processed
    private static ArrayList pendingUrls = new ArrayList<>();
    // Display titles of pages already handed to onPageMatched
    private static final java.util.Set<String> MATCHED_TITLES = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
    /**
     * Refreshed on each onLoadResource call; stays null until the first resource of a page loads,
     * and isFiltered then treats the request as unfiltered.
     */
    private String pageUrl;
    private String pageTitle;

    /**
     * Recreates the list if it has been nulled, and ignores duplicate URLs so one remove call
     * clears each entry.
     */
    private static void addPending(String url) {
        if (pendingUrls == null) {
            pendingUrls = new ArrayList();
        }
        if (pendingUrls.contains(url)) {
            return;
        }
        pendingUrls.add(url);
    }

    /**
     * When sync is enabled, the page URL and title are read on the calling thread before the task
     * is posted, because WebView getters must be called on the WebView's thread; otherwise the
     * resource is added inline.
     */
    private void reportResource(Context context, WebView webView, String str) {
        if (AppConfig.isSyncEnabled(context)) {
            String url = webView.getUrl();
            String title = webView.getTitle();
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    CandidateRepository.getInstance().addResource(context, str, url, title, false);
                }
            });
            return;
        }
        CandidateRepository.getInstance().addResource(context, str, webView.getUrl(), webView.getTitle(), false);
    }

    /**
     * Returns true when any page, resource or site rule matches; an empty page URL is never
     * filtered.
     */
    private boolean isFiltered(Context context, String str) {
        if (TextUtils.isEmpty(this.pageUrl)) {
            return false;
        }
        if (FilterRules.getInstance().matchesPage(context, this.pageUrl) || FilterRules.getInstance().matchesResource(context, str) || FilterRules.getInstance().matchesSite(context, this.pageUrl)) {
            return true;
        }
        return false;
    }

    private static boolean isPending(String url) {
        // Copies the static reference once, so the null check and contains call use the same list.
        ArrayList urls = pendingUrls;
        return urls != null && urls.contains(url);
    }

    /**
     * Called from onPageStarted when a page passes the rules, with the page URL.
     */
    protected abstract void onPageMatched(FragmentActivity activity, String str);

    public abstract FragmentActivity getFragment();

    public abstract boolean isSniffEnabled();

    /**
     * The page fields are updated before any check, so filtered resources still refresh the URL
     * and title that shouldInterceptRequest relies on.
     */
    @Override
    public void onLoadResource(WebView webView, String str) {
        Context context = webView.getContext();
        this.pageUrl = webView.getUrl();
        this.pageTitle = webView.getTitle();
        if (context == null) {
            // The base handler runs only when there is no context; filtered and sniffed resources
            // do not reach it.
            super.onLoadResource(webView, str);
        } else if (isFiltered(context, str)) {
            return;
        } else {
            if (isSniffEnabled()) {
                WebViewHelper.prepare(context, webView);
                // Reports a resource if ads are disabled, or the global cookie is empty, or the
                // page has no cookie, as long as the page URL itself is not a supported file. For
                // example, with ads enabled and a cookie present for the page, nothing is
                // reported.
                if ((!AppConfig.isAdsEnabled(webView.getContext()) || TextUtils.isEmpty(CookieHelper.getCookie(webView.getContext())) || !CookieHelper.hasCookie(context, webView.getUrl())) && !AppUtils.isFileSupported(context, webView.getUrl())) {
                    reportResource(context, webView, str);
                }
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        // All five checks must pass, including that the lowercased URL lacks the marker plus the
        // per-fragment URL marker. The title is recorded only after the callback, so if
        // onPageMatched throws, the title is not recorded and a later load can trigger it again.
        if (getFragment() != null && FilterRules.getInstance().matchesPage(getFragment(), str) && !str.toLowerCase().contains(StringDecoder.decode("", "") + UrlProvider.getUrlMarker(getFragment())) && !MATCHED_TITLES.contains(UrlUtils.getDisplayTitle(getFragment(), str)) && isSniffEnabled()) {
            onPageMatched(getFragment(), str);
            MATCHED_TITLES.add(UrlUtils.getDisplayTitle(getFragment(), str));
        }
        // The redirect checks run in order and at most one loadUrl fires; the first check also
        // needs a decoded substring in the URL, and the second picks between two targets by
        // another substring.
        if (CoreService.s0(getFragment(), str) && str.contains(StringDecoder.decode("", ""))) {
            webView.loadUrl(UrlProvider.getPrimaryRedirectUrl(getFragment()));
        } else if (CoreService.I(getFragment(), str)) {
            if (str.contains(StringDecoder.decode("", ""))) {
                webView.loadUrl(UrlProvider.getAlternateRedirectUrl(getFragment()));
            } else {
                webView.loadUrl(UrlProvider.getDefaultRedirectUrl(getFragment()));
            }
        } else if (CoreService.m0(getFragment(), str)) {
            webView.loadUrl(UrlProvider.getFallbackRedirectUrl(getFragment()));
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Stays empty for requests that are skipped, so the finally block's removePending ignores
        // them.
        String url = "";
        // The debug flag bypasses all sniffing and pending bookkeeping.
        if (DebugFlags.skipIntercept) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        try {
            try {
                String requestUrl = webResourceRequest.getUrl().toString();
                // A request is processed only if it is not already pending, is not filtered, and
                // its page is not marked as ignored; otherwise the base response is returned right
                // away.
                if (!isPending(requestUrl) && !isFiltered(getFragment(), requestUrl) && !CandidateRepository.getInstance().isIgnored(this.pageUrl)) {
                    url = requestUrl;
                    if (url.contains(StringDecoder.decode("", ""))) {
                        handleResourceList(webResourceRequest, url);
                    } else {
                        // An empty extension sends the URL to the HTTP probe instead of the
                        // extension path.
                        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
                        if (TextUtils.isEmpty(fileExtensionFromUrl)) {
                            handleMediaRequest(webResourceRequest, url);
                        } else {
                            if (FormatRegistry.getInstance().isSupported(fileExtensionFromUrl) && AppConfig.isPrefetchEnabled(getFragment())) {
                                String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
                                if (TextUtils.isEmpty(mimeTypeFromExtension)) {
                                    // When Android knows no MIME type for the extension, one is
                                    // built from a decoded prefix plus the extension.
                                    mimeTypeFromExtension = StringDecoder.decode("", "") + fileExtensionFromUrl;
                                }
                                VideoInfo videoInfo = MediaItemFactory.createTyped(url, this.pageUrl, 2, mimeTypeFromExtension, this.pageTitle, "");
                                String primaryHeader = "";
                                // Both header values default to empty; if the header map lacks a
                                // key, get returns null, which TextUtils.isEmpty also treats as
                                // empty.
                                String secondaryHeader = primaryHeader;
                                if (webResourceRequest.getRequestHeaders() != null) {
                                    primaryHeader = (String) webResourceRequest.getRequestHeaders().get(StringDecoder.decode("", ""));
                                    secondaryHeader = (String) webResourceRequest.getRequestHeaders().get(StringDecoder.decode("", ""));
                                }
                                String cookie = CookieManager.getInstance().getCookie(url);
                                if (!TextUtils.isEmpty(primaryHeader)) {
                                    videoInfo.setPrimaryHeader(primaryHeader);
                                } else {
                                    // When the request carries no value for the primary header, a
                                    // decoded default is stored instead, so the candidate always
                                    // has one.
                                    videoInfo.setPrimaryHeader(StringDecoder.decode("", ""));
                                }
                                if (!TextUtils.isEmpty(secondaryHeader)) {
                                    videoInfo.setSecondaryHeader(secondaryHeader);
                                }
                                if (!TextUtils.isEmpty(cookie)) {
                                    videoInfo.setCookie(cookie);
                                }
                                CandidateRepository.getInstance().addItem(getFragment(), videoInfo);
                            }
                        }
                    }
                } else {
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                }
            } catch (Exception e) {
                // Failures are printed and logged with AdLogger but never stop the page request,
                // which still gets the base response.
                e.printStackTrace();
                AdLogger.getInstance().logException(getFragment(), e);
            }
        } finally {
            // Runs on every path, including the early return above, so a URL added by a helper is
            // always removed again.
            removePending(url);
        }
        // The page's own request is never replaced; sniffing only observes it or issues separate
        // requests.
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    private void handleMediaRequest(WebResourceRequest webResourceRequest, String url) {
        // The probe runs only when logging is enabled and the request has a specific header key.
        if (!AppConfig.isLogEnabled(getFragment()) || webResourceRequest.getRequestHeaders() == null || !webResourceRequest.getRequestHeaders().containsKey(StringDecoder.decode("", ""))) {
            return;
        }
        String requestHeader = (String) webResourceRequest.getRequestHeaders().get(StringDecoder.decode("", ""));
        // The header value must equal a decoded value, and the page URL must not match a decoded
        // pattern.
        if (requestHeader == null || !requestHeader.equals(StringDecoder.decode("", "")) || this.pageUrl.matches(StringDecoder.decode("", ""))) {
            return;
        }
        LogHelper.logMessage(getFragment(), StringDecoder.decode("", "") + url);
        addPending(url);
        String primaryHeader = (String) webResourceRequest.getRequestHeaders().get(StringDecoder.decode("", ""));
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder().url(url).addHeader(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(primaryHeader)) {
            builder = builder.addHeader(StringDecoder.decode("", ""), primaryHeader);
        }
        String secondaryHeader = (String) webResourceRequest.getRequestHeaders().get(StringDecoder.decode("", ""));
        HttpRequest request = (!TextUtils.isEmpty(secondaryHeader) ? builder.addHeader(StringDecoder.decode("", ""), secondaryHeader) : builder).build();
        // Runs synchronously on the interception thread, so the WebView request waits until this
        // response arrives.
        HttpResponse response = HttpClient.getInstance().newCall(request).execute();
        LogHelper.logMessage(getFragment(), StringDecoder.decode("", "") + response);
        // Only a 206 partial response is turned into a candidate, and only if a decoded response
        // header starts with one of two prefixes; the first prefix selects type 2, otherwise type
        // 4.
        if (response.code() == 206) {
            String responseHeader = response.header(StringDecoder.decode("", ""));
            if (responseHeader == null || !(responseHeader.startsWith(StringDecoder.decode("", "")) || responseHeader.startsWith(StringDecoder.decode("", "")))) {
                return;
            }
            int type = responseHeader.startsWith(StringDecoder.decode("", "")) ? 2 : 4;
            String title = this.pageTitle;
            if (TextUtils.isEmpty(title)) {
                // Without a page title, the fallback is the page host, a decoded separator, and
                // the current millisecond time.
                title = UrlUtils.extractHostUrl(this.pageUrl) + StringDecoder.decode("", "") + System.currentTimeMillis();
            }
            String mimeKey;
            String mimeSeed;
            if (type == 2) {
                mimeKey = "";
                mimeSeed = "";
            } else {
                mimeKey = "";
                mimeSeed = "";
            }
            String mimeType = StringDecoder.decode(mimeKey, mimeSeed);
            VideoInfo videoInfo = MediaItemFactory.createWithType(response.request().url().toString(), this.pageUrl, type, mimeType, title);
            videoInfo.setRangeRequest(true);
            if (!TextUtils.isEmpty(primaryHeader)) {
                videoInfo.setPrimaryHeader(primaryHeader);
            } else {
                videoInfo.setPrimaryHeader(StringDecoder.decode("", ""));
            }
            if (!TextUtils.isEmpty(secondaryHeader)) {
                videoInfo.setSecondaryHeader(secondaryHeader);
            }
            long contentLength = MediaItemFactory.contentLength(response);
            // A length of zero or less is not stored on the candidate.
            if (contentLength > 0) {
                videoInfo.setContentLength(contentLength);
            }
            CandidateRepository.getInstance().addItem(getFragment(), videoInfo);
        }
        // Closes the body for non-206 responses and for 206 responses that became candidates.
        response.body().close();
    }

    private void handleResourceList(WebResourceRequest webResourceRequest, String url) {
        // Pages matching the blocked pattern are skipped before the URL is marked pending.
        if (AppConfig.matchesBlockedPattern(getFragment(), this.pageUrl)) {
            return;
        }
        addPending(url);
        LogHelper.logMessage(getFragment(), StringDecoder.decode("", "") + url);
        String primaryHeader;
        String secondaryHeader;
        if (webResourceRequest.getRequestHeaders() != null) {
            primaryHeader = (String) webResourceRequest.getRequestHeaders().get(StringDecoder.decode("", ""));
            secondaryHeader = (String) webResourceRequest.getRequestHeaders().get(StringDecoder.decode("", ""));
        } else {
            primaryHeader = "";
            secondaryHeader = "";
        }
        // Set just before parsing; the field is static, so it is shared with every other instance
        // of this client.
        AlternateLinks.pageUrl = this.pageUrl;
        ArrayList entries = AlternateLinks.parse(getFragment(), url, primaryHeader, secondaryHeader);
        if (entries != null && entries.size() > 0) {
            String title = this.pageTitle;
            if (TextUtils.isEmpty(title)) {
                title = UrlUtils.extractHostUrl(this.pageUrl) + StringDecoder.decode("", "") + System.currentTimeMillis();
            }
            ParsedUrl parsedUrl = new ParsedUrl(((PlaylistBuilder) entries.get(0)).getUrl());
            // The cookie is read once, using the base URL of the first entry, and applied to every
            // entry.
            String cookie = CookieManager.getInstance().getCookie(parsedUrl.getBaseUrl());
            for (PlaylistBuilder entry : (ArrayList<PlaylistBuilder>) entries) {
                // Entries with a size of zero are skipped.
                if (entry.getSize() > 0) {
                    VideoInfo videoInfo = MediaItemFactory.fromPlaylistEntry(entry.getUrl(), this.pageUrl, title, entry.getLabel(), 0, "");
                    if (!TextUtils.isEmpty(primaryHeader)) {
                        videoInfo.setPrimaryHeader(primaryHeader);
                    }
                    if (!TextUtils.isEmpty(secondaryHeader)) {
                        videoInfo.setSecondaryHeader(secondaryHeader);
                    }
                    if (!TextUtils.isEmpty(cookie)) {
                        videoInfo.setCookie(cookie);
                    }
                    CandidateRepository.getInstance().addPlaylistItem(getFragment(), videoInfo);
                }
            }
        }
    }

    /**
     * Synchronized on the class; an empty URL is ignored, and failures during removal are printed
     * rather than thrown.
     */
    private static synchronized void removePending(String url) {
        if (pendingUrls != null && !TextUtils.isEmpty(url)) {
            try {
                pendingUrls.remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
