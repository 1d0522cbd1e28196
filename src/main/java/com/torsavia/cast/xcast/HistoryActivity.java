/*
 * Lists history entries grouped by day. onCreate themes the window, sets up the toolbar, and fills
 * a RecyclerView with the entries from HistoryStore.loadEntries(50), which groupByDay flattens
 * into header items, each followed by its entries. Each day newer than a seven-day cutoff gets its
 * own header, older days share one header, and DividerDecoration draws a line above every header
 * except the first row. Opening an entry requires paid or trial status, or the premium screen
 * opens instead. The menu can clear the stored history, after which the empty view shows and the
 * clear item is hidden.
 */
package com.torsavia.cast.xcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cast.list.BaseListAdapter;
import adapter.HistoryAdapter;
import history.HistoryEntry;
import history.HistoryStore;
import theme.ThemeUtils;
import app.concurrent.AppUtils;
import app.concurrent.FeatureFlags;
import app.concurrent.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends ThemedAdActivity
        implements View.OnClickListener, BaseListAdapter.OnItemClickListener {

    private HistoryAdapter adapter;
    private View emptyView;
    /**
     * Paid-or-trial status captured in onCreate; it is never reassigned, so once the status
     * differs, every later onResume refreshes the list.
     */
    private boolean premiumAtStart;

    /**
     * Delegates to compareByKey, which orders non-null entries by their Long keys.
     */
    public static int compareEntries(Map.Entry entry, Map.Entry entry2) {
        return compareByKey(entry, entry2);
    }

    /**
     * Header row placed before a group of entries: count is how many entries follow, and timestamp
     * is the day key, or -1 for the shared header of older days.
     */
    public static class HistoryItem {
        public int count;
        public long timestamp;
    }

    public static void launch(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, HistoryActivity.class));
        }
    }

    /**
     * Draws a thin divider across the top of each visible header row, inset by 8 dp at both ends.
     */
    static class DividerDecoration extends RecyclerView.ItemDecoration {
        private final Paint dividerPaint = new Paint();
        /**
         * Horizontal inset in pixels, used both as the line's start x and as its offset from the
         * child's right edge.
         */
        private final int dividerWidth = ScreenUtils.dpToPx(XCastContextWrapper.getAppContext(), 8.0f);

        public DividerDecoration(Context context) {
            dividerPaint.setColor(ThemeUtils.resolveColor(context, ThemeAttrIds.dividerColor));
            dividerPaint.setStrokeWidth(
                    (float) ScreenUtils.dpToPx(XCastContextWrapper.getAppContext(), 0.33f));
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView recyclerView,
                RecyclerView.State state) {
            HistoryAdapter historyAdapter =
                    (HistoryAdapter) recyclerView.getAdapter();
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                int g0 = recyclerView.getChildAdapterPosition(childAt);
                // Position 0 is skipped so no line appears above the first row, and entry rows
                // never get a line.
                if (g0 != 0 && (historyAdapter.getItem(
                                g0) instanceof HistoryItem)) {
                    float f = (float) this.dividerWidth;
                    float top = (float) childAt.getTop();
                    canvas.drawLine(f, top,
                            (float) (childAt.getRight() - this.dividerWidth), top,
                            this.dividerPaint);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityHistory);
        // Captured before any resume so onResume can tell whether the status changed while this
        // screen existed.
        premiumAtStart = FeatureFlags.isPaidOrTrial();
        ScreenUtils.applyWindowTheme(ThemeUtils.isDarkTheme(), getWindow());
        ScreenUtils.setTransparentStatusBar(getWindow());
        setupToolbar();
        setupRecyclerView();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(ViewIds2.toolbar);
        toolbar.setTitle(StringIds.historyTitle);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.navigationBack, getTheme());
            if (drawable != null) {
                drawable.setTint(ThemeUtils.resolveColor(this, ThemeAttrIds.homeIconTint));
            }
            supportActionBar.setHomeAsUpIndicator(drawable);
            supportActionBar.setTitle(StringIds.historyTitle);
        }
    }

    @Override
    protected void onRelease() {
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(ViewIds2.historyList);
        recyclerView.addItemDecoration(new DividerDecoration(this));
        adapter = new HistoryAdapter(this);
        adapter.setItems(
                groupByDay(new HistoryStore(getApplicationContext()).loadEntries(50)));
        // 1 selects vertical orientation, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        emptyView = findViewById(ViewIds2.emptyView);
        // Called after the items are set so the empty view reflects what was loaded.
        updateEmptyView();
        View findViewById = findViewById(ViewIds2.upgradeButton);
        // 8 is View.GONE; the button keeps its click listener while hidden.
        findViewById.setVisibility(8);
        findViewById.setOnClickListener(this);
    }

    /**
     * Returns null for a null or empty list; the adapter then holds null items, which
     * updateEmptyView treats as empty.
     */
    private ArrayList groupByDay(List list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        HashMap<Long, ArrayList<HistoryEntry>> hashMap = new HashMap<>();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            HistoryEntry historyEntry = (HistoryEntry) it.next();
            // The start of the entry's day serves as the group key, so all entries from one
            // calendar day share it.
            Long nextDayStart = AppUtils.getNextDayStart(historyEntry.getTimestamp());
            if (hashMap.containsKey(nextDayStart)) {
                hashMap.get(nextDayStart).add(historyEntry);
            } else {
                ArrayList<HistoryEntry> arrayList = new ArrayList<>();
                arrayList.add(historyEntry);
                hashMap.put(nextDayStart, arrayList);
            }
        }
        ArrayList<Map.Entry<Long, ArrayList<HistoryEntry>>> entryList = new ArrayList<>(hashMap.entrySet());
        // Sorted in reverse of HistoryEntryComparator's order, and both passes below walk this
        // same order.
        Collections.sort(entryList, Collections.reverseOrder(new HistoryEntryComparator()));
        ArrayList<Object> arrayList2 = new ArrayList<>();
        // seven days back
        long nextDayStart2 = AppUtils.getNextDayStart(System.currentTimeMillis()) - 604800000;
        Iterator it2 = entryList.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            Map.Entry<Long, ArrayList<HistoryEntry>> entry = (Map.Entry<Long, ArrayList<HistoryEntry>>) it2.next();
            // Strictly greater: a day whose key equals the cutoff, 7 × 86,400,000 = 604,800,000 ms
            // before today's start, lands in the older group.
            if (entry.getKey() > nextDayStart2) {
                // Each recent day becomes a header holding its entry count and day key, followed
                // directly by that day's entries.
                HistoryItem historyItem = new HistoryItem();
                historyItem.count = entry.getValue().size();
                historyItem.timestamp = entry.getKey();
                arrayList2.add(historyItem);
                arrayList2.addAll(entry.getValue());
            }
        }
        // One header is shared by all days at or before the cutoff, e.g. two older days with 4 and
        // 1 entries give a single header with count 5 followed by all five entries, placed after
        // every recent day.
        HistoryItem historyItem2 = new HistoryItem();
        historyItem2.timestamp = -1;
        Iterator it3 = entryList.iterator();
        while (it3.hasNext()) {
            Map.Entry<Long, ArrayList<HistoryEntry>> entry2 = (Map.Entry<Long, ArrayList<HistoryEntry>>) it3.next();
            // older days share one header
            if (entry2.getKey() <= nextDayStart2) {
                // contains relies on HistoryItem's inherited identity equals, so the shared header
                // is added once, just before the first older day's entries.
                if (!arrayList2.contains(historyItem2)) {
                    arrayList2.add(historyItem2);
                }
                historyItem2.count = historyItem2.count + entry2.getValue().size();
                arrayList2.addAll(entry2.getValue());
            }
        }
        return arrayList2;
    }

    /**
     * A null first entry sorts before anything, even another null; a null second entry sorts
     * after; otherwise the Long keys compare in ascending order.
     */
    private static int compareByKey(Map.Entry entry2, Map.Entry entry) {
        if (entry2 == null) {
            return -1;
        } else if (entry == null) {
            return 1;
        } else {
            return ((Long) entry2.getKey()).compareTo((Long) entry.getKey());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResourceIdGroupA.history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else if (menuItem.getItemId() == ViewIds2.clearHistory) {
            // The list is emptied only when clearAll reports success; the menu is invalidated
            // either way so onPrepareOptionsMenu checks the clear item again.
            if (new HistoryStore(this).clearAll()) {
                adapter.setItems(null);
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
            invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the clear item when the adapter is empty; nothing here makes it visible again.
        if (adapter.getItemCount() == 0) {
            menu.findItem(ViewIds2.clearHistory).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A status change since onCreate rebinds every row.
        if (FeatureFlags.isPaidOrTrial() != premiumAtStart) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        // Without paid or trial status, every tap opens the premium screen, including taps on
        // header rows.
        if (!FeatureFlags.isPaidOrTrial()) {
            PremiumActivityNew.launchWithOptions(this, "History", true);
            return;
        }
        Object item = adapter.getItem(i);
        // Header rows are ignored; an entry opens its URL in BrowserActivity and this screen
        // closes.
        if (item instanceof HistoryEntry) {
            startActivity(new Intent(this, BrowserActivity.class).putExtra("extra_url", "" + ((HistoryEntry) item).getUrl()));
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds2.upgradeButton) {
            PremiumActivityNew.launchWithOptions(this, "History", true);
        }
    }

    public void updateEmptyView() {
        View view = emptyView;
        HistoryAdapter historyAdapter = adapter;
        // 0 is View.VISIBLE and 8 is View.GONE: the empty view shows when there is no adapter, no
        // item list, or an empty one.
        view.setVisibility((historyAdapter == null || historyAdapter.getItems() == null || adapter.getItems().isEmpty()) ? 0 : 8);
        HistoryAdapter historyAdapter2 = adapter;
        // Re-prepares the menu when the list is empty so the clear item gets hidden.
        if (historyAdapter2 == null || historyAdapter2.getItemCount() == 0) {
            invalidateOptionsMenu();
        }
    }
}
