/*
 * Shows a dialog fragment that back presses and outside taps cannot close, with Wi-Fi, hotspot and
 * close buttons whose clicks reach connectWifi, connectHotspot and dismissDialog through small
 * listener classes. Companion.show creates the fragment, stores a Disposable in it and shows it
 * under the tag "CastWifiErrorDialog"; that Disposable is disposed when the dialog is dismissed
 * while its activity is still alive. pendingConnect marks that the dialog should close on the next
 * onResume. The screen view and each button tap are logged to Analytics.
 */
package app.cast.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import analytics.Analytics;
import app.binding.ConnectWifiDialogBinding;
import app.cast.base.BaseBindingDialogFragment;
import theme.ThemeUtils;
import app.common.Disposable;
import app.concurrent.AppUtils;
import app.concurrent.DialogViewUtilsKt;
import app.concurrent.LocaleUtils;
import app.concurrent.WifiUtil;

import com.torsavia.cast.xcast.DrawableIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WifiErrorDialog extends BaseBindingDialogFragment<ConnectWifiDialogBinding> {
    public static final Companion companion = new Companion(null);
    /**
     * Set only through setDismissListener before showing; a fragment rebuilt by the system through
     * its no-argument constructor has none.
     */
    private Disposable dismissListener;
    /**
     * Set by the Wi-Fi button and by the hotspot button when no hotspot is on; onResume clears it
     * and closes the dialog.
     */
    private boolean pendingConnect;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Analytics.trackScreen("ConnectWiFiWindow");
        // Cleared on each view creation so a new view does not close itself at the next resume.
        this.pendingConnect = false;
        ConnectWifiDialogBinding binding = (ConnectWifiDialogBinding) getBinding();
        if (binding != null) {
            // Chooses the dark or light icon to match the current theme.
            binding.icon.setImageResource(ThemeUtils.isDarkMode()
                    ? DrawableIds.wifiErrorDark
                    : DrawableIds.wifiErrorLight);
            binding.wifiButton.setOnClickListener(new ConnectWifiClickListener(this));
            binding.closeButton.setOnClickListener(new CloseClickListener(this));
            binding.hotspotButton.setOnClickListener(new ConnectHotspotClickListener(this));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
        Activity activity = getActivity();
        // Disposal is skipped when the activity is missing, finishing or destroyed; an
        // IllegalStateException thrown by it is printed and swallowed.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                Disposable disposable = this.dismissListener;
                if (disposable != null) {
                    disposable.dispose();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the system settings screen closes the dialog
        if (this.pendingConnect) {
            this.pendingConnect = false;
            dismissDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        var context = getContext();
        if (context != null) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                // With back and outside taps both disabled, the three buttons are the only way to
                // close the dialog.
                dialog.setCancelable(false);
            }
            Dialog dialog2 = getDialog();
            if (dialog2 != null) {
                dialog2.setCanceledOnTouchOutside(false);
            }
            Dialog dialog3 = getDialog();
            if (dialog3 != null) {
                // Width is the screen width minus resolveThemeAttr(56); for example, a 1080 px
                // screen with that resolving to 168 gives 912 px.
                int screenWidth = DialogViewUtilsKt.getScreenWidth(context);
                int themeAttr = theme.ThemeUtils.resolveThemeAttr(56);
                DialogViewUtilsKt.setDialogSize(dialog3, screenWidth - themeAttr, null);
            }
        }
    }

    /**
     * Already on Wi-Fi: closes at once. Otherwise LocaleUtils.applyLocaleChange runs, and the
     * dialog closes at once when supportsAndroid10() is false; when it is true, the dialog stays
     * open until onResume sees pendingConnect.
     */
    private final void connectWifi(View v) {
        Analytics.logEvent("ConnectWiFiWindow", "ConnectWiFi");
        this.pendingConnect = true;
        if (!WifiUtil.isWifiConnected(getContext())) {
            Context context = getContext();
            if (context != null) {
                LocaleUtils.applyLocaleChange(context);
            }
            if (!AppUtils.supportsAndroid10()) {
                dismissDialog();
                return;
            }
            return;
        }
        dismissDialog();
    }

    /**
     * With a hotspot already on, closes at once; otherwise it sets pendingConnect and calls
     * LocaleUtils.refreshLocale, and the dialog closes on the next onResume.
     */
    private final void connectHotspot(View v) {
        Analytics.logEvent("ConnectWiFiWindow", "ConnectHotspot");
        if (!WifiUtil.isHotspotEnabled()) {
            this.pendingConnect = true;
            Context context = getContext();
            if (context != null) {
                LocaleUtils.refreshLocale(context);
            }
        } else {
            dismissDialog();
        }
    }

    /**
     * Static bridges called by the three click listener classes.
     */
    public static void onWifiClick(WifiErrorDialog dialog, View v) {
        dialog.connectWifi(v);
    }

    public static void onCloseClick(WifiErrorDialog dialog, View v) {
        dialog.dismissDialog();
    }

    public static void onHotspotClick(WifiErrorDialog dialog, View v) {
        dialog.connectHotspot(v);
    }

    /**
     * Must run before the fragment is shown so onDismiss has the Disposable to dispose.
     */
    public static final void setDismissListener(WifiErrorDialog dialog, Disposable callback) {
        dialog.dismissListener = callback;
    }

    /**
     * Holds the static show entry point; the constructor taking DefaultConstructorMarker only
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Throws if either argument is null; each call creates a new fragment with its own dismiss
         * listener.
         */
        public final void show(FragmentManager fragmentManager, Disposable onDismissListener) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(onDismissListener, "onDismissListener");
            WifiErrorDialog wifiErrorDialog = new WifiErrorDialog();
            WifiErrorDialog.setDismissListener(wifiErrorDialog, onDismissListener);
            wifiErrorDialog.show(fragmentManager, "CastWifiErrorDialog");
        }
    }
}
