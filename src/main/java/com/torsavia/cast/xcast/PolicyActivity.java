/*
 * Shows the privacy policy page in a WebView, in the language chosen in preferences. onCreate
 * first applies that language to resources, and falls back to NoWebViewActivity if the layout
 * cannot be inflated. It then loads the stored or default address, adding an anchor from the
 * intent if one is given. Page links stay inside the WebView only when they start with http and
 * contain either vendor marker; all other links go to go, which shows a help dialog for mailto and
 * otherwise hands the link to an outside viewer. EventBus registration is tracked so that a
 * FinishEvent can close the screen and onRelease unregisters only after a full setup.
 */
package com.torsavia.cast.xcast;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.concurrent.DialogHelper;
import app.concurrent.DialogUtils;
import app.concurrent.PrefStore;
import app.concurrent.PrefsUtils;
import app.concurrent.ScreenUtils;
import theme.ThemeUtils;
import logging.AppLog;

import event.FinishEvent;

import java.util.Locale;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PolicyActivity extends ThemedAdActivity {

    private static final String PREFFIX_SETTING = "Setting/";
    /**
     * Static, so a one-shot request outlives single instances; onCreate consumes it and clears it.
     */
    private static boolean openPendingUrl;
    private ProgressBar mLoadingProgressBar;
    private String mUrl;
    private WebView mWebView;
    /**
     * True only if onCreate reached its end; every early return leaves it false.
     */
    private boolean busRegistered;

    /**
     * Sets the process default locale and the configuration locale, then pushes the configuration
     * into a context's resources. From API 25 on, that context is this activity's configuration
     * context instead of the app context.
     */
    private void fixWebView(Resources resources, String langCode) {
        Locale locale = new Locale(langCode);
        Context context = XCastContextWrapper.getAppContext();
        Configuration configuration = resources.getConfiguration();
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= 25) {
            context.getApplicationContext().createConfigurationContext(configuration);
            context = createConfigurationContext(configuration);
        }
        context.getResources().updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Lets the anonymous chrome client below reach the progress bar.
     */
    static ProgressBar getLoadingProgressBar(PolicyActivity activity) {
        return activity.mLoadingProgressBar;
    }

    @Subscribe
    public void finishSelf(FinishEvent event) {
        finish();
    }

    public void go(String url) {
        // mailto links open the help dialog instead of a mail app.
        if (url != null && url.startsWith("mailto")) {
            DialogHelper.showUrlDialog(this, "help_page");
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(Intent.EXTRA_SUBJECT, "XCast feedback");
        intent.setFlags(268435456);
        intent.setData(uri);
        // A missing handler is swallowed, so tapping an unsupported link leaves the screen
        // unchanged.
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Language setup must come before setContentView so the inflated views use it. A failure
        // is only printed, and the current locale stays.
        try {
            String lang = DialogUtils.getLocale(this, PrefsUtils.getLanguage(this)).getLanguage();
            fixWebView(getResources(), lang);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If inflating the layout throws, the user is sent to NoWebViewActivity and the rest of
        // setup is skipped.
        try {
            setContentView(LayoutIds2.resLowerW1);
        } catch (Exception e) {
            startActivity(new Intent(this, NoWebViewActivity.class));
            finish();
            return;
        }

        ScreenUtils.prepareWindow(getWindow());
        ScreenUtils.applyDarkMode(ThemeUtils.isDarkTheme(), getWindow());
        this.mLoadingProgressBar = (ProgressBar) findViewById(ViewIds2.idLowerI8);
        this.mWebView = (WebView) findViewById(ViewIds2.idLowerM8);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds2.idW6);
        // Without a toolbar, setup stops here: no page is loaded and the bus is not registered.
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(DrawableIds.drawableLowerX);
            ab.setSubtitle(null);
            ab.setTitle(StringIds.resIdLowerF2);
        }

        // Setting "policy_url" overrides the page address (tests point it at 127.0.0.1).
        this.mUrl = PrefStore.getString("policy_url", "https://vendorone.example/website/policy/XCast/PrivacyPolicy.html");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // The bar is hidden once, at full progress, and nothing shows it again for later
                // loads.
                if (i == 100) {
                    getLoadingProgressBar(PolicyActivity.this).setVisibility(8);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // the default handling cancels the load
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // The http prefix test ignores case, but the marker test does not. For example, an
                // https address containing vendortwo loads in place, while a mailto or tel link
                // goes to go. Returning true keeps WebView from loading any URL on its own.
                if (str != null && str.toLowerCase(Locale.ENGLISH).startsWith("http")
                        && (str.contains("vendorone") || str.contains("vendortwo"))) {
                    webView.loadUrl(str);
                } else {
                    go(str);
                }
                return true;
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        String anchor = getIntent().getStringExtra("anchor");
        // An anchor such as terms makes the address end in #terms, so the page opens at that
        // section.
        if (anchor != null) {
            this.mUrl += "#" + anchor;
        }

        mWebView.loadUrl(mUrl);

        // The pending flag also opens the same address, anchor included, outside the app, just
        // once.
        if (openPendingUrl) {
            go(this.mUrl);
            openPendingUrl = false;
        }
        EventBus.getDefault().register(this);
        this.busRegistered = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back closes the screen instead of stepping through the WebView history.
        if (i == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (isFinishing()) {
            return false;
        }
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mWebView is null when onCreate stopped at the layout fallback; onResume guards the same
        // way.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onRelease() {
        // Unregisters only when onCreate completed its registration.
        if (this.busRegistered) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to the screen logs the event again.
        AppLog.logEvent(PREFFIX_SETTING + "Policy");
    }
}
