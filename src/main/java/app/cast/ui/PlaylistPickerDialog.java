/*
 * Shows a bottom sheet that adds one media item to a playlist, either an existing one or a new one
 * named in a follow-up dialog. The caller sets the item with setPlaylist and then opens the sheet
 * with show2, and mediaItem holds that item until it is added. Row 0 of the list is a placeholder
 * that opens the name dialog, and the rows after it are the playlists PlayListManager returned
 * when the sheet was built. The static helpers at the end let AddPlaylistConfirmListener,
 * CancelClickListener and ShowKeyboardTask call the private methods.
 */
package app.cast.ui;

import analytics.Analytics;
import app.cast.devicelist.PlaylistItem;
import app.cast.list.BaseListAdapter;
import app.cast.list.ItemViewHolder;
import app.concurrent.DialogUtils;
import app.concurrent.FeatureFlags;
import app.concurrent.ScreenUtils;
import app.cast.playback.MediaItem;
import app.media.PlayListManager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torsavia.cast.xcast.ColorIds;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.PremiumActivityNew;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import java.util.ArrayList;
import java.util.List;

public class PlaylistPickerDialog implements DialogInterface.OnShowListener, BaseListAdapter.OnItemClickListener {
    private final Context context;
    private BottomSheetDialog sheet;
    private PlaylistAdapter adapter;
    /**
     * Item to add: set by setPlaylist, cleared once it has been handled for a playlist row, and
     * kept when the name dialog opens so that the confirm handler can still use it.
     */
    private MediaItem mediaItem;
    
    /**
     * Builds the whole sheet here, so the list shows the playlists as they were at construction,
     * not at show2.
     */
    public PlaylistPickerDialog(Context context) {
        this.context = context;
        setUp();
    }
    
    private void setUp() {
        sheet = new BottomSheetDialog(this.context);
        sheet.setContentView(LayoutIds2.playlistPickerSheet);
        // Fixed list height of 338 dp in pixels for this context, read by the layout manager below
        // on every measure.
        int listHeight = ScreenUtils.dpToPx(context, 338.0F);
        sheet.setOnShowListener(this);
        sheet.findViewById(ViewIds2.closeButton).setOnClickListener(new CancelClickListener(this));
        RecyclerView recyclerView = sheet.findViewById(ViewIds2.playlistList);
        // Without the list view, setUp stops here and adapter is never created.
        if (recyclerView == null) {
            return;
        }
        // Keeps the list at a fixed height regardless of its content
        LinearLayoutManager lm = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false) {
            public void setMeasuredDimension(int widthSpec, int heightSpec) {
                super.setMeasuredDimension(widthSpec, View.MeasureSpec.makeMeasureSpec(listHeight, View.MeasureSpec.EXACTLY));
            }
        };
        recyclerView.setLayoutManager(lm);
        adapter = new PlaylistAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Index 0 holds a bare Object for the new-playlist row; PlaylistAdapter and onItemClick
        // tell it apart from real playlists because it is not a PlaylistItem.
        ArrayList<Object> items = new ArrayList<>();
        items.add(new Object());
        items.addAll(PlayListManager.getInstance().getPlaylists());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
    
    private void cancelSheet(View view) {
        sheet.cancel();
    }
    
    /**
     * Reads the name from the confirm dialog's input; with an empty name nothing is created and
     * mediaItem is kept. On success the new playlist already holds mediaItem when PlayListManager
     * stores it.
     */
    private void addToPlaylist(DialogInterface dialog, int which) {
        EditText editText = ((AlertDialog) dialog).findViewById(ViewIds2.playlistNameInput);
        if (editText == null) {
            return;
        }
        if (!TextUtils.isEmpty(editText.getText())) {
            Object[] nameArgs = new Object[1];
            nameArgs[0] = editText.getText().toString();
            PlaylistItem playlistItem = new PlaylistItem();
            playlistItem.setName((String) nameArgs[0]);
            playlistItem.add(this.mediaItem);
            PlayListManager.getInstance().addPlaylist(playlistItem);
            Toast.makeText(this.context, this.context.getString(StringIds.addedToPlaylistFormat, nameArgs), Toast.LENGTH_SHORT).show();
            this.mediaItem = null;
            this.sheet.cancel();
        }
    }
    
