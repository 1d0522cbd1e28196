/*
 * Shows discovered cast devices in a RecyclerView and starts a connection when an idle entry is
 * tapped. addDevice and removeDevice change the adapter's item list in place, post a refresh to
 * the view and then push the new item count to a parent DeviceWindowFragment. A tap resets every
 * entry, stops any active cast, marks the tapped entry CONNECTING, hands it to
 * CastManager.showSubtitle and logs analytics. setShowHeader must be called before onViewCreated,
 * because the header flag is read only when the adapter is built there.
 */
package app.cast.devicelist

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import analytics.AnalyticsTracker2
import app.cast.list.BaseListAdapter
import app.cast.list.DeviceAdapter
import app.concurrent.UserFlowTracker
import app.cast.playback.CastManager
import com.torsavia.cast.core.device.ConnectableDevice
import com.torsavia.cast.xcast.LayoutIds2
import app.res.ViewIds
import com.torsavia.cast.xcast.view.MyLinearLayoutManager
import java.util.Locale

class DeviceListFragment : Fragment(),  BaseListAdapter.OnItemClickListener {
    private var adapter: DeviceAdapter? = null
    /**
     * Read only when the adapter is constructed, so changing it later does not affect an existing
     * adapter.
     */
    private var showHeader = false
    /**
     * Makes sure the Device_Cache "Show" event is logged at most once per fragment instance.
     */
    private var cacheShown = false

