/*
 * Shows an error-guide screen whose action button copies a fixed string resource to the clipboard
 * and confirms with a toast. An analytics event is logged each time the view is created.
 */
package app.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import analytics.Analytics;
import app.cast.media.ToolbarFragment;
import app.concurrent.DialogUtils;
import app.concurrent.ToastHelper;

public final class ErrorGuideFragment extends ToolbarFragment {
    public static void handleGuideClick(ErrorGuideFragment fragment, View view) {
        performCopy(fragment, view);
    }

    /**
     * Needs an attached fragment, since getResources and getContext depend on the host; the same
     * string is passed as both clipboard arguments.
     */
    private final void copyErrorToClipboard() {
        String string = getResources().getString(StringIds.copyText);
        DialogUtils.copyToClipboard(getContext(), string, string);
        ToastHelper.showToastRes(StringIds.copiedToast);
    }

    private static final void performCopy(ErrorGuideFragment fragment, View view) {
        fragment.copyErrorToClipboard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener holds this fragment, so clicks reach copyErrorToClipboard through
        // handleGuideClick and performCopy.
        view.findViewById(ViewIds2.actionButton).setOnClickListener(new ErrorGuideClickListener(this));
        Analytics.logEvent("WebBrowserCast", "Click_ErrorGuide");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds2.errorGuideFragment, container, false);
    }
}
