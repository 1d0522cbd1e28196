/*
 * A dialog fragment that lists cast devices and shows Wi-Fi and hotspot status, with menus for
 * rescanning, adding a device by IP and getting help. onViewCreated wires the views, adds a child
 * DeviceListFragment tagged "device_list", and registers this fragment as a discovery listener, a
 * Wi-Fi broadcast receiver and an EventBus subscriber. Discovery callbacks and saved devices both
 * go through onDeviceConnectState into that child fragment. While paused, removals and
 * post-failure refreshes are queued and replayed in onResume, and onDestroyView undoes every
 * registration. Callers set options such as setDarkTheme through the companion's setup lambda,
 * before the view exists.
 */
package app.cast.devicelist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity
import analytics.Analytics
import analytics.AnalyticsTracker2
import analytics.AppLog
import app.binding.DeviceWindowBinding
import app.cast.browser.BrowserDeviceFactory
import app.cast.ui.WifiErrorDialog
import app.cast.connect.ServiceResolver
import event.ConnectionEvent
import event.DeviceListDismissEvent
import event.DeviceWindowShownEvent
import app.cast.playback.CastManager
import app.cast.playback.MediaItem
import app.concurrent.DialogUtils as CommonUtils
import app.concurrent.DialogHelper
import app.concurrent.PrefsUtils
import app.concurrent.PrefStore
import app.concurrent.ScreenUtils
import app.concurrent.ToastHelper
import app.concurrent.UserFlowTracker
import app.concurrent.VpnChecker
import app.concurrent.WifiSettingsOpener
import app.concurrent.WifiUtil
import app.concurrent.hide
import app.concurrent.show
import app.stats.ScreenTracker
import theme.ThemeUtils
import com.torsavia.cast.core.device.ConnectableDevice
import com.torsavia.cast.core.discovery.DiscoveryManager
import com.torsavia.cast.core.discovery.DiscoveryManagerListener
import com.torsavia.cast.core.service.RokuService
import com.torsavia.cast.core.service.command.ServiceCommandError
import com.torsavia.cast.core.service.config.ServiceConfig
import com.torsavia.cast.core.service.config.ServiceDescription
import com.torsavia.cast.xcast.DeviceListDialog
import com.torsavia.cast.xcast.HelpActivity
import com.torsavia.cast.xcast.MainActivity
import com.torsavia.cast.xcast.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the dialog, the discovery listener and the single click handler for the window's views
 * and the timeout dialog's connect button.
 */
