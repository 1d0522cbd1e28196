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
import app.callback.ItemSelectionListener;
import app.cast.devicelist.TabManager;
import app.cast.list.HistoryAdapter;
import app.cast.list.SuggestionAdapter;
import app.cast.media.ToolbarFragment;
import app.cast.ui.KeyboardVisibilityHelper;
import app.cast.ui.SearchEngineRegistry;
import app.concurrent.DialogUtils;
import app.concurrent.UrlFormatter;
import app.history.SuggestionItem;
import app.jsbridge.WebJsBridge;
import app.jsbridge.WebViewHelper;
import app.log.AppLog;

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

public class WebPageFragment extends ToolbarFragment implements View.OnClickListener, ItemSelectionListener, View.OnTouchListener, TextWatcher, View.OnFocusChangeListener, Observer {
    private WebView webView;
    private RecyclerView suggestionList;
    private SniffWebViewClient webClient;
    private BrowserChromeClient chromeClient;
    private YoutubeParser bridge;
    private String defaultUserAgent;
    private String vkUserAgent;

    private KeyboardVisibilityHelper pageHelper;
    private View emptyStateView;
    private final ArrayList hiddenUrls = new ArrayList();

    private HistoryAdapter historyAdapter;
    private AutoCompleteTextView urlInput;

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

    private boolean handleBackPress() {
        FragmentActivity activity = W();
        if (activity instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) activity;
            if (browserActivity.isSearchMode()) {
                browserActivity.setSearchFocused(false);
                browserActivity.setUrlBarShown(false);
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

    private boolean isUrlEmpty() {
        FragmentActivity activity = W();
        if (activity instanceof BrowserActivity) {
            return TextUtils.isEmpty(((BrowserActivity) activity).getInputText());
        }
        return true;
    }

    private void updateNavState() {
        if (webView == null) {
            return;
        }
        FragmentActivity activity = W();
        if (activity instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) activity;
            browserActivity.setCanGoBack(webView.canGoBack());
            browserActivity.setCanGoForward(webView.canGoForward());
            browserActivity.setNavigationEnabled(true);
        }
    }

    private void onSuggestionSelected(View view, int position) {
        Object item = historyAdapter.getItem(position);
        if (item instanceof HistoryAdapter.ClearAllItem) {
            return;
        }
        if ((item instanceof SuggestionItem) && ((SuggestionItem) item).isLocked()) {
            PremiumActivityNew.start(view.getContext(), "WebSearchHistory", true);
            return;
        }
        suggestionList.setVisibility(8);
        FragmentActivity activity = W();
        if (activity instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) activity;
            browserActivity.setSearchFocused(false);
            if (item instanceof SuggestionItem) {
                SuggestionItem suggestion = (SuggestionItem) item;
                browserActivity.setInputText(suggestion.getUrl());
                loadUrl(suggestion.getUrl());
            } else {
                SuggestionAdapter.HistoryItem historyItem = (SuggestionAdapter.HistoryItem) item;
                browserActivity.setInputText(historyItem.term);
                loadUrl(historyItem.term);
            }
        }

    }

    private static void showUrlBarOn(FragmentActivity activity) {
        ((BrowserActivity) activity).setUrlBarShown(true);
    }

