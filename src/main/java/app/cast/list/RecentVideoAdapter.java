/*
 * Lists recently played videos grouped under day headers. The item list mixes Long day values,
 * shown as header rows, with RecentDao.RecentItem entries, shown as video rows. A video row's more
 * button opens a popup whose picks come back through static bridge methods to handleMenuAction.
 * That method removes the entry, asks to delete the local file, or sends users without a paid plan
 * to the premium screen for entries from other days. removeItem keeps the flat list, the day-group
 * map from setGroups and the RecentDao records in step, then refreshes the activity's empty view.
 */
package app.cast.list;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.cast.devicelist.RecentDao;
import app.concurrent.AppUtils;
import app.concurrent.DialogUtils;
import app.concurrent.FeatureFlags;
import app.concurrent.PrefsUtils;
import app.concurrent.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ResourceIdGroupA;
import com.torsavia.cast.xcast.PremiumActivityNew;
import com.torsavia.cast.xcast.RecentVideoActivity;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class RecentVideoAdapter extends BaseListAdapter {

    /**
     * Host activity: it inflates popups and dialogs, loads thumbnails, supplies strings, and
     * deletes files through its device helper.
     */
    private final RecentVideoActivity vla;
    /**
     * Day groups keyed by the same Long values that appear as header rows; removeItem uses them to
     * find out when a day's last video is gone.
     */
    private Map listMap;
    /**
     * Locale for header dates, built once from the saved language preference.
     */
    private final Locale locale;

    public RecentVideoAdapter(RecentVideoActivity activity) {
        this.vla = activity;
        this.locale = DialogUtils.createLocale(activity, PrefsUtils.getLanguage(activity));
    }

    /**
     * A new instance is set on every bind, so the more button always opens the menu for the entry
     * the row currently shows.
     */
    private static class OptionsClickListener implements View.OnClickListener {
        private final RecentVideoAdapter owner;
        private final RecentDao.RecentItem item;

        public OptionsClickListener(RecentVideoAdapter vla, RecentDao.RecentItem item) {
            this.owner = vla;
            this.item = item;
        }

        @Override
        public final void onClick(View view) {
            RecentVideoAdapter.onMoreClicked(this.owner, this.item, view);
        }
    }

    /**
     * Ties a popup's menu pick to the entry the popup was opened for.
     */
    private static class OptionsMenuListener implements PopupMenu.OnMenuItemClickListener {
        private final RecentVideoAdapter owner;
        private final RecentDao.RecentItem item;

        public OptionsMenuListener(RecentVideoAdapter vla, RecentDao.RecentItem item) {
            this.owner = vla;
            this.item = item;
        }

        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            return RecentVideoAdapter.handleMenuItem(this.owner, this.item, item);
        }
    }

    /**
     * Holds the file chosen for deletion until the dialog's positive button is pressed.
     */
    private static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        private final RecentVideoAdapter owner;
        private final File file;

        public DeleteConfirmListener(RecentVideoAdapter vla, File file) {
            this.owner = vla;
            this.file = file;
        }

        @Override
        public final void onClick(DialogInterface dlg, int which) {
            RecentVideoAdapter.onDeleteConfirmed(this.owner, this.file, dlg, which);
        }
    }

    /**
     * The menu is inflated and shown before the delete entry's visibility is set; if the menu has
     * no delete entry, it stays as inflated.
     */
    private void showItemMenu(View v, RecentDao.RecentItem item) {
        PopupMenu popup = new PopupMenu(this.vla, v);
        PopupMenu popupMenu = popup;
        int id = ResourceIdGroupA.recentVideoItem;
        MenuInflater inflater = popupMenu.getMenuInflater();
        Menu m = popupMenu.getMenu();
        inflater.inflate(id, m);
        popup.show();
        Menu menu = popup.getMenu();
        int id1 = ViewIds2.delete;
        MenuItem who = menu.findItem(id1);
        // Deleting is only offered for local files
        if (who != null) {
            String path = item.path;
            // A null path counts as not local, so the delete entry stays hidden.
            boolean startsWith = false;
            if (path != null) {
                String it = path;
                String sub = "/";
                if (it.startsWith(sub)) {
                    startsWith = true;
                }
            }
            who.setVisible(startsWith);
        }

        OptionsMenuListener listener = new OptionsMenuListener(this, item);
        popup.setOnMenuItemClickListener(listener);
    }

    /**
     * Static bridges let the nested listener classes reach this adapter's private methods; each
     * one only passes its arguments on.
     */
    public static boolean handleMenuItem(RecentVideoAdapter vla, RecentDao.RecentItem item, MenuItem menuItem) {
        return vla.handleMenuAction(item, menuItem);
    }

    public static void onDeleteConfirmed(RecentVideoAdapter vla, File file, DialogInterface dialog, int which) {
        vla.deleteFile(file, dialog, which);
    }

    public static void onMoreClicked(RecentVideoAdapter vla, RecentDao.RecentItem item, View view) {
        vla.showMoreMenu(item, view);
    }

    /**
     * The stored path is used directly as a file path, and nothing is deleted until the user
     * confirms the dialog.
     */
    private final void requestDelete(RecentDao.RecentItem item) {
        File file = new File(item.path);
        this.showDeleteDialog(file);
    }

    /**
     * The deletion itself is left to the activity's device helper.
     */
    private final void deleteFile(File file, DialogInterface dialog, int which) {
        this.vla.getDeviceHelper().requestDelete(file);
    }

    private final void showMoreMenu(RecentDao.RecentItem item, View view) {
        this.showItemMenu(view, item);
    }

    /**
     * Returns true when the pick was handled here, and false only when the premium screen is
     * launched instead.
     */
    private final boolean handleMenuAction(RecentDao.RecentItem item, MenuItem menuItem) {
        int id = menuItem.getItemId();
        int id1 = ViewIds2.removeFromRecent;
        if (id == id1) {
            this.removeItem(item);
            return true;
        } else {
            int id2 = menuItem.getItemId();
            int id3 = ViewIds2.delete;
            if (id2 == id3) {
                this.requestDelete(item);
                return true;
            } else {
                // Items older than today are a premium feature
                boolean flag;
                // Paid or lifetime users skip the check. For everyone else, an entry whose time
                // falls on a different calendar day than now sets the flag. For example, a free
                // user picking an entry from yesterday evening launches the premium screen with
                // source "Recent".
                if (!FeatureFlags.isPaidOrLifetime()) {
                    long now = System.currentTimeMillis();
                    long time = item.time;
                    flag = !AppUtils.isSameDay(now, time);
                } else {
                    flag = false;
                }

                if (flag) {
                    PremiumActivityNew.PremiumLauncher.launchWithOptions(this.vla, "Recent", true);
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Removes the entry by equality from the flat list, then from its day group. When that group
     * becomes empty, its map key and the first header row holding the same Long value are removed
     * as well. When a map is set, it must hold a group for the entry's key.
     */
    public void removeItem(RecentDao.RecentItem item) {
        ArrayList items = getItems();
        items.remove(item);
        if (this.listMap != null && item != null) {
            // The group key is derived from the entry's time with AppUtils.getNextDayStart, and
            // the header row to drop is matched against that same value.
            Long start = AppUtils.getNextDayStart(item.time);
            ArrayList l = (ArrayList) this.listMap.get(start);
            l.remove(item);
            // Drop the day header once its group is empty
            if (l.isEmpty()) {
                this.listMap.remove(start);
                int i = 0;

                // count is read once; this holds because the loop stops right after its one
                // removal.
                for (int count = items.size(); i < count; ++i) {
                    Object n = items.get(i);
                    if (n instanceof Long && ((Long) n).longValue() == start.longValue()) {
                        items.remove(n);
                        break;
                    }
                }
            }
        }

        // A full refresh is used because up to two rows, the entry and its header, may have gone.
        // After that, the stored record is removed through a new RecentDao on the activity.
        this.notifyDataSetChanged();
        (new RecentDao(this.vla)).removeByPath(item);
        RecentVideoActivity activity = this.vla;
        if (activity != null) {
            activity.updateEmptyView();
        }

    }

    /**
     * The map is kept by reference, and removeItem edits it in place.
     */
    public void setGroups(Map map) {
        this.listMap = map;
    }

    @Override
    public int getItemViewType(int position) {
        // Long entries are day headers (type 1) and everything else is a video row (type 0),
        // matching onCreateViewHolder.
        Object obj = this.getItem(position);
        byte type;
        if (obj instanceof Long) {
            type = (byte) 1;
        } else {
            type = (byte) 0;
        }
        return type;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        Object obj = this.getItem(position);
        String prefix = "";
        if (obj instanceof Long) {
            long now = System.currentTimeMillis();
            Long it = (Long) obj;
            if (AppUtils.isSameDay(now, it)) {
                prefix = this.vla.getString(StringIds.today) + " - ";
            } else if (AppUtils.isSameDay(System.currentTimeMillis() - 86400000L, it)) {
                prefix = this.vla.getString(StringIds.yesterday) + " - ";
            }

            // Style 2 is DateFormat.MEDIUM, so a header reads, for example, the today string plus
            // " - " followed by the medium date in the stored locale.
            String date = DateFormat.getDateInstance(2, this.locale).format(new Date(it));
            holder.getTextView(ViewIds2.dateHeader).setText(prefix + date);
        } else {
            RecentDao.RecentItem item = (RecentDao.RecentItem) obj;
            // The image falls back to the video path when no thumbnail is stored. Glide
            // center-crops it, rounds the corners by 2 dp, and shows a placeholder while loading.
            RequestBuilder<Drawable> builder = Glide.with(this.vla).load(item.thumbnail == null ? item.path : item.thumbnail)
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(ScreenUtils.dpToPx(this.vla, (float) 2)))
                    .placeholder(DrawableIds.videoPlaceholder);
            builder.centerCrop().into(holder.getImageView(ViewIds2.thumbnail));
            holder.getTextView(ViewIds2.title).setText(item.title);
            // The format label is the part after the slash, so "video/mp4" gives "mp4"; HLS
            // playlists show "m3u8". A type with two slashes, such as "a/b/c", shows its first
            // part, and a type with no slash leaves the label empty.
            String mime = "";
            if ("application/x-mpegurl".equals(item.mime)) {
                mime = "m3u8";
            } else if (item.mime != null && item.mime.contains("/")) {
                String[] parts = item.mime.split("/");
                mime = parts.length == 2 ? parts[1] : parts[0];
            }

            TextView duration = holder.getTextView(ViewIds2.info);
            StringBuilder info = new StringBuilder();
            // In this branch prefix is always empty, so a missing resolution leaves the line
            // ending in two spaces. For example, an mp4 at 1280x720 shows the duration text, three
            // spaces, "mp4", two spaces, then "1280x720".
            duration.setText(info.append(DialogUtils.formatDuration(item.duration)).append("   ").append(mime).append("  ").append(item.resolution == null ? prefix : item.resolution).toString());
            // Paths starting with "/" get the local-file icon, the same rule that shows the delete
            // menu entry.
            holder.getImageView(ViewIds2.sourceIcon).setImageResource(item.path != null && item.path.startsWith("/") ? DrawableIds.localFileIcon : DrawableIds.onlineFileIcon);
            holder.findCachedView(ViewIds2.more).setOnClickListener(new OptionsClickListener(this, item));
        }
    }

    /**
     * No dialog is shown once the activity is finishing or destroyed. Cancel has no listener, so
     * it only dismisses the dialog.
     */
    public void showDeleteDialog(File file) {
        if (!this.vla.isFinishing() && !this.vla.isDestroyed()) {
            AlertDialog.Builder builder = (new AlertDialog.Builder(this.vla)).setMessage(StringIds.deleteConfirm).setPositiveButton(StringIds.delete, new DeleteConfirmListener(this, file));
            builder.setNegativeButton(StringIds.cancel, (DialogInterface.OnClickListener) null).show();
        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for day headers.
        if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ItemViewHolder(inflater.inflate(LayoutIds.recentDateItem, parent, false));
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ItemViewHolder(inflater.inflate(LayoutIds.recentVideoItem, parent, false));
        }
    }
}
