/*
 * Lists the user's playlists from PlayListManager and lets the user create, open and refresh them.
 * Adding starts from the action button via AddPlaylistClickListener: showAddPlaylistDialog either
 * sends a user who is not premium and already has two playlists to the premium screen, or shows a
 * name dialog. The dialog's confirm listener ends in addPlaylist, which saves the playlist and
 * reloads the whole list. A row click pushes a PlayListFragment detail onto the back stack. A
 * PlaylistChangedEvent refreshes only the matching row. EventBus registration follows the view: it
 * starts in onCreateView and ends in onDestroyView.
 */
package app.cast.media;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.cast.devicelist.PlaylistItem;
import app.cast.list.BaseListAdapter;
import app.cast.list.PlaylistAdapter;
import app.concurrent.DialogUtils;
import app.concurrent.FeatureFlags;
import app.concurrent.ScreenUtils;
import event.PlaylistChangedEvent;
import app.media.PlayListManager;

import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.PremiumActivityNew;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaylistFragment extends EmptyStateListFragment<PlaylistItem> {

    /**
     * Created lazily by createAdapter and then reused. It stays null until the base class asks for
     * an adapter.
     */
    private PlaylistAdapter playlistAdapter;

    /**
     * Static bridge for ShowKeyboardTask, which runs from the edit field's message queue.
     */
    public static void showKeyboard(Context context, EditText editText) {
        showKeyboardSafely(context, editText);
    }

    /**
     * Static bridges that let the listener classes reach the private click and confirm handlers.
     */
    public static void handleAddClick(PlaylistFragment playlistFragment, View view) {
        playlistFragment.onAddClick(view);
    }

    public static void confirmAddPlaylist(PlaylistFragment playlistFragment, Context context, DialogInterface dialogInterface, int which) {
        playlistFragment.addPlaylist(context, dialogInterface, which);
    }

    /**
     * Lets the anonymous item decoration read the adapter field, which may still be null.
     */
    static PlaylistAdapter getAdapter(PlaylistFragment playlistFragment) {
        return playlistFragment.playlistAdapter;
    }

    private void onAddClick(View view) {
        showAddPlaylistDialog(view.getContext());
    }

    /**
     * Reads the name from the dialog's own view. A missing field or empty text adds nothing, shows
     * no toast and logs nothing.
     */
    private void addPlaylist(Context context, DialogInterface dialogInterface, int i) {
        EditText editText = (EditText) ((AlertDialog) dialogInterface).findViewById(ViewIds2.playlistName);
        if (editText != null && !TextUtils.isEmpty(editText.getText())) {
            // The name is kept in an array because getString takes it as the format argument for
            // the "playlist created" message.
            Object[] objArr = {editText.getText().toString()};

            PlaylistItem playlistItem = new PlaylistItem();
            playlistItem.setName(objArr[0].toString());

            PlayListManager.getInstance().add(playlistItem);
            // The whole list is reloaded from PlayListManager instead of inserting one row, so the
            // adapter's order follows the manager's.
            setItems(PlayListManager.getInstance().getAll());
            playlistAdapter.notifyDataSetChanged();
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, getString(StringIds.playlistCreated, objArr), 0).show();
            Analytics.logEvent("Playlist", "AddPlaylistSuccess");
        }
    }

    /**
     * If the first call throws, the same call is made once more, and an exception from the second
     * call propagates to the caller.
     */
    private static void showKeyboardSafely(Context context, EditText editText) {
        try {
            DialogUtils.showSoftInput(context, editText, true);
        } catch (Exception e) {
            DialogUtils.showSoftInput(context, editText, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fills the list each time the view is created, which also covers a view rebuilt after
        // returning from the back stack.
        setItems(PlayListManager.getInstance().getAll());
    }

    /**
     * Returns the same adapter on repeated calls, so getAdapter and the click handlers always see
     * the adapter the list shows.
     */
    @Override
    protected BaseListAdapter createAdapter() {
        if (this.playlistAdapter == null) {
            this.playlistAdapter = new PlaylistAdapter(this);
            this.playlistAdapter.setOnItemClickListener(this);
        }
        return this.playlistAdapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                if (PlaylistFragment.getAdapter(PlaylistFragment.this) == null) {
                    return;
                }
                // With 5 rows the item count is 5, so only position 4 gets 60 dp of bottom space
                // and every other row gets none.
                int position = recyclerView.getChildAdapterPosition(view);
                PlaylistAdapter playlistAdapter = PlaylistFragment.getAdapter(PlaylistFragment.this);
                // Extra bottom space below the last item
                rect.set(0, 0, 0, position == playlistAdapter.getItemCount() - 1 ? ScreenUtils.dpToPx(view.getContext(), 60.0f) : 0);
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // 1 is LinearLayoutManager.VERTICAL, with no reversed layout.
        return new LinearLayoutManager(getContext(), 1, false) {

            // Returning false without scrolling stops the list from jumping to a child that asks
            // to be shown, for example when it takes focus.
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView recyclerView, View view, Rect rect, boolean immediate) {
                return false;
            }
        };
    }

    @Override
    protected boolean isActionHidden() {
        return false;
    }

    @Override
    protected View.OnClickListener createActionListener() {
        return new AddPlaylistClickListener(this);
    }

    @Override
    protected View createEmptyView() {
        // Inflated without a parent, so the full-size layout params are set by hand. -1 is
        // MATCH_PARENT.
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds2.emptyPlaylist, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return view;
    }

    public void showAddPlaylistDialog(final Context context) {
        Analytics.logEvent("Playlist", "ClickAddPlaylist");
        // Without premium, creating is allowed only while fewer than two playlists exist. With 0
        // or 1 the dialog opens; with 2 the premium screen opens instead.
        if (PlayListManager.getInstance().getAll().size() < 2 || FeatureFlags.isPremium()) {
            final AlertDialog create = new AlertDialog.Builder(context).setView(LayoutIds2.dialogPlaylistName).setTitle(StringIds.newPlaylist).setPositiveButton(StringIds.dialogConfirm, new ConfirmDialogClickListener(this, context)).setNegativeButton(StringIds.dialogCancel, (DialogInterface.OnClickListener) null).show();
            // -1 is DialogInterface.BUTTON_POSITIVE. The button exists only after show(), and it
            // starts disabled so an empty name cannot be confirmed.
            final Button positiveButton = create.getButton(-1);
            positiveButton.setEnabled(false);
            final EditText editText = (EditText) create.findViewById(ViewIds2.playlistName);

            if (editText == null) {
                return;
            }
            editText.requestFocus();
            // The keyboard request waits 100 ms after focus, running through ShowKeyboardTask on
            // the edit field's queue.
            editText.postDelayed(new ShowKeyboardTask(context, editText), 100L);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Re-checks the text after every edit, so clearing the field disables confirm
                    // again.
                    positiveButton.setEnabled(!TextUtils.isEmpty(editText.getText()));
                }
            });
            return;
        }
        // "Playlist" and true are passed to the premium screen as its launch options.
        PremiumActivityNew.launchWithOptions(context, "Playlist", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Registering here and unregistering in onDestroyView keeps EventBus from calling into a
        // fragment without a view. A second onCreateView without the matching onDestroyView would
        // make register throw.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /** PlaylistAdapter removed a playlist row: the empty view shows once the last one is gone. */
    public void onPlaylistRemoved() {
        refreshEmptyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(PlaylistChangedEvent refreshEvent) {
        ArrayList items;
        if (refreshEvent.playlist != null && this.playlistAdapter != null && playlistAdapter.getItems() != null) {
            String id = refreshEvent.playlist.getId();
            Iterator it = (items = playlistAdapter.getItems()).iterator();
            while (it.hasNext()) {
                PlaylistItem playlistItem = (PlaylistItem) it.next();
                if (TextUtils.equals(playlistItem.getId(), id)) {
                    this.playlistAdapter.notifyItemChanged(items.indexOf(playlistItem));
                    return;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds2.actionAdd) {
            showAddPlaylistDialog(getContext());
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onItemClick(View view, int i) {
        PlaylistItem playlistItem = (PlaylistItem) playlistAdapter.getItem(i);

        final androidx.fragment.app.FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }
        // The detail fragment receives the clicked item and this fragment as its parent before it
        // is shown.
        final PlayListFragment playListFragment = new PlayListFragment();

        playListFragment.setPlayList(playlistItem);
        playListFragment.setParentFragment(this);

        // add puts the detail over this list without removing it, and the back-stack entry lets
        // Back pop the detail off again.
        final androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction().add(ViewIds2.container, playListFragment, "playlist_detail");
        transaction.addToBackStack("playlist_detail");
        transaction.commit();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The add menu item is hidden every time the menu is prepared, so the action button is the
        // only way into the add dialog.
        menu.findItem(ViewIds2.actionAdd).setVisible(false);
    }
}
