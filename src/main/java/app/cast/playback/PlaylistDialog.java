/*
 * Bottom-sheet dialog showing the playlist as a drag-to-reorder list, with an item count and a
 * button that cycles the repeat mode. showPlaylist loads the playlist items into the adapter,
 * refreshes the mode button, shows the sheet and then updates the count. Reordering is handled by
 * a ReorderCallback attached through an ItemTouchHelper. Tapping a row passes its position to the
 * ItemClickListener and closes the dialog.
 */
package app.cast.playback;

import app.cast.devicelist.PlaylistManager;
import app.cast.devicelist.PlaylistManager2;
import app.cast.list.BaseListAdapter;
import app.cast.list.SelectableMediaAdapter;
import app.concurrent.PrefStore;
import app.media.ImageItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;
import com.torsavia.cast.xcast.view.MyLinearLayoutManager;

public class PlaylistDialog extends BottomSheetDialog implements View.OnClickListener, BaseListAdapter.OnItemClickListener {
    private ItemClickListener listener;
    private TextView countText;
    private SelectableMediaAdapter adapter;
    private RecyclerView recyclerView;
    private AppCompatImageView modeIcon;
    private TextView modeText;

    public PlaylistDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(LayoutIds2.dialog_playlist, null, false);
        // If the layout cannot be set, the constructor returns early and the view fields stay
        // unset.
        try {
            setContentView(view);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        this.countText = view.findViewById(ViewIds2.playlist_count);
        view.findViewById(ViewIds2.mode_button).setOnClickListener(this);
        this.modeText = view.findViewById(ViewIds2.mode_text);
        this.modeIcon = view.findViewById(ViewIds2.mode_icon);
        this.recyclerView = view.findViewById(ViewIds2.playlist_recycler);
        this.recyclerView.setLayoutManager(new MyLinearLayoutManager(context, 1, false));
        this.adapter = new SelectableMediaAdapter(context, this);
        this.adapter.setOnItemClickListener(this);
        this.recyclerView.setAdapter(this.adapter);
        // Drag flags 3 combine ItemTouchHelper UP and DOWN, and swipe flags 0 turn swiping off.
        ItemTouchHelper helper = new ItemTouchHelper(new ReorderCallback(this, 3, 0));
        helper.attachToRecyclerView(this.recyclerView);
        this.adapter.setTouchHelper(helper);
    }

    /**
     * Static accessors that let ReorderCallback reach this dialog's adapter and list.
     */
    static SelectableMediaAdapter getAdapter(PlaylistDialog dialog) {
        return dialog.adapter;
    }

    static RecyclerView getRecyclerView(PlaylistDialog dialog) {
        return dialog.recyclerView;
    }

    private void updateModeButton() {
        // On Roku the mode cannot change: the icon shows a disabled image, and its parent
        // container loses its click listener and is disabled. The mode text is left as it was.
        if (CastManager.getInstance().isRoku()) {
            this.modeIcon.setImageResource(DrawableIds.ic_mode_disabled);
            ViewParent parent = this.modeIcon.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) parent;
                container.setOnClickListener(null);
                container.setEnabled(false);
            }
        } else {
            PlayModeController.RepeatMode mode = CastManager.getInstance().getProgress();
            if (mode == PlayModeController.RepeatMode.LOOP_ALL) {
                this.modeText.setText(this.modeText.getResources().getString(StringIds.loop_all));
                this.modeIcon.setImageResource(DrawableIds.ic_loop_all);
                // The stored values 0, 1 and 2 match the positions of LOOP_ONE, LOOP_ALL and
                // SHUFFLE in PlayModeController's mode array.
                PrefStore.putInt("loop_index", 1);
            } else if (mode == PlayModeController.RepeatMode.LOOP_ONE) {
                this.modeText.setText(this.modeText.getResources().getString(StringIds.loop_one));
                this.modeIcon.setImageResource(DrawableIds.ic_loop_one);
                PrefStore.putInt("loop_index", 0);
            } else if (mode == PlayModeController.RepeatMode.SHUFFLE) {
                this.modeText.setText(this.modeText.getResources().getString(StringIds.shuffle));
                this.modeIcon.setImageResource(DrawableIds.ic_shuffle);
                PrefStore.putInt("loop_index", 2);
            }
        }

    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void showPlaylist() {
        this.adapter.setItems(PlaylistManager2.getInstance().getItemsCopy());
        this.adapter.notifyDataSetChanged();
        this.updateModeButton();
        this.show();
        this.updateCount();
    }

    @Override
    public void onClick(View view) {
        // Lets CastManager change the mode, then reads it back to refresh the label, icon and
        // stored index.
        CastManager.getInstance().resetProgress();
        this.updateModeButton();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (this.listener != null) {
            this.listener.onItemClick(position, view, this);
        }

        // Dismissed after every row tap, whether or not a listener is set.
        this.dismiss();
    }

    /**
     * The position indexes PlaylistManager2's playlist, which ReorderCallback keeps in the same
     * order as the displayed list.
     */
    public MediaItem getItem(int pos) {
        return PlaylistManager2.getInstance().getItem(pos);
    }

    public void updateCount() {
        // When the current media is an ImageItem the count comes from PlaylistManager; otherwise
        // it is PlaylistManager2's playlist size.
        if (CastManager.getInstance().getCurrentMedia() instanceof ImageItem) {
            this.countText.setText("" + PlaylistManager.getInstance().getCount());
        } else {
            this.countText.setText("" + PlaylistManager2.getInstance().getPlaylist().size());
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view, PlaylistDialog dialog);
    }
}
