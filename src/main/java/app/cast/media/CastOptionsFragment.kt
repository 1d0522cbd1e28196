/*
 * Shows a scrolling message screen whose message text starts screen mirroring, and offers a way
 * into the system cast screens. Listener objects created here call back through the companion's
 * static methods, which forward to the private fragment methods. The listeners therefore hold only
 * the fragment or the dialog, not the logic. The cast path checks Wi-Fi first and prompts to turn
 * it on when it is off. Otherwise it tries a chain of system screens until one opens, and ends in
 * a custom "device not supported" dialog whose help link shows a help message.
 */
package app.cast.media

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import analytics.Analytics
import analytics.AnalyticsTracker
import app.binding.ScrollMessageBinding
import app.cast.playback.CastManager
import app.concurrent.DialogUtils
import app.concurrent.ScreenUtils
import app.concurrent.WifiUtil
import app.mirror.MirrorStarter
import app.stats.StatsLogger
import com.torsavia.cast.xcast.LayoutIds
import com.torsavia.cast.xcast.MainActivity
import com.torsavia.cast.xcast.StringIds
import com.torsavia.cast.xcast.ViewIds2 as ViewIds

class CastOptionsFragment : ToolbarFragment() {

    /**
     * Set in onCreateView and read in onViewCreated, so the click listener is attached only after
     * inflation.
     */
    private var binding: ScrollMessageBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.messageText?.setOnClickListener(CoverClickListener(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ScrollMessageBinding.inflate(inflater, container, false)
        return binding?.root
    }

    // Tries the system cast screens in turn and falls back to the "not supported" dialog
    private fun openCastSettings() {
        // One try wraps the Wi-Fi check, the cast preparation and the first launch, so an
        // exception from any of them moves on to the fallbacks.
        try {
            if (!WifiUtil.isWifiOn(activity)) {
                showSettingsPrompt()
                return
            }
            val activity = activity as MainActivity?
            activity?.prepareSystemCast()
            // Each fallback runs only when the previous startActivity throws, as it does when no
            // activity handles the action. The last fallback is a vendor picker intent, and after
            // it the custom dialog is shown.
            startActivity(Intent("android.settings.CAST_SETTINGS"))
        } catch (ex: Exception) {
            try {
                startActivity(Intent("android.settings.WIFI_DISPLAY_SETTINGS"))
            } catch (e2: Exception) {
                try {
                    startActivity(Intent("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG"))
                } catch (e3: Exception) {
                    e3.printStackTrace()
                    showDeviceNotSupported()
                }
            }
        }
    }

    private fun startMirroring(view: View) {
        // Marks the parent mirror screen as waiting for the cover before MirrorStarter is called.
        if (parentFragment is MirrorFragment) {
            val mirrorFragment = parentFragment as MirrorFragment?
            mirrorFragment!!.setCoverPending(true)
        }
        Analytics.track(
            "Click_NewUserSubpage",
            if (CastManager.getInstance()
                    .isConnected
            ) "StartMirroringConnect" else "StartMirroringDisconnect"
        )
        MirrorStarter.start(activity, true, StatusCallback(this))
        StatsLogger.log("StartMirror")
        Analytics.track("Click_Mirror", "StartMirroring")
        // The new-user event is sent only while the tracker reports it has not been recorded.
        if (!AnalyticsTracker.getInstance().isNewUserReported()) {
            Analytics.track("Click_NewUserSubpage", "StartMirroring")
        }
    }

    private fun showHelpDialog() {
        DialogUtils.showMessageDialog(
            activity, getString(StringIds.helpDialogTitle), null,
            resources.getString(StringIds.helpDialogMessage)
        )
    }

    private fun showSettingsPrompt() {
        // Returns quietly when the fragment is detached, since the dialog needs an activity
        // context.
        val context = activity ?: return
        AlertDialog.Builder(context)
            .setMessage(StringIds.wifiPromptMessage)
            .setPositiveButton(StringIds.wifiPromptOpen, DialogClickListener2(context))
            .setNegativeButton(StringIds.cancel, null)
            .show()
    }

    private fun showDeviceNotSupported() {
        val context = activity ?: return
        val view =
            LayoutInflater.from(context).inflate(LayoutIds.dialogDeviceNotSupported, null, false)
        val tvMore = view.findViewById<TextView>(ViewIds.helpLink)
        val paint = tvMore.paint
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .show()
        val window = dialog.window
        if (window != null) {
            // A transparent background lets the inflated layout draw its own shape. The width
            // leaves 30dp on each side: on a 1080px screen at density 3 that is 1080 - 2*90 =
            // 900px.
            window.setBackgroundDrawable(ColorDrawable(0))
            val params = window.attributes
            params.width = ScreenUtils.getScreenWidth(context) - 2 * ScreenUtils.dpToPx(context, 30f)
            window.attributes = params
        }
        // Both listeners hold the dialog so they can dismiss it, and the help link also holds this
        // fragment so it can show the help message.
        tvMore.setOnClickListener(ActivityClickListener(dialog, this))
        view.findViewById<View>(ViewIds.closeButton)
            .setOnClickListener(ActivityClickHandler(dialog))
        Analytics.track("PV", "Window_DeviceNotSupported")
    }

    /**
     * Dismisses the dialog and shows the help message; the view is not used.
     */
    private fun dismissAndOpenSettings(dialog: AlertDialog, view: View) {
        dialog.dismiss()
        showHelpDialog()
    }

    private fun onCastSettingsRetry() {
        openCastSettings()
    }

    /** Entry points of the click and status forwarders of this package. */
    companion object {
        @JvmStatic
        fun onMirrorClick(fragment: CastOptionsFragment, view: View) = fragment.startMirroring(view)

        @JvmStatic
        fun onCastSettingsClick(fragment: CastOptionsFragment) = fragment.onCastSettingsRetry()

        @JvmStatic
        fun onDialogConfirmed(activity: FragmentActivity?, dialog: DialogInterface?, which: Int) =
            confirmWifiSettings(activity, dialog, which)

        @JvmStatic
        fun onSettingsPromptClick(dialog: AlertDialog, fragment: CastOptionsFragment, view: View) =
            fragment.dismissAndOpenSettings(dialog, view)

        @JvmStatic
        fun onDismissClick(dialog: AlertDialog, view: View) = dismissDialog(dialog, view)

        /**
         * Only turns Wi-Fi on; the dialog and the button index are ignored.
         */
        private fun confirmWifiSettings(fragmentActivity: FragmentActivity?, dialogInterface: DialogInterface?, i: Int) {
            WifiUtil.enableWifi(fragmentActivity)
        }

        private fun dismissDialog(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }
    }

}
