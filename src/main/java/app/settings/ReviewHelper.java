package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Opens the app's store listing so the user can leave a review, and remembers that it was opened.
 */
public final class ReviewHelper {
    private static final String PREFS = "review_helper";
    private static final String KEY_REVIEWED = "reviewed";
    private static final ReviewHelper INSTANCE = new ReviewHelper();

    private ReviewHelper() {
    }

    public static ReviewHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the listing in the store app, or in a browser when no store app handles it. */
    public void openReviewPage(Context context) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) {
                return;
            }
        }
        prefs(context).edit().putBoolean(KEY_REVIEWED, true).apply();
    }

    /** True once the review page has been opened. */
    public boolean hasReviewed(Context context) {
        return prefs(context).getBoolean(KEY_REVIEWED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
