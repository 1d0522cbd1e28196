package ui;

import android.util.TypedValue;
import android.view.View;

/**
 * Prepares a list row when its holder is made: a row without a background of its own gets the
 * theme's selectable-item background, so a tap on it shows.
 */
public final class ViewSetup {
    private ViewSetup() {
    }

    public static void prepare(View row) {
        if (row == null || row.getBackground() != null) {
            return;
        }
        TypedValue value = new TypedValue();
        if (row.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                && value.resourceId != 0) {
            row.setBackgroundResource(value.resourceId);
        }
    }
}