class DeviceWindowFragment : AppCompatDialogFragment(), DiscoveryManagerListener, View.OnClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView; the other views are looked up on the root
     * in onViewCreated.
     */
    private var binding: DeviceWindowBinding? = null

    private lateinit var titleView: TextView
    private var statusText: TextView? = null
    lateinit var refresh: ImageView
    lateinit var wifiIcon: ImageView
    lateinit var wifiName: TextView
    lateinit var connectWifi: View
    private lateinit var topFeedback: ImageView
    private var emptyView: View? = null
    lateinit var feedback: View
    lateinit var cancel: View
    lateinit var disconnect: View
    private lateinit var wifiStateReceiver: WifiStateReceiver
    private var deviceListener: MediaItem? = null

    /**
     * Set when a failed or cancelled connection event arrives while paused; onResume refreshes the
     * list once and clears it.
     */
    private var pendingReconnect = false
    /**
     * True between onPause and onResume; gates removals and connection-event refreshes so they are
     * deferred instead of applied.
     */
    private var paused = false
    /**
     * Filled in by showTimeoutDialog and not cleared when that dialog closes, so updateWifiStatus
     * keeps updating the most recently shown timeout dialog's views.
     */
    private var timeoutIcon: ImageView? = null
    private var timeoutText: TextView? = null
    private var timeoutAction: View? = null
    /**
     * Carries only the 8-second hotspot check from turnOnWifi; cleared on connect, on a new
     * turnOnWifi and in onDestroyView.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Read in onViewCreated, turnOnWifi and updateWifiStatus, so it has to be set before the view
     * is created to take full effect.
     */
    private var darkTheme = false
    /**
     * Passed as the second argument of CastManager.connect for the browser device; this class
     * never assigns it.
     */
    var isConnected = false
    /**
     * Holds only the 6-second timeout-dialog post, so clearing it when a device appears cancels
     * exactly that dialog.
     */
    private val delayHandler = Handler(Looper.getMainLooper())
    /**
     * One Timer per fragment instance; once cancelled in onDestroyView it can't be scheduled
     * again, and any later schedule call throws and is swallowed in startRefreshTimer.
     */
    private val refreshTimer: Timer = Timer()
    /**
     * Removals reported while paused, applied in arrival order by onResume.
     */
    private val pendingRemovals: MutableList<ConnectableDevice> = ArrayList()
    /**
     * Hotspot state broadcast; the receiver reacts to it by re-reading Wi-Fi status and hotspot
     * visibility.
     */
    private val wifiStateAction = "android.net.wifi.WIFI_AP_STATE_CHANGED"
    private var statusPanel: View? = null
    /**
     * One-shot flag shared by onViewCreated and the timer task, so DeviceWindowVPN is tracked at
     * most once per fragment instance.
     */
    private var vpnActive = false
    /**
     * Re-checks the hotspot panel on each tick. Started in onViewCreated and stopped in onDestroyView.
     */
    private val searchManager = PeriodicChecker().apply { setListener { _ -> updateHotspotPanel() } }
    private val viewModel: DeviceWindowViewModel by lazy { DeviceWindowViewModel() }
    /**
     * Makes the device-available analytics fire only for the first device this instance sees,
     * whether found or saved.
     */
    private var userFlowStarted = false
    /**
     * Settings icon of the latest timeout dialog; updateWifiStatus swaps its image and tint with
     * the connection state.
     */
    private var helpIcon: ImageView? = null

    /**
     * Looks up the child list by the tag set in onViewCreated; if it is not attached yet or has
     * another type, the device is dropped silently, and any exception is swallowed.
     */
    private fun addDeviceToList(device: ConnectableDevice?, isSaved: Boolean) {
        try {
            val listFragment = childFragmentManager.findFragmentByTag("device_list")
            if (listFragment is DeviceListFragment) {
                listFragment.addDevice(device, isSaved)
            }
        } catch (_: Exception) {
        }
    }

    private fun showManualAddDialog() {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.add_device_title)
            .setView(layoutInflater.inflate(R.layout.dialog_add_device, null, false))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { dialogInterface, _ ->
                val input = (dialogInterface as AlertDialog).findViewById<EditText>(R.id.edit_ip)
                // Hands the typed address to addManualDevice; the button can only be pressed once
                // the watcher below has enabled it.
                addManualDevice(input?.text.toString())
            }
            .show()

        // getButton returns the button only after show(), which is why this follows the builder
        // chain; confirming stays impossible until text is entered.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false

        val text = dialog.findViewById<EditText>(R.id.edit_ip)
        // Only allow confirming once an address has been typed
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = !s.isNullOrBlank()
            }
        }
        text?.addTextChangedListener(watcher)
        text?.setHint(getString(R.string.ip_address_hint))
        // Focus and the soft keyboard are requested 500 ms after the dialog is shown, not at once.
        text?.postDelayed({
            text.requestFocus()
            CommonUtils.showKeyboard(requireContext(), text, true)
        }, 500L)
        // Detaches the watcher on dismiss so it no longer touches the closed dialog's button.
        dialog.setOnDismissListener { text?.removeTextChangedListener(watcher) }
    }

    private fun showMoreMenu(view: View) {
        // Recording the click hides the red dot on the more button; the refresh branch in onClick
        // re-reads this flag right after calling here.
        PrefStore.putBoolean("more_clicked", true)
        val popupWindow = PopupWindow(view.context)
        popupWindow.isFocusable = true
        popupWindow.elevation = ScreenUtils.dp(context, 10.0f).toFloat()
        popupWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.drawable.bg_popup_more, view.context.theme))
        // Both -2 values are WRAP_CONTENT, so the popup sizes itself to its content.
        popupWindow.setWindowLayoutMode(-2, -2)
        popupWindow.contentView =
            LayoutInflater.from(context).inflate(R.layout.popup_device_more, null, false)

        popupWindow.contentView.findViewById<View>(R.id.menu_rescan).setOnClickListener {
            popupWindow.dismiss()
            restartDiscovery()
        }
        popupWindow.contentView.findViewById<View>(R.id.menu_add_device).setOnClickListener {
            popupWindow.dismiss()
            showManualAddDialog()
        }
        popupWindow.contentView.findViewById<View>(R.id.menu_wifi_settings).setOnClickListener {
            popupWindow.dismiss()
            openWifiSettingsFromMenu()
        }
        popupWindow.contentView.findViewById<View>(R.id.menu_tips).setOnClickListener {
            popupWindow.dismiss()
            DeviceListDialog(activity).show()
        }
        popupWindow.contentView.findViewById<View>(R.id.feedback).setOnClickListener {
            popupWindow.dismiss()
            DialogHelper.showFeedbackDialog(activity, "cast_to")
        }

        // Anchors the popup 160 dp to the left of and 10 dp below the more button.
        popupWindow.showAsDropDown(view, ScreenUtils.dp(context, -160.0f), ScreenUtils.dp(context, 10.0f))
    }

    /**
     * The resolver reports back through onManualDeviceResult; the toast only says a search has
     * started.
     */
    private fun addManualDevice(ip: String) {
        ToastHelper.showToastRes(R.string.manual_add_searching)
        val resolver = ServiceResolver(ip)
        resolver.setCallback { result, description -> onManualDeviceResult(result, description) }
        resolver.start()
    }

    // Polls once a second while the window is open
    private fun startRefreshTimer() {
        try {
            refreshTimer.schedule(object : TimerTask() {
                override fun run() {
                    if (activity != null) {
                        val activity = activity
                        activity?.runOnUiThread {
                            if (!vpnActive && canUseVpn) {
                                Analytics.trackOnly("DeviceWindowVPN")
                                vpnActive = true
                            }
                        }
                    }
                }
            }, 0L, 1000L)
        } catch (_: Exception) {
        }
    }

    private fun onManualDeviceResult(result: Int, description: ServiceDescription?) {
        // Only -1 counts as success; any other code shows the failure toast.
        if (result == -1) {
            Log.i("jfldskfld", "onResult: $description")
            val device = ConnectableDevice(description)
            device.setServiceDescription(description)
            device.addService(RokuService(description, ServiceConfig(description)))
            // The device, built with a RokuService from the resolved description, is registered
            // with the shared DiscoveryManager rather than added to the list directly.
            DiscoveryManager.getInstance().addDevice(device)
            ToastHelper.showToastRes(R.string.manual_add_success)
        } else {
            ToastHelper.showToastRes(R.string.manual_add_failed)
        }
    }

    /**
     * Asks the child list to redraw; does nothing if the list fragment is not attached.
     */
    private fun notifyDeviceList() {
        try {
            val listFragment = childFragmentManager.findFragmentByTag("device_list")
            if (listFragment is DeviceListFragment) {
                listFragment.notifyListChanged()
            }
        } catch (_: Exception) {
        }
    }

    // Loads saved devices in the background and adds them to the list on the main thread
    private fun loadSavedDevices() {
        // The scope is not tied to the fragment's lifecycle, so results can still arrive on Main
        // after the view is gone.
        CoroutineScope(Dispatchers.IO).launch {
            val devices = viewModel.getSavedDevices()
            if (devices != null) {
                for (device in devices) {
                    launch(Dispatchers.Main) {
                        // save=false marks these as saved devices and skips selectDevice, so
                        // loading them writes nothing back.
                        onDeviceConnectState(device, false)
                    }
                }
            }
        }
    }

    /**
     * Same list refresh as notifyDeviceList, used for connection events.
     */
    private fun notifyDeviceListOnEvent() {
        try {
            val listFragment = childFragmentManager.findFragmentByTag("device_list")
            if (listFragment is DeviceListFragment) {
                listFragment.notifyListChanged()
            }
        } catch (_: Exception) {
        }
    }

    private fun turnOnWifi() {
        AppLog.log("cast_to", "open_wifi")
        WifiUtil.enableWifi(context)
        // Shows a loading icon that spins around its own centre until updateWifiStatus calls
        // clearAnimation.
        wifiIcon.setImageResource(if (darkTheme) R.drawable.ic_wifi_loading_dark else R.drawable.ic_wifi_loading)
        val animation: Animation = RotateAnimation(
            0.0f,
            360.0f,
            (wifiIcon.measuredWidth / 2).toFloat(),
            (wifiIcon.measuredHeight / 2).toFloat()
        )
        animation.duration = 500L
        // Int.MAX_VALUE repeats keep the 500 ms rotation going for as long as Wi-Fi is connecting.
        animation.repeatCount = Int.MAX_VALUE
        animation.repeatMode = -1
        animation.interpolator = LinearInterpolator()
        wifiIcon.animation = animation
        animation.start()
        if (darkTheme) {
            wifiName.setTextColor(Color.parseColor("#80ffffff"))
        }
        wifiName.setText(R.string.wifi_connecting)
        // Drops any earlier 8-second check so only the check from the latest tap is pending.
        mainHandler.removeCallbacksAndMessages(null)
        // If Wi-Fi is still off but a hotspot is running after 8 seconds, tell the user
        mainHandler.postDelayed({
            // Runs only if Wi-Fi is still off and a hotspot is on, because a running hotspot can
            // keep Wi-Fi from being enabled.
            if (!WifiUtil.isWifiOn(context) && WifiUtil.isHotspotEnabled()) {
                ToastHelper.showToastRes(R.string.hotspot_enabled)
                updateWifiStatus(WifiUtil.isWifiConnected(activity))
            }
        }, 8000L)
    }

    private fun disconnectDevice() {
        val castManager = CastManager.getInstance()
        // While media plays, disconnecting is deferred to the stop listener; otherwise any old
        // listener is cleared and the disconnect happens now.
        if (castManager.isPlaying()) {
            castManager.setOnStopListener { CastManager.getInstance().disconnect() }
        } else {
            castManager.setOnStopListener(null)
            castManager.disconnect()
        }
    }

    /**
     * Based on the app's chosen language, not the system locale; a tag such as "vi-VN" gives true,
     * and the tips icon is then raised 2 dp.
     */
    private val isVietnameseLocale: Boolean
        get() {
            val locale = CommonUtils.getLocale(context, PrefsUtils.getLanguage(context))
            var vietnamese = false
            if (locale != null) {
                val tag = locale.toLanguageTag()
                if (tag != null && tag.startsWith("vi")) {
                    vietnamese = true
                }
            }
            return vietnamese
        }

    /**
     * True only when a VPN is active and the device is either hosting a hotspot or connected to
     * Wi-Fi.
     */
    private val canUseVpn: Boolean
        get() = VpnChecker.isVpnActive() && (WifiUtil.isHotspotEnabled() || WifiUtil.isWifiConnected(context))

    private fun onDeviceConnectState(device: ConnectableDevice?, save: Boolean) {
        // A device whose service list is non-null but empty is ignored; a null device still passes
        // through to the list.
        if (device != null) {
            val services = device.services
            if (services != null && services.isEmpty()) {
                return
            }
        }

        // The first device this instance sees, found or saved, fires the user-flow events once.
        if (!userFlowStarted) {
            userFlowStarted = true
            AnalyticsTracker2.get().track("NewUserFlow", "DeviceAvailable_v238")
            UserFlowTracker.get().track("UserFlow", "DeviceAvailable")
        }

        // A device showed up, so the timeout window is no longer needed
        delayHandler.removeCallbacksAndMessages(null)
        emptyView?.let { show(it) }
        // save is true for discovered devices, so they go in as not saved and are persisted below;
        // saved ones come in with save=false and are added as saved.
        addDeviceToList(device, !save)
        if (save && device != null) {
            // Persistence runs on IO and, like loadSavedDevices, is not cancelled with the view.
            CoroutineScope(Dispatchers.IO).launch {
                viewModel.selectDevice(device)
            }
        }
    }

    private fun openWifiSettings(context: Context) {
        WifiSettingsOpener.openWifiSettings(context)
    }

    /**
     * Called from onViewCreated, on each PeriodicChecker tick and on the hotspot broadcast, so the
     * panel tracks the hotspot state.
     */
    private fun updateHotspotPanel() {
        statusPanel?.visibility = if (WifiUtil.isHotspotEnabled()) View.VISIBLE else View.GONE
    }

    /**
     * Touches wifiIcon and wifiName, so it must only run after onViewCreated has assigned them. The
     * timeout views stay null until a timeout dialog has been shown, and are skipped until then.
     */
    private fun updateWifiStatus(connected: Boolean) {
        wifiIcon.clearAnimation()
        if (connected) {
            // A connection cancels the pending 8-second hotspot check from turnOnWifi.
            mainHandler.removeCallbacksAndMessages(null)
            notifyDeviceList()
            if (darkTheme) {
                wifiName.setTextColor(Color.parseColor("#80ffffff"))
            } else {
                wifiName.setTextColor(ThemeUtils.getAttrColor(wifiName.context, R.attr.colorTextSecondary))
            }
            // Colors differ from wifiName, which uses theme colors, because the timeout dialog has
            // its own style.
            timeoutText?.setTextColor(Color.parseColor("#8a000000"))
            wifiName.text = WifiUtil.getSsid(activity)

            if (darkTheme) {
                wifiIcon.alpha = 0.38f
                wifiIcon.setImageResource(R.drawable.ic_wifi_outline)
            } else {
                wifiIcon.setImageResource(R.drawable.ic_wifi_connected)
            }

            timeoutText?.setText(R.string.wifi_connected_status)
            hide(connectWifi)
            timeoutIcon?.setImageResource(R.mipmap.ic_timeout_wifi_connected)
            timeoutAction?.let { hide(it) }

            // The connected state tints the settings icon with the active-icon color.
            helpIcon?.let {
                it.imageTintList = ColorStateList.valueOf(ThemeUtils.getAttrColor(it.context, R.attr.colorIconActive))
                it.setImageResource(R.drawable.ic_wifi_outline)
            }
        } else {
            wifiName.setTextColor(Color.parseColor("#eb4242"))
            timeoutText?.setTextColor(Color.parseColor("#eb4242"))
            // Wi-Fi on but not connected hides the connect button, since turning Wi-Fi on would
            // not help; only Wi-Fi off shows it in both windows.
            if (WifiUtil.isWifiOn(context)) {
                wifiName.setText(R.string.wifi_not_connected)
                wifiIcon.setImageResource(R.drawable.ic_wifi_error)
                hide(connectWifi)
                timeoutIcon?.setImageResource(R.drawable.ic_wifi_error)
                timeoutText?.setText(R.string.wifi_not_connected)
                timeoutAction?.let { hide(it) }
            } else {
                wifiName.setText(R.string.wifi_off)
                wifiIcon.setImageResource(R.drawable.ic_wifi_error)
                show(connectWifi)
                timeoutIcon?.setImageResource(R.drawable.ic_wifi_error)
                timeoutText?.setText(R.string.wifi_off)
                timeoutAction?.let { show(it) }
            }
            helpIcon?.let {
                it.setImageResource(R.drawable.ic_wifi_error)
                // Clears the tint so the error drawable shows its own colors.
                it.imageTintList = null
            }
        }
    }

    /**
     * Same lookup as addDeviceToList; a missing list or an exception means the removal is lost,
     * not queued.
     */
    private fun onDeviceRemovedFromList(device: ConnectableDevice?) {
        try {
            val listFragment = childFragmentManager.findFragmentByTag("device_list")
            if (listFragment is DeviceListFragment) {
                listFragment.removeDevice(device)
            }
        } catch (_: Exception) {
        }
    }

    private fun openWifiSettingsFromMenu() {
        val context = requireContext()
        openWifiSettings(context)
    }

    private fun restartDiscovery() {
        // Guards against a null DiscoveryManager before restarting the scan.
        if (DiscoveryManager.getInstance() == null) {
            return
        }
        DiscoveryManager.getInstance().restart()
    }

    /**
     * Reached from the 6-second delay and from the top feedback icon; each call inflates a new
     * dialog and points the timeout view fields and helpIcon at it.
     */
    private fun showTimeoutDialog(context: Context) {
        Analytics.track("PV", "DeviceTimeoutWindow")
        val dialogView = View.inflate(context, R.layout.dialog_device_timeout, null)
        var dialog: AlertDialog? = null

        try {
            dialog = AlertDialog.Builder(context, R.style.ThemeInfoDialog)
                .setView(dialogView)
                .show()
            DialogHelper.applyDialogStyle(dialog)
        } catch (e: Exception) {
            e.printStackTrace()
            // If the dialog can't be shown, nothing is wired and the earlier timeout view fields
            // stay as they were.
            return
        }

        timeoutIcon = dialogView.findViewById(R.id.timeout_wifi_icon)
        timeoutText = dialogView.findViewById(R.id.timeout_wifi_text)
        val actionView = dialogView.findViewById<View>(R.id.timeout_connect_wifi)
        timeoutAction = actionView
        // Its id, timeout_connect_wifi, routes through onClick to turnOnWifi, just like the main
        // connect button.
        actionView?.setOnClickListener(this)
        val wifiSettingsIcon = dialogView.findViewById<ImageView>(R.id.timeout_wifi_settings)
        helpIcon = wifiSettingsIcon
        wifiSettingsIcon?.setOnClickListener { openWifiSettings(context) }

        dialogView.findViewById<TextView>(R.id.feedback).setOnClickListener {
            DialogHelper.showFeedbackDialog(activity, "cast_to")
        }
        dialogView.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dialog?.dismiss()
        }
        dialogView.findViewById<ImageView>(R.id.help).setOnClickListener {
            startActivity(Intent(context, HelpActivity::class.java))
        }

        val tipsText = dialogView.findViewById<TextView>(R.id.tips_text)
        // A single space carries both the icon and the click span over range 0..1, so the icon
        // itself is tappable.
        val iconSpan = SpannableString(" ")
        iconSpan.setSpan(
            CenteredImageSpan(
                0.0f,
                -ScreenUtils.dp(context, if (isVietnameseLocale) 2.0f else 0.0f).toFloat(),
                context,
                R.mipmap.ic_tips,
                ThemeUtils.getAttrColor(context, R.attr.colorTextSecondary)
            ),
            0,
            1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        iconSpan.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    DeviceListDialog(activity).show()
                }
            },
            0,
            1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tipsText.append(iconSpan)
        // A highlight color of 0 is transparent, so tapping the span shows no highlight.
        tipsText.highlightColor = 0
        tipsText.movementMethod = LinkMovementMethod.getInstance()

        val mirrorText = dialogView.findViewById<TextView>(R.id.mirror_text)
        val mirrorLabel = getString(R.string.screen_mirroring)
        val title = "" + getString(R.string.try_screen_mirroring, mirrorLabel)
        // The clickable range covers only the label inside the formatted sentence; for "Try Screen
        // Mirroring" with label "Screen Mirroring", startIdx is 4 and the span is 4..20.
        val startIdx = title.indexOf(mirrorLabel)
        val spannableTitle = SpannableString(title)
        spannableTitle.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val activity = activity
                    // Closes both the timeout dialog and this window before switching MainActivity
                    // to the screen-mirroring tab.
                    dialog?.dismiss()
                    dismiss()
                    if (activity is MainActivity) {
                        activity.selectTab(R.id.nav_screen_mirroring)
                    }
                    Analytics.track("Click_DeviceResultPage", "ScreenMirroring")
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Skips styling when detached, because the font is loaded from the activity's
                    // assets.
                    val activity: Context = activity ?: return
                    ds.isFakeBoldText = true
                    ds.typeface = Typeface.createFromAsset(activity.assets, "font/proximanova_bold.ttf")
                    ds.color = ThemeUtils.getAttrColor(tipsText.context, R.attr.colorLink)
                    ds.isUnderlineText = true
                }
            },
            startIdx,
            mirrorLabel.length + startIdx,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        mirrorText.text = spannableTitle

        val rightArrow = SpannableString(" ")
        rightArrow.setSpan(
            CenteredImageSpan(
                0.0f,
                0.0f,
                context,
                R.drawable.ic_arrow_right,
                ContextCompat.getColor(context, R.color.arrow_tint)
            ),
            0,
            1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mirrorText.append(rightArrow)
        mirrorText.movementMethod = LinkMovementMethod.getInstance()

        // Brings the new dialog's Wi-Fi views in line with the current state at once instead of
        // waiting for a broadcast.
        updateWifiStatus(WifiUtil.isWifiConnected(activity))

        val mirrorLayout = dialogView.findViewById<View>(R.id.mirror_layout)
        // Add some top margin when the tips text wraps onto several lines
        mirrorLayout.post {
            if (tipsText.lineCount > 1) {
                val layoutParams = mirrorLayout.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.topMargin = ScreenUtils.dp(mirrorLayout.context, 8.0F)
                    mirrorLayout.requestLayout()
                }
            }
        }
    }

    /**
     * Reads darkTheme, so setDarkTheme must come first; it also sets up every listener and timer
     * that onDestroyView later undoes.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        titleView = view.findViewById(R.id.title)
        val divider = view.findViewById<View>(R.id.divider)
        statusText = view.findViewById(R.id.device_count)
        val hintChecked = view.findViewById<TextView>(R.id.hint_checked)
        val hintMute = view.findViewById<TextView>(R.id.hint_mute)
        val hintFeedback = view.findViewById<TextView>(R.id.hint_feedback)
        val icons = view.findViewById<ImageView>(R.id.hint_icon)
        topFeedback = view.findViewById(R.id.top_feedback)
        topFeedback.setOnClickListener(this)
        view.background = AppCompatResources.getDrawable(view.context, R.drawable.bg_device_window)
        if (darkTheme) {
            // In dark mode this replaces the light background set just above.
            view.background = resources.getDrawable(R.drawable.bg_device_window_dark)
            titleView.setTextColor(Color.WHITE)
            divider?.setBackgroundColor(Color.parseColor("#333333"))
            statusText?.setTextColor(Color.WHITE)
            hintChecked.setTextColor(Color.parseColor("#80ffffff"))
            hintMute.setTextColor(Color.parseColor("#b3ffffff"))
            hintFeedback.setTextColor(Color.argb(127, 255, 255, 255))
            icons.setColorFilter(Color.argb(127, 255, 255, 255), PorterDuff.Mode.SRC_IN)
        }

        refresh = view.findViewById(R.id.refresh)
        refresh.setOnClickListener(this)
        // The dot stays visible until the more menu has been opened once, as recorded by
        // showMoreMenu.
        view.findViewById<View>(R.id.more_dot).visibility =
            if (PrefStore.getBoolean("more_clicked", false)) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.browser_device).setOnClickListener(this)
        emptyView = view.findViewById(R.id.empty_view)
        wifiIcon = view.findViewById(R.id.wifi_icon)
        wifiIcon.setOnClickListener(this)
        wifiName = view.findViewById(R.id.wifi_name)
        wifiName.setOnClickListener(this)
        connectWifi = view.findViewById(R.id.connect_wifi)
        connectWifi.setOnClickListener(this)
        statusPanel = view.findViewById(R.id.hotspot_panel)
        view.findViewById<View>(R.id.hotspot_settings).setOnClickListener(this)
        view.findViewById<View>(R.id.hotspot_tip).setOnClickListener(this)
        updateHotspotPanel()
        feedback = view.findViewById(R.id.feedback)
        feedback.setOnClickListener(this)
        cancel = view.findViewById(R.id.cancel)
        cancel.setOnClickListener(this)
        // Cancel and disconnect are mutually exclusive: a connected session shows disconnect and
        // hides cancel, and the opposite when not connected.
        if (CastManager.getInstance().isConnected()) {
            hide(cancel)
        } else {
            show(cancel)
        }
        disconnect = view.findViewById(R.id.disconnect)
        disconnect.setOnClickListener(this)
        if (CastManager.getInstance().isConnected()) {
            show(disconnect)
        } else {
            hide(disconnect)
        }
        val deviceFragment = DeviceListFragment()
        deviceFragment.setShowHeader(darkTheme)
        // All the list helpers find this fragment by the "device_list" tag; commit() is
        // asynchronous, so a lookup made before it runs finds nothing.
        childFragmentManager.beginTransaction().replace(R.id.device_list_container, deviceFragment, "device_list").commit()
        wifiStateReceiver = WifiStateReceiver()

        val filter = IntentFilter("android.net.wifi.STATE_CHANGE")
        filter.addAction(wifiStateAction)

        // Handles both network state changes and hotspot state changes. onDestroyView unregisters it
        // from the same activity.
        activity?.registerReceiver(wifiStateReceiver, filter)
        DiscoveryManager.getInstance().addListener(this)
        CastManager.getInstance().attach(activity)
        EventBus.getDefault().register(this)
        Analytics.track("PV", "DeviceWindow")
        ScreenTracker.track("DeviceWindowPV")
        AnalyticsTracker2.get().track("NewUserFlow", "DeviceSearchWindowPV_v238")
        UserFlowTracker.get().track("UserFlow", "DeviceSearchWindowPV")
        // Checks VPN once here so the event can fire before the timer's first tick.
        if (!vpnActive && canUseVpn) {
            Analytics.trackOnly("DeviceWindowVPN")
            vpnActive = true
        }
        // Show the timeout window if no device has been found after 6 seconds
        delayHandler.postDelayed({ showTimeoutDialog(view.context) }, 6000L)

        searchManager.start()

        view.post {
            // Replays devices found before this listener was registered; each goes through
            // onDeviceAdded and is saved like a fresh discovery.
            val availableDevices = DiscoveryManager.getInstance().availableDevices!!
            for (device in availableDevices) {
                onDeviceAdded(DiscoveryManager.getInstance(), device)
            }
            startRefreshTimer()
            if (availableDevices.isEmpty()) {
                Analytics.track("PV", "DeviceSearchWindowEmpty")
            }
        }

        // Saved devices are loaded only once the dialog window is shown.
        getDialog()?.setOnShowListener { loadSavedDevices() }
        EventBus.getDefault().post(DeviceWindowShownEvent())
    }

    /**
     * Example: count 3 gives devices_found formatted with 3; count 0 shows the searching text and
     * hides emptyView.
     */
    fun setTitleCount(count: Int) {
        statusText?.let {
            val text = if (count > 0) {
                String.format(Locale.ENGLISH, getString(R.string.devices_found, count))
            } else {
                getString(R.string.searching_devices)
            }
            it.text = text
        }

        if (count == 0) {
            emptyView?.let { hide(it) }
        }
    }

    /**
     * Removes the fragment through the host activity's fragment manager, not through
     * DialogFragment.dismiss; if the fragment is detached, nothing happens.
     */
    override fun dismiss() {
        val host = activity
        if (host != null) {
            val supportFragmentManager = host.supportFragmentManager
            supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        binding = DeviceWindowBinding.inflate(inflater, group, false)
        return binding?.root
    }

    /**
     * Undoes what onViewCreated registered: the discovery listener, receiver, cast attachment, event bus,
     * pending handler work, the timer and the periodic checker.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        DiscoveryManager.getInstance().removeListener(this)
        activity?.unregisterReceiver(wifiStateReceiver)
        CastManager.getInstance().detach()
        // The dismiss event is posted before unregistering, so this instance no longer receives
        // any events.
        EventBus.getDefault().post(DeviceListDismissEvent())
        EventBus.getDefault().unregister(this)
        mainHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        // The cancel is permanent; this instance can't restart its refresh timer.
        refreshTimer.cancel()
        searchManager.stop()
        binding = null
    }

    /**
     * Only stored here; this class reads it nowhere else.
     */
    fun setDeviceListener(mediaItem: MediaItem?) {
        deviceListener = mediaItem
    }

    fun setDarkTheme(dark: Boolean) {
        darkTheme = dark
    }

    /**
     * The shared handler for the window's views and the timeout dialog's connect button,
     * dispatched by view id.
     */
    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            R.id.feedback -> {
                DialogHelper.showFeedbackDialog(activity, "cast_to")
                Analytics.track("Click_CastDeviceWindow", "Feedback")
            }
            R.id.cancel -> {
                dismiss()
            }
            R.id.disconnect -> {
                disconnectDevice()
                dismiss()
            }
            R.id.connect_wifi,
            R.id.timeout_connect_wifi -> {
                turnOnWifi()
            }
            R.id.wifi_name,
            R.id.wifi_icon -> {
                openWifiSettings(view.context)
            }
            R.id.refresh -> {
                // The refresh button opens the more menu, where rescanning is one option; the dot
                // is re-read because showMoreMenu has just set its flag.
                showMoreMenu(view)
                this.view?.findViewById<View>(R.id.more_dot)?.visibility =
                    if (PrefStore.getBoolean("more_clicked", false)) View.GONE else View.VISIBLE
                Analytics.track("Click_CastDeviceWindow", "Refresh")
            }
            R.id.top_feedback -> {
                // The top feedback icon opens a new timeout dialog on demand.
                showTimeoutDialog(view.context)
                Analytics.track("Click_CastDeviceWindow", "Help")
            }
            R.id.tips -> {
                val activity = activity
                DeviceListDialog(activity).show()
            }
            R.id.dialog_close -> {
                if (activity != null) {
                    val activity = activity
                    if (activity == null || !activity.isFinishing) {
                        activity?.isDestroyed
                    }
                }
            }
            R.id.wifi_settings -> {
                openWifiSettings(view.context)
            }
            R.id.hotspot_settings,
            R.id.hotspot_tip -> {
                WifiSettingsOpener.openHotspotSettings(view.context)
            }
            R.id.browser_device -> {
                val castManager = CastManager.getInstance()
                val device = BrowserDeviceFactory.createBrowserDevice(view.context)
                // The browser device is wrapped as an IDLE AvailableDevice and connected like a
                // discovered one.
                castManager.connect(AvailableDevice(device, ConnectState.IDLE, false), isConnected)
            }
        }
    }

    override fun onDeviceAdded(manager: DiscoveryManager?, device: ConnectableDevice?) {
        // Discovered devices go in with save=true, so they are persisted.
        onDeviceConnectState(device, true)
    }

    override fun onDeviceRemoved(manager: DiscoveryManager?, device: ConnectableDevice?) {
        // While paused, removals are queued and applied on resume
        if (paused) {
            if (device != null) {
                // A null device is dropped instead of queued.
                pendingRemovals.add(device)
            }
            return
        }

        onDeviceRemovedFromList(device)
    }

    override fun onDeviceUpdated(manager: DiscoveryManager?, device: ConnectableDevice?) {
        // An update only redraws the list and is not deferred while paused.
        notifyDeviceList()
    }

    override fun onDiscoveryFailed(manager: DiscoveryManager?, error: ServiceCommandError?) {
    }

    /**
     * Runs on the main thread, as the view updates and dismiss below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveConnectionEvent(connectionEvent: ConnectionEvent) {
        when (connectionEvent.status) {
            null -> {
            }
            // A successful connection closes the window.
            ConnectionEvent.Status.SUCCESS -> dismiss()
            ConnectionEvent.Status.FAILURE,
            ConnectionEvent.Status.CANCELLED -> {
                // The device is reset to IDLE at once. The list refresh waits for onResume while paused.
                connectionEvent.availableDevice.status = ConnectState.IDLE
                if (paused) {
                    pendingReconnect = true
                    return
                }
                notifyDeviceListOnEvent()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false

        // paused is already false here, so each replayed onDeviceRemoved reaches the list instead
        // of queueing again.
        if (pendingRemovals.isNotEmpty()) {
            for (device in pendingRemovals) {
                onDeviceRemoved(DiscoveryManager.getInstance(), device)
            }
            pendingRemovals.clear()
        }

        if (pendingReconnect) {
            notifyDeviceList()
            pendingReconnect = false
        }
        // Re-syncs the Wi-Fi views on every resume, which also refreshes any timeout dialog still
        // referenced.
        updateWifiStatus(WifiUtil.isWifiConnected(activity))
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // A transparent window background lets the view's own rounded background show.
                window.setBackgroundDrawable(ColorDrawable(0))
                // Width is the screen width minus 32 dp, e.g. 1080 px at density 3 gives 984 px;
                // -2 is WRAP_CONTENT height.
                window.setLayout(
                    ScreenUtils.screenWidth(activity) - ScreenUtils.dp(activity, 32f),
                    -2
                )
            }
        }
    }

    /**
     * Tints the icon, centres it on the text line, shifts it by the dp offsets and mirrors it for
     * Arabic and Persian.
     */
    inner class CenteredImageSpan(
        private val offsetX: Float,
        private val offsetY: Float,
        private val spanContext: Context,
        resourceId: Int,
        private val tintColor: Int
    ) : ImageSpan(spanContext, resourceId) {

        // Arabic and Persian layouts get a mirrored icon
        private fun isRtlLanguage(context: Context): Boolean {
            try {
                // The language comes from the span's context configuration; on any error the icon
                // is left unmirrored.
                val language = context.resources.configuration.locale.language
                val lower = language.lowercase(Locale.getDefault())
                return lower == "ar" || lower == "fa"
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return false
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val drawable = drawable
            // A tint of 0 means the drawable keeps its own colors.
            if (tintColor != 0) {
                drawable.setTint(tintColor)
            }
            val metrics = paint.fontMetrics
            // The line centre is y plus half of ascent+descent; with y=100, ascent=-40, descent=10
            // and a 30 px-high drawable this gives 85-15=70, plus offsetY.
            val iconTop = (metrics.descent + y + y + metrics.ascent) / 2 - drawable.bounds.bottom / 2 + offsetY

            canvas.save()
            val offsetPx = ScreenUtils.dp(spanContext, offsetX).toFloat()
            // offsetX is in dp and moves the icon left, since it is subtracted from x.
            canvas.translate(x - offsetPx, iconTop)
            if (isRtlLanguage(spanContext)) {
                // Flips horizontally around the drawable's centre, adjusted by offsetPx to match
                // the translation above.
                canvas.scale(
                    -1f,
                    1f,
                    drawable.intrinsicWidth / 2 + offsetPx,
                    (drawable.intrinsicHeight / 2).toFloat()
                )
            }
            // save and restore keep the translate and scale from affecting later text drawing.
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Registered in onViewCreated for both actions and unregistered in onDestroyView.
     */
    inner class WifiStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action == "android.net.wifi.STATE_CHANGE") {
                // Network state changes carry a NetworkInfo extra; without one the broadcast is
                // ignored.
                val networkInfo: NetworkInfo? = intent?.getParcelableExtra("networkInfo")
                if (networkInfo != null) {
                    updateWifiStatus(networkInfo.isConnected)
                }
            } else if (action == wifiStateAction) {
                updateWifiStatus(WifiUtil.isWifiConnected(context))
                updateHotspotPanel()
            }
        }
    }

    companion object {

        /**
         * Forwards with the default empty setup lambda, the same as showFragmentNoData.
         */
        @JvmStatic
        fun showFragmentDefault(context: Context?, fragmentManager: FragmentManager) {
            showFragmentIfNeeded(context, fragmentManager)
        }

        @JvmStatic
        fun showFragmentNoData(context: Context?, fragmentManager: FragmentManager) {
            showFragmentIfNeeded(context, fragmentManager)
        }

        fun showDevicePicker(activity: FragmentActivity) {
            showFragmentIfNeeded(activity, activity.supportFragmentManager)
        }

        fun show(activity: FragmentActivity) {
            showDevicePicker(activity)
        }

        // Without Wi-Fi or a hotspot the Wi-Fi error dialog is shown first
        @JvmStatic
        fun showFragmentIfNeeded(
            context: Context?,
            fragmentManager: FragmentManager,
            data: DeviceWindowFragment.() -> Unit = {}
        ) {
            // Falls back to the error dialog only when there is neither a Wi-Fi connection nor a
            // hotspot; either one opens the window directly.
            if (!WifiUtil.isWifiConnected(context) && !WifiUtil.isHotspotEnabled()) {
                // This fragment is created inside the callback passed to the error dialog, not
                // here.
                WifiErrorDialog.companion.show(fragmentManager) {
                    val dialogFragment = DeviceWindowFragment()
                    // The setup lambda runs before onCreateView, so setters such as setDarkTheme take
                    // effect before onViewCreated reads them.
                    dialogFragment.data()
                    dialogFragment.show(fragmentManager, null)
                }
            } else {
                // Same creation path as the callback above, applying the setup lambda before show.
                val dialogFragment = DeviceWindowFragment()
                dialogFragment.data()
                dialogFragment.show(fragmentManager, null)
            }
        }

        /**
         * Builds a disconnect confirmation; without a current device name no dialog is shown.
         */
        fun showWifiPrompt(context: Context) {
            val deviceTitle = CastManager.getInstance().getDeviceName() ?: return
            val message = context.getString(R.string.disconnect_message, deviceTitle)
            val spannable = SpannableString(message)
            // Bolds the device name inside the message; for "Disconnect from Living Room?" the
            // span is 16..27.
            val startIndex = message.indexOf(deviceTitle)
            val endIndex = deviceTitle.length + startIndex
            spannable.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            AlertDialog.Builder(context)
                .setMessage(spannable)
                .setPositiveButton(R.string.disconnect) { _, _ ->
                    val manager = CastManager.getInstance()
                    // While playing, the player is marked stopping; if it has already stopped,
                    // disconnect and reset happen at once, otherwise on the stop callback.
                    if (manager.isPlaying()) {
                        CastManager.getInstance().getPlayer().setStopping(true)
                        if (CastManager.getInstance().isStopped()) {
                            CastManager.getInstance().disconnect()
                            CastManager.getInstance().resetState()
                        } else {
                            manager.setOnStopListener {
                                CastManager.getInstance().disconnect()
                                CastManager.getInstance().resetState()
                            }
                        }
                    } else {
                        // Not playing: any old stop listener is cleared, then the state is reset
                        // before disconnecting.
                        manager.setOnStopListener(null)
                        CastManager.getInstance().resetState()
                        manager.disconnect()
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }
}
