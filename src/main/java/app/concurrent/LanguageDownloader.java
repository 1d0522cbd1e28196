/*
 * Downloads a language split for a chosen locale behind a progress dialog, and reports the outcome
 * through one success or one failure callback. loadLanguageBundle succeeds at once for index 0 or
 * an already installed language. Otherwise a new instance shows the dialog, registers itself for
 * session updates and starts the install. The session id arrives either synchronously or through
 * LanguageSuccessListener, and onStateUpdate matches updates against it. State updates and
 * LanguageFailureListener both end in dismissDialog, which fires a callback. release then
 * unregisters the listener and drops both callbacks.
 */
package app.concurrent;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentSender;
import android.os.Looper;
import android.util.Log;

import analytics.Analytics;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

import com.torsavia.cast.xcast.StringIds;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class LanguageDownloader implements SplitInstallStateUpdatedListener {

    public interface SuccessCallback {
        void onSuccess();
    }

    public interface FailureCallback {
        void onFailure();
    }

    private SuccessCallback successCallback;
    private FailureCallback failureCallback;
    /**
     * Held weakly so a pending install does not keep the activity alive; getActivity treats a
     * cleared or finishing activity as gone.
     */
    private final WeakReference activityRef;
    private final SplitInstallManager splitInstallManager;
    /**
     * Stays -1 until the install task yields an id, and onStateUpdate compares incoming session
     * ids to it by equality.
     */
    private int sessionId = -1;
    private ProgressDialog progressDialog;
    /**
     * True from registration in startInstall until the first release, so unregisterListener runs
     * at most once per instance.
     */
    private boolean loading;

    private LanguageDownloader(Activity activity, SplitInstallManager m, SuccessCallback s, FailureCallback f) {
        activityRef = new WeakReference(activity);
        successCallback = s;
        failureCallback = f;
        splitInstallManager = m;
    }

    public static void dispatchFinish(LanguageDownloader downloader, boolean success) {
        downloader.finishInstall(success);
    }

    public static void dispatchSessionId(LanguageDownloader downloader, Integer id) {
        downloader.setSessionId(id);
    }

    public static void dispatchLoadError(LanguageDownloader downloader, Exception e) {
        downloader.onLoadError(e);
    }

    public static void loadLanguageBundle(Activity activity, int index, SuccessCallback s,
                                          FailureCallback f) {
        // A null activity returns silently and neither callback is invoked.
        if (activity == null) {
            return;
        }
        // Index 0 needs no download; any other index maps to locale entry index - 1, so index 3
        // asks DialogUtils.getLocale for entry 2.
        if (index == 0) {
            s.onSuccess();
        } else {
            Context context = activity.getApplicationContext();
            Locale locale = DialogUtils.getLocale(context, index - 1);
            String lang = locale.getLanguage();
            SplitInstallManager manager = SplitInstallManagerFactory.create(context);
            // The download is skipped when lang is already in manager.getInstalledLanguages().
            if (manager.getInstalledLanguages().contains(lang)) {
                s.onSuccess();
            } else {
                Analytics.logEvent("BundleLanguage", "StartLoad");
                // No reference to the new instance is kept here; the manager listener and the task
                // listeners added in startInstall hold it.
                new LanguageDownloader(activity, manager, s, f).startInstall(locale);
            }
        }
    }

    private void dismissDialog(boolean success) {
        // Off the main thread, nothing below runs in this call; an OwnerFlagTask built from this
        // instance and success is posted to the main thread instead.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppExecutors.getInstance().runOnMain(new OwnerFlagTask(LanguageDownloader.this, success));
            return;
        }
        Dialog dialog = progressDialog;
        // A null dialog means an earlier call already dismissed it, so a second success or failure
        // signal does nothing.
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        progressDialog = null;
        if (success) {
            if (successCallback != null) {
                successCallback.onSuccess();
            }
        } else if (failureCallback != null) {
            failureCallback.onFailure();
        }
        // Runs after the callback, so later session updates no longer reach this instance and the
        // callbacks cannot fire twice.
        release();
    }

    private Activity getActivity() {
        Activity activity = (Activity) activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        // Releasing here drops both callbacks, so no later outcome reaches the caller once the
        // activity is gone.
        release();
        return null;
    }

    private void finishInstall(boolean success) {
        dismissDialog(success);
    }

    private void setSessionId(Integer id) {
        sessionId = id == null ? -1 : id.intValue();
    }

    private void onLoadError(Exception e) {
        dismissDialog(false);
        e.printStackTrace();
    }

    private void release() {
        if (loading) {
            loading = false;
            splitInstallManager.unregisterListener(this);
        }
        successCallback = null;
        failureCallback = null;
    }

    private void startInstall(Locale locale) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The dialog cannot be cancelled by the user, so it stays up until dismissDialog dismisses
        // it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(activity.getString(StringIds.languageLoading));
        progressDialog.show();
        // loading is set before registering, so any release from this point on also unregisters
        // the listener.
        loading = true;
        splitInstallManager.registerListener(this);
        Task task = splitInstallManager.startInstall(
                SplitInstallRequest.newBuilder().addLanguage(locale).build())
                .addOnSuccessListener(new LanguageSuccessListener(LanguageDownloader.this))
                .addOnFailureListener(new LanguageFailureListener(LanguageDownloader.this));

        // When task.isSuccessful() already holds, the id is taken from task.getResult() here. Otherwise
        // LanguageSuccessListener supplies it later.
        if (task.isSuccessful()) {
            Integer result = (Integer) task.getResult();
            sessionId = result == null ? -1 : result.intValue();
            Analytics.logEvent("BundleLanguage", "LoadSuccess");
        }
    }

    /**
     * Updates for other sessions are ignored. Status 5 counts as success, 6 and 7 as failure, and
     * 8 hands the state and activity to splitInstallManager.startConfirmationDialogForResult. Any other status keeps the dialog
     * up.
     */
    @Override
    public void onStateUpdate(SplitInstallSessionState state) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (state.sessionId() == sessionId) {
            int status = state.status();

            if (status == 5) {
                Analytics.logEvent("BundleLanguage", "InstallSuccess");
                dismissDialog(true);
                return;
            }

            if (status == 6 || status == 7) {
                // Both the status and the error code are logged before the failure path is taken.
                Log.w(LanguageDownloader.class.getSimpleName(), "state=" +
                        state.status() + "error=" + state.errorCode());
                dismissDialog(false);
            } else if (status == 8) {
                try {
                    // Request code 0 is passed; if the confirmation cannot be launched, the
                    // SendIntentException path reports failure.
                    splitInstallManager.startConfirmationDialogForResult(state, activity, 0);
                } catch (IntentSender.SendIntentException ex) {
                    ex.printStackTrace();
                    dismissDialog(false);
                }
            }
        }
    }
}
