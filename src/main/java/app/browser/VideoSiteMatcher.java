/*
 * Home fragment of the in-app browser, showing one grid of site shortcuts with browsing history
 * rows placed ahead of them. On view creation it initializes app services, disables the browser's
 * navigation controls and builds the grid, and onResume reloads history from the hosting
 * BrowserActivity. Clicking a site or a free history entry loads its URL in the activity, while
 * pro-only entries open the premium screen. The tip, empty and clear views all open a PagerDialog,
 * and hideTipsOnLastPage stores the how_to_use flag and hides those views once it is given the
 * last page index.
 */
package app.browser;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.cast.devicelist.SiteList;
import app.cast.devicelist.TabManager;
import app.cast.list.BaseListAdapter;
import app.cast.list.ClickHandlerHost;
import app.cast.media.ToolbarFragment;
import app.cast.ui.PagerDialog;
import app.concurrent.AppExecutors;
import app.concurrent.AppPrefs;
import app.concurrent.PrefStore;
import app.concurrent.ScreenUtils;

import com.torsavia.cast.xcast.BrowserActivity;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.PremiumActivityNew;
import com.torsavia.cast.xcast.ViewIds2;

import history.HistoryStore;
import history.HistoryEntry;

import primaryinit.PrimaryInit;
import secondaryinit.SecondaryInit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoSiteMatcher extends ToolbarFragment implements BaseListAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Holds site entries and history rows together; history rows are HistoryHeader and
     * HistoryEntry objects in the same item list.
     */
    private ClickHandlerHost adapter;
    /**
     * The tip, empty and clear views are hidden together by hideTips.
     */
    private View tipView;
    private View emptyView;
    private View clearButton;

    /**
     * Static bridges that let helper classes such as PageLoadCallback and ListTask reach private
     * methods.
     */
    public static void callShowMediaDialog(VideoSiteMatcher fragment, ArrayList list) {
        fragment.showMediaDialog(list);
    }

    public static void callHideTipsOnLastPage(VideoSiteMatcher fragment, PagerDialog pagerDialog, int i) {
        fragment.hideTipsOnLastPage(pagerDialog, i);
    }

    static ClickHandlerHost getAdapter(VideoSiteMatcher fragment) {
        return fragment.adapter;
    }

    /**
     * Empties the activity's title text; it does nothing when the fragment is not hosted by
     * BrowserActivity.
     */
    private void clearSearchQuery() {
        FragmentActivity activity = getActivity();

        if (!(activity instanceof BrowserActivity)) {
            return;
        }
        ((BrowserActivity)activity).setTitleText("");
    }

    private void hideTips() {
        tipView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);

    }

    /**
     * Writes the given entries to HistoryStore through update with false.
     */
    private void showMediaDialog(ArrayList arrayList) {
        new HistoryStore(getActivity()).update(arrayList, false);
    }

    /**
     * Only the last index counts: with 3 pages, i equal to 2 stores how_to_use as true and hides
     * the tips, and every other page does nothing.
     */
    private void hideTipsOnLastPage(PagerDialog pagerDialog, int i) {
        int last = pagerDialog.getPageCount() - 1;
        if (i == last) {
            AppPrefs.putBoolean2("how_to_use", true);
            hideTips();
        }
    }

    /**
     * Loads the URL and shows it as the title; ignored outside BrowserActivity.
     */
    private void openUrlInActivity(String url) {
        FragmentActivity activity = getActivity();

        if (!(activity instanceof BrowserActivity)) {
            return;
        }
        ((BrowserActivity)activity).loadUrl(url);
        ((BrowserActivity)activity).setTitleText(url);
    }


    /**
     * Removes the header and history rows from the shown items and marks each removed entry as not
     * shown. The entries are passed to a ListTask run on the IO executor, and site entries stay in
     * the grid.
     */
    private void removeHistoryItems() {
        ArrayList list = adapter.getItems();
        if (list == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();

        for (Object obj : list) {
            if (obj instanceof HistoryHeader || obj instanceof HistoryEntry) {
                arrayList.add(obj);
                if (obj instanceof HistoryEntry) {
                    HistoryEntry data = (HistoryEntry) obj;
                    data.setShown(false);
                    arrayList2.add(data);
                }
            }
        }
        list.removeAll(arrayList);
        adapter.notifyDataSetChanged();
        AppExecutors.getInstance().executeIo(new ListTask(this, arrayList2));
    }

    /**
     * Shows the usage guide pager; reaching its last page hides the tips.
     */
    private void showClearConfirm() {
        PagerDialog dialog = new PagerDialog(new PageLoadCallback(this));
        dialog.show(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        // Runs on every view creation: services are initialized, the tab list is cleared, the
        // title is emptied and the browser's navigation controls and progress bar are turned off.
        PrimaryInit.init(context);
        SecondaryInit.init(context);
        TabManager.getInstance().clear();
        clearSearchQuery();
        FragmentActivity activity = getActivity();

        if (activity instanceof BrowserActivity) {
            ((BrowserActivity)activity).setBackEnabled(false);
            ((BrowserActivity)activity).setForwardEnabled(false);
            ((BrowserActivity)activity).setReloadEnabled(false);
            ((BrowserActivity)activity).setUrlBarVisible(false);
            ((BrowserActivity)activity).setObserveEnabled(false);
            View progressBar = ((BrowserActivity)activity).getProgressBar();
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        adapter = new ClickHandlerHost(this);
        RecyclerView recyclerView = view.findViewById(ViewIds2.recyclerView);
        // Four columns, vertical orientation (1), not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, 1, false);
        // site entries take one of the four columns, all other rows span the grid
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (getAdapter(VideoSiteMatcher.this).getItem(i) instanceof SiteList.SiteEntry){
                    return 1;
                }
                return 4;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // extra bottom space below the items of the last row
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                // The last four adapter positions get 80dp of bottom space; with 10 items that is
                // positions 6 to 9, which covers a full last row of four site entries.
                int g0 = recyclerView.getChildAdapterPosition(view);
                if (!(g0 <= getAdapter(VideoSiteMatcher.this).getItemCount() - 1 && g0 >= getAdapter(VideoSiteMatcher.this).getItemCount() - 4)) {
                    rect.set(0, 0, 0, 0);
                } else {
                    rect.set(0, 0, 0, ScreenUtils.dpToPx(recyclerView.getContext(), 80.0f));
                }
            }
        });
        adapter.setOnItemClickListener(this);
        tipView = view.findViewById(ViewIds2.tipView);
        tipView.setOnClickListener(this);
        clearButton = view.findViewById(ViewIds2.clearButton);
        clearButton.setOnClickListener(this);
        emptyView = view.findViewById(ViewIds2.emptyView);
        emptyView.setOnClickListener(this);

        // Tips are hidden when the how_to_use flag read here is true; hideTipsOnLastPage is what
        // writes that flag.
        if (AppPrefs.getBooleanOrTrue("how_to_use", false)) {
            hideTips();
        }
    }

    /**
     * Records the clear time in PrefStore, drops the activity's history and removes the history
     * rows from the grid, leaving site entries in place.
     */
    public void clearHistory() {
        PrefStore.putLong("last_clear", System.currentTimeMillis());

        FragmentActivity activity = getActivity();

        if (activity instanceof BrowserActivity) {
            ((BrowserActivity)activity).setHistory(null);
        }
        removeHistoryItems();
    }

    /**
     * Replaces all history rows with the given list and puts a HistoryHeader first; a null or
     * empty list leaves no header. It is ignored until the view is active and the adapter exists.
     * For example, [site A, site B] with entries [e1, e2] becomes [header, e1, e2, site A, site
     * B].
     */
    public void updateHistoryList(List list) {
        if (!isViewActive() || adapter == null) {
            return;
        }
        ArrayList items = adapter.getItems();
        if (items == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();

        for (Object obj : items) {
            if (obj instanceof HistoryHeader || obj instanceof HistoryEntry) {
                arrayList.add(obj);
            }
        }
        items.removeAll(arrayList);
        if (list != null && !list.isEmpty()) {
            // The entries are inserted at 0 first and the header at 0 afterwards, so the header
            // ends up above them.
            items.addAll(0, list);
            items.add(0, new HistoryHeader());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onPrepareOptionsMenu to be called, which hides the cast menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutIds2.fragmentWebHome, viewGroup, false);
    }

    @Override
    public void onClick(View v) {
        // All three views open the same guide pager.
        if (Arrays.asList(ViewIds2.clearButton, ViewIds2.tipView, ViewIds2.emptyView).contains(v.getId())) {
            showClearConfirm();
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        if (adapter == null) {
            return;
        }
        Object item = adapter.getItem(i);
        // Site entries open directly, while history entries are checked for pro status first.
        if (item instanceof SiteList.SiteEntry) {
            openUrlInActivity(((SiteList.SiteEntry) item).url);
        } else if (item instanceof HistoryEntry) {
            HistoryEntry data = (HistoryEntry) item;
            // A pro-only entry opens the premium screen instead of its URL, and each branch logs
            // which case was clicked.
            if (data.isProOnly()) {
                Analytics.logEvent("WebCastHomeHistory", "ClickSecondPro");
                PremiumActivityNew.launchWithOptions(view.getContext(), "WebHistory", true);
                return;
            }
            Analytics.logEvent("WebCastHomeHistory", "ClickFirstFree");
            openUrlInActivity(data.getUrl());
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity activity = getActivity();
        if (!(activity instanceof BrowserActivity)) {
            return;
        }
        ((BrowserActivity)activity).setCastMenuVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();

        if (!(activity instanceof BrowserActivity)) {
            return;
        }
        ((BrowserActivity)activity).setMenuItemHidden(true);
        // History is reloaded from the activity on every resume, so pages visited while browsing
        // appear on return.
        updateHistoryList(((BrowserActivity)activity).getHistory());
    }
}
