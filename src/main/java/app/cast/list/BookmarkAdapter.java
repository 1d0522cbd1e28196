/*
 * Lists bookmarks and lets each row's overflow button open a popup menu to delete or edit that
 * bookmark. bindItem tags the overflow view with its Bookmark, onViewClicked reads that tag, and
 * menu choices come back through the static dispatch methods to the private handlers. Delete drops
 * the row and removes the stored bookmark from BookmarkDao, using its time as the key, then
 * updates the activity's banner. Edit opens a dialog whose confirm button writes the new title and
 * URL back to BookmarkDao under the same key.
 */
package app.cast.list;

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
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.cast.devicelist.BookmarkDao;
import app.concurrent.DialogUtils;
import app.concurrent.MediaUtils;
import com.bumptech.glide.Glide;
import com.torsavia.cast.xcast.BookmarkActivity;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ResourceIdGroupA;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

public class BookmarkAdapter extends BaseListAdapter {

    private final BookmarkActivity bookmarkActivity;
    /**
     * One listener instance is shared by every row's overflow button, and bindItem tags each
     * button with that row's bookmark.
     */
    private final View.OnClickListener clickListener = new ViewClickListener2(this);

    public BookmarkAdapter(BookmarkActivity caster) {
        this.bookmarkActivity = caster;
    }

    /**
     * The keyboard is requested only while the activity is alive, and the dialog callbacks below
     * use the same check because they can run after the activity starts closing.
     */
    private void showKeyboard(EditText etName) {
        if (bookmarkActivity == null || bookmarkActivity.isFinishing() || bookmarkActivity.isDestroyed())
            return;
        DialogUtils.setKeyboardVisible(bookmarkActivity, etName, true);
    }

    /**
     * Only the delete and edit ids act, and any other id is ignored. True is still returned for
     * every id, so the popup treats each selection as handled. The tag is the Bookmark stored on
     * the overflow view.
     */
    private boolean onMenuItemClick(Object tag, MenuItem item) {
        if (item.getItemId() == ViewIds2.delete) {
            BookmarkDao.Bookmark localVideo = (BookmarkDao.Bookmark) tag;
            deleteDialog(localVideo);
        } else {
            if (item.getItemId() == ViewIds2.edit) {
                BookmarkDao.Bookmark localVideo = (BookmarkDao.Bookmark) tag;
                rename(localVideo);
            }
        }
        return true;
    }

