/*
 * Shows bundled help pages in a WebView. A launcher opens the activity with a "type" extra, and
 * onCreate themes the window and toolbar. setupWebView then turns that extra into a page category
 * and builds the query of a local asset URL from it, together with locale, theme and first-visit
 * state. Back presses and the toolbar's up arrow step back through the page history before
 * leaving, and each resume asks the page to refresh through JavaScript.
 */
package com.torsavia.cast.xcast;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import base.BaseBindingActivity;
import binding.HelpBinding;
import app.browser.WebBridge;
import theme.ThemeUtils;
import app.concurrent.LocaleUtils;
import app.concurrent.PrefStore;
import app.concurrent.ScreenUtils;

import java.util.Locale;

public final class HelpActivity extends BaseBindingActivity<HelpBinding> {

    /**
     * Launcher's constructor is private, so this shared instance is the only one the launch
     * methods run on.
     */
    public static final Launcher launcher = new Launcher();


    /* Public Launchers */
    public static final class Launcher {
        private Launcher() {

        }

        /**
         * Each start method puts its own value under the "type" extra, and setupWebView maps that
         * value to a page category.
         */
        public final void startFaq(Context context) {
            context.startActivity(new Intent(context, HelpActivity.class).putExtra("type", "faq"));
        }

        public final void startMirror(Context context) {
            context.startActivity(new Intent(context, HelpActivity.class).putExtra("type", "mirror"));
        }

        public final void startPro(Context context) {
            context.startActivity(new Intent(context, HelpActivity.class).putExtra("type", "pro"));
        }

        /**
         * Static shortcuts that delegate to the shared launcher instance.
         */
        public static void showMirrorHelp(Context context) {
            launcher.startMirror(context);
        }

        public static void showCastHelp(Context context) {
            launcher.startFaq(context);
        }
    }
    /* Public Launchers */

    /* Lifecycle Methods */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtils.applyWindowTheme(ThemeUtils.isDarkTheme(), getWindow());

        ScreenUtils.setTransparentStatusBar(getWindow());

        // Must come before getSupportActionBar so the block below configures the toolbar-backed
        // action bar.
        setSupportActionBar(getBinding().toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(StringIds.helpTitle);
            actionBar.setHomeAsUpIndicator(DrawableIds.navigationBack);
        }

        // Read after setHomeAsUpIndicator so the tint applies to the back icon just set; skipped
        // if the toolbar has no navigation icon.
        Drawable navigationIcon = getBinding().toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setTint(ThemeUtils.resolveColor(this, ThemeAttrIds.toolbarIconTint));
        }

        setupWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the null callback discards whatever the script returns, and the
        // call relies on JavaScript being enabled in setupWebView.
        getBinding().webView.evaluateJavascript("window.refreshBatteryStatus()", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so it also steps back within the page history
        // first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaves the activity only when the WebView has no earlier page to return to.
        if (getBinding().webView.canGoBack()) {
            getBinding().webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /* Lifecycle Methods */

    private final void setupWebView() {
        getBinding().webView.setWebChromeClient(new WebChromeClient());
        getBinding().webView.setBackgroundColor(LocaleUtils.resolveColorAttr(this, ThemeAttrIds.pageBackground));
        getBinding().webView.setWebViewClient(new WebViewClient());

        /* Set WebView Settings */
        WebSettings settings = getBinding().webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        // Needed for the page scripts and for the evaluateJavascript call in onResume.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        // Pinch zoom stays available while the previous line hides the on-screen zoom buttons.
        settings.setBuiltInZoomControls(true);
        /* Set WebView Settings */


        /* Build Query */
        Uri.Builder builder = Uri.parse("file:///android_asset/web/faq/index.html").buildUpon();
        // Stays 0 when the extra is absent or passes neither check below.
        int queryCategory = 0;

        /* Determine If Page is For Mirror or Pro */
        String stringExtra = getIntent().getStringExtra("type");
        // Callers outside the launcher put the section under "anchor" instead.
        if (stringExtra == null) {
            // The "type" extra takes precedence; "anchor" is read only when "type" is missing.
            stringExtra = getIntent().getStringExtra("anchor");
        }
        // -1 for a missing extra matches neither constant, so stringExtra.equals is never reached
        // with null; each equals call confirms its hash match, so only the exact string selects a
        // category.
        int hashCode = stringExtra != null ? stringExtra.hashCode() : -1;

        if (hashCode != -1073910849) { // if not mirror feature
            if (hashCode == 111277 && stringExtra.equals("pro")) { // if pro feature
                queryCategory = 5; // category #5
            }
        } else if (stringExtra.equals("mirror")) { // if mirror feature
            queryCategory = 2; // category #2
        }
        /* Determine If Page is For Mirror or Pro */


        /* Append Query & Load URL */
        Locale locale = LocaleUtils.getAppLocale(this);

        Uri.Builder builder2 = builder;
        // appendQueryParameter returns the same builder, so each step adds one parameter in this
        // order; e.g. a dark, left-to-right page with category 5 on a later visit ends with
        // theme=dark&dir=ltr&category=5&isFirst=false.
        builder2 = builder2.appendQueryParameter("hl", LocaleUtils.getLanguageTag(locale));

        Uri.Builder builder3 = builder2;
        builder3 = builder3.appendQueryParameter("theme", ThemeUtils.isDarkTheme() ? "dark" : "light");

        Uri.Builder builder4 = builder3;
        builder4 = builder4.appendQueryParameter("dir", LocaleUtils.isRtlLocale(locale) ? "rtl" : "ltr");

        Uri.Builder builder5 = builder4;
        builder5 = builder5.appendQueryParameter("category", String.valueOf(queryCategory));

        Uri.Builder builder6 = builder5;
        // The flag is read before it is cleared below, so true is sent only while faqIsFirstLoad
        // is unset or true, and every later load sends false.
        builder6 = builder6.appendQueryParameter("isFirst", String.valueOf(PrefStore.getBoolean("faqIsFirstLoad", true)));

        getBinding().webView.loadUrl(builder6.toString());
        PrefStore.putBoolean("faqIsFirstLoad", false);

        // Exposes a WebBridge to page scripts under the JavaScript name "common".
        getBinding().webView.addJavascriptInterface(new WebBridge(this), "common");
        /* Append Query & Load URL */
    }
}
