/*
 * Decides when to show a rating dialog and records the outcome in SettingsStore.
 * maybeShowRatePrompt checks the mode, then a stage counter read with getPageCount, then four
 * stage checks. showRatePrompt builds and shows the dialog, advances the counter by one and stamps
 * the time. The dialog's rating and choice callbacks set the counter to
 * AppConfig.getConnectionLimit, after which maybeShowRatePrompt returns false.
 */
package app.settings;

import android.content.Context;

import app.ids.StringIds;

import callbacks.RateDialogListener;

import com.torsavia.cast.xcast.StringDecoder;

import dialogs.RateDialog;

import prefs.PreferenceHelper;

public class RatePromptManager {

    /**
     * Stage 0 needs counter 0, getColumns of at least 1, and getDuration still 0, so no prompt
     * time has been stamped yet.
     */
    private boolean isFirstPromptDue(Context context) {
        return SettingsStore.getInstance(context).getPageCount() == 0
                && SettingsStore.getInstance(context).getColumns() >= 1
                && SettingsStore.getInstance(context).getDuration() == 0;
    }

    /**
     * Simple mode builds the dialog with false and no target. Otherwise it gets true and a target
     * made of a prefix plus the package name. The extra message text is set only when pageCount is
     * 0.
     */
    private boolean showRatePrompt(final Context context, PreferenceHelper preferenceHelper,
                                   int pageCount, String reason) {
        final RateDialog ratingDialog;
        if (DialogModeCheck.isSimpleMode(context)) {
            ratingDialog = new RateDialog(context, false, AppUtils.isOptionEnabled(context));
        } else {
            ratingDialog = new RateDialog(context, true, AppUtils.isOptionEnabled(context));
            ratingDialog.setTarget(StringDecoder.decode("", "") +
                    context.getPackageName(), RateDialog.TARGET_TYPE, 0, 0);
        }
        if (pageCount == 0) {
            final String rateSummary = context.getString(StringIds.promptDetails);
            // When promptDetails contains a blank-line break, the text after the first break
            // (split index 1) is appended below promptMessage. For "A\n\nB\n\nC" that appends B.
            if (rateSummary.contains("\n\n")) {
                ratingDialog.setMessage(context.getString(StringIds.promptMessage) +
                        "\n\n" + rateSummary.split("\n\n")[1]);
            } else {
                ratingDialog.setMessage(context.getString(StringIds.promptMessage));
            }
        }
        ratingDialog.show(context, new RateDialogListener() {
            @Override
            public void onMessage(String id, String value, String n) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onOpen() {

            }

            @Override
            public void onRated(int rate) {
                // A rating sets position 2 and raises the counter to the limit, so no later call
                // passes the limit check.
                SettingsStore.getInstance(context).setPosition(2);
                SettingsStore.getInstance(context).setPageCount(AppConfig.getConnectionLimit(context));
                SettingsStore.getInstance(context).save(context);
                ReportUtils.recordEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            @Override
            public void dismissDialog() {

            }

            @Override
            public void onChoice(int type) {
                // Every choice type raises the counter to the limit. Only types 1 to 4 record an
                // event; other values record nothing.
                SettingsStore.getInstance(context).setPageCount(AppConfig.getConnectionLimit(context));
                SettingsStore.getInstance(context).save(context);
                if (type == 4) {
                    ReportUtils.recordEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else if (type == 3) {
                    ReportUtils.recordEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else if (type == 2) {
                    ReportUtils.recordEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } else if (type == 1) {
                    ReportUtils.recordEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }
        });
        // These writes run after show returns. The counter moves on one stage and getDuration
        // becomes now, which starts the 12-hour wait for the next stage.
        SettingsStore.getInstance(context).setPageCount(pageCount +
                1);
        SettingsStore.getInstance(context).setActive(true);
        SettingsStore.getInstance(context).setDuration(System.currentTimeMillis());
        SettingsStore.getInstance(context).save(context);
        ReportUtils.recordEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return true;
    }

    /**
     * Shows the rating popup dialog without checking the usual conditions.
     * The reason is not used.
     *
     * @return always true.
     */
    public boolean showRatePromptWithReason(Context context, PreferenceHelper preferenceHelper, String reason) {
        // The stored counter is passed, so a forced prompt still advances the stage by one and
        // restarts the 12-hour wait.
        return showRatePrompt(context, preferenceHelper, SettingsStore.getInstance(context).getPageCount(), reason);
    }

    /**
     * Stage 3 needs counter 3, getRetryCount of at least 10, and more than 43,200,000 ms (12
     * hours) since the last stamped prompt.
     */
    private boolean isThirdStageDue(Context context) {
        return SettingsStore.getInstance(context).getPageCount() == 3
                && SettingsStore.getInstance(context).getRetryCount() >= 10
                && System.currentTimeMillis() - SettingsStore.getInstance(context).getDuration() > 12 * 60 * 60 * 1000;
    }

    /**
     * Stage 1 needs counter 1, at least 2 columns, and 12 hours passed. For example, counter 1
     * with columns 3 and a last prompt 13 hours ago passes, and showing the dialog raises the
     * counter to 2.
     */
    private boolean isFirstStageDue(Context context) {
        return SettingsStore.getInstance(context).getPageCount() == 1
                && SettingsStore.getInstance(context).getColumns() >= 2
                && System.currentTimeMillis() - SettingsStore.getInstance(context).getDuration() > 12 * 60 * 60 * 1000;
    }

    /**
     * Stage 2 raises the column threshold to 5. With columns at 4, it stays false however long ago
     * the last prompt was.
     */
    private boolean isSecondStageDue(Context context) {
        return SettingsStore.getInstance(context).getPageCount() == 2
                && SettingsStore.getInstance(context).getColumns() >= 5
                && System.currentTimeMillis() - SettingsStore.getInstance(context).getDuration() > 12 * 60 * 60 * 1000;
    }

    /**
     * Check whether or not should show rating popup dialog, and show it if so.
     *
     * @return true if the dialog was shown.
     */
    public boolean maybeShowRatePrompt(Context context, PreferenceHelper preferenceHelper) {
        //Only show the popup while app is under standard mode.
        if (!AppConfig.isStandardMode(context)) return false;
        // The counter is read once and the same value goes to showRatePrompt, which stores that
        // value plus one. The limit check runs before any stage check, so with a limit of 3, stage
        // 3 is never reached.
        final int pageCount = SettingsStore.getInstance(context).getPageCount();
        if (pageCount >= AppConfig.getConnectionLimit(context))
            return false;
        if (isFirstPromptDue(context) || isFirstStageDue(context) || isSecondStageDue(context)
                || isThirdStageDue(context)) {
            return showRatePrompt(context, preferenceHelper, pageCount, "");
        }
        return false;
    }
}
