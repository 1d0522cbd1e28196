/*
 * Shows a home row at adapter position 0, followed by the folders held by the base list, each
 * shifted down by one position. Binding gives the home row a themed icon and hides its count. A
 * folder row gets a folder icon (a separate internal icon when its path starts with the primary
 * storage path), its name and a count capped at "99+". A click reads the view's Integer tag as the
 * position and either opens the home fragment or opens a folder fragment chosen by `type`, and in
 * both cases posts a CloseEvent. SpacingDecoration adds side insets and draws a short divider just
 * right of the home row.
 */
package app.cast.list;

import app.cast.media.HomeFragment;
import app.cast.media.LocalMediaFragment;
import app.cast.media.LocalVideoFragment;
import app.cast.media.NewUserFragment;
import app.cast.media.TitleEventFragment;
import app.concurrent.ScreenUtils;
import app.concurrent.StoragePaths;
import com.torsavia.cast.xcast.XCastContextWrapper;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ThemeAttrIds;
import com.torsavia.cast.xcast.ViewIds2;
import event.CloseEvent;
import app.media.Folder;
import theme.ThemeUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import org.greenrobot.eventbus.EventBus;

public class CategoryAdapter extends BaseListAdapter {
    /**
     * Read once in the constructor. If it is null, no folder is ever treated as internal.
     */
    private final String pathPrefix;
    /**
     * Selects the fragment openCategory shows: 1 opens a LocalMediaFragment and 2 opens a
     * TitleEventFragment. Any other value opens nothing, but the CloseEvent is still posted.
     */
    private final int type;
    private final Context context;

    public CategoryAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        this.pathPrefix = StoragePaths.getPrimaryPath();
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the home row. For example, 3 folders give 4 rows, and row 3 binds base
        // item 2.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the home row and type 1 is a folder. Both types inflate the same layout.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            int iconAttr = ThemeAttrIds.homeIcon;
            int resId = ThemeUtils.getThemeResId(context, iconAttr);
            holder.getImageView(ViewIds2.icon).setImageResource(resId);
            holder.getTextView(ViewIds2.title).setText(StringIds.categoryHome);
            // 8 is View.GONE, so the home row shows no count.
            holder.findCachedView(ViewIds2.count).setVisibility(8);
        } else {
            // Subtracts one to step past the home row; onClick uses the same mapping.
            Folder folder = (Folder) getItem(position - 1);
            int iconAttr = ThemeAttrIds.folderIcon;
            boolean isInternal = isUnderPrefix(folder.getPath());
            if (isInternal) {
                iconAttr = ThemeAttrIds.internalFolderIcon;
            }
            int resId = ThemeUtils.getThemeResId(context, iconAttr);
            holder.getImageView(ViewIds2.icon).setImageResource(resId);
            holder.getTextView(ViewIds2.title).setText(folder.getName());
            // 0 is View.VISIBLE.
            holder.getTextView(ViewIds2.count).setVisibility(0);
            int count = countItems(folder);
            // A count of 120 shows "99+" and a count of 7 shows "7".
            String label = count > 99 ? "99+" : String.valueOf(count);
            holder.getTextView(ViewIds2.count).setText(label);
        }
    }

    private int countItems(Folder folder) {
        // A folder with a null item list counts as 0.
        return folder.getItems() != null ? folder.getItems().size() : 0;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Views whose tag is not an Integer are ignored.
        if (tag instanceof Integer) {
            Integer position = (Integer) tag;
            if (position.intValue() == 0) {
                openHome();
            } else {
                openCategory((Folder) getItem(position - 1));
            }
        }
    }

    private void openHome() {
        // The fragment is only shown when the context is a MainActivity, but the CloseEvent is
        // posted either way.
        if (context instanceof MainActivity) {
            ((MainActivity) context).showFragment(new HomeFragment(), true, true);
        }
        EventBus.getDefault().post(new CloseEvent());
    }

    private boolean isUnderPrefix(String path) {
        // This is a plain string prefix test, and a null prefix or null path gives false.
        return pathPrefix != null && path != null && path.startsWith(pathPrefix);
    }

    private void openCategory(Folder folder) {
        // Unlike openHome, the CloseEvent is posted before the fragment is shown.
        EventBus.getDefault().post(new CloseEvent());
        if (context instanceof MainActivity) {
            int localType = type;
            if (localType == 1) {
                LocalVideoFragment fragment = new LocalMediaFragment();
                // The chosen folder is handed to the new fragment before it is shown.
                fragment.setSortOrder(folder);
                ((MainActivity) context).showFragment(fragment, true, true);
            } else if (localType == 2) {
                NewUserFragment fragment = new TitleEventFragment();
                fragment.setRestoredState(folder);
                ((MainActivity) context).showFragment(fragment, true, true);
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemCategory, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Horizontal spacing and a home-row divider for the category list. getItemOffsets sets left
     * and right insets for each row, and onDrawOver paints the divider with the paint built here.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final Paint paint;

        public SpacingDecoration(Context context) {
            Paint p = new Paint();
            this.paint = p;
            int color = ThemeUtils.getThemeColor(context, ThemeAttrIds.dividerColor);
            p.setColor(color);
            p.setStyle(Paint.Style.STROKE);
            // The stroke is 0.5dp wide, in the theme's divider color.
            p.setStrokeWidth(ScreenUtils.dpToPx(XCastContextWrapper.getAppContext(), 0.5f));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Expects an adapter to be attached to the RecyclerView.
            int itemCount = parent.getAdapter().getItemCount();
            int pos = parent.getChildAdapterPosition(view);
            int spacing = ScreenUtils.dpToPx(XCastContextWrapper.getAppContext(), 6.0f);

            // Position 0 gets a 16dp left inset and a 6dp right inset, position 1 gets a 6dp left
            // inset, and the last row gets a 16dp right inset. With only 2 rows, row 1 takes the
            // position-1 branch and gets no right inset. Rows without an adapter position (-1) get
            // no inset.
            if (pos == 0) {
                outRect.set(ScreenUtils.dpToPx(parent.getContext(), 16.0f), 0, spacing, 0);
            } else if (pos == 1) {
                outRect.set(spacing, 0, 0, 0);
            } else if (pos == itemCount - 1) {
                outRect.set(0, 0, ScreenUtils.dpToPx(parent.getContext(), 16.0f), 0);
            }
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // The 6dp right inset of row 0 plus the 6dp left inset of row 1 leave a 12dp gap, and
            // the line runs down its middle from y=8dp to y=32dp. Nothing is drawn when the home
            // row is not attached, and the loop stops at the first match.
            int x = ScreenUtils.dpToPx(XCastContextWrapper.getAppContext(), 6.0f);
            int top = ScreenUtils.dpToPx(XCastContextWrapper.getAppContext(), 8.0f);
            int bottom = ScreenUtils.dpToPx(XCastContextWrapper.getAppContext(), 32.0f);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int pos = parent.getChildAdapterPosition(child);
                if (pos == 0) {
                    int left = child.getRight() + x;
                    canvas.drawLine(left, top, left, bottom, this.paint);
                    return;
                }
            }
        }
    }
}