    /**
     * A menu opens only for views whose tag is a Bookmark, and that tag is passed to the menu
     * listener so the chosen action knows which bookmark it concerns.
     */
    private void onViewClicked(View view) {
        Object tag = view.getTag();
        if (tag instanceof BookmarkDao.Bookmark) {
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            popupMenu.inflate(ResourceIdGroupA.bookmark);
            popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, tag));
            popupMenu.show();
        }
    }

    /**
     * Only asks the activity, if present, to update its premium banner; callers refresh the list
     * itself.
     */
    private void refreshData() {
        if (this.bookmarkActivity != null) {
            this.bookmarkActivity.updatePremiumBanner();
        }

    }

    /**
     * Static entry points that pass their arguments unchanged to the private handlers, so code
     * outside this class can reach them.
     */
    public static boolean dispatchMenuItem(BookmarkAdapter adapter, Object tag, MenuItem item) {
        return adapter.onMenuItemClick(tag, item);
    }

    public static void dispatchShowMenu(BookmarkAdapter adapter, View view) {
        adapter.onViewClicked(view);
    }

    public static void dispatchKeyboardDismiss(BookmarkAdapter adapter, EditText editText, DialogInterface dialogInterface) {
        adapter.onDialogDismissed(editText, dialogInterface);
    }

    public static void dispatchEdit(BookmarkAdapter adapter, BookmarkDao.Bookmark bookmark, EditText editText, EditText editText2, DialogInterface dialogInterface, int i) {
        adapter.onEditConfirmed(bookmark, editText, editText2, dialogInterface, i);
    }

    public static void dispatchKeyboardShow(BookmarkAdapter adapter, EditText editText) {
        adapter.showKeyboard(editText);
    }


    /**
     * Acts at once, with no confirmation. The row leaves the in-memory list first so the UI
     * updates, then the stored bookmark is removed by its time as a string, e.g. time 1700 becomes
     * key "1700".
     */
    private void deleteDialog(BookmarkDao.Bookmark bookmark) {
        getItems().remove(bookmark);
        notifyDataSetChanged();
        BookmarkDao bookmarkDao = new BookmarkDao(bookmarkActivity);
        bookmarkDao.removeByTime(bookmark.getTime() + "");
        refreshData();
    }

    /**
     * Builds the edit dialog from a layout with name and URL fields. Each field is prefilled with
     * the bookmark's value, with null becoming empty text, and the cursor is placed at the end.
     */
    private void rename(BookmarkDao.Bookmark bookmark) {
        View view = View.inflate(bookmarkActivity, LayoutIds2.dialogEditBookmark, null);
        EditText etName = view.findViewById(ViewIds2.nameInput);
        etName.setText(bookmark.getTitle() == null ? "" : bookmark.getTitle());
        etName.setSelection(bookmark.getTitle() == null ? 0 : bookmark.getTitle().length());
        EditText etLink = view.findViewById(ViewIds2.urlInput);
        etLink.setText(bookmark.getUrl() == null ? "" : bookmark.getUrl());
        etLink.setSelection(bookmark.getUrl() == null ? 0 : bookmark.getUrl().length());
        // show() must run before getButton, because the dialog's buttons exist only once it is
        // shown. The positive button is kept so the URL watcher below can enable or disable it.
        final Button okButton = new AlertDialog.Builder(bookmarkActivity)
                .setTitle(StringIds.editBookmark)
                .setView(view).setPositiveButton(StringIds.confirm, new DialogOkListener(this, bookmark, etName, etLink))
                .setNegativeButton(StringIds.cancel, null).setOnDismissListener(new DialogDismissListener(this, etName)).show()
                .getButton(DialogInterface.BUTTON_POSITIVE);
        // Confirm is enabled only while the URL field is non-empty. The watcher is added after the
        // text was prefilled, so it reacts only to later edits, and a bookmark opened with an
        // empty URL starts with confirm enabled.
        etLink.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                okButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });
        // Posted to the name field's message queue, so it runs after this method returns and the
        // dialog's views are attached.
        etName.post(new DelayedTextRunnable(this, etName));
    }

    /**
     * Runs on confirm. dismiss() also fires the dismiss listener. The fields are then copied into
     * the same Bookmark object the list holds and saved under its unchanged time key, so the row
     * shows the new values after notifyDataSetChanged.
     */
    private void onEditConfirmed(BookmarkDao.Bookmark bookmark, EditText etName, EditText etLink, DialogInterface dialog, int which) {
        if (bookmarkActivity == null || bookmarkActivity.isFinishing() || bookmarkActivity.isDestroyed())
            return;
        dialog.dismiss();
        bookmark.setTitle(etName.getText() == null ? "" : etName.getText().toString());
        bookmark.setUrl(etLink.getText().toString());

        BookmarkDao bookmarkDao = new BookmarkDao(bookmarkActivity);
        bookmarkDao.update(bookmark.getTime() + "", bookmark);
        notifyDataSetChanged();
    }

    /**
     * Runs on every dismissal, whether confirm or cancel: it redraws the list and hides the
     * keyboard that was opened for the name field.
     */
    private void onDialogDismissed(EditText etName, DialogInterface dialog) {
        if (bookmarkActivity == null || bookmarkActivity.isFinishing() || bookmarkActivity.isDestroyed())
            return;
        notifyDataSetChanged();
        DialogUtils.setKeyboardVisible(bookmarkActivity, etName, false);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemBookmark, parent, false));
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int i) {
        // Only view type 0 is bound; rows of any other type are left as inflated.
        int itemViewType = getItemViewType(i);
        if (itemViewType == 0) {
            BookmarkDao.Bookmark bookmark = (BookmarkDao.Bookmark) getItem(i);
            holder.getTextView(ViewIds2.title).setText(bookmark.getTitle());
            holder.getTextView(ViewIds2.url).setText(bookmark.getUrl());
            // The favicon URL is derived from the bookmark URL by MediaUtils and loaded with
            // Glide, and a placeholder shows until the image arrives.
            Glide.with(bookmarkActivity).load(MediaUtils.getFaviconUrl(bookmark.getUrl())).placeholder(DrawableIds.faviconPlaceholder).into(holder.getImageView(ViewIds2.icon));
            // The overflow view carries the Bookmark itself as its tag, which onViewClicked checks
            // with instanceof before it shows the menu.
            holder.findCachedView(ViewIds2.more).setTag(bookmark);
            holder.findCachedView(ViewIds2.more).setOnClickListener(clickListener);
        }
    }
}
