/*
 * A fragment that lists media folders, opens a folder's content fragment, and keeps the list in
 * step with permissions and deletions. The type set by setFolderType picks both the permission
 * helper and the fragment that openFolder pushes. A permission request hands FolderScanCallback to
 * the helper; the callback groups the returned media into sorted folders and swaps them into the
 * adapter on the UI thread. FileDeleteEvent prunes the list in place. TitleRestoreEvent, posted
 * when a view is destroyed, resets the title and toolbar.
 */
package app.cast.media

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cast.list.FileAdapter
import app.concurrent.MediaUtils
import app.concurrent.ScreenUtils
import app.concurrent.hide
import app.concurrent.show
import app.permission.ImagesVideoPermissions
import app.permission.NoopPermissionChecker
import app.permission.PermissionChecker
import app.permission.VideoImagesPermissions
import com.torsavia.cast.xcast.DrawableIds
import com.torsavia.cast.xcast.LayoutIds2
import com.torsavia.cast.xcast.MainActivity
import com.torsavia.cast.xcast.StringIds as ResourceIdTable
import com.torsavia.cast.xcast.ViewIds2
import com.torsavia.cast.xcast.XCastContextWrapper
import app.media.MediaItem as MediaFile
import event.FileDeleteEvent
import event.TitleRestoreEvent
import app.media.Folder
import app.media.MediaGroups as FolderBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FolderFragment : BaseFragment() {

    private var permissionView: View? = null
    private var adapter: FileAdapter? = null
    /**
     * Built on first access from folderType, then fixed, so setFolderType must run before
     * onViewCreated or onResume first touch it.
     */
    private val permissionHelper = lazy { permissionHelperOf(this) }
    /**
     * Handed to the adapter only in onViewCreated. It must be an ArrayList or null because of the
     * cast there.
     */
    private var folders: List<Folder>? = null
    private var emptyView: View? = null
    /**
     * 1, 2 and 3 choose the fragment openFolder pushes. 1 and 2 also choose special permission
     * helpers.
     */
    private var folderType = 0
    /**
     * Holds isDenied as sampled in onViewCreated; onResume compares it with the current value.
     */
    private var permissionGranted: Boolean = false
    /**
     * False until the permission button is first clicked. After that, a missing rationale sends
     * the user to app settings.
     */
    private var permissionRequested: Boolean = false

    /**
     * Marks only the first adapter item: it adds an 8 dp bottom gap and draws a hairline 4 dp
     * below the item, in the middle of that gap.
     */
    inner class DividerDecoration : RecyclerView.ItemDecoration() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#42000000")
            style = Paint.Style.STROKE
            // A 0.33 dp stroke, converted to pixels once when the decoration is built.
            strokeWidth = ScreenUtils.dpToPx(
                XCastContextWrapper.getAppContext(),
                0.33f
            ).toFloat()
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(
                    0,
                    0,
                    0,
                    ScreenUtils.dpToPx(XCastContextWrapper.getAppContext(), 8f)
                )
            }
        }

        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (parent.getChildAdapterPosition(child) == 0) {
                    // The y of the line: the child's bottom plus 4 dp, half of the 8 dp offset.
                    val start = child.bottom +
                            ScreenUtils.dpToPx(
                                XCastContextWrapper.getAppContext(),
                                4f
                            )
                    val end = child.measuredWidth
                    canvas.drawLine(
                        0f,
                        start.toFloat(),
                        end.toFloat(),
                        start.toFloat(),
                        paint
                    )
                    // Only one child can be position 0, so stop after drawing.
                    return
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before the base class builds its view.
        this.updateToolbar(false)
        super.onViewCreated(view, savedInstanceState)
        this.setHasOptionsMenu(true)
        this.setTitleRes(ResourceIdTable.folderListTitle)
        emptyView = view.findViewById(ViewIds2.emptyView)
        permissionView = view.findViewById(ViewIds2.permissionView)
        val helper = this.getPermissionHelper()
        val context = view.context
        this.permissionGranted = helper.isDenied(context)
        // Registered here while the fragment is not yet started, as the Activity Result API
        // requires. The result callback ignores the map and asks the helper again.
        val launcher = this.registerForActivityResult<Array<String>, Map<String, Boolean>>(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result -> handlePermissionResult(this, view, result) }
        view.findViewById<View>(ViewIds2.permissionButton)
            .setOnClickListener { clicked -> handlePermissionClick(this, view, launcher, clicked) }
        // Pull-to-refresh is switched off; the list only changes through the scan callback and
        // delete events.
        view.findViewById<SwipeRefreshLayout>(ViewIds2.swipeRefreshLayout).setEnabled(false)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds2.recyclerView)
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                view.context,
                RecyclerView.VERTICAL,
                false
            )
        )
        this.adapter = FileAdapter(this)
        adapter?.setItems(this.folders as java.util.ArrayList<Folder>?)
        recyclerView.addItemDecoration(DividerDecoration())
        recyclerView.setAdapter(this.adapter)
        // EventBus throws on a second register, so it is guarded; onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutIds2.fragmentFolder
    }

    /**
     * Only takes effect if called before onViewCreated passes the list to the adapter.
     */
    fun setFolders(folders: List<Folder>?) {
        this.folders = folders
    }

    fun setFolderType(folderType: Int) {
        this.folderType = folderType
    }

    /**
     * Does nothing unless hosted by MainActivity and folderType is 1, 2 or 3. Each case pushes a
     * new fragment, given the folder, through addFragment.
     */
    fun openFolder(folder: Folder) {
        if (activity is MainActivity) {
            when (this.folderType) {
                1 -> {
                    val fragment = LocalMediaFragment()
                    fragment.setSortOrder(folder)
                    (activity as MainActivity).addFragment(fragment, true, true)
                }

                2 -> {
                    val fragment = TitleEventFragment()
                    fragment.setRestoredState(folder)
                    (activity as MainActivity).addFragment(fragment, true, true)
                }

                3 -> {
                    val fragment = EventPostingFragment()
                    fragment.setPendingItem(folder)
                    (activity as MainActivity).addFragment(fragment, true, true)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregister first, so this fragment does not receive its own TitleRestoreEvent; other
        // registered subscribers do.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        EventBus.getDefault().post(TitleRestoreEvent())
    }

    /**
     * Runs on the main thread because it edits the adapter's items. Example: a path held by
     * folders A and B is removed only from A. Then the first folder found with no files is
     * dropped, even if another folder was already empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveDelete(fileDeleteBus: FileDeleteEvent) {
        val adapter = this.adapter
        if (adapter != null) {
            val folders = adapter.getItems() as ArrayList<Folder>? ?: return
            // 只处理第一个包含该文件的文件夹
            outer@ for (folder in folders) {
                val media = folder.files
                for (i in media.indices) {
                    val mediaFile = media[i]
                    if (TextUtils.equals(fileDeleteBus.path, mediaFile.path)) {
                        folder.removeFile(fileDeleteBus.path)
                        break@outer
                    }
                }
            }
            val iterator = folders.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.files.isEmpty()) {
                    iterator.remove()
                    // Removes at most one empty folder per event.
                    break
                }
            }
            this.adapter?.notifyDataSetChanged()
            // Shows the empty view if the last folder was just removed.
            updateEmptyView()
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread. onDestroyView posts from the
     * main thread.
     */
    @Subscribe
    fun onReceiveTitle(titleRestoreBus: TitleRestoreEvent) {
        this.setTitleRes(ResourceIdTable.folderListTitle)
        this.updateToolbar(false)
        if (activity is MainActivity) {
            (activity as MainActivity)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == ViewIds2.menuDrawer) {
            val activity = this.activity
            if (activity is MainActivity) {
                activity.openDrawer()
            }
            // The drawer item is consumed even when the host is not MainActivity.
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Assumes the menu contains menuDrawer, since the result is used without a null check.
        val item = menu.findItem(ViewIds2.menuDrawer)
        item.setIcon(DrawableIds.icMenu)
        item.setVisible(true)
    }

    /**
     * The permission view is hidden while isDenied is true. If isDenied was false at view creation
     * but is true now, a scan starts. Example: false at creation and true after returning from
     * settings leads to requestPermission.
     */
    override fun onResume() {
        super.onResume()
        val permissionView = this.permissionView
        if (permissionView != null) {
            var visibility: Int = View.VISIBLE
            val helper = this.getPermissionHelper()
            val context = requireContext()
            if (helper.isDenied(context)) {
                visibility = View.GONE
            }
            permissionView.setVisibility(visibility)
        }
        if (!this.permissionGranted) {
            val helper = this.getPermissionHelper()
            val context = requireContext()
            if (helper.isDenied(context)) {
                this.requestPermission()
            }
        }
    }

    /**
     * Shows the empty view when there is no adapter or its list is null or empty, and hides it
     * otherwise.
     */
    private fun updateEmptyView() {
        val adapter = this.adapter
        if (adapter != null) {
            val fileList = adapter.getItems()
            if (fileList == null || fileList.isEmpty()) {
                val view = this.emptyView
                if (view != null) {
                    view.show()
                }
                return
            } else {
                val view = this.emptyView
                if (view != null) {
                    view.hide()
                }
                return
            }
        } else {
            val view = this.emptyView
            if (view != null) {
                view.show()
                return
            } else {
                return
            }
        }
    }

    private fun getPermissionHelper(): PermissionChecker {
        return this.permissionHelper.value
    }

    private fun requestPermission() {
        // The callback replaces the adapter's folders once the helper delivers its media list.
        this.getPermissionHelper().requestPermissions(FolderScanCallback(this))
    }

    companion object {
        /**
         * 1 gives VideoImagesPermissions, 2 gives NoopPermissionChecker, and any other value,
         * including 0 and 3, gives ImagesVideoPermissions.
         */
        private fun permissionHelperOf(fragment: FolderFragment): PermissionChecker {
            val folderType = fragment.folderType
            if (folderType != 1) {
                return if (folderType == 2)
                    NoopPermissionChecker() as PermissionChecker
                else
                    ImagesVideoPermissions() as PermissionChecker
            } else {
                return VideoImagesPermissions() as PermissionChecker
            }
        }

        private fun handlePermissionResult(fragment: FolderFragment, view: View, result: Map<String, Boolean>) {
            val helper = fragment.getPermissionHelper()
            val context = view.context
            // Nothing happens unless hasPermissions now holds. In that case the view may be hidden
            // and a scan starts.
            if (helper.hasPermissions(context)) {
                val helper2 = fragment.getPermissionHelper()
                val context2 = view.context
                if (helper2.isDenied(context2)) {
                    fragment.permissionView?.setVisibility(View.GONE)
                }
                fragment.requestPermission()
            }
        }

        /**
         * Returns false if any permission lacks a rationale. That is the case both before the
         * first request and after the user blocks further prompts, so permissionRequested tells
         * the two apart: the first click always launches the request, and a later click with a
         * blocked permission opens app settings.
         */
        private fun handlePermissionClick(
            fragment: FolderFragment,
            view: View,
            launcher: ActivityResultLauncher<Array<String>>,
            clickedView: View?
        ) {
            val permissions = fragment.getPermissionHelper().getPermissions()
            var hasPermissions = true
            for (next in permissions) {
                if (!fragment.shouldShowRequestPermissionRationale(next)) {
                    hasPermissions = false
                }
            }
            // 存在不再提示的权限时打开设置页，否则直接请求
            if (!hasPermissions && fragment.permissionRequested) {
                LocalPermissionFragment.openAppSettings(view.context)
            } else {
                fragment.permissionRequested = true
                launcher.launch(permissions)
            }
        }
    }

    /**
     * Receives the helper's media list, which must be an ArrayList of media items. It groups the
     * items into folders, asserting the result is non-null, and sorts them by name before handing
     * them to the UI thread.
     */
    class FolderScanCallback(private val fragment: FolderFragment) : PermissionChecker.PermissionCallback {
        override fun onPermissionResult(fileList: MutableList<*>) {
            val files = FolderBuilder.group(fileList as ArrayList<MediaFile>)!!
            val comparator = { o1: Folder, o2: Folder -> compareFolderNames(o1, o2) }
            files.sortWith(Comparator(comparator))
            val activity = this.fragment.activity
            // If the fragment has no activity, the sorted folders are dropped.
            activity?.runOnUiThread { refreshFolders(this.fragment, files) }
        }

        companion object {
            private fun compareFolderNames(o1: Folder, o2: Folder): Int {
                return MediaUtils.compareFilePaths(o1.name, o2.name)
            }

            private fun refreshFolders(fragment: FolderFragment, folders: ArrayList<Folder>) {
                val adapter = fragment.adapter
                if (adapter != null) {
                    // Replaces the adapter's items before notifying; the empty view is not updated
                    // here.
                    adapter.setItems(folders)
                }
                val adapter2 = fragment.adapter
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged()
                }
            }
        }
    }

}
