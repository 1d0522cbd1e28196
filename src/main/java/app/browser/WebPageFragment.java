/*
 * Hosts the in-app browser page: a WebView and, below the activity's URL bar, a suggestion list
 * built from browsing history and the last search term. onViewCreated wires the views, sets up
 * WebView settings, clients, JavaScript interfaces and the download listener, then loads the
 * "extraUrl" argument if one was given. loadUrl turns typed input into either a URL or a search
 * URL and chooses a user agent for it. Attach and detach register with TabManager and EventBus,
 * resume and pause add and remove this fragment's click and back listeners on the BrowserActivity,
 * and onDestroy tears the WebView down. URLs reported as deleted are collected in hiddenUrls and
 * removed from the suggestions on the next resume.
 */
package app.browser;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.bookmark.BookmarkEvent;
import app.cast.devicelist.TabManager;
import app.cast.list.HistoryAdapter;
import app.cast.list.SuggestionAdapter;
import app.cast.media.ToolbarFragment;
import app.cast.ui.KeyboardVisibilityHelper;
import app.cast.ui.SearchEngineRegistry;
import app.concurrent.DialogUtils;
import app.concurrent.UrlFormatter;
import history.HistoryEntry;
import app.jsbridge.WebJsBridge;
import app.jsbridge.WebViewHelper;
import log.AppLog;

import com.torsavia.cast.xcast.BrowserActivity;
import com.torsavia.cast.xcast.NoWebViewActivity;
import com.torsavia.cast.xcast.PremiumActivityNew;
import com.torsavia.cast.xcast.ViewIds2;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.ThreadMode;

public class WebPageFragment extends ToolbarFragment implements View.OnClickListener, View.OnTouchListener, TextWatcher, View.OnFocusChangeListener, Observer, listener.OnBackListener {
    private WebView webView;
    private RecyclerView suggestionList;
    private SniffWebViewClient webClient;
    private BrowserChromeClient chromeClient;
    /**
     * JavaScript object exposed to pages as "bridge"; it stays null until onViewCreated runs.
     */
    private PlayerController bridge;
    /**
     * The WebView's own user agent with its "; wv)" marker rewritten to ")"; used for every host
     * except the one checked in loadUrl.
     */
    private String defaultUserAgent;
    private String vkUserAgent;

    private KeyboardVisibilityHelper pageHelper;
    private View emptyStateView;
    /**
     * URLs deleted through onHistoryDelete; updateSuggestionFilter drops matching history entries
     * from the adapter.
     */
    private final ArrayList hiddenUrls = new ArrayList();

    private HistoryAdapter historyAdapter;
    private AutoCompleteTextView urlInput;

    /**
     * Static forwarders that let separate helper objects reach this fragment's private handlers.
     */
    public static void requestDownload(WebPageFragment fragment, String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        fragment.startDownload(url, userAgent, contentDisposition, mimeType, contentLength);
    }

    public static void selectSuggestion(WebPageFragment fragment, View view, int position) {
        fragment.onSuggestionSelected(view, position);
    }

    public static void handleFocusChange(WebPageFragment fragment, boolean hasFocus) {
        fragment.onBrowserFocusChanged(hasFocus);
    }

    public static void showUrlBar(FragmentActivity activity) {
        showUrlBarOn(activity);
    }

