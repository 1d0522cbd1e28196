/*
 * Shows an IPTV channel list read from a local file path, a content URI or an HTTP URL given in
 * the base_url argument, and casts the chosen channel. onViewCreated sets up the list and runs
 * fetchPlaylist on the IO dispatcher. fetchPlaylist parses #EXTINF entries into IptvItem objects,
 * which return on the main thread into playlistItems and the adapter. filterPlaylist narrows only
 * the adapter's items. When no player is ready, playItem parks the channel in pendingItem, and
 * onDeviceReady plays it later.
 */
package app.iptv

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.cast.devicelist.PlaylistManager2
import app.cast.devicelist.TabManager
import app.cast.list.BaseListAdapter
import app.cast.callback.CastListener
import app.cast.media.BaseMainFragment
import app.cast.playback.MediaItem
import app.cast.playback.CastManager as PlayerController
import app.concurrent.FileUtils
import app.concurrent.hide
import app.concurrent.show
import event.DeviceListDismissEvent
import event.PlaylistRefreshEvent
import com.torsavia.cast.core.device.ConnectableDevice
import com.torsavia.cast.xcast.ControlActivity
import com.torsavia.cast.xcast.DrawableIds
import com.torsavia.cast.xcast.LayoutIds2
import com.torsavia.cast.xcast.MainActivity
import com.torsavia.cast.xcast.Refreshable
import com.torsavia.cast.xcast.StringIds
import com.torsavia.cast.xcast.ViewIds2
import com.torsavia.cast.xcast.WebPlaybackHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * onAttach registers this fragment as the activity's fragment callback and as an EventBus
 * subscriber, and onDetach undoes both.
 */
class IptvPlaylistFragment : BaseMainFragment(), CastListener, Refreshable, BaseListAdapter.OnItemClickListener {

    private var emptyView: View? = null
    private var loadingView: View? = null
    /**
     * Holds the full parsed list, kept apart from the adapter so that clearing a filter can
     * restore it. It is null before loading finishes or when loading fails.
     */
    private var playlistItems: ArrayList<IptvItem>? = null
    /**
     * Holds a channel chosen while no player was ready. It is cleared by onDeviceReady or by a
     * device-list dismissal.
     */
    private var pendingItem: IptvItem? = null
    private var adapter: ChannelAdapter? = null
    /**
     * Sampled once in onViewCreated and used only for analytics labels, so it does not follow
     * later connection changes.
     */
    private var isCastConnected = false

    override fun getLayoutResId(): Int = LayoutIds2.fragmentIptvPlaylist

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateToolbar(false)
        setToolbarTitle(DrawableIds.toolbarIcon)
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance().logEvent(
            "Click_NewUserSubpage",
            if (PlayerController.getInstance().isConnected()) "SampleIPTVConnectList" else "SampleIPTVDisconnectList"
        )
        setHasOptionsMenu(true)
        setTitleRes(StringIds.iptvTitle)
        this.isCastConnected = PlayerController.getInstance().isConnected()

        emptyView = view.findViewById(ViewIds2.emptyView)
        loadingView = view.findViewById(ViewIds2.loadingView)

        val playlist = view.findViewById<RecyclerView>(ViewIds2.recyclerView)
        playlist.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        val recyclerViewAdapter = ChannelAdapter(this)
        this.adapter = recyclerViewAdapter
        recyclerViewAdapter.setOnItemClickListener(this)
        playlist.adapter = recyclerViewAdapter

        val b = arguments
        // A missing or empty base_url shows the empty view at once and skips loading.
        if (b == null || b.getString("base_url") == null || b.getString("base_url")!!.length == 0) {
            loadingView?.hide()
            emptyView?.show()
            return
        }

        val baseUrl = b.getString("base_url")!!

