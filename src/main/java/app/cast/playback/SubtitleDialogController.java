/*
 * Builds the subtitle chooser for CastManager's current media and routes the user's choice to a
 * SubtitleListener. showSubtitleDialog reads the media's variant list and fills two radio rows and
 * a "none" row. It wires buttons to an online search, a local file picker, or a secondary
 * RecyclerView list of all variants. A downloaded or picked file goes through
 * MediaUtils.convertSrtToVtt. The converted path is stored through SubtitleDao, reported with
 * onTrackSelected and added as an enabled variant, after the first variant with hasAbsolutePath()
 * true has been removed. The shared fields are the listener, the activity and a lazily created
 * search loader. No choice is reported until setListener has been called.
 */
package app.cast.playback;

import app.browser.PlayItem;
import app.cast.devicelist.SubtitleDao;
import app.cast.list.ItemViewHolder;
import app.media.VideoItem;
import app.concurrent.MediaUtils;
import app.concurrent.PrefStore;
import app.concurrent.ScreenUtils;
import app.concurrent.ToastHelper;
import app.subtitle.FilePicker;
import app.subtitle.OnlineSubtitleSearch;

import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ThemeResources;
import com.torsavia.cast.xcast.ViewIds2;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SubtitleDialogController {
    /**
     * Used as the dialog context and passed to SubtitleDao and OnlineSubtitleSearch. clearActivity
     * sets it to null, and later methods pass it on without a check.
     */
    private Activity activity;
    /**
     * Null until setListener is called. While it is null, saveSubtitleTrack and the download
     * callback skip conversion, storage and variant updates entirely, not only the report.
     */
    private SubtitleListener listener;
    /**
     * Created on the first online search and reused for later ones. It is reset after a failure or
     * a download, but not after a search with no result.
     */
    private OnlineSubtitleSearch loader;

    /**
     * Adapter for the secondary list of all variants. showTrackListDialog assigns dialog,
     * parentDialog and listener after construction. They must be set before any row can be
     * checked, because selectTrack dismisses both dialogs without a null check.
     */
    static class SubtitleTrackAdapter extends RecyclerView.Adapter {
        AlertDialog dialog;
        AlertDialog parentDialog;
        SubtitleListener listener;
        /**
         * Position whose radio starts checked; every other row starts unchecked.
         */
        int selectedIndex;
        List tracks;

        public SubtitleTrackAdapter(List tracks, int selectedIndex) {
            this.tracks = tracks;
            this.selectedIndex = selectedIndex;
        }

        /**
         * Checks the given radio; the view argument is not read.
         */
        public static void onRowClicked(RadioButton radio, View view) {
            checkRadio(radio, view);
        }

        public static void onTrackCheckChanged(SubtitleTrackAdapter adapter, PlayItem track, CompoundButton button, boolean isChecked) {
            adapter.selectTrack(track, button, isChecked);
        }

        /**
         * Acts only when a row becomes checked. It closes both dialogs, disables every variant
         * without an absolute path, then enables the chosen one and reports its path. Variants
         * with absolute paths keep their flag. Example: [A(no abs), B(abs), C(no abs)] with C
         * chosen gives A false and C true, and B is unchanged.
         */
        private void selectTrack(PlayItem track, CompoundButton button, boolean isChecked) {
            if (isChecked) {
                parentDialog.dismiss();
                dialog.dismiss();
                Iterator iter = tracks.iterator();
                while (iter.hasNext()) {
                    PlayItem current = (PlayItem) iter.next();
                    if (!current.hasAbsolutePath()) {
                        current.setEnabled(false);
                    }
                }
                track.setEnabled(true);
                SubtitleDialogController.SubtitleListener listener = this.listener;
                if (listener != null) {
                    listener.onTrackSelected(track.getPath());
                }
            }
        }

        private static void checkRadio(RadioButton radioButton, View view) {
            radioButton.setChecked(true);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            List list = tracks;
            // A null list shows as an empty list rather than throwing.
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        public void bindTrack(ItemViewHolder holder, int position) {
            PlayItem track = (PlayItem) tracks.get(position);
            holder.getTextView(ViewIds2.idU6).setText(track.getPath());
            RadioButton radio = (RadioButton) holder.findCachedView(ViewIds2.idU4);
            radio.setText(track.getTitle());
            // The old listener is cleared before setChecked. Otherwise rebinding a recycled row
            // would fire that row's previous listener and select the wrong track.
            radio.setOnCheckedChangeListener(null);
            radio.setChecked(selectedIndex == position);

            // A fresh listener is attached only after the initial state is set, so binding itself
            // selects nothing.
            radio.setOnCheckedChangeListener(new TrackRowRadioListener(this, track));
            // A tap anywhere on the row checks its radio, which fires the listener above and
            // selects the track.
            holder.getItemView().setOnClickListener(new RadioButtonClickListener(radio));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTrack((ItemViewHolder) holder, position);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.resLowerZ1, parent, false));
        }
    }

    /**
     * onSkip fires when the "none" row is checked. onTrackSelected receives either an existing
     * variant path or a newly converted subtitle path.
     */
    public interface SubtitleListener {
        void onSkip();

        void onTrackSelected(String path);
    }

    public SubtitleDialogController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static entry points that let the small listener classes reach private instance methods. Each
     * one only forwards its arguments.
     */
    public static void onOnlineButtonClicked(SubtitleDialogController controller, DialogInterface dialogInterface, int index) {
        controller.runOnlineSearch(dialogInterface, index);
    }

    public static void onLocalButtonClicked(SubtitleDialogController controller, DialogInterface dialogInterface, int index) {
        controller.runLocalPick(dialogInterface, index);
    }

    public static void onSubtitleDownloaded(SubtitleDialogController controller, MediaItem item, String path) {
        controller.saveSubtitleTrack(item, path);
    }

    public static void onSkipToggled(SubtitleDialogController controller, AlertDialog dialog, CompoundButton button, boolean checked) {
        controller.handleSkipToggle(dialog, button, checked);
    }

    public static void onTrackToggled(SubtitleDialogController controller, AlertDialog dialog, PlayItem item, CompoundButton button, boolean checked) {
        controller.handleTrackCheck(dialog, item, button, checked);
    }

    public static void onSelectMoreClicked(SubtitleDialogController controller, View hintView, List tracks, int selectedIndex, AlertDialog dialog, View clicked) {
        controller.hideAndShowTrackList(hintView, tracks, selectedIndex, dialog, clicked);
    }

    public static void onTrackChecked(SubtitleDialogController controller, AlertDialog dialog, PlayItem item, CompoundButton button, boolean checked) {
        controller.selectTrackOnToggle(dialog, item, button, checked);
    }

    /**
     * Package-level accessors for the private fields, for code outside the instance.
     */
    static Activity getActivity(SubtitleDialogController controller) {
        return controller.activity;
    }

    static SubtitleListener getListener(SubtitleDialogController controller) {
        return controller.listener;
    }

    static OnlineSubtitleSearch getLoader(SubtitleDialogController controller) {
        return controller.loader;
    }

    static void removeTrackFromList(SubtitleDialogController controller, List list) {
        controller.removeSelectedTrack(list);
    }

    /**
     * The button index and the dialog are not used. The picker is opened for whatever media is
     * current at click time.
     */
    private void runLocalPick(DialogInterface dialog, int which) {
        openSubtitleFilePicker();
    }

    /**
     * The dialog and index are not used; the search always targets the current media.
     */
    private void runOnlineSearch(DialogInterface dialog, int which) {
        downloadOnlineSubtitle();
    }

    /**
     * Dismisses the dialog on any toggle, but calls onSkip only when the "none" row becomes
     * checked.
     */
    private void handleSkipToggle(AlertDialog dialog, CompoundButton button, boolean checked) {
        dialog.dismiss();
        if (checked) {
            SubtitleListener listener = this.listener;
            if (listener != null) {
                listener.onSkip();
            }
        }
    }

    /**
     * Dismisses the dialog regardless of the checked state. A null item, meaning no matching
     * variant was found for that row, reports nothing.
     */
    private void selectTrackOnToggle(AlertDialog dialog, PlayItem item, CompoundButton button, boolean checked) {
        dialog.dismiss();
        SubtitleListener listener = this.listener;
        if (listener != null && checked && item != null) {
            listener.onTrackSelected(item.getPath());
        }
    }

    /**
     * Same rule as selectTrackOnToggle: always dismiss, report only a checked, non-null item to a
     * set listener.
     */
    private void handleTrackCheck(AlertDialog dialog, PlayItem item, CompoundButton button, boolean checked) {
        dialog.dismiss();
        if (checked) {
            SubtitleListener listener = this.listener;
            if (listener != null && item != null) {
                listener.onTrackSelected(item.getPath());
            }
        }
    }

    /**
     * The hint is hidden on every call. The preference flag is recorded only when the hint was
     * visible, and showSubtitleDialog reads that flag to keep the hint hidden in later dialogs.
     */
    private void hideAndShowTrackList(View hintView, List tracks, int selectedIndex, AlertDialog dialog, View clicked) {
        if (hintView != null) {
            if (hintView.getVisibility() == View.VISIBLE) {
                PrefStore.putBoolean("sub_cap_clicked", true);
            }
            hintView.setVisibility(View.GONE);
        }
        showTrackListDialog(tracks, selectedIndex, dialog);
    }

    /**
     * Runs after the picker returns a file. When a listener is set and conversion returns a path,
     * it stores the pair (media file path, converted path) through SubtitleDao, reports the path,
     * then swaps in a new enabled PlayItem titled after the media.
     */
    private void saveSubtitleTrack(MediaItem item, String path) {
        if (listener != null) {
            String vttPath = MediaUtils.convertSrtToVtt(path);
            if (vttPath != null) {
                new SubtitleDao(activity).saveSubtitle(Pair.create(item.getFilePath(), vttPath), 1);
                listener.onTrackSelected(vttPath);
                PlayItem subtitleItem = new PlayItem();
                subtitleItem.setTitle(item.getTitle());
                subtitleItem.setPath(vttPath);
                subtitleItem.setEnabled(true);
                // Three shapes are tried in order: the item itself as app.browser.VideoItem, its
                // getOriginal() as app.browser.VideoItem, then getOriginal() as
                // app.media.VideoItem. For any other shape no variant is added, though the path
                // was already saved and reported.
                if (item instanceof app.browser.VideoItem) {
                    app.browser.VideoItem media = (app.browser.VideoItem) item;
                    removeSelectedTrack(media.getVariants());
                    media.addVariant(subtitleItem);
                } else if (item.getOriginal() instanceof app.browser.VideoItem) {
                    app.browser.VideoItem media = (app.browser.VideoItem) item.getOriginal();
                    removeSelectedTrack(media.getVariants());
                    media.addVariant(subtitleItem);
                } else if ((item.getOriginal() instanceof VideoItem)) {
                    VideoItem video = (VideoItem) item.getOriginal();
                    removeSelectedTrack(video.getVariants());
                    video.addVariant(subtitleItem);
                }
            }
        }
    }

    /**
     * Removes only the first variant whose hasAbsolutePath() is true and returns at once, so the
     * index is never used after a removal. An empty list or a list with no match is left
     * unchanged. Example: [A(no), B(abs), C(abs)] becomes [A, C].
     */
    private void removeSelectedTrack(List list) {
        for (int i = 0; i < list.size(); i++) {
            if (((PlayItem) list.get(i)).hasAbsolutePath()) {
                list.remove(i);
                return;
            }
        }
    }

    private void showTrackListDialog(List tracks, int selectedIndex, AlertDialog parentDialog) {
        RecyclerView recyclerView = new RecyclerView(this.activity);
        // Pads the list 20 dp at the top and 28 dp at the bottom, converted to pixels for this
        // screen.
        recyclerView.setPadding(0, ScreenUtils.dpToPixels(this.activity, 20.0f), 0, ScreenUtils.dpToPixels(this.activity, 28.0f));
        LinearLayoutManager linearLayout = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayout);
        SubtitleTrackAdapter adapter = new SubtitleTrackAdapter(tracks, selectedIndex);
        recyclerView.setAdapter(adapter);
        AlertDialog listDialog = new AlertDialog.Builder(this.activity, ThemeResources.resIdLowerN).setTitle(StringIds.resIdV3).setView(recyclerView).create();
        // Both dialog references and the listener are set after create and before show, so a row
        // checked in the list can dismiss the list and the main dialog.
        adapter.dialog = listDialog;
        adapter.parentDialog = parentDialog;
        adapter.listener = this.listener;
        listDialog.show();
    }

    private void downloadOnlineSubtitle() {
        // Does nothing unless there is current media with a file path. The media is captured here,
        // so the callbacks update this item even if playback has moved on.
        final MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();
        if (mediaItem != null && mediaItem.getFilePath() != null) {
            if (this.loader == null) {
                this.loader = new OnlineSubtitleSearch(this.activity);
            }
            // The media title is passed as both the first and the third argument, with the file
            // path between them.
            this.loader.search(mediaItem.getTitle(), mediaItem.getFilePath(), mediaItem.getTitle(), new OnlineSubtitleSearch.Listener() {
                @Override // app.subtitle.OnlineSubtitleSearch.Listener
                public void onFailed() {
                    // Shows the failure toast and resets the loader so the next search starts
                    // fresh.
                    ToastHelper.showCenteredToastRes(StringIds.resIdLowerP3);
                    if (SubtitleDialogController.this.loader != null) {
                        SubtitleDialogController.this.loader.reset();
                    }
                }

                @Override // app.subtitle.OnlineSubtitleSearch.Listener
                public void onNoResult() {
                    // Only shows a toast; unlike the other two callbacks, the loader is not reset.
                    ToastHelper.showCenteredToastRes(StringIds.resIdLowerR3);
                }

                @Override // app.subtitle.OnlineSubtitleSearch.Listener
                public void onDownloaded(String path, String name) {
                    // The toast shows even if the conversion below fails.
                    Toast.makeText(activity, StringIds.resIdLowerQ3, Toast.LENGTH_SHORT).show();
                    if (SubtitleDialogController.this.listener != null) {
                        // Same flow as saveSubtitleTrack with two differences. The variant title
                        // comes from the video's getName() or getTitle() instead of the media's
                        // title. The SubtitleDao save happens last.
                        String convertedPath = MediaUtils.convertSrtToVtt(path);
                        if (convertedPath != null) {
                            SubtitleDialogController.this.listener.onTrackSelected(convertedPath);
                            PlayItem subtitleItem = new PlayItem();
                            subtitleItem.setPath(convertedPath);
                            subtitleItem.setEnabled(true);
                            if (mediaItem instanceof app.browser.VideoItem) {
                                SubtitleDialogController.this.removeSelectedTrack(((app.browser.VideoItem) mediaItem).getVariants());
                                subtitleItem.setTitle(((app.browser.VideoItem) mediaItem).getName());
                                ((app.browser.VideoItem) mediaItem).addVariant(subtitleItem);
                            } else if (mediaItem.getOriginal() instanceof app.browser.VideoItem) {
                                SubtitleDialogController.this.removeSelectedTrack(((app.browser.VideoItem) mediaItem.getOriginal()).getVariants());
                                subtitleItem.setTitle(((app.browser.VideoItem) mediaItem.getOriginal()).getName());
                                ((app.browser.VideoItem) mediaItem.getOriginal()).addVariant(subtitleItem);
                            } else if ((mediaItem.getOriginal() instanceof VideoItem)) {
                                SubtitleDialogController.this.removeSelectedTrack(((VideoItem) mediaItem.getOriginal()).getVariants());
                                subtitleItem.setTitle(((VideoItem) mediaItem.getOriginal()).getTitle());
                                ((VideoItem) mediaItem.getOriginal()).addVariant(subtitleItem);
                            }

                            // Saved whenever conversion succeeded, even if none of the three media
                            // shapes matched.
                            new SubtitleDao(SubtitleDialogController.this.activity).saveSubtitle(Pair.create(mediaItem.getFilePath(), convertedPath), 1);
                        }
                    }
                    // The reset runs whether or not a listener was set and whether or not
                    // conversion succeeded.
                    if (SubtitleDialogController.this.loader != null) {
                        SubtitleDialogController.this.loader.reset();
                    }
                }
            }, null);
        }
    }

    private void openSubtitleFilePicker() {
        MediaItem current = CastManager.getInstance().getCurrentMedia();
        // The picker starts at the media's file path. The callback holds this media item, not
        // whatever is current when the user finally picks a file.
        if (current != null && current.getFilePath() != null) {
            String path = current.getFilePath();
            // Only folders and .srt/.vtt files are offered.
            FilePicker.pick(activity, path, new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file == null) {
                        return false;
                    }
                    if (file.isDirectory()) {
                        return true;
                    }
                    // Locale.ENGLISH keeps the case folding stable. Under a Turkish locale, "I"
                    // would otherwise lower-case to a dotless i and ".SRT" would not match.
                    String name = file.getName().toLowerCase(Locale.ENGLISH);
                    return name.endsWith(".srt") || name.endsWith(".vtt");
                }
            }, new SubtitleDownloadCallback(this, current));
        }
    }

    public void showSubtitleDialog(MediaItem item) {
        PlayItem local;
        PlayItem localSub;
        int localIndex;
        final MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();
        // Nothing is shown when there is no current media or it has no file path.
        if (mediaItem != null && mediaItem.getFilePath() != null) {
            int fileType;
            String filePath;
            List subtitle;
            // filePath is the path of the playing source. It is compared with variant paths to
            // decide which radio starts checked. It stays null when no shape matches, and in that
            // case only the "none" row starts checked.
            if (mediaItem instanceof app.browser.VideoItem) {
                app.browser.VideoItem media = (app.browser.VideoItem) mediaItem;
                subtitle = media.getVariants();
                filePath = mediaItem.getPath();
            } else if ((mediaItem.getOriginal() instanceof app.browser.VideoItem)) {
                app.browser.VideoItem media = (app.browser.VideoItem) mediaItem.getOriginal();
                subtitle = media.getVariants();
                filePath = mediaItem.getOriginal().getPath();
            } else if ((mediaItem.getOriginal() instanceof VideoItem)) {
                VideoItem video = (VideoItem) mediaItem.getOriginal();
                subtitle = video.getVariants();
                filePath = mediaItem.getOriginal().getPath();
            } else {
                subtitle = null;
                filePath = null;
            }
            AlertDialog subDialog = new AlertDialog.Builder(this.activity, ThemeResources.resIdLowerN).setTitle(StringIds.resIdLowerN3).setView(LayoutIds2.resB1).setPositiveButton(StringIds.resIdLowerU3, new OnlineButtonListener(this)).setNegativeButton(StringIds.resIdLowerO3, new LocalButtonListener(this)).setCancelable(true).create();
            // The dialog is shown first so that its layout exists for the findViewById lookups
            // below; each lookup is still null-checked.
            subDialog.show();
            if (subtitle != null && !subtitle.isEmpty()) {
                fileType = 1;
            } else {
                fileType = 0;
            }
            boolean showHttp = false;
            boolean showLocal = false;
            if (fileType != 0) {
                // The first loop looks for any variant path starting with "http", the second for
                // any starting with "/". Example: one path of each kind makes both rows visible,
                // while an empty or null list leaves both rows hidden.
                Iterator iter = subtitle.iterator();
                while (true) {
                    if (iter.hasNext()) {
                        String path = ((PlayItem) iter.next()).getPath();
                        if (path != null && path.startsWith("http")) {
                            showHttp = true;
                            break;
                        }
                    } else {
                        showHttp = false;
                        break;
                    }
                }
                Iterator iter2 = subtitle.iterator();
                while (true) {
                    if (iter2.hasNext()) {
                        String path = ((PlayItem) iter2.next()).getPath();
                        if (path != null && path.startsWith("/")) {
                            showLocal = true;
                            break;
                        }
                    } else {
                        showLocal = false;
                        break;
                    }
                }
            }
            View onlineView = subDialog.findViewById(ViewIds2.idLowerJ8);
            // Each row is hidden when no variant of its kind exists.
            if (onlineView != null && !showHttp) {
                onlineView.setVisibility(View.GONE);
            }
            View localView = subDialog.findViewById(ViewIds2.idLowerO3);
            if (localView != null && !showLocal) {
                localView.setVisibility(View.GONE);
            }
            RadioButton subtitleNone = subDialog.findViewById(ViewIds2.idR3);
            if (subtitleNone != null) {
                // The "none" row starts checked only when filePath is null. Its listener is
                // attached afterwards, so this initial state fires nothing.
                subtitleNone.setChecked(filePath == null);
                subtitleNone.setOnCheckedChangeListener(new SkipToggleListener(this, subDialog));
            }
            if (fileType != 0) {
                // The first loop finds the first enabled variant without an absolute path and
                // records its index for the list dialog. The second loop finds the first enabled
                // variant with one. Example: [A(abs, enabled), B(no abs, enabled)] gives local =
                // B, localIndex = 1 and localSub = A.
                Iterator iter3 = subtitle.iterator();
                while (true) {
                    if (iter3.hasNext()) {
                        local = (PlayItem) iter3.next();
                        if (local.isEnabled() && !local.hasAbsolutePath()) {
                            localIndex = subtitle.indexOf(local);
                            break;
                        }
                    } else {
                        // With no match, the list dialog preselects position 0.
                        localIndex = 0;
                        local = null;
                        break;
                    }
                }
                Iterator iter4 = subtitle.iterator();
                while (true) {
                    if (iter4.hasNext()) {
                        localSub = (PlayItem) iter4.next();
                        if (localSub.hasAbsolutePath() && localSub.isEnabled()) {
                            break;
                        }
                    } else {
                        localSub = null;
                        break;
                    }
                }
            } else {
                localIndex = 0;
                local = null;
                localSub = null;
            }
            RadioButton firstRadio = subDialog.findViewById(ViewIds2.idW0);
            TextView firstTxt = subDialog.findViewById(ViewIds2.idE7);
            if (firstRadio != null) {
                // Text is filled in only when a track was found. The listener is attached either
                // way and may carry a null track.
                if (local != null) {
                    firstRadio.setChecked(TextUtils.equals(filePath, local.getPath()));
                    firstRadio.setText(local.getTitle());
                    if (firstTxt != null) {
                        firstTxt.setText(local.getPath());
                    }
                }
                firstRadio.setOnCheckedChangeListener(new FirstTrackCheckedListener(this, subDialog, local));
            }
            RadioButton secondRadio = subDialog.findViewById(ViewIds2.idX0);
            if (secondRadio != null) {
                if (localSub != null) {
                    secondRadio.setChecked(TextUtils.equals(filePath, localSub.getPath()));
                    secondRadio.setText(localSub.getTitle());
                }
                secondRadio.setOnCheckedChangeListener(new SecondTrackCheckedListener(this, subDialog, localSub));
            }
            View switchArea = subDialog.findViewById(ViewIds2.idLowerO1);
            if (switchArea != null) {
                // The hint area is visible only when variants exist and hideAndShowTrackList has
                // never recorded a click.
                switchArea.setVisibility((subtitle == null || subtitle.size() <= 0 || PrefStore.getBoolean("sub_cap_clicked", false)) ? View.GONE : View.VISIBLE);
            }
            View addButton = subDialog.findViewById(ViewIds2.idQ7);
            if (addButton != null) {
                // The list opened from here preselects localIndex, and a choice in it also
                // dismisses this dialog.
                addButton.setOnClickListener(new AddSubtitleClickListener(this, switchArea, subtitle, localIndex, subDialog));
            }
        }
    }

    /**
     * Open dialogs stay up, and the loader keeps the activity it was built with.
     */
    public void clearActivity() {
        this.activity = null;
    }

    public void setListener(SubtitleListener listener) {
        this.listener = listener;
    }
}