    // Drops AirPlay entries whose name matches a device found through another service.
    private val disconnectedDevices: Unit
        get() {
            // Reading this property prunes the adapter's list in place and returns Unit. For
            // example, with [TV (DLNA), TV (AirPlay)], the AirPlay entry is collected and removed,
            // leaving [TV (DLNA)]. The check needs an exact "AirPlay" match, so a combined service
            // string is never pruned.
            val deviceList = adapter?.items as ArrayList<AvailableDevice>? ?: return
            val newDeviceList = ArrayList<AvailableDevice>()
            for (availableDevice in deviceList) {
                for (device in deviceList) {
                    // Skips comparing an entry with itself, so a lone AirPlay device is kept.
                    if (device == availableDevice) {
                        continue
                    }
                    if (device.device.friendlyName == availableDevice.device.friendlyName) {
                        if (device.device.connectedServiceNames == "AirPlay" && availableDevice.device.connectedServiceNames != "AirPlay") {
                            newDeviceList.add(device)
                        }
                    }
                }
            }
            deviceList.removeAll(newDeviceList)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as RecyclerView).run {
            var params = layoutParams
            // The height is set from a dimension resource before the layout manager is attached,
            // and requestLayout applies it.
            params.height = this@DeviceListFragment.resources.getDimension(com.torsavia.cast.xcast.R.dimen.ktcast2_device_list_height).toInt()
            requestLayout()
            layoutManager = MyLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Inside run, `adapter` is the RecyclerView's property, so apply also stores the same
            // instance in the fragment's field.
            adapter = DeviceAdapter(showHeader).apply {
                this@DeviceListFragment.adapter = this
            }
            this@DeviceListFragment.adapter?.run {
                setOnItemClickListener(this@DeviceListFragment)
            }
            verticalScrollbarPosition = View.SCROLLBAR_POSITION_LEFT
        }
    }

    fun addDevice(device: ConnectableDevice?, cache: Boolean) {
        if (device == null) return
        // Calls made before onViewCreated are ignored because there is no adapter yet.
        val adapter = adapter ?: return
        // The device the app is connected to is listed as connected.
        val connected = CastManager.getInstance().isConnected() && device.id == CastManager.getInstance().getConnectedDevice()?.id
        val newDevice = AvailableDevice(device, if (connected) ConnectState.CONNECTED else ConnectState.IDLE, cache)
        var isUpdated = false
        val deviceList: MutableCollection<AvailableDevice>? = adapter.items as ArrayList<AvailableDevice>?
        if (deviceList.isNullOrEmpty()) {
            adapter.items = arrayListOf(newDevice)
            isUpdated = true
        } else {
            // containsDevice keeps a device that is rediscovered from being listed twice.
            if (!adapter.containsDevice(newDevice)) {
                deviceList.add(newDevice)
                isUpdated = true
            }
        }
        // A bare property read whose getter removes AirPlay duplicates that share a name.
        disconnectedDevices
        // The refresh is queued on the view's message loop and runs after this call returns. It is
        // skipped when the view is gone.
        view?.post(DelayedAdapterRefresh(adapter))
        // Logs only when an entry that came from the cache was actually added.
        if (isUpdated && cache && !cacheShown) {
            cacheShown = true
            Analytics.log("Device_Cache", "Show")
        }
        updateHostItemCount()
    }

    fun removeDevice(device: ConnectableDevice?) {
        if (device == null) return
        val adapter = adapter
        if (adapter != null) {
            val list = adapter.items as ArrayList<AvailableDevice>?
            if (list != null && list.isNotEmpty()) {
                var i = 0
                val size = list.size
                while (i < size) {
                    // Only the first entry with a matching id is removed. The break is also needed
                    // because `size` was captured before the removal.
                    if (device.id == list[i].device.getId()) {
                        list.removeAt(i)
                        view?.post(RemovedItemRefresh(adapter))
                        break
                    }
                    i++
                }
            }
        }
        updateHostItemCount()
    }

    fun setShowHeader(showHeader: Boolean) {
        this.showHeader = showHeader
    }

    fun notifyListChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = 
        inflater.inflate(LayoutIds2.resH, container, false)

    override fun onItemClick(view: View, position: Int) {
        AnalyticsTracker2.getInstance().track("NewUserFlow", "DeviceClick_v238")
        UserFlowTracker.getInstance().track("UserFlow", "DeviceClick")

        val adapter = adapter ?: return
        // Set when any entry is CONNECTING. Taps are ignored until that attempt finishes.
        var hasConnected = false
        val list: List<AvailableDevice>? = adapter.items as List<AvailableDevice>?
        if (list != null) {
            for (device in list) {
                if (device.status == ConnectState.CONNECTING) {
                    hasConnected = true
                    break
                }
            }
        }
        if (hasConnected) {
            return
        }

        val item = adapter.getItem(position)
        if (item !is AvailableDevice) {
            return
        }
        // Taps on entries that are already CONNECTED or CONNECTING do nothing.
        if (item.status != ConnectState.IDLE) {
            return
        }

        // The first pass calls stop once for each CONNECTED entry. The second pass resets every
        // entry to IDLE, so afterwards only the tapped item ends up CONNECTING.
        run {
            (adapter.items as List<AvailableDevice>?)?.forEach { device ->
                if (device.status == ConnectState.CONNECTED) {
                    device.status = ConnectState.IDLE
                    CastManager.getInstance().stop()
                }
            }
            (adapter.items as List<AvailableDevice>?)?.forEach { device ->
                device.status = ConnectState.IDLE
            }
        }
        item.status = ConnectState.CONNECTING
        if (item.isCached) {
            Analytics.log("Device_Cache", "Click")
        }
        // The parent's isConnected is passed only when this fragment is hosted in a
        // DeviceWindowFragment; otherwise false is used.
        val parent = parentFragment
        if (parent is DeviceWindowFragment) {
            CastManager.getInstance().showSubtitle(item, parent!!.isConnected)
        } else {
            CastManager.getInstance().showSubtitle(item, false)
        }
        // Redraws the list so the tapped row shows CONNECTING and the others show IDLE.
        adapter.notifyDataSetChanged()
        if (TextUtils.equals(item.device.id, "BrowserCast")) {
            Analytics.log("Click_CastDeviceWindow", "WebBrowserCast")
        }
        logCastService(item.device)
        val connectServices = item.device.connectedServiceNames
        val deviceName = item.device.friendlyName
        // A null name becomes "", which makes logDeviceBrand skip logging.
        logDeviceBrand(connectServices, deviceName?: "")
    }

    private fun logCastService(device: ConnectableDevice?) {
        if (device == null) {
            return
        }
        val id = device.id
        // The browser entry is logged by its id and skips the service-name checks.
        if (id == "BrowserCast") {
            Analytics.log("Device_Castto", "WebBrowserCast")
            return
        }
        val connectedServiceNames = device.connectedServiceNames
        if (TextUtils.isEmpty(connectedServiceNames)) {
            return
        }
        // Substring checks run in a fixed order and the first match wins, so "DLNA, Chromecast"
        // logs DLNA. A string matching none of them logs nothing.
        if (connectedServiceNames!!.contains("DLNA")) {
            Analytics.log("Device_Castto", "DLNA")
        } else if (connectedServiceNames!!.contains("FireTV")) {
            Analytics.log("Device_Castto", "FireTV")
        } else if (connectedServiceNames!!.contains("Chromecast")) {
            Analytics.log("Device_Castto", "Chromecast")
        } else if (connectedServiceNames!!.contains("Roku")) {
            Analytics.log("Device_Castto", "Roku")
        } else if (connectedServiceNames!!.contains("webOS TV")) {
            Analytics.log("Device_Castto", "WebOS")
        } else if (connectedServiceNames!!.contains("AirPlay")) {
            Analytics.log("Device_Castto", "AirPlay")
        }
    }

    /**
     * Service names are checked before the device name. For example, "Samsung Q60" over DLNA falls
     * through to the name checks and logs Samsung, and anything unmatched logs Other.
     */
    private fun logDeviceBrand(connectedServiceNames: String, deviceName: String) {
        if (deviceName.isEmpty()) {
            return
        }
        if (connectedServiceNames.contains("Chromecast")) {
            Analytics.log("DeviceBrand_Castto", "Chromecast")
            return
        }
        if (connectedServiceNames.contains("Roku")) {
            Analytics.log("DeviceBrand_Castto", "Roku")
            return
        }
        if (connectedServiceNames.contains("FireTV")) {
            Analytics.log("DeviceBrand_Castto", "Firetv")
            return
        }
        val ignoredCaseName = deviceName.lowercase(Locale.ROOT)
        // The lowercased name is used for Latin spellings, and the other-script spellings are
        // matched against the original name.
        if (ignoredCaseName.contains("samsung") || deviceName.contains("三星")) {
            Analytics.log("DeviceBrand_Castto", "Samsung")
            return
        }
        if (ignoredCaseName.contains("lg")) {
            Analytics.log("DeviceBrand_Castto", "LG")
            return
        }
        if (ignoredCaseName.contains("hisense") || deviceName.contains("海信")) {
            Analytics.log("DeviceBrand_Castto", "Hisense")
            return
        }
        if (ignoredCaseName.contains("sony") || deviceName.contains("索尼")) {
            Analytics.log("DeviceBrand_Castto", "Sony")
            return
        }
        if (ignoredCaseName.contains("philip") || deviceName.contains("飞利浦")) {
            Analytics.log("DeviceBrand_Castto", "Philip")
            return
        }
        if (ignoredCaseName.contains("xbox")) {
            Analytics.log("DeviceBrand_Castto", "Xbox")
            return
        }
        if (ignoredCaseName.contains("vizio")) {
            Analytics.log("DeviceBrand_Castto", "Vizio")
            return
        }
        Analytics.log("DeviceBrand_Castto", "Other")
    }

    /**
     * Keeps the parent's title count in step with the adapter after each add or remove. Nothing
     * happens when there is no DeviceWindowFragment parent or no adapter.
     */
    private fun updateHostItemCount() {
        val parent = parentFragment
        if (parent is DeviceWindowFragment) {
            val adapter = adapter
            if (adapter != null) {
                parent!!.setTitleCount(adapter.itemCount)
            }
        }
    }

    companion object {
        /**
         * Both helpers do the same thing: they only call notifyDataSetChanged on the given
         * adapter.
         */
        fun refreshAdapter(adapter: DeviceAdapter) {
            adapter.notifyDataSetChanged()
        }

        fun refreshAdapterView(adapter: DeviceAdapter) {
            adapter.notifyDataSetChanged()
        }
    }
}