        // This scope is not tied to the fragment lifecycle, so the main-thread block checks
        // isViewActive before touching views. A failed fetch is printed and leaves list null.
        CoroutineScope(Dispatchers.IO).launch(block = {
            var list: ArrayList<IptvItem>? = null
            try {
                list = fetchPlaylist(baseUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            launch(Dispatchers.Main) {
                if (isViewActive()) {
                    loadingView?.hide()
                    // Null and empty both show the empty view, yet the list is still stored and
                    // given to the adapter. The menu is then rebuilt so the filter action's
                    // visibility follows the item count.
                    if (list == null || list.isEmpty()) {
                        emptyView?.show()
                    }
                    playlistItems = list
                    adapter?.setItems(list)
                    adapter?.notifyDataSetChanged()
                    activity?.invalidateOptionsMenu()
                }
            }
        })
    }

    fun refreshList() {
        this.refreshAdapter()
    }

    /**
     * Puts the full list back and hides the empty view, even when that list is empty or null.
     */
    private fun refreshAdapter() {
        this.adapter?.setItems(this.playlistItems)
        this.adapter?.notifyDataSetChanged()
        this.emptyView?.hide()
    }

    /**
     * Only the filter menu action calls this.
     */
    private fun registerMainActivityListener() {
        if (this.activity is MainActivity) {
            (this.activity as MainActivity).getNavigationHelper().addListener(this)
        }
    }

    /**
     * Matches item names by case-insensitive substring. Items with null names never match.
     * Example: text "news" keeps "BBC NEWS" and "News24". Null or empty text restores the full
     * list, and nothing happens before loading has finished.
     */
    fun filterPlaylist(text: String?) {
        if (text == null || text.length == 0) {
            this.refreshAdapter()
            return
        }

        if (this.playlistItems == null) {
            return
        }

        val filtered = ArrayList<IptvItem>()
        val iterator: Iterator<IptvItem> = this.playlistItems!!.iterator()

        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.getName() != null && item.getName()!!.lowercase()
                    .contains(text.lowercase())
            ) {
                filtered.add(item)
            }
        }

