/*
 * Lists saved IPTV playlists, lets the user add one through an edit sheet, and opens a chosen
 * playlist in a playlist screen. When the view is created, saved entries are read from IptvStore
 * on an IO coroutine. An optional sample entry marked with NO_ID is appended, and the result goes
 * to the adapter on the main thread. New or edited entries arrive as IptvEvent posts over EventBus
 * while the view exists, and each one ends in updateEmptyState, which switches the empty layout
 * between three states. Entries whose URL has a slash and an extension other than m3u or m3u8 ask
 * for confirmation before opening.
 */
package app.cast.media

import android.content.DialogInterface
import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.cast.list.BaseListAdapter
import app.cast.list.PlaylistAdapter2
import app.cast.playback.CastManager
import app.concurrent.FileUtils
import app.concurrent.PrefStore
import app.concurrent.ScreenUtils
import app.concurrent.hide
import app.concurrent.invisible
import app.concurrent.show
import app.iptv.IptvEditFragment
import app.iptv.IptvEvent
import app.iptv.IptvItem
import app.iptv.IptvPlaylistFragment
import app.iptv.IptvStore
import com.torsavia.cast.xcast.LayoutIds
import com.torsavia.cast.xcast.MainActivity
import com.torsavia.cast.xcast.StringIds
import com.torsavia.cast.xcast.ViewIds2 as ViewIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class IptvListFragment : BaseMainFragment(), View.OnClickListener,
    BaseListAdapter.OnItemClickListener {

    /**
     * Created in onViewCreated; its items list stays null until the first load finds entries or
     * the first IptvEvent arrives.
     */
    var adapter: PlaylistAdapter2? = null
        private set
    private var emptyView: View? = null

    override fun getLayoutResId(): Int
        = LayoutIds.fragmentIptvList

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateToolbar(true)
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        setTitleRes(StringIds.iptvTitle)
        // Registration is tied to the view: it happens here and is undone in onDestroyView. The
        // check stops EventBus from throwing on a second register when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        emptyView = view.findViewById(ViewIds.emptyLayout)
        view.findViewById<View>(ViewIds.addButton).setOnClickListener(this)

        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager =
            LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        adapter = PlaylistAdapter2(this)
        adapter!!.setOnItemClickListener(this)
        recyclerView.setAdapter(adapter)

        // Extra bottom space below the last item
        val decoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val count = adapter!!.itemCount
                var extra = 0
                // Only the last row gets bottom padding. With 5 items, position 4 gets 60dp
                // converted to pixels and positions 0 to 3 get none.
                if (parent.getChildAdapterPosition(view) == count - 1) {
                    extra = ScreenUtils.dpToPx(view.context, 60f)
                }
                outRect.set(0, 0, 0, extra)
            }
        }
        recyclerView.addItemDecoration(decoration, adapter!!.itemCount - 1)

        // Load the saved lists in the background, then show them on the main thread
        CoroutineScope(Dispatchers.IO).launch {
            // The sample is appended before the switch to the main thread, so it counts in the
            // emptiness check below.
            val iptvList = IptvStore().getAll() as ArrayList<IptvItem?>?
            addSampleList(iptvList!!)
            launch(Dispatchers.Main) {
                if (!iptvList.isEmpty()) {
                    adapter?.setItems(iptvList)
                    adapter?.notifyDataSetChanged()
                    updateEmptyState()
                } else {
                    // An empty result leaves the adapter's items null, and onSave handles that by
                    // starting the list on the first add.
                    emptyView?.let { show(it) }
                }
            }
        }
    }

    fun updateEmptyState() {
        val items = adapter?.items
        // No items shows the empty layout with its tip and guide. Only the sample entry keeps the
        // layout but makes the tip and guide invisible, so they still take space. Any real entry
        // hides the layout. A list holding just the NO_ID entry takes the middle branch.
        if (items.isNullOrEmpty()) {
            // No data
            emptyView?.let { show(it) }
            emptyView?.findViewById<View>(ViewIds.emptyTipView)?.let { show(it) }
            emptyView?.findViewById<View>(ViewIds.emptyGuideView)?.let { show(it) }
        } else if (items.size == 1 && items[0]?.id == NO_ID) {
            // Only the sample list is present
            emptyView?.let { show(it) }
            emptyView?.findViewById<View>(ViewIds.emptyTipView)?.let { invisible(it) }
            emptyView?.findViewById<View>(ViewIds.emptyGuideView)?.let { invisible(it) }
        } else {
            // Has real data
            emptyView?.let { hide(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onClick(view: View) {
        openAddPlaylistSheet()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.menuAdd -> openAddPlaylistSheet()
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onSave(bus: IptvEvent) {
        // A null list means nothing was loaded yet, so the event's item starts the list even when
        // it is an update.
        if (adapter?.items == null) {
            adapter?.setItems(arrayListOf(bus.item))
        } else if (!bus.isUpdate) {
            adapter?.items?.add(bus.item)
        }
        if (!bus.isUpdate) {
            AnalyticsTracker.getInstance().logEvent("NewUserAddIPTV", "IPTVAddSuccess")
        }
        adapter?.notifyDataSetChanged()
        updateEmptyState()
    }

    // Adds the sample list when enabled; it is stored once and read back afterwards
    private fun addSampleList(list: MutableList<IptvItem?>) {
        // The sample stays off unless this preference is set. The first enabled call builds the
        // entry, adds it and stores it as JSON, and later calls rebuild it from that JSON.
        if (!PrefStore.getBoolean("iptv_example", false)) {
            return
        }
        val json = PrefStore.getString("iptv_exam_json", null)
        if (json == null) {
            try {
                val item = JSONObject()
                    .put("name", "IPTV Sample List")
                    .put("url", "https://iptv-org.github.io/iptv/countries/us.m3u")
                    .put("id", NO_ID)
                val value = item.toString()
                list.add(
                    IptvItem(
                        "IPTV Sample List",
                        "https://iptv-org.github.io/iptv/countries/us.m3u", NO_ID
                    )
                )
                PrefStore.putString("iptv_exam_json", value)
            } catch (e: Exception) {
            }
        } else {
            // A stored empty value adds nothing, and a value that fails to parse is skipped by the
            // empty catch below.
            if (TextUtils.isEmpty(json)) {
                return
            }
            try {
                val item = JSONObject(json)
                list.add(
                    IptvItem(
                        item.getString("name"),
                        item.getString("url"),
                        item.getLong("id")
                    )
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The add button and the menu call this with no item. The item is handed to the edit sheet,
     * which reports back through IptvEvent.
     */
    fun openAddPlaylistSheet(item: IptvItem? = null) {
        val tracker = AnalyticsTracker.getInstance()
        tracker.logEvent("NewUserAddIPTV", "IPTVAdd")
        val sheet = IptvEditFragment()
        sheet.setEditingItem(item)
        sheet.show(childFragmentManager, "iptv")
    }

    override fun onItemClick(view: View, position: Int) {
        openPlaylist(adapter?.items?.get(position))
    }

    private fun openPlaylist(playlist: IptvItem?) {
        val baseUrl = playlist!!.url
        // Only URLs containing a slash are checked. One ending in list.txt gets extension txt and
        // goes to the confirm dialog, one ending in .m3u8 opens at once, and one without a slash
        // skips the check. For content: URIs the entry's copyDest is passed instead of the URI.
        if (baseUrl.contains("/")) {
            val extension = FileUtils.getFileExtension(baseUrl)
            if (extension != "m3u" && extension != "m3u8") {
                showAddDialog(if (baseUrl.contains("content:")) playlist.copyDest else baseUrl)
                return
            }
        }
        showPlaylistFragment(if (baseUrl.contains("content:")) playlist.copyDest else baseUrl)
    }

    private fun showAddDialog(baseUrl: String?) {
        AlertDialog.Builder(activity!!)
            .setTitle(StringIds.playlistDialogTitle)
            .setMessage(StringIds.playlistDialogMessage)
            .setPositiveButton(StringIds.playlistDialogConfirm, DialogClickListener(this, baseUrl))
            .setNegativeButton(StringIds.cancel, null)
            .show()
    }

    private fun showPlaylistFragment(baseUrl: String?) {
        // Does nothing unless hosted in MainActivity; the target screen gets the address in the
        // base_url argument.
        if (activity is MainActivity) {
            val connectFragment = IptvPlaylistFragment()
            val bundle = Bundle()
            bundle.putString("base_url", baseUrl)
            connectFragment.arguments = bundle
            (activity as MainActivity).openFragment(connectFragment, true)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(ViewIds.menuAdd).isVisible = true
        menu.findItem(ViewIds.menuSecondary).isVisible = false
        menu.findItem(ViewIds.menuTertiary).isVisible = false
        menu.findItem(ViewIds.menuAdd).isVisible = false
    }

    override fun onResume() {
        super.onResume()
        // A page view is logged on each resume, split by whether a cast device is connected.
        AnalyticsTracker.getInstance()
            .logEvent(
                "NewUserSubpagePV",
                if (CastManager.getInstance().isConnected) "IPTVConnectPV" else "IPTVDisconnectPV"
            )
    }

    companion object {
        /**
         * Marks the sample entry, which is how updateEmptyState tells it apart from real entries.
         */
        private const val NO_ID = -1L

        fun getNoId(): Long {
            return NO_ID
        }

        /** Entry point of DialogClickListener: the add dialog's confirm opens the playlist. */
        @JvmStatic
        fun openFromDialog(owner: IptvListFragment, baseUrl: String?, dialog: DialogInterface, which: Int) =
            owner.showPlaylistFragment(baseUrl)
    }
}
