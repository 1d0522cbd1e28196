/*
 * Presents a window with close, refresh and feedback actions for a web page URL, and logs which
 * action was chosen. The constructor builds the helper dialog once. setHideActions takes effect
 * only if it is called before setupViews, which shows the dialog and wires the buttons; the URL is
 * read only when feedback is clicked. Every click first dismisses the window. Feedback then logs
 * the page's host and opens a dialog showing the URL, and refresh calls triggerGrabFragment on a
 * hosting BrowserActivity.
 */
package app.cast.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import analytics.Analytics;

import com.torsavia.cast.xcast.BrowserActivity;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import java.net.MalformedURLException;
import java.net.URL;

public class WebResourceDialog implements View.OnClickListener {
    private final Context context;
    private final DialogHelper dialog;
    private boolean hideActions;
    private String url;

    public WebResourceDialog(Context context) {
        this.context = context;
        dialog = new DialogHelper(context)
                .setTitleId(LayoutIds2.webResourceWindow);
        dialog.create();
    }

    /**
     * Logs the host of the stored URL under two event names; a null or malformed URL logs nothing.
     */
    private void reportNoSource() {
        if (url == null) {
            return;
        }
        URL u;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }

        String host = u.getHost();
        Analytics.logEvent("WebNoSourceFound", host);
        Analytics.logEvent("WebNoSourceFound_v235", host);
    }

    private void showFeedback() {
        View dialogView = View.inflate(context, LayoutIds2.webFeedbackDialog, null);
        TextView textView = (TextView) dialogView.findViewById(ViewIds2.feedbackUrl);
        textView.setText(url);
        // Underline is added to the paint's existing flags.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The OK button has no handler, so it only closes this feedback dialog.
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setView(dialogView)
                .setTitle(StringIds.feedbackTitle)
                .setPositiveButton(StringIds.ok, null)
                .show();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHideActions(boolean hideActions) {
        this.hideActions = hideActions;
    }

    public void setupViews() {
        dialog.show();
        View view = dialog.findViewById(ViewIds2.close);
        if (view != null) {
            view.setOnClickListener(this);
        }
        view = dialog.findViewById(ViewIds2.refresh);
        if (view != null) {
            // Refresh and feedback are hidden together when hideActions is true; close keeps the
            // visibility set in its layout.
            view.setVisibility(hideActions ? View.GONE : View.VISIBLE);
            view.setOnClickListener(this);
        }
        view = dialog.findViewById(ViewIds2.feedback);
        if (view != null) {
            view.setVisibility(hideActions ? View.GONE : View.VISIBLE);
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissed before dispatching, so every click closes the window, whichever id it carries.
        dialog.dismiss();
        int id = view.getId();
        if (id == ViewIds2.feedback) {
            Analytics.logEvent("WebResourceWindow", "Feedback");
            reportNoSource();
            showFeedback();
        } else if (id == ViewIds2.refresh) {
            Analytics.logEvent("WebResourceWindow", "Refresh");
            // Refresh reaches the activity only when the context passed to the constructor is a
            // BrowserActivity; otherwise only the event is logged.
            if (context instanceof BrowserActivity) {
                ((BrowserActivity) context).triggerGrabFragment();
            }
        } else {
            // Close and any other id fall through to this branch.
            Analytics.logEvent("WebResourceWindow", "Close");
        }
    }
}