        this.adapter?.setItems(filtered)
        this.adapter?.notifyDataSetChanged()
        if (filtered.isEmpty()) {
            this.emptyView?.show()
        } else {
            this.emptyView?.hide()
        }
    }

    fun playItem(iptvItem: IptvItem) {
        // Without a ready player, the item is parked and MainActivity gets a null pending device.
        // onDeviceReady later calls this method again.
        if (!PlayerController.getInstance().isReady) {
            this.pendingItem = iptvItem
            if (this.activity is MainActivity) {
                (this.activity as MainActivity).setPendingDevice(null as ConnectableDevice?)
            }

            return
        }
        TabManager.getInstance().clear()
        PlaylistManager2.getInstance().clear()
        val item = app.browser.VideoItem()
        item.setUrl(iptvItem.getUrl())
        item.setTitle(iptvItem.getName())
        if (iptvItem.getUrl().endsWith(".m3u8")) {
            item.setMimeType("application/x-mpegurl")
        } else {
            item.setMimeType("video/*")
        }

        item.setPreferred(true)
        // HLS streams go through WebPlaybackHelper with a ChannelSelectListener. Everything else
        // opens ControlActivity with the item as the "data" extra.
        if ("application/x-mpegurl" == item.getMimeType()) {
            WebPlaybackHelper(this.activity, ChannelSelectListener(this)).playWithRoute(
                item, true
            )
        } else {
            this.startActivity(
                Intent(
                    this.activity,
                    ControlActivity::class.java
                ).putExtra("data", item)
            )
        }
    }

    // Playlists of 5 MB or more are skipped
    private fun fetchPlaylist(url: String): ArrayList<IptvItem>? {
        // A leading "/" means a file path, "content:" means the content resolver, and anything
        // else is opened as a URL connection. 5242880 is 5 × 1024 × 1024 bytes.
        if (url.startsWith("/")) {
            val file = File(url)
            if (!file.exists() || file.length() >= 5242880L) {
                return null
            }

            return this.parsePlaylist(FileInputStream(file))
        } else if (url.startsWith("content:")) {
            val info = FileUtils.getFileInfo(Uri.parse(url))
            // A null file info skips the playlist the same way an oversized one does.
            if (info == null || info.size >= 5242880L) {
                return null
            }

            // A detached fragment has no activity, so loading yields null and the empty view
            // shows.
            val activity = this.activity ?: return null
            val contentResolver = activity.contentResolver ?: return null
            val input = contentResolver.openInputStream(Uri.parse(url)) ?: return null
            return this.parsePlaylist(input)
        } else {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
            // Timeouts are in milliseconds, so 20 s to connect and 20 s between reads.
            connection.connectTimeout = 20000
            connection.readTimeout = 20000
            connection.connect()
            // HttpURLConnection reports -1 when the response has no length, which passes this
            // check, so such responses are parsed without a size limit.
            return if (connection.contentLength < 5242880L) {
                this.parsePlaylist(connection.inputStream)
            } else {
                null
            }
            } finally {
                // Runs only after parsePlaylist has finished reading, because parsing consumes the
                // stream before returning.
                connection.disconnect()
            }
        }
    }

    // Each #EXTINF line carries the channel name and is followed by the stream URL
    private fun parsePlaylist(input: InputStream): ArrayList<IptvItem> {
        val reader = BufferedReader(InputStreamReader(input))
        val items = ArrayList<IptvItem>()

        try {
        while (true) {
            val line = reader.readLine()
            // Reading stops early once the view is gone, and the entries parsed so far are
            // returned.
            if (line == null || !this.isViewActive()) {
                break
            }

            if (!line.startsWith("#EXTM3U") && line.startsWith("#EXTINF")) {
                val item = IptvItem()
                // The name is the text after the first comma, or after the last space when there
                // is no comma. '#EXTINF:-1 tvg-id="x",News One' gives "News One", and "#EXTINF:-1
                // Sports" gives "Sports".
                var index = line.indexOf(",")
                if (index < 0) {
                    index = line.lastIndexOf(" ")
                }

                // With neither a comma nor a space, the index stays -1 and the name is left unset.
                if (index > 0) {
                    item.setName(line.substring(index + 1, line.length))
                }

                // The next line is always taken as the URL. A last #EXTINF with no URL line after it
                // ends the list, keeping the entries parsed so far.
                item.setUrl(reader.readLine() ?: break)

                // A missing or empty name falls back to the URL, so every row has a label.
                if (item.getName() == null || item.getName()!!.length == 0) {
                    item.setName(item.getUrl())
                }

                items.add(item)
            }
        }

        } finally {
            reader.close()
        }
        return items
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (this.activity is MainActivity) {
            (this.activity as MainActivity).setFragmentCallback(this)
        }

        // The guard avoids a second EventBus registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (this.activity is MainActivity) {
            (this.activity as MainActivity).getNavigationHelper().pause()
        }
    }

    override fun onDetach() {
        super.onDetach()
        if (this.activity is MainActivity) {
            (this.activity as MainActivity).clearFragmentCallback(this)
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDeviceReady(device: ConnectableDevice?) {
        val item = this.pendingItem
        if (item != null) {
            // PlaylistRefreshEvent is posted before the parked channel is played, and pendingItem
            // is cleared afterwards in every case.
            EventBus.getDefault().post(PlaylistRefreshEvent())
            this.playItem(item)
        }

        this.pendingItem = null
    }

    @Subscribe
    fun onReceiveDeviceListDismiss(event: DeviceListDismissEvent?) {
        // A dismissed device list with no ready player drops the parked channel, so a later
        // device-ready event does not play it.
        if (this.pendingItem != null && !PlayerController.getInstance().isReady) {
            this.pendingItem = null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == ViewIds2.actionFilter) {
            this.registerMainActivityListener()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The filter action is shown only when the adapter currently holds at least one item,
        // filtered or not. A null item list leaves its visibility unchanged, and the extra action
        // is always hidden.
        val adapter = this.adapter
        if (adapter != null) {
            val it = adapter.getItems()
            if (it != null) {
                menu.findItem(ViewIds2.actionFilter).setVisible(it.size > 0)
            }
        }

        menu.findItem(ViewIds2.actionExtra).setVisible(false)
    }

    /**
     * Only logs analytics. A disconnected state logs an additional IPTVDisconnectCastList event.
     */
    override fun refresh() {
        AnalyticsTracker.getInstance().logEvent(
            "Click_NewUserSubpage",
            if (this.isCastConnected) "IPTVConnectCast" else "IPTVDisconnectCast"
        )
        if (!this.isCastConnected) {
            AnalyticsTracker.getInstance().logEvent(
                "Click_NewUserSubpage",
                "IPTVDisconnectCastList"
            )
        }
    }

    override fun onItemClick(v: View?, pos: Int) {
        AnalyticsTracker.getInstance().logEvent(
            "Click_NewUserSubpage",
            if (this.isCastConnected) "IPTVConnectList" else "IPTVDisconnectList"
        )
        if (!this.isCastConnected) {
            AnalyticsTracker.getInstance().logEvent(
                "Click_NewUserSubpage",
                "IPTVDisconnectCastList"
            )
        }

        if (this.adapter == null) {
            return
        }

        // pos indexes the adapter's current items, which are the filtered ones while a filter is
        // active.
        val adapterItems = this.adapter!!.getItems() ?: return
        val item = adapterItems.get(pos) as IptvItem?
        if (item != null) {
            this.playItem(item)
        }
    }

    /**
     * launchControl is the public entry point. startControlActivity opens ControlActivity with the
     * media item only while the fragment's view is active.
     */
    companion object {
        @kotlin.jvm.JvmStatic
        private fun startControlActivity(fragment: IptvPlaylistFragment, item: MediaItem?) {
            if (!fragment.isViewActive()) {
                return
            }
            val intent = Intent(fragment.activity, ControlActivity::class.java)
                .putExtra("data", item)
            fragment.startActivity(intent)
        }

        @kotlin.jvm.JvmStatic
        fun launchControl(fragment: IptvPlaylistFragment, item: MediaItem) { startControlActivity(fragment, item) }
    }

}