    /**
     * Opens the soft keyboard only when the context is an Activity that is not finishing; any
     * other context leaves the keyboard closed.
     */
    private void showKeyboard(EditText editText) {
        Context context = this.context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            DialogUtils.setKeyboardVisible(this.context, editText, true);
        }
    }

    private void showNewPlaylistDialog() {
        // Without paid or promo access, a user may hold at most two playlists: with 2 or more
        // already stored, the sheet closes and the premium screen opens instead of the name
        // dialog.
        if (PlayListManager.getInstance().getPlaylists().size() >= 2 && !FeatureFlags.isPaidOrPromo()) {
            this.sheet.cancel();
            PremiumActivityNew.launchWithOptions(this.context, "AddPlaylist", true);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(LayoutIds2.newPlaylistDialog);
        builder.setTitle(StringIds.newPlaylistTitle);
        builder.setPositiveButton(StringIds.create, new AddPlaylistConfirmListener(this));
        builder.setNegativeButton(StringIds.cancel, null);
        // show() comes first because the dialog's buttons exist only once it has been created; the
        // Create button then starts disabled to match the empty input.
        final AlertDialog dialog = builder.show();
        Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setEnabled(false);
        final int disabled = Color.parseColor("#339e9e9e");
        positiveBtn.setTextColor(disabled);
        final EditText input = dialog.findViewById(ViewIds2.playlistNameInput);
        if (input == null) {
            return;
        }
        input.requestFocus();
        // Focuses the input now and asks for the keyboard 100 ms later through ShowKeyboardTask,
        // posted on the input's queue.
        input.postDelayed(new ShowKeyboardTask(this, input), 100L);
        input.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                // Create is enabled exactly while the input is non-empty, and its text colour
                // switches between the accent colour and the disabled colour to match.
                positiveBtn.setEnabled(!TextUtils.isEmpty(input.getText()));
                positiveBtn.setTextColor(positiveBtn.isEnabled() ? PlaylistPickerDialog.contextOf(PlaylistPickerDialog.this).getResources().getColor(ColorIds.accent) : disabled);
            }
        });
    }
    
    /**
     * Sets the item to add and returns this so that the call can be chained with show2.
     */
    public PlaylistPickerDialog setPlaylist(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        return this;
    }
    
    public void show2() {
        this.sheet.show();
    }
    
    /**
     * Runs when the sheet appears and puts it in the expanded state so the whole list shows at
     * once.
     */
    public void onShow(DialogInterface dialogInterface) {
        this.sheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
    
    /**
     * A playlist row adds mediaItem unless the playlist already contains it, and clears mediaItem
     * either way; the placeholder row logs the click and opens the name dialog while keeping
     * mediaItem. The sheet is cancelled after both paths.
     */
    public void onItemClick(View view, int position) {
        Object item = this.adapter.getItem(position);
        if (item instanceof PlaylistItem) {
            PlaylistItem playlistItem = (PlaylistItem) item;
            boolean hasItem = playlistItem.contains(this.mediaItem);
            if (hasItem) {
                Toast.makeText(this.context, this.context.getString(StringIds.alreadyInPlaylist), Toast.LENGTH_SHORT).show();
            } else {
                playlistItem.add(this.mediaItem);
                PlayListManager.getInstance().update(playlistItem);
                Toast.makeText(this.context, this.context.getString(StringIds.addedToPlaylistFormat, playlistItem.getName()), Toast.LENGTH_SHORT).show();
            }
            this.mediaItem = null;
        } else {
            Analytics.logEvent("Playlist", "ClickAddPlaylist");
            showNewPlaylistDialog();
        }
        this.sheet.cancel();
    }

    /**
     * Adapter over the mixed item list: position 0 is the new-playlist row and every other
     * position is a playlist.
     */
    private class PlaylistAdapter extends BaseListAdapter {
        public int getItemViewType(int position) {
            if (position == 0) {
                return super.getItemViewType(position);
            }
            // Every row past 0 gets type 1, which onCreateViewHolder inflates as a playlist row.
            return 1;
        }

        /**
         * Only PlaylistItem rows get bound; the placeholder row keeps its inflated layout
         * unchanged.
         */
        protected void bindItem(ItemViewHolder viewHolder, int position) {
            Object item = getItem(position);
            if (item instanceof PlaylistItem) {
                PlaylistItem playlist = (PlaylistItem)item;
                viewHolder.getTextView(ViewIds2.playlistName).setText(playlist.getName());
                // Uses the plural format only for counts above 1: 3 items uses the plural string,
                // while 1 and 0 both use the singular one.
                viewHolder.getTextView(ViewIds2.playlistItemCount).setText(PlaylistPickerDialog.contextOf(PlaylistPickerDialog.this).getString(playlist.getItemCount() > 1 ? StringIds.itemCountPlural : StringIds.itemCountSingular, new Object[] { Integer.valueOf(playlist.getItemCount()) }));
            }
        }

        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only type 0 inflates the new-playlist row; any other type, including 1, inflates a
            // playlist row.
            if (viewType == 0) {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemNewPlaylist, parent, false));
            }
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemPlaylist, parent, false));
        }
    }

    /**
     * The static accessors below let the anonymous and separate listener classes reach this
     * dialog's private context and methods.
     */
    static Context contextOf(PlaylistPickerDialog picker) {
        return picker.context;
    }

    public static void focusInput(PlaylistPickerDialog picker, EditText editText) {
        picker.showKeyboard(editText);
    }

    public static void onAddConfirmed(PlaylistPickerDialog picker, DialogInterface dialog, int which) {
        picker.addToPlaylist(dialog, which);
    }

    public static void onCancelClick(PlaylistPickerDialog picker, View view) {
        picker.cancelSheet(view);
    }
}
