/*
 * RecyclerView adapter for saved playlists: each row shows the name and media count, and its more
 * button opens a popup menu to rename or delete that playlist. Clicks travel from small listener
 * classes through the static dispatch methods into private handlers, which build the popup, the
 * rename dialog with its text watcher, or the delete confirmation. Confirming updates the
 * adapter's items and the PlayListManager singleton; a delete also notifies the owning fragment
 * and shows a toast.
 */
package app.cast.list;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ResourceIdGroupA;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import app.concurrent.DialogUtils;
import app.cast.devicelist.PlaylistItem;
import app.cast.media.PlaylistFragment;
import app.media.PlayListManager;

public class PlaylistAdapter extends BaseListAdapter {

    /**
     * Owning fragment, used to format the count strings and notified after a playlist is removed.
     */
    private final PlaylistFragment manager;
    public PlaylistAdapter(PlaylistFragment playlistManager) {
        this.manager = playlistManager;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.playlistItem, parent, false));
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        PlaylistItem item = (PlaylistItem) getItem(position);
        holder.getTextView(ViewIds2.playlistName).setText(item.getName());
        // A count above 1 picks the plural string and anything else the singular one, so 0 and 1
        // both read as singular; the count is also the format argument.
        holder.getTextView(ViewIds2.playlistCount).setText(manager.getString(item.getMediaCount() > 1 ?
                StringIds.itemCountPlural : StringIds.itemCountSingle, item.getMediaCount()));

        // Set on every bind, so a recycled row always shows the more button with a listener for
        // its current item.
        holder.findCachedView(ViewIds2.moreButton).setVisibility(View.VISIBLE);
        holder.findCachedView(ViewIds2.moreButton).setOnClickListener(new ItemClickListener(this, item));
    }

    /**
     * These static bridges let the listener classes reach private handlers; each only forwards its
     * arguments.
     */
    public static boolean handleMenuItem(PlaylistAdapter playlistAdapter, View view, PlaylistItem playlistItem, MenuItem menuItem) {
        return playlistAdapter.onMenuAction(view, playlistItem, menuItem);
    }

    public static void dispatchItemClick(PlaylistAdapter playlistAdapter, PlaylistItem playlistItem, View view) {
        playlistAdapter.onItemClick(playlistItem, view);
    }

    public static void openKeyboard(EditText editText, Context context) {
        showKeyboard(editText, context);
    }

    public static void dispatchRename(PlaylistAdapter playlistAdapter, PlaylistItem playlistItem, DialogInterface dialogInterface, int which) {
        playlistAdapter.renameItem(playlistItem, dialogInterface, which);
    }

    public static void dispatchRemove(PlaylistAdapter playlistAdapter, PlaylistItem playlistItem, Context context, DialogInterface dialogInterface, int which) {
        playlistAdapter.removeItem(playlistItem, context, dialogInterface, which);
    }

    private static void showKeyboard(EditText editText, Context context) {
        editText.requestFocus();
        // The keyboard helper runs only for an Activity context; otherwise the field just takes
        // focus.
        if (context instanceof Activity) {
            DialogUtils.setKeyboardVisible(context, editText, true);
        }
    }

    private void showPopupMenu(View view, PlaylistItem playlistItem) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(ResourceIdGroupA.playlistItemMenu, popupMenu.getMenu());
        // The anchor view is passed on so the chosen action can build its dialog from that view's
        // context.
        popupMenu.setOnMenuItemClickListener(new ItemMenuListener(this, view, playlistItem));
        popupMenu.show();
    }

    private boolean onMenuAction(View view, PlaylistItem playlistItem, MenuItem menuItem) {
        if (menuItem.getItemId() == ViewIds2.menuRename) {
            showRenameDialog(view.getContext(), playlistItem);
        } else if (menuItem.getItemId() == ViewIds2.menuDelete) {
            showDeleteDialog(view.getContext(), playlistItem);
        }

        // Returns true for every menu id, including ones matching neither action.
        return true;
    }

    private void showDeleteDialog(Context context, PlaylistItem playlistItem) {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(StringIds.deletePlaylistConfirm, playlistItem.getName()))
                .setPositiveButton(StringIds.delete, new RemoveConfirmListener(this, playlistItem, context))
                .setNegativeButton(StringIds.cancel, null).show();
    }

    private void onItemClick(PlaylistItem playlistItem, View view) {
        showPopupMenu(view, playlistItem);
    }

    private void showRenameDialog(Context context, PlaylistItem playlistItem) {
        // The content comes from a layout id, so the positive button and name field are looked up
        // only after show() has built the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(LayoutIds.renameDialog)
                .setTitle(StringIds.rename)
                .setPositiveButton(StringIds.rename, new RenameConfirmListener(this, playlistItem))
                .setNegativeButton(StringIds.cancel, null)
                .show();
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Rename starts disabled because the field is prefilled with the current name; the watcher
        // below re-enables it.
        button.setEnabled(false);
        EditText editText = alertDialog.findViewById(ViewIds2.nameInput);
        // Without a name field the dialog stays open with rename disabled and no prefill.
        if (editText == null) {
            return;
        }

        editText.setText(playlistItem.getName());
        // Puts the cursor after the last character, e.g. position 5 for a five-letter name.
        editText.setSelection(playlistItem.getName().length());
        // post defers the keyboard request to a later turn of the UI thread's queue, after this
        // setup finishes.
        editText.post(new ShowKeyboardTask(editText, context));
        // Only allow confirming a non-empty name that differs from the current one
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                button.setEnabled(!TextUtils.isEmpty(editText.getText()) && !TextUtils.equals(playlistItem.getName(), editText.getText().toString()));
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
        });
    }

    private void removeItem(PlaylistItem item, Context context, DialogInterface dialogInterface, int which) {
        // The index is read before removal because notifyItemRemoved needs the row's old position.
        int position = this.getItems().indexOf(item);
        this.getItems().remove(item);
        this.notifyItemRemoved(position);
        // Every row from 0 up to the remaining size is rebound, refreshing rows whose positions
        // moved up.
        this.notifyItemRangeChanged(0, this.getItemSize());
        // Order here: adapter list first, then the stored copy in PlayListManager, then the
        // fragment, then the toast.
        PlayListManager.getInstance().delete(item);
        this.manager.onPlaylistRemoved();
        Toast.makeText(context, context.getString(StringIds.playlistDeleted, item.getName()), Toast.LENGTH_SHORT).show();
    }

    private void renameItem(PlaylistItem playlistItem, DialogInterface dialogInterface, int which) {
        // The typed name is read back from the dialog at confirm time rather than taken from the
        // watcher.
        EditText editText = ((AlertDialog) dialogInterface).findViewById(ViewIds2.nameInput);
        if (editText != null) {
            // Empty text leaves the playlist unchanged; the watcher already keeps the button
            // disabled in that case.
            if (!TextUtils.isEmpty(editText.getText())) {
                playlistItem.setName(editText.getText().toString());
                PlayListManager.getInstance().update(playlistItem);
                // Only the renamed row is rebound, located by its current index.
                notifyItemChanged(getItems().indexOf(playlistItem));
            }
        }
    }
}
