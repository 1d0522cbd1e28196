/*
 * Lists the bookmarks BookmarkDao returns in a vertical RecyclerView and opens the tapped one in
 * BrowserActivity through the "extra_url" extra. The list is read once in onCreate.
 * updatePremiumBanner recomputes the empty view and the banner from the adapter's current count,
 * on creation and on every resume.
 */
package com.torsavia.cast.xcast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cast.devicelist.BookmarkDao;
import app.cast.list.BaseListAdapter;
import app.cast.list.BookmarkAdapter;
import app.concurrent.FeatureFlags;

import java.util.ArrayList;

/**
 * Saved bookmarks, newest first. A tap opens the page in the browser; each row's menu edits or
 * deletes it (BookmarkAdapter). Free users may keep 3 bookmarks, so at that count a banner offers
 * the premium screen.
 */
public class BookmarkActivity extends ThemedAdActivity implements BaseListAdapter.OnItemClickListener {
    /** Bookmarks a user without paid or trial access may keep (BrowserChromeClient.saveBookmark). */
    private static final int FREE_LIMIT = 3;

    private BookmarkAdapter adapter;
    private View emptyView;
    private View premiumBanner;

    public static void launch(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, BookmarkActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activityBookmark);
        Toolbar toolbar = findViewById(ViewIds2.toolbar);
        toolbar.setTitle(StringIds.bookmarkTitle);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(StringIds.bookmarkTitle);
        }
        RecyclerView list = findViewById(ViewIds2.bookmarkList);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BookmarkAdapter(this);
        // Read once; onResume does not reload from the DAO, it only recounts what the adapter
        // holds.
        ArrayList bookmarks = new BookmarkDao(this).getAllBookmarks();
        // A null result becomes an empty list, so the adapter is never given null.
        adapter.setItems(bookmarks == null ? new ArrayList() : bookmarks);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        emptyView = findViewById(ViewIds2.emptyView);
        premiumBanner = findViewById(ViewIds2.bookmarkBanner);
        // A banner tap opens PremiumActivityNew with the tag "Bookmark".
        premiumBanner.setOnClickListener(v -> PremiumActivityNew.launchWithOptions(this, "Bookmark", true));
        updatePremiumBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePremiumBanner();
    }

    /** Shows the banner while a free user is at the bookmark limit; also refreshes the empty text. */
    public void updatePremiumBanner() {
        // A null adapter counts as zero, so the method does not throw when it runs before the
        // adapter is set.
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (emptyView != null) {
            emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
        if (premiumBanner != null) {
            // Example: a free user with 3 bookmarks gives 3 >= 3, so the banner is visible. With 2
            // bookmarks it is hidden, and a paid or trial user never sees it at any count.
            premiumBanner.setVisibility(!FeatureFlags.isPaidOrTrial() && count >= FREE_LIMIT ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Object item = adapter.getItem(position);
        // Rows that are not Bookmark objects are ignored, so a tap on them does nothing.
        if (item instanceof BookmarkDao.Bookmark) {
            startActivity(new Intent(this, BrowserActivity.class)
                    .putExtra("extra_url", "" + ((BookmarkDao.Bookmark) item).getUrl()));
            // Finishing removes this list from the back stack, so Back from the browser does not
            // return here.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the toolbar only closes this screen; it does not navigate to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
