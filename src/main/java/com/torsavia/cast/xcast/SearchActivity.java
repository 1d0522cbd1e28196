/*
 * Runs live media searches and casts a chosen result. The "type" extra picks a title or tag
 * SearchEngine. That engine supplies the input hint and the result adapter, and every text change
 * calls its search with this activity as listener, so results land in onResults. Clicking a result
 * queues the whole result list in PlaylistManager2 and opens ControlActivity, or parks the item
 * and shows the device picker until a successful ConnectionEvent opens it. Deletions go through
 * FileDeleteHelper, and this activity's delete callbacks update the list, media store, caches and
 * playlists; onRelease undoes the EventBus registration, the helper and the text watcher.
 */
package com.torsavia.cast.xcast;

import app.binding.SearchActivityBinding;

import app.cast.devicelist.DeviceWindowFragment;
import app.cast.devicelist.PlaylistManager2;
import app.cast.list.BaseListAdapter;
import app.cast.playback.CastManager;
import app.concurrent.DialogUtils;
import app.concurrent.FileDeleteHelper;
import app.concurrent.MediaUtils;
import app.concurrent.ScreenUtils;

import theme.ThemeUtils;

import event.ConnectionEvent;
import event.FileDeleteEvent;
import event.PlaylistRefreshEvent;

import app.media.MediaItem;
import app.media.PlayListManager;