    /**
     * Consumed only when the URL bar is open: the keyboard and bar are hidden, then the activity's
     * own back handling runs. In every other case it returns false.
     */
    private boolean handleBackPress() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) activity;
            if (browserActivity.isUrlBarVisible()) {
                browserActivity.toggleKeyboard(false);
                browserActivity.setUrlBarVisible(false);
                activity.onBackPressed();
                return true;
            }
        }
        return false;
    }

    private boolean goForwardIfPossible() {
        if (webView == null || !webView.canGoForward()) {
            return false;
        }
        webView.goForward();
        return true;
    }

    /**
     * Takes the text between the first and last double quote. For example, attachment;
     * filename="clip.mp4" gives clip.mp4. A single quote or no quote gives "".
     */
    private String extractQuoted(String contentDisposition) {
        if (contentDisposition == null) {
            return "";
        }
        int start = contentDisposition.indexOf("\"");
        int end = contentDisposition.lastIndexOf("\"");
        if (start < end && start != -1) {
            return contentDisposition.substring(start + 1, end);
        }
        return "";
    }

    private boolean goBackIfPossible() {
        if (webView == null || !webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    /**
     * A host that isn't a BrowserActivity counts as an empty URL.
     */
    private boolean isUrlEmpty() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BrowserActivity) {
            return TextUtils.isEmpty(((BrowserActivity) activity).getUrlText());
        }
        return true;
    }

    /**
     * Back and forward buttons mirror the WebView's history, and reload is always enabled once a
     * WebView exists.
     */
    private void updateNavState() {
        if (webView == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) activity;
            browserActivity.setBackEnabled(webView.canGoBack());
            browserActivity.setForwardEnabled(webView.canGoForward());
            browserActivity.setReloadEnabled(true);
        }
    }

    /**
     * The clear-all row does nothing here. Locked history entries open the premium screen instead
     * of loading. Any other item is loaded into both the URL field and the WebView.
     */
    private void onSuggestionSelected(View view, int position) {
        Object item = historyAdapter.getItem(position);
        if (item instanceof HistoryAdapter.ClearAllItem) {
            return;
        }
        if ((item instanceof HistoryEntry) && ((HistoryEntry) item).isLocked()) {
            PremiumActivityNew.launchWithOptions(view.getContext(), "WebSearchHistory", true);
            return;
        }
        suggestionList.setVisibility(8);
        FragmentActivity activity = getActivity();
        if (activity instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) activity;
            browserActivity.toggleKeyboard(false);
            if (item instanceof HistoryEntry) {
                HistoryEntry suggestion = (HistoryEntry) item;
                browserActivity.getUrlInput().setText(suggestion.getUrl());
                loadUrl(suggestion.getUrl());
            } else {
                SuggestionAdapter.HistoryItem historyItem = (SuggestionAdapter.HistoryItem) item;
                browserActivity.getUrlInput().setText(historyItem.term);
                loadUrl(historyItem.term);
            }
        }

    }

    /**
     * The activity must be a BrowserActivity, or the cast throws.
     */
    private static void showUrlBarOn(FragmentActivity activity) {
        ((BrowserActivity) activity).setUrlBarVisible(true);
    }

    /**
     * When focus is lost and neither the URL field nor the WebView has a URL, there is nothing to
     * show, so the activity returns to its web home.
     */
    private void onBrowserFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            ((BrowserActivity) getActivity()).toggleKeyboard(false);
            if (isUrlEmpty() && webView != null) {
                if (TextUtils.isEmpty(webView.getUrl())) {
                    ((BrowserActivity) getActivity()).showWebHome();
                }
            }
        }
    }

    /**
     * Instead of downloading directly, a detected file is turned into a VideoItem and handed to
     * the web client. Missing URL or MIME type, and any MIME containing "image" (such as
     * image/png), are ignored.
     */
    private void startDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (mimeType == null || url == null) {
            return;
        }
        if (mimeType.contains("image")) {
            return;
        }

        VideoItem mediaItem = new VideoItem();
        mediaItem.setUrl(url);
        // The WebView's user agent and cookies for the URL are copied so that a later request for
        // the file can carry the same session.
        HashMap headers = new HashMap<>();
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }

        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            headers.put("Cookie", cookie);
        }
        mediaItem.setHeaders(headers);
        mediaItem.setMimeType2(mimeType);
        mediaItem.setTitle(extractQuoted(contentDisposition));
        webClient.postMediaEvent(url, mediaItem, null);

    }

    /**
     * Removes every HistoryEntry whose URL is in hiddenUrls from the adapter's list, then
     * refreshes the adapter even if nothing was removed.
     */
    private void updateSuggestionFilter() {
        if (historyAdapter == null) {
            return;
        }
        ArrayList items = historyAdapter.getItems();
        if (items == null) {
            return;
        }
        if (!hiddenUrls.isEmpty()) {
            ArrayList removeList = new ArrayList();
            // An entry is compared with each hidden URL, so it can be added more than once;
            // removeAll copes with the repeats.
            for (Object item : items) {
                Iterator hidden = hiddenUrls.iterator();
                while (hidden.hasNext()) {
                    Object hiddenUrl = hidden.next();
                    if (item instanceof HistoryEntry && TextUtils.equals(((HistoryEntry) item).getUrl(), (String) hiddenUrl)) {
                        removeList.add((HistoryEntry) item);
                    }
                }
            }
            items.removeAll(removeList);
        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the cast on the history lookup below, which assumes a BrowserActivity
        // host.
        FragmentActivity activity = getActivity();
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).setObserveEnabled(true);
        }
        webView = (WebView) view.findViewById(ViewIds2.webView);
        suggestionList = (RecyclerView) view.findViewById(ViewIds2.suggestionList);
        emptyStateView = view.findViewById(ViewIds2.emptyView);
        suggestionList.setLayoutManager(new MyLinearLayoutManager(getActivity(), 1, false));
        historyAdapter = new HistoryAdapter(this);
        suggestionList.setAdapter(historyAdapter);
        ArrayList items = ((BrowserActivity) getActivity()).getHistory();
        ArrayList suggestionItems = new ArrayList();
        // Suggestions are ordered last search, then clear-all, then history. With history [a, b]
        // and last search "cats" the list is ["cats", clear-all, a, b]. Clear-all appears only
        // when there is history.
        if (items != null && !items.isEmpty()) {
            suggestionItems.addAll(items);
            suggestionItems.add(0, new HistoryAdapter.ClearAllItem());
        }
        String lastSearch = DialogUtils.getLastSearch(getContext());
        if (lastSearch != null && !TextUtils.isEmpty(lastSearch.trim())) {
            SuggestionAdapter.HistoryItem historyItem = new SuggestionAdapter.HistoryItem();
            historyItem.term = lastSearch;
            suggestionItems.add(0, historyItem);
        }
        historyAdapter.setItems(suggestionItems);
        historyAdapter.setOnItemClickListener(new ItemClickForwarder(this));
        suggestionList.setOnTouchListener(this);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // -1 is WebSettings.LOAD_DEFAULT.
        webSettings.setCacheMode(-1);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // Formatting with "%s" leaves the string unchanged, so only the "; wv)" replacement alters
        // the agent.
        this.defaultUserAgent = String.format("%s", new Object[]{this.webView.getSettings().getUserAgentString().replace("; wv)", ")")});
        // Fixed desktop Chrome user agent, applied by loadUrl to the host it checks.
        this.vkUserAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/104.0.0.0 Safari/537.36";
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        CookieManager.getInstance().acceptCookie();
        webSettings.setAllowFileAccess(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Both clients receive this fragment; the web client also posts detected media in
        // startDownload.
        this.webClient = new SniffWebViewClient(this.webView, this);
        this.webView.setWebViewClient(this.webClient);
        this.chromeClient = new BrowserChromeClient(this, this.webView);
        this.webView.setWebChromeClient(this.chromeClient);
        this.webView.setOnTouchListener(this);
        this.bridge = new PlayerController();
        // Page scripts can call these objects by the names "bridge", "common" and "GetPear".
        this.webView.addJavascriptInterface(this.bridge, "bridge");
        this.webView.addJavascriptInterface(new WebBridge(getActivity()), "common");
        WebJsBridge webJsBridge = new WebJsBridge(getActivity(), this.webView);
        // Every callback is left empty, so the JS bridge's status signals have no effect on this
        // screen.
        webJsBridge.setCallback(new WebJsBridge.JsCallback() {
            @Override
            public void notifyResult(boolean success) {
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void showPanel() {
            }

            @Override
            public void finish() {
            }
        });
        this.webView.addJavascriptInterface(webJsBridge, "GetPear");
        WebViewHelper.attach(getActivity(), this.webView);
        BaseBundle savedState = getArguments();
        // Opened with a URL, the page loads it straight away with suggestions hidden; otherwise
        // the suggestion list is shown first.
        if (savedState != null && !TextUtils.isEmpty(savedState.getString("extraUrl"))) {

            this.suggestionList.setVisibility(8);
            loadUrl(savedState.getString("extraUrl"));
        } else {
            this.suggestionList.setVisibility(View.VISIBLE);
        }
        FragmentActivity activity2 = getActivity();
        if (activity2 instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) activity2;
            browserActivity.getProgressBar().setVisibility(View.VISIBLE);
            this.urlInput = browserActivity.getUrlInput();
            // The fragment listens to the activity's URL field for edits and focus changes;
            // onDestroy removes both listeners.
            if (this.urlInput != null) {
                this.urlInput.addTextChangedListener(this);
                this.urlInput.setOnFocusChangeListener(this);
                if (browserActivity.isUrlBarVisible()) {
                    // Runs after 300 ms when the URL bar is already visible as the view is
                    // created.
                    this.urlInput.postDelayed(new FragmentRefreshRunnable(activity2), 300);
                }
            }
        }
        pageHelper = new KeyboardVisibilityHelper();
        pageHelper.attach(this);
        pageHelper.setListener(new ProgressCallbackForwarder(this));

        // Downloads the WebView starts are routed through a forwarder to requestDownload and then
        // startDownload.
        webView.setDownloadListener(new DownloadStartForwarder(this));

    }


    public PlayerController getBridge() {
        return bridge;
    }


    /**
     * Registration is undone in onDetach, so TabManager updates and bus events reach the fragment
     * only while it is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TabManager.getInstance().addObserver(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Needs onViewCreated to have run, because the empty view and WebView are used without null
     * checks. Empty input is ignored.
     */
    public void loadUrl(String input) {
        if (TextUtils.isEmpty(input)) {
            return;
        }
        emptyStateView.setVisibility(View.GONE);
        String url = input;
        String formattedUrl = UrlFormatter.fixUrl(url, Boolean.valueOf(true), url + UrlFormatter.searchFormat);
        if (formattedUrl.startsWith("www")) {
            formattedUrl = "https://" + formattedUrl;
            AppLog.d("WebPage", "load_url/" + formattedUrl);
        } else if (!formattedUrl.startsWith("http")) {
            AppLog.d("WebPage", "search/keyword" + formattedUrl);
            formattedUrl = SearchEngineRegistry.buildSearchUrl(input);
        }
        if (this.suggestionList != null) {
            this.suggestionList.setVisibility(View.GONE);
        }
        // The user agent is chosen again on every load, so leaving that host restores the default
        // agent.
        if (formattedUrl.contains("vk.com")) {
            this.webView.getSettings().setUserAgentString(this.vkUserAgent);
        } else {
            this.webView.getSettings().setUserAgentString(this.defaultUserAgent);
        }
        // Stopping first keeps a page still loading from competing with the new one.
        this.webView.stopLoading();
        this.webView.loadUrl(formattedUrl);
    }

    /**
     * A bookmark request from the bus is delivered on the main thread and saved by the chrome
     * client.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void addBookmark(BookmarkEvent bookmarkEvent) {
        if (this.chromeClient != null) {
            this.chromeClient.saveBookmark();
        }
    }


    /**
     * Clearing the URL field rebuilds the same suggestion list as onViewCreated, with the same
     * order, and shows it. Any text hides the list.
     */
    @Override
    public void afterTextChanged(Editable s) {
        FragmentActivity activity = getActivity();
        if (TextUtils.isEmpty(s)) {
            this.suggestionList.setVisibility(View.VISIBLE);
            if (activity instanceof BrowserActivity) {
                ArrayList items = ((BrowserActivity) activity).getHistory();
                ArrayList suggestionItems = new ArrayList();
                if (items != null && !items.isEmpty()) {
                    suggestionItems.addAll(items);
                    suggestionItems.add(0, new HistoryAdapter.ClearAllItem());
                }
                String lastSearch = DialogUtils.getLastSearch(this.getContext());
                if (lastSearch != null && !TextUtils.isEmpty(lastSearch.trim())) {
                    SuggestionAdapter.HistoryItem historyItem = new SuggestionAdapter.HistoryItem();
                    historyItem.term = lastSearch;
                    suggestionItems.add(0, historyItem);
                }
                historyAdapter.setItems(suggestionItems);
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            this.suggestionList.setVisibility(View.GONE);
        }

    }


    public void reloadPage() {
        if (webView == null) {
            return;
        }
        webView.reload();
    }

    /**
     * Any edit to the URL field closes the activity's popup first.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).dismissPopup();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Goes back in WebView history when possible and reports the press as handled. Otherwise it
     * shows the web home and returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            return goBackIfPossible();
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).showWebHome();
        }
        return false;
    }

    /**
     * If the layout with the WebView cannot be inflated, the user is sent to NoWebViewActivity,
     * the host activity is finished and no view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            return inflater.inflate(LayoutIds2.fragmentWebPage, container, false);
        } catch (Exception e) {
            startActivity(new Intent(getActivity(), NoWebViewActivity.class));
            getActivity().finish();
            return null;
        }

    }

    /**
     * The WebView is stopped and destroyed, pending script work is cancelled, and listeners on the
     * activity's URL field are removed so that later edits no longer call into this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.destroy();
        }
        if (this.webClient != null) {
            this.webClient.cancelPendingScript();
        }
        if (this.urlInput != null) {
            this.urlInput.removeTextChangedListener(this);
            this.urlInput.setOnFocusChangeListener(null);
        }
        if (this.pageHelper != null) {
            this.pageHelper.detach(this);
            this.pageHelper.setListener(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TabManager.getInstance().deleteObserver(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    /**
     * Clicks come from the activity's toolbar buttons, registered in onResume. After back and
     * forward the button states are recomputed.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == ViewIds2.backButton) {
            AppLog.d("WebPage", "backward");
            goBackIfPossible();
            updateNavState();
        } else if (viewId == ViewIds2.forwardButton) {
            AppLog.d("WebPage", "forward");
            goForwardIfPossible();
            updateNavState();
        } else if (viewId == ViewIds2.homeButton) {
            // Going home clears the tab manager and releases the parser before the home screen is
            // shown.
            TabManager.getInstance().clear();
            ParserManager.getInstance().release();
            AppLog.d("WebPage", "home");
            FragmentActivity activity = getActivity();
            if (activity instanceof BrowserActivity) {
                ((BrowserActivity) activity).showWebHome();
            }

        } else if (viewId == ViewIds2.refreshButton) {
            AppLog.d("WebPage", "refresh");
            // Refresh resets the detected video ID and the activity menu, closes the chrome
            // client's browser state, then reloads the page.
            if (this.bridge != null) {
                this.bridge.resetVideoId();
            }
            this.webClient.updateActivityMenu();
            this.chromeClient.closeBrowser();
            reloadPage();
        } else if (viewId == ViewIds2.cancelSearch) {
            handleBackPress();
        }


    }


    /**
     * The URL field losing focus while empty hides the URL bar and the suggestion list. In all
     * other cases a visible bar is set visible again.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof BrowserActivity)) {
            return;
        }
        if (!hasFocus && (v instanceof AppCompatAutoCompleteTextView)) {
            AppCompatAutoCompleteTextView urlEdit = (AppCompatAutoCompleteTextView) v;
            if (TextUtils.isEmpty(urlEdit.getText())) {
                ((BrowserActivity) activity).setUrlBarVisible(false);
                if (this.suggestionList != null) {
                    this.suggestionList.setVisibility(8);
                    return;
                }
                return;
            }
        }
        BrowserActivity browserActivity = (BrowserActivity) activity;
        if (!browserActivity.isUrlBarVisible()) {
            return;
        }
        browserActivity.setUrlBarVisible(true);
    }


    /**
     * An active event hides every history entry the adapter currently holds. Otherwise only the
     * event's URL is hidden. The change reaches the list in updateSuggestionFilter on the next
     * resume.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryDelete(ItemState2 searchEvent) {
        if (searchEvent.active) {
            hiddenUrls.clear();
            ArrayList mediaItems = historyAdapter.getMediaItems();
            if (mediaItems == null) {
                return;
            }
            Iterator items = mediaItems.iterator();
            while (items.hasNext()) {
                HistoryEntry item = (HistoryEntry) items.next();
                hiddenUrls.add(item.getUrl());
            }
            return;
        }
        hiddenUrls.add(searchEvent.url);

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Returning false dismisses the popup without consuming the touch, so the WebView and list
     * still get it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).dismissPopup();
        }

        return false;
    }

    /**
     * Undoes the registrations made in onResume, so a paused fragment no longer receives the
     * activity's clicks or back presses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) activity;
            browserActivity.removeClickListener(this);
            browserActivity.removeBackListener(this);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The cast menu is shown only while this page is visible; the host must be a
        // BrowserActivity.
        if (isVisible()) {
            ((BrowserActivity) getActivity()).setCastMenuVisible(true);
        }

    }


    /**
     * TabManager changes clear the chrome client's video ID and notify the web client, but only
     * while the page is visible.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (isVisible()) {
            if (this.chromeClient != null) {
                this.chromeClient.clearVideoId();
            }
            if (this.webClient != null) {
                this.webClient.onMediaListChanged();
            }

        }
    }

    /**
     * Resumes the WebView, takes over the activity's click and back handling, and then applies
     * URLs hidden while the fragment was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) activity;
            browserActivity.addClickListener(this);
            browserActivity.addBackListener(this);
            browserActivity.setMenuItemHidden(false);
        }
        updateSuggestionFilter();

    }

}
