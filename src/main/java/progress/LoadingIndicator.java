package progress;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.torsavia.cast.xcast.BrowserActivity;

/** Shows or hides the browser's page-loading bar. The message is not shown by this bar. */
public final class LoadingIndicator {
    private LoadingIndicator() {
    }

    public static void show(Activity activity, boolean visible, String message) {
        if (!(activity instanceof BrowserActivity) || activity.isFinishing()) {
            return;
        }
        ProgressBar bar = ((BrowserActivity) activity).getProgressBar();
        if (bar == null) {
            return;
        }
        if (visible) {
            bar.setProgress(0);
        }
        bar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