    private void onBrowserFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            ((BrowserActivity) W()).setSearchFocused(false);
            if (isUrlEmpty() && webView != null) {
                if (TextUtils.isEmpty(webView.getUrl())) {
                    ((BrowserActivity) W()).showHome();
                }
            }
        }
    }

    private void startDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (mimeType == null || url == null) {
            return;
        }
        if (mimeType.contains("image")) {
            return;
        }

        MediaItem mediaItem = new MediaItem();
        mediaItem.setUrl(url);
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
            for (Object item : items) {
                Iterator hidden = hiddenUrls.iterator();
                while (hidden.hasNext()) {
                    Object hiddenUrl = hidden.next();
                    if (item instanceof SuggestionItem && TextUtils.equals(((SuggestionItem) item).getUrl(), (String) hiddenUrl)) {
                        removeList.add((SuggestionItem) item);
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
        FragmentActivity activity = W();
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).setBrowsing(true);
        }
        webView = (WebView) view.findViewById(ViewIds2.webView);
        suggestionList = (RecyclerView) view.findViewById(ViewIds2.suggestionList);
        emptyStateView = view.findViewById(ViewIds2.emptyView);
        suggestionList.setLayoutManager(new MyLinearLayoutManager(W(), 1, false));
        historyAdapter = new HistoryAdapter(this);
        suggestionList.setAdapter(historyAdapter);
        ArrayList items = ((BrowserActivity) W()).getHistoryList();
        ArrayList suggestionItems = new ArrayList();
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
        webSettings.setCacheMode(-1);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        this.defaultUserAgent = String.format("%s", new Object[]{this.webView.getSettings().getUserAgentString().replace("; wv)", ")")});
        this.vkUserAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/104.0.0.0 Safari/537.36";
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        CookieManager.getInstance().acceptCookie();
        webSettings.setAllowFileAccess(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setMixedContentMode(0);
        this.webClient = new SniffWebViewClient(this.webView, this);
        this.webView.setWebViewClient(this.webClient);
        this.chromeClient = new BrowserChromeClient(this, this.webView);
        this.webView.setWebChromeClient(this.chromeClient);
        this.webView.setOnTouchListener(this);
        this.bridge = new YoutubeParser();
        this.webView.addJavascriptInterface(this.bridge, "bridge");
        this.webView.addJavascriptInterface(new WebBridge(W()), "common");
        WebJsBridge webJsBridge = new WebJsBridge(W(), this.webView);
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
        WebViewHelper.attach(W(), this.webView);
        BaseBundle savedState = b0();
        if (savedState != null && !TextUtils.isEmpty(savedState.getString("extraUrl"))) {

            this.suggestionList.setVisibility(8);
            loadUrl(savedState.getString("extraUrl"));
        } else {
            this.suggestionList.setVisibility(View.VISIBLE);
        }
        FragmentActivity activity2 = W();
        if (activity2 instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) activity2;
            browserActivity.showUrlInput();
            this.urlInput = browserActivity.getUrlInput();
            if (this.urlInput != null) {
                this.urlInput.addTextChangedListener(this);
                this.urlInput.setOnFocusChangeListener(this);
                if (browserActivity.isSearchMode()) {
                    this.urlInput.postDelayed(new FragmentRefreshRunnable(activity2), 300);
                }
            }
        }
        pageHelper = new KeyboardVisibilityHelper();
        pageHelper.attach(this);
        pageHelper.setListener(new ProgressCallbackForwarder(this));

        webView.setDownloadListener(new DownloadStartForwarder(this));

    }


    public YoutubeParser getBridge() {
        return bridge;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TabManager.getInstance().addObserver(this);
        K9.c_2.c().p(this);
    }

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
        if (formattedUrl.contains("vk.com")) {
            this.webView.getSettings().setUserAgentString(this.vkUserAgent);
        } else {
            this.webView.getSettings().setUserAgentString(this.defaultUserAgent);
        }
        this.webView.stopLoading();
        this.webView.loadUrl(formattedUrl);
    }

    @K9.m_2(threadMode = ThreadMode.MAIN)
    public void addBookmark(BookmarkEvent bookmarkEvent) {
        if (this.chromeClient != null) {
            this.chromeClient.saveBookmark();
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        FragmentActivity activity = W();
        if (TextUtils.isEmpty(s)) {
            this.suggestionList.setVisibility(View.VISIBLE);
            if (activity instanceof BrowserActivity) {
                ArrayList items = ((BrowserActivity) activity).getHistoryList();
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        FragmentActivity activity = W();
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).hidePopups();
        }
    }


    @Override
    public void c1(Bundle savedInstanceState) {
        super.c1(savedInstanceState);
        q2(true);
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            return goBackIfPossible();
        }
        FragmentActivity activity = W();
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).showHome();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            return inflater.inflate(LayoutIds2.fragmentWebPage, container, false);
        } catch (Exception e) {
            startActivity(new Intent(W(), NoWebViewActivity.class));
            W().finish();
            return null;
        }

    }

    @Override
    public void h1() {
        super.h1();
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
    public void k1() {
        super.k1();
        TabManager.getInstance().deleteObserver(this);
        K9.c_2.c().r(this);
    }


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
            TabManager.getInstance().clear();
            ParserManager.getInstance().release();
            AppLog.d("WebPage", "home");
            FragmentActivity activity = W();
            if (activity instanceof BrowserActivity) {
                ((BrowserActivity) activity).showHome();
            }

        } else if (viewId == ViewIds2.refreshButton) {
            AppLog.d("WebPage", "refresh");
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


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FragmentActivity activity = W();
        if (!(activity instanceof BrowserActivity)) {
            return;
        }
        if (!hasFocus && (v instanceof AppCompatAutoCompleteTextView)) {
            AppCompatAutoCompleteTextView urlEdit = (AppCompatAutoCompleteTextView) v;
            if (TextUtils.isEmpty(urlEdit.getText())) {
                ((BrowserActivity) activity).setUrlBarShown(false);
                if (this.suggestionList != null) {
                    this.suggestionList.setVisibility(8);
                    return;
                }
                return;
            }
        }
        BrowserActivity browserActivity = (BrowserActivity) activity;
        if (!browserActivity.isSearchMode()) {
            return;
        }
        browserActivity.setUrlBarShown(true);
    }


    @K9.m_2(threadMode = ThreadMode.MAIN)
    public void onHistoryDelete(ItemState2 searchEvent) {
        if (searchEvent.active) {
            hiddenUrls.clear();
            ArrayList mediaItems = historyAdapter.getMediaItems();
            if (mediaItems == null) {
                return;
            }
            Iterator items = mediaItems.iterator();
            while (items.hasNext()) {
                SuggestionItem item = (SuggestionItem) items.next();
                hiddenUrls.add(item.getUrl());
            }
            return;
        }
        hiddenUrls.add(searchEvent.url);

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FragmentActivity activity = W();
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).hidePopups();
        }

        return false;
    }

    @Override
    public void s1() {
        super.s1();
        if (this.webView != null) {
            this.webView.onPause();
        }
        FragmentActivity activity = W();
        if (activity instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) activity;
            browserActivity.removeClickHandler(this);
            browserActivity.removeBackHandler(this);
        }
    }

    @Override
    public void u1(Menu menu) {
        super.u1(menu);
        if (H2()) {
            ((BrowserActivity) W()).setMenuShown(true);
        }

    }


    @Override
    public void update(Observable o, Object arg) {
        if (H2()) {
            if (this.chromeClient != null) {
                this.chromeClient.clearVideoId();
            }
            if (this.webClient != null) {
                this.webClient.onMediaListChanged();
            }

        }
    }

    @Override
    public void x1() {
        super.x1();
        if (this.webView != null) {
            this.webView.onResume();
        }
        FragmentActivity activity = W();
        if (activity instanceof BrowserActivity) {
            BrowserActivity browserActivity = (BrowserActivity) activity;
            browserActivity.addClickHandler(this);
            browserActivity.addBackHandler(this);
            browserActivity.setHomeShown(false);
        }
        updateSuggestionFilter();

    }

}