import app.search.SearchEngine;
import app.search.TagSearchEngine;
import app.search.TitleSearchEngine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends CastBaseActivity implements SearchEngine.ResultListener, BaseListAdapter.OnItemClickListener, FileDeleteHelper.Callback, TextWatcher {
    private BaseListAdapter adapter;
    private FileDeleteHelper deviceHelper;
    /**
     * Result waiting for a cast device. openPendingItem launches it and then clears it.
     */
    private MediaItem pendingItem;
    private View emptyView;
    private SearchActivityBinding binding;
    /**
     * Set by readSearchType. It stays null when the type extra is missing or is neither 0 nor 1,
     * and onTextChanged then skips searching.
     */
    private SearchEngine searchEngine;

    public static void onBackClickedStatic(SearchActivity activity, View view) {
        activity.onBackClicked(view);
    }

    public static void onClearClickedStatic(SearchActivity activity) {
        activity.focusSearchField();
    }

    public static void onClearClickedViewStatic(SearchActivity activity, View view) {
        activity.onClearClicked(view);
    }

    public void deleteItem(MediaItem myFile) {
        // Deletion is requested for the item's getFilePath, while onDeleted later matches rows by
        // getPath.
        this.deviceHelper.requestDelete(new File(myFile.getFilePath()));
    }

    private void openPendingItem() {
        // Called on a successful connection. It launches ControlActivity with the parked item
        // without re-checking readiness, then clears the item so later events do not reopen it.
        if (this.pendingItem != null) {
            EventBus.getDefault().post(new PlaylistRefreshEvent());
            Intent intent = new Intent(this, ControlActivity.class);
            intent.putExtra("data", pendingItem);
            startActivity(intent);
            pendingItem = null;
        }
    }

    private void hideProgress() {
        binding.progress.setVisibility(View.GONE);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onClearClicked(View view) {
        // Setting the text fires onTextChanged, so the engine is asked to search for the empty
        // string.
        binding.searchInput.setText("");
    }

    private void focusSearchField() {
        binding.searchInput.requestFocus();
        // The field takes focus first, then the keyboard is shown for it.
        DialogUtils.showKeyboard(this, binding.searchInput, true);
    }

    private void setupViews() {
        binding.backButton.setOnClickListener(new SearchClickListener(this));
        binding.clearButton.setOnClickListener(new SearchSubmitListener(this));
        binding.searchInput.addTextChangedListener(this);
        // Needs searchEngine already set, which is why onCreate calls readSearchType first.
        binding.searchInput.setHint(getResources().getString(searchEngine.getHintResId()));
        // Posted to run on the UI thread after the current work in its queue.
        binding.searchInput.post(new SearchRunnable(this));
        // Returning false from requestChildRectangleOnScreen keeps the list from scrolling itself
        // to bring a focused child into view.
        binding.resultsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                         boolean immediate) {
                return false;
            }
        });
        // The engine builds an adapter for its own result type, and the click listener is attached
        // to that new instance.
        this.adapter = this.searchEngine.createAdapter(this);
        binding.resultsList.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(this);
        emptyView = findViewById(ViewIds2.noResult);
    }

    private void readSearchType() {
        boolean hasType;
        int type;
        Intent intent = this.getIntent();
        if (intent != null) {
            // A value of 0 selects title search and 1 selects tag search. Any other value, or a
            // missing extra, leaves the engine null.
            hasType = intent.hasExtra("type");
            if (hasType) {
                type = intent.getIntExtra("type", -1);
                if (type == 0) {
                    searchEngine = new TitleSearchEngine();
                } else if (type == 1) {
                    searchEngine = new TagSearchEngine();
                }
                return;
            }
        }
    }

    public static void start(Context context, int n) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, SearchActivity.class).putExtra("type", n));
    }

    private void showProgress() {
        binding.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The clear button is hidden while the field is empty and shown once it has text.
        binding.clearButton.setVisibility(TextUtils.isEmpty((CharSequence) editable) ? View.GONE
                : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int n, int n2, Intent intent) {
        super.onActivityResult(n, n2, intent);
        this.deviceHelper.handleActivityResult(n, n2, intent);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    /**
     * Receives selections passed on by onSelected and does nothing with them.
     */
    public void onItemSelected(MediaItem data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarStyle(ThemeUtils.isDarkTheme(), getWindow());
        ScreenUtils.setEdgeToEdge(getWindow());
        binding = SearchActivityBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        // Order matters here: readSearchType sets the engine that setupViews reads for the hint
        // and the adapter.
        readSearchType();
        setupViews();
        this.deviceHelper = new FileDeleteHelper(this, this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDeleted(File file) {
        // Removes the first row whose getPath equals the deleted file's absolute path. With a null
        // list no row is touched, but the toast, rescan and events below still run.
        ArrayList list = this.adapter.getItems();
        MediaItem item = null;
        if (list != null) {
            Iterator iterator = list.iterator();
            MediaItem next;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                next = (MediaItem) iterator.next();
                if (!file.getAbsolutePath().equals(next.getPath())) {
                    continue;
                }
                item = next;
                break;
            }
            if (item != null) {
                list.remove(item);
            }
            adapter.notifyDataSetChanged();
        }
        Toast.makeText(this, this.getString(StringIds.deleteSuccess), Toast.LENGTH_SHORT).show();
        // Rescanning the deleted path lets the system media store update its entry for that file.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        MediaUtils.clearVideoCache();
        MediaUtils.clearAudioCache();
        this.hideProgress();
        FileDeleteEvent deleteEvent = new FileDeleteEvent();
        // Unlike the bare event posted elsewhere, this one carries the deleted file's path.
        deleteEvent.path = file.getAbsolutePath();
        EventBus.getDefault().post(deleteEvent);
        PlayListManager.getInstance().refresh();
    }

    @Override
    public void onDeleteFailed(File file) {
        Toast.makeText(this, this.getString(StringIds.deleteFailed), Toast.LENGTH_SHORT).show();
        this.hideProgress();
    }

    @Override
    public void onDeleteFinished() {
        this.hideProgress();
    }

    @Override
    public void onDeleteStarted() {
        this.showProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(ResourceIdGroupA.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveConnectionEvent(ConnectionEvent connectionEvent) {
        this.invalidateOptionsMenu();
        if (connectionEvent.status == ConnectionEvent.Status.SUCCESS) {
            this.openPendingItem();
        }
    }

    @Override
    protected void onRelease() {
        // Undoes what onCreate set up: the EventBus subscription, the delete helper and this text
        // watcher.
        super.onRelease();
        EventBus.getDefault().unregister(this);
        FileDeleteHelper deleteHelper = this.deviceHelper;
        if (deleteHelper != null) {
            deleteHelper.release();
        }
        binding.searchInput.removeTextChangedListener(this);
    }

    @Override
    public void onResults(List list) {
        // Null or empty results show the empty view. The adapter receives the list cast to
        // ArrayList, so engines must deliver one.
        if (list == null || list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.setItems((ArrayList) list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelected(Object o) {
        // Engine selections are cast to MediaItem before being handed on.
        this.onItemSelected((MediaItem) o);
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        SearchEngine engine = this.searchEngine;
        if (engine != null) {
            // Each text change starts a new search with the full current text, and null text is
            // searched as an empty string.
            engine.search(charSequence != null ? charSequence.toString() : "", this);
        }
    }

    @Override
    public void onItemClick(View view, int n) {
        if (adapter != null) {
            // The whole current result list becomes the playlist queue before the clicked item is
            // opened.
            PlaylistManager2.getInstance().clear();
            PlaylistManager2.getInstance().setQueue(adapter.getItems());
            this.openControl((MediaItem) adapter.getItem(n));
        }
    }

    public void openControl(MediaItem mediaItem) {
        // Without a ready device the item is parked and requireCastConnection shows a picker. A
        // later successful ConnectionEvent opens it.
        if (CastManager.getInstance().isReady()) {
            Intent intent = new Intent(this, ControlActivity.class);
            intent.putExtra("data", mediaItem);
            this.startActivity(intent);
        } else {
            this.pendingItem = mediaItem;
            this.requireCastConnection();
        }
    }

    public void requireCastConnection() {
        // A connected device gets the picker fragment. Otherwise the no-data variant is shown
        // through the support fragment manager.
        if (CastManager.getInstance().isConnected()) {
            DeviceWindowFragment.Companion.showDevicePicker(SearchActivity.this);
        } else {
            DeviceWindowFragment.showFragmentNoData(this, getSupportFragmentManager());
        }
    }
}
