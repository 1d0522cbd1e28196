/*
 * Builds a star-rating dialog in code, a vertical layout with an optional message above a
 * five-star bar, and reports to a RateDialogListener. The first rating the user makes ends it:
 * onRated, then possibly opening the target via ACTION_VIEW, then dismissal. The dismiss listener
 * reports onChoice(0) only when nothing was rated, and calls dismissDialog in every case.
 */
package dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import callbacks.RateDialogListener;

/**
 * The star-rating dialog RatePromptManager shows. A rating is reported through onRated; with a
 * target set and store links on, a rating of 4 or 5 then opens the target (the store listing).
 * Closing without rating reports onChoice(0).
 */
public class RateDialog {
    /** Target kind: a link opened with ACTION_VIEW. */
    public static final int TARGET_TYPE = 1;

    private final Context context;
    private final boolean openTarget;
    private final boolean highlight;
    private String target;
    private int targetType;
    private String message;

    public RateDialog(Context context, boolean openTarget, boolean highlight) {
        this.context = context;
        this.openTarget = openTarget;
        this.highlight = highlight;
    }

    /**
     * Only target and targetType are kept; the two trailing ints are not stored.
     */
    public void setTarget(String target, int targetType, int unused1, int unused2) {
        this.target = target;
        this.targetType = targetType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void show(Context ctx, final RateDialogListener listener) {
        // A null ctx falls back to the constructor's context, which then builds the views and
        // dialog and starts the target.
        final Context c = ctx != null ? ctx : context;
        LinearLayout layout = new LinearLayout(c);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels, e.g. 32 px at density 2.0.
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(c);
            text.setText(message);
            layout.addView(text);
        }
        final RatingBar ratingBar = new RatingBar(c);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(ratingBar, lp);
        // A one-element array so both lambdas can share the flag: it lets a rating be handled once
        // and tells the dismiss listener whether one happened.
        final boolean[] rated = {false};
        final AlertDialog dialog = new AlertDialog.Builder(c)
                .setView(layout)
                .setOnDismissListener(d -> {
                    if (!rated[0] && listener != null) {
                        listener.onChoice(0);
                    }
                    if (listener != null) {
                        listener.dismissDialog();
                    }
                })
                .create();
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // Ignores changes the user did not make and any after the first, so onRated fires at
            // most once.
            if (!fromUser || rated[0]) {
                return;
            }
            rated[0] = true;
            // Step size 1 keeps ratings whole; rounding turns the float into stars, e.g. 4.0
            // becomes 4.
            int stars = Math.round(rating);
            if (listener != null) {
                listener.onRated(stars);
            }
            // All four conditions are needed; e.g. 3 stars, a non-link target type or an empty
            // target only dismisses.
            if (openTarget && stars >= 4 && targetType == TARGET_TYPE && !TextUtils.isEmpty(target)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                    // NEW_TASK lets the start work when c is not an Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(intent);
                    if (listener != null) {
                        listener.onOpen();
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            }
            // By now rated is true, so this dismissal does not report onChoice(0).
            dialog.dismiss();
        });
        // show() can throw, e.g. when the window's activity is gone; the error goes to onError
        // instead.
        try {
            dialog.show();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }
}
