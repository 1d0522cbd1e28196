/*
 * Keeps a JSON array of device records in PrefStore and turns it back into ConnectableDevice
 * objects. selectDevice writes the chosen device to the front of the array and drops any older
 * entry with the same id. getSavedDevices reads the array and attaches a Roku, webOS or DLNA
 * service to each rebuilt device. Both run on the IO dispatcher, and writes hold a shared lock so
 * two selections in this process cannot interleave their read and write.
 */
package app.cast.devicelist

import app.concurrent.PrefStore
import com.torsavia.cast.core.device.ConnectableDevice
import com.torsavia.cast.core.service.DLNAService
import com.torsavia.cast.core.service.RokuService
import com.torsavia.cast.core.service.WebOSTVService
import com.torsavia.cast.core.service.config.ServiceConfig
import com.torsavia.cast.core.service.config.ServiceDescription
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Devices found before, kept (newest first, at most [MAX_SAVED]) under the "saved_devices"
 * preference so the device window can list them before discovery finds them again.
 */
class DeviceWindowViewModel {

    /** The saved devices rebuilt with their service, or null when none were saved. */
    suspend fun getSavedDevices(): List<ConnectableDevice>? = withContext(Dispatchers.IO) {
        val saved = read()
        if (saved.length() == 0) return@withContext null
        val devices = ArrayList<ConnectableDevice>()
        for (i in 0 until saved.length()) {
            // Entries that are not JSON objects are skipped instead of failing the whole list.
            val entry = saved.optJSONObject(i) ?: continue
            val description = ServiceDescription(entry.optString("service"), entry.optString("id"), entry.optString("ip"))
            description.port = entry.optInt("port", 0)
            // selectDevice stores a missing name or model as an empty string, so an empty value is
            // turned back into null here.
            description.friendlyName = entry.optString("name").ifEmpty { null }
            description.modelName = entry.optString("model").ifEmpty { null }
            val device = ConnectableDevice(description)
            val config = ServiceConfig(description)
            // Any other service id, including an empty one, gets a DLNA service.
            device.addService(when (description.serviceID) {
                "Roku" -> RokuService(description, config)
                "webOS TV" -> WebOSTVService(description, config)
                else -> DLNAService(description, config)
            })
            devices.add(device)
        }
        devices
    }

    /** Saves the device (moving it to the front); the browser pseudo-device is not saved. */
    suspend fun selectDevice(device: ConnectableDevice) = withContext(Dispatchers.IO) {
        val description = device.serviceDescription ?: return@withContext
        val id = device.id ?: return@withContext
        // && binds tighter than ||, so a device is skipped when it is the browser entry or when
        // neither the device nor its description has an IP.
        if (id == "BrowserCast" || device.ipAddress.isNullOrEmpty() && description.ipAddress.isNullOrEmpty()) return@withContext
        synchronized(LOCK) {
            val saved = read()
            val updated = JSONArray()
            updated.put(
                JSONObject()
                    .put("id", id)
                    .put("ip", description.ipAddress ?: device.ipAddress)
                    .put("port", description.port)
                    .put("service", description.serviceID ?: "")
                    .put("name", device.friendlyName ?: description.friendlyName ?: "")
                    .put("model", description.modelName ?: "")
            )
            // Example: with ten saved entries and this id at index 3, the result is the new entry
            // plus indexes 0–2 and 4–9, ten in all. Without a match, index 9 is dropped.
            for (i in 0 until saved.length()) {
                if (updated.length() >= MAX_SAVED) break
                val entry = saved.optJSONObject(i) ?: continue
                if (entry.optString("id") != id) updated.put(entry)
            }
            PrefStore.putString(KEY, updated.toString())
        }
    }

    /**
     * A missing or unparsable preference reads as an empty array.
     */
    private fun read(): JSONArray = try {
        JSONArray(PrefStore.getString(KEY, "[]") ?: "[]")
    } catch (e: Exception) {
        JSONArray()
    }

    companion object {
        private const val KEY = "saved_devices"
        private const val MAX_SAVED = 10
        private val LOCK = Any()
    }
}
