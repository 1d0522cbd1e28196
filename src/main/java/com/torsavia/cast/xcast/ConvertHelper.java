/*
 * Gates the video converter behind an on-demand module install through the Play Feature Delivery
 * SplitInstallManager. The manager is built lazily from the host fragment's application context
 * and then cached. isAvailable and the download flow both go through it, and the download flow
 * registers this object as the session listener before it starts the install, so onStateUpdate
 * sees the outcome. One ProgressDialog field is shared by startDownload, the start-failure
 * callback and onStateUpdate, and dismissProgress clears it on whichever path ends the session
 * first.
 */
package com.torsavia.cast.xcast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

/**
 * The video converter ships as an on-demand feature module, named by the host's getMediaId().
 * This checks whether it is installed, offers to download it, and once the install finishes runs
 * the host's convert callback. The listener is registered between onResume and onPause.
 */
public class ConvertHelper implements SplitInstallStateUpdatedListener {
    /**
     * The host is cast to Fragment wherever a context or activity is needed, so a host that is not
     * a Fragment makes those casts throw ClassCastException.
     */
    private final PhotoCastController host;
    private SplitInstallManager manager;
    private ProgressDialog progressDialog;
    private boolean listening;

    public ConvertHelper(PhotoCastController host) {
        this.host = host;
    }

    /**
     * Returns null while the host fragment is detached, because getContext() is null then, and
     * callers treat null as nothing to do. Once created, the manager is kept even after
     * detachment, and it is built on the application context rather than the fragment's.
     */
    private SplitInstallManager getManager() {
        if (manager == null) {
            Context context = ((Fragment) host).getContext();
            if (context == null) {
                return null;
            }
            manager = SplitInstallManagerFactory.create(context.getApplicationContext());
        }
        return manager;
    }

    public boolean isAvailable(String module) {
        SplitInstallManager m = getManager();
        // False when detached or when module is null; otherwise a lookup in the set of installed
        // module names, which is true once the host's getMediaId() module has finished installing.
        return m != null && module != null && m.getInstalledModules().contains(module);
    }

    public void onResume() {
        SplitInstallManager m = getManager();
        // The listening flag stops repeated calls, from onResume and from startDownload's own
        // call, registering the same listener twice.
        if (m != null && !listening) {
            m.registerListener(this);
            listening = true;
        }
    }

    public void onPause() {
        // Reads the field rather than calling getManager(), so a pause never creates a manager and
        // does nothing if none was built.
        if (manager != null && listening) {
            manager.unregisterListener(this);
            listening = false;
        }
    }

    /**
     * Asks before downloading; the download itself shows an endless progress dialog until the
     * install session ends.
     */
    public void showDownloadDialog() {
        // Skipped while the fragment is detached or its activity is finishing, when no dialog can
        // be shown on it.
        Activity activity = ((Fragment) host).getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.control_convert_download_message)
                .setPositiveButton(R.string.download, (dialog, which) -> startDownload(activity))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void startDownload(Activity activity) {
        SplitInstallManager m = getManager();
        if (m == null) {
            return;
        }
        // Registers the state listener now, in case onResume ran before the manager existed, so
        // the install's state updates reach onStateUpdate.
        onResume();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.loading));
        progressDialog.setIndeterminate(true);
        // Not cancelable: only dismissProgress removes it, either from the failure callback or on
        // a terminal session status.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Only a failure to start the session is handled here; progress and completion arrive
        // through onStateUpdate.
        m.startInstall(SplitInstallRequest.newBuilder().addModule(host.getMediaId()).build())
                .addOnFailureListener(e -> {
                    dismissProgress();
                    Toast.makeText(activity.getApplicationContext(), R.string.control_convert_download_failed,
                            Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Status 5 is installed, 6 failed and 7 cancelled; other states keep the dialog up.
     */
    @Override
    public void onStateUpdate(SplitInstallSessionState state) {
        // The listener receives every session of the manager, so updates for other modules are
        // ignored.
        if (!state.moduleNames().contains(host.getMediaId())) {
            return;
        }
        int status = state.status();
        if (status == 5) {
            dismissProgress();
            // The host builds the convert action and it runs at once, so conversion starts right
            // after the install without another tap.
            host.createConvertCallback().invoke();
        } else if (status == 6 || status == 7) {
            dismissProgress();
            // The dialog is dismissed either way; the toast appears only while the fragment is
            // still attached.
            Context context = ((Fragment) host).getContext();
            if (context != null) {
                Toast.makeText(context, R.string.control_convert_download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Nulled even when it is not showing, so a later call finds nothing to dismiss.
        progressDialog = null;
    }
}
