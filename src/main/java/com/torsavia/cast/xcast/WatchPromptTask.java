/*
 * Runs 30 s after setTitleText arms it and shows a prompt when the title is a watch page and
 * TabManager has found no items; confirming reloads the "web_grab" page fragment.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.cast.devicelist.TabManager;
import app.browser.WebPageFragment;

class WatchPromptTask implements Runnable {

    final BrowserActivity browser;

    WatchPromptTask(BrowserActivity a) {
        browser = a;
    }

    private void onWatchConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only a web page fragment under "web_grab" is reloaded.
        Fragment fragment = browser.getSupportFragmentManager().findFragmentByTag("web_grab");
        if (fragment instanceof WebPageFragment) {
            ((WebPageFragment) fragment).reloadPage();
        }
    }

    static void forwardWatchConfirm(WatchPromptTask task, DialogInterface dialog, int which) {
        task.onWatchConfirmed(dialog, which);
    }

    @Override
    public void run() {
            // A disabled prompt or an empty or missing title cancels further pending runs and
            // shows nothing.
            if (!browser.watchPromptEnabled || BrowserActivity.getTitleView(browser) == null || TextUtils.isEmpty(BrowserActivity.getTitleView(browser).getText())) {
                if (BrowserActivity.getTitleView(browser) != null) {
                    BrowserActivity.getTitleView(browser).removeCallbacks(this);
                }
                return;
            }
            // The dialog needs a live activity, an empty resource list and a "/watch?v=" title.
            if (!browser.isFinishing() && !browser.isDestroyed() && TabManager.getInstance().isEmpty() && BrowserActivity.getTitleView(browser).getText().toString().contains("/watch?v=")) {
                new AlertDialog.Builder(browser).setTitle(StringIds.watchPromptTitle).setView(View.inflate(browser, LayoutIds2.watchPrompt, null)).setNegativeButton(StringIds.watchPromptConfirm, new BrowserMenuClickListener(this)).setPositiveButton(StringIds.watchPromptCancel, null).show();
            }
    }
}
