/*
 * Explains that web pages cannot be shown on this device and sends the user to the store listing
 * of the Android System WebView package; the toolbar's up arrow closes the screen.
 */
package com.torsavia.cast.xcast;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

/**
 * Shown instead of a web page when this device cannot create a WebView (no working Android System
 * WebView). Offers the store page of Android System WebView.
 */
public class NoWebViewActivity extends CastBaseActivity {
    private static final String WEBVIEW_PACKAGE = "com.google.android.webview";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activityNoWebView);
        Toolbar toolbar = findViewById(ViewIds2.toolbar);
        toolbar.setTitle(StringIds.noWebViewTitle);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        findViewById(ViewIds2.noWebViewStoreButton).setOnClickListener(v -> openStore());
    }

    private void openStore() {
        try {
            // The market: scheme needs a store app to handle it. Without one, startActivity throws
            // ActivityNotFoundException and the same listing opens over https instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WEBVIEW_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + WEBVIEW_PACKAGE)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up simply finishes this activity rather than navigating to a parent screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
