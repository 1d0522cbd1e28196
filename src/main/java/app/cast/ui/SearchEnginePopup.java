/*
 * Lets the user pick one of six search engines, shown either in an AlertDialog or in a drop-down
 * PopupWindow depending on the constructor flag. Each row is marked selected when its key equals
 * the saved preference, which defaults to "_google". Tapping an unselected row saves its key
 * through SearchEngineRegistry, and any tap closes both windows through dismissAll.
 * OnEngineChangedListener is called only when the popup is dismissed, whether or not the engine
 * changed; closing the dialog does not call it.
 */
package app.cast.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cast.list.ItemViewHolder;
import theme.ThemeUtils;
import app.concurrent.PrefStore;
import app.concurrent.ScreenUtils;

import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ThemeAttrIds;
import com.torsavia.cast.xcast.ViewIds2;

import java.util.ArrayList;
import java.util.List;

public class SearchEnginePopup implements PopupWindow.OnDismissListener {
    private final Context context;
    private PopupWindow popupWindow;
    private AlertDialog dialog;
    /**
     * Chooses the presentation in show(); it is fixed at construction.
     */
    private boolean isDialog;
    private OnEngineChangedListener listener;

    public SearchEnginePopup(Context context, boolean isDialog) {
        this.context = context;
        this.isDialog = isDialog;
    }

    /**
     * Each item reads the saved preference as it is built, so the marks match the stored engine at
     * the moment show() runs. Row order is the order of the calls below, and each key is the value
     * saveSearchEngine stores and EngineItem compares.
     */
    private List<EngineItem> buildEngines() {
        List<EngineItem> engines = new ArrayList<>();

        engines.add(new EngineItem(DrawableIds.engineGoogle, context.getString(StringIds.engineGoogle), "_google"));
        engines.add(new EngineItem(DrawableIds.engineYahoo, context.getString(StringIds.engineYahoo), "_yahoo"));
        engines.add(new EngineItem(DrawableIds.engineBing, context.getString(StringIds.engineBing), "_bing"));
        engines.add(new EngineItem(DrawableIds.engineDuckDuckGo, context.getString(StringIds.engineDuckDuckGo), "_duckduckgo"));
        engines.add(new EngineItem(DrawableIds.engineBaidu, context.getString(StringIds.engineBaidu), "_baidu"));
        engines.add(new EngineItem(DrawableIds.engineYandex, context.getString(StringIds.engineYandex), "_yandex"));

        return engines;
    }

    /**
     * Closes whichever window show() created; the null checks skip the one that was never made.
     */
    public void dismissAll() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setListener(OnEngineChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new RecyclerView and adapter on each call; xOff and yOff are used only in popup
     * mode.
     */
    public void show(View anchorView, int xOff, int yOff) {
        var recyclerView = new RecyclerView(context);
        int margin = ScreenUtils.dpToPx(context, 5f);

        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new EngineAdapter(buildEngines(), this));

        if (isDialog) {
            // Dialog mode pads 15dp above the list, below the dialog title, and 5dp below it;
            // popup mode pads 5dp on both ends.
            recyclerView.setPadding(0, margin * 3, 0, margin);

            dialog = new AlertDialog.Builder(context)
                    .setTitle(StringIds.searchEngine)
                    .setView(recyclerView)
                    .show();
        } else {
            recyclerView.setPadding(0, margin, 0, margin);

            popupWindow = new PopupWindow(context);

            popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not focusable, so the popup does not take key focus from the window beneath it.
            popupWindow.setFocusable(false);

            int bgColor = ThemeUtils.resolveColorAttr(context, ThemeAttrIds.popupBackground);

            popupWindow.setBackgroundDrawable(new ColorDrawable(bgColor));
            popupWindow.setElevation(ScreenUtils.dpToPx(context, 4f));
            popupWindow.setContentView(recyclerView);
            // Registers this object, so onDismiss runs whenever the popup closes, including
            // through dismissAll after a row tap.
            popupWindow.setOnDismissListener(this);
            popupWindow.showAsDropDown(anchorView, xOff, yOff);
        }
    }

    /**
     * The listener receives only the popup, not the chosen engine.
     */
    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onEngineChanged(this);
        }
    }

    public interface OnEngineChangedListener {
        void onEngineChanged(SearchEnginePopup popup);
    }

    /**
     * Raw adapter over EngineItem objects; each element is cast back to EngineItem in bindItem.
     */
    static class EngineAdapter extends RecyclerView.Adapter {
        private final List items;
        private final SearchEnginePopup owner;

        public EngineAdapter(List<EngineItem> engines, SearchEnginePopup popup) {
            this.items = engines;
            this.owner = popup;
        }

        /**
         * Static entry point used by EngineItemClickListener; it hands the item and view on to
         * selectEngine.
         */
        public static void onItemClick(EngineAdapter engineAdapter, EngineItem item, View innerView) {
            engineAdapter.selectEngine(item, innerView);
        }

        /**
         * Shows the name and icon, shows the check mark only for the selected engine, mirrors that
         * state on the row, and attaches a click listener for this item on every bind.
         */
        public void bindItem(ItemViewHolder viewHolder, int position) {
            var item = (EngineItem) items.get(position);

            viewHolder.getTextView(ViewIds2.engineName).setText(item.label);
            viewHolder.getImageView(ViewIds2.engineIcon).setImageResource(item.iconRes);

            var imageView = viewHolder.findCachedView(ViewIds2.engineChecked);

            imageView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            viewHolder.getItemView().setSelected(item.selected);
            viewHolder.getItemView().setOnClickListener(new EngineItemClickListener(
                    this,
                    item));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutRes = LayoutIds.engineItem;
            // Inflated against the parent for its layout params but not attached, as RecyclerView
            // requires.
            View innerView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutRes, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(innerView);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((ItemViewHolder) viewHolder, position);
        }

        /**
         * Both branches close the list; only an unselected item writes its key. The items'
         * selected flags are left alone because the list is rebuilt on the next show().
         */
        private void selectEngine(EngineItem item, View v) {
            if (item.selected) {
                owner.dismissAll();
            } else {
                SearchEngineRegistry.saveSearchEngine(item.key);
                owner.dismissAll();
            }
        }
    }

    public static class EngineItem {
        String label;
        int iconRes;
        String key;
        boolean selected;

        public EngineItem(int iconRes, String label, String key) {
            this.iconRes = iconRes;
            this.label = label;
            this.key = key;
            // TextUtils.equals accepts nulls, and the "_google" default means that row starts
            // selected when nothing has been saved.
            this.selected = TextUtils.equals(key, PrefStore.getString("saved_engine", "_google"));
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getLabel() {
            return label;
        }
    }
}
