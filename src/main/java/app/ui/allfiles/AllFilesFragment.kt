/*
 * Shows a browsable file listing inside a child container. openPath records the path, tells the
 * host whether it is at the root (empty path), and creates a FileManager with this fragment as its
 * ResultCallback. onScanComplete sorts the returned list by the stored sort order, builds a
 * FileManagerFragment, hands it to the host and swaps it into the container. Navigation inside
 * that child returns through onPathChanged, which calls openPath again, and two app-wide LiveData
 * sources reload the current path.
 */
package app.ui.allfiles

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.FrameContainerBinding
import app.filebrowser.FileManager
import app.filemanager.FileManagerFragment
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.DirectoryPathElement
import com.example.savefromNew.common.model.FileManagerItem
import androidx.lifecycle.MutableLiveData
import app.filebrowser.DirectoryCache
import app.util.AdBannerHelper
import by.kirich1409.viewbindingdelegate.viewBinding

class AllFilesFragment : Fragment(), FileManager.ResultCallback, FileManagerFragment.FileManagerListener {

    private val binding: FrameContainerBinding by viewBinding(BindingFactory())

    /**
     * An empty string stands for the root; openPath reports path.isEmpty() to onEmptyStateChanged.
     */
    private var currentPath: String = ""
    /**
     * Keyed by path; a matching value is passed to openPath as the path to open. It is reloaded
     * from DirectoryCache each time errorLiveData emits.
     */
    private var directoryMap: HashMap<String, String> = hashMapOf()

    var listener: Callback? = null

    override fun onScanComplete(
        fileList: ArrayList<FileManagerItem>?,
        loaded: Boolean,
        directoryName: String?,
        isRoot: Boolean,
        canCreateFolder: Boolean,
        directoryPath: String?,
        optionText: String?,
        pathElements: ArrayList<DirectoryPathElement>?
    ) {
        // A scan can finish after the fragment is removed, and the child transaction below needs
        // an attached fragment.
        if (!isAdded) return

        // Each stored sort order maps to one SortComparator mode
        when (App.storage.sortType.ordinal) {
            // Null lists and lists of 0 or 1 items skip sorting, and an ordinal outside 0-5 leaves
            // the list as scanned. For example, ordinal 0 uses mode 5 (name, descending) and
            // ordinal 1 uses mode 0 (date, ascending).
            0 -> fileList?.takeIf { it.size > 1 }?.sortWith(SortComparator(5))
            1 -> fileList?.takeIf { it.size > 1 }?.sortWith(SortComparator(0))
            2 -> fileList?.takeIf { it.size > 1 }?.sortWith(SortComparator(4))
            3 -> fileList?.takeIf { it.size > 1 }?.sortWith(SortComparator(2))
            4 -> fileList?.takeIf { it.size > 1 }?.sortWith(SortComparator(3))
            5 -> fileList?.takeIf { it.size > 1 }?.sortWith(SortComparator(1))
        }

        val fragment: FileManagerFragment = FileManagerFragment.newInstance(
            fileList,
            this,
            directoryName,
            directoryPath,
            optionText,
            pathElements,
            false
        )
        // The host gets the fragment before the transaction is committed, and commit() only
        // schedules it, so the fragment is not attached yet during onFragmentReady.
        listener?.onFragmentReady(fragment, directoryName)
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // BindingFactory looks up blocker, container and fl_banner_container under this view, so
        // the layout must provide them with a FrameLayout root.
        return inflater.inflate(R.layout.fragment_all_files, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        // Callbacks that arrive after detach then reach no host.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Replacing the shared instance means the new observer has no earlier value to receive and
        // only reacts to values posted after this point.
        App.errorLiveData = MutableLiveData()
        App.errorLiveData.observe(viewLifecycleOwner) {
            directoryMap = DirectoryCache.loadDirectoryMap(activity?.getSharedPreferences(
                "shared_prefs_events",
                Context.MODE_PRIVATE
            ), activity)

            directoryMap[currentPath]?.let { nameAndPath ->
                openPath(nameAndPath)
            }
        }

        App.messageLiveData.observe(viewLifecycleOwner) {
            // Scans the current path again; the directory name is dropped.
            openPath(currentPath, null)
        }

        val sharedPrefs = activity?.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)

        // A one-time request: the flag, name and path are cleared before opening, so the next view
        // creation falls back to the root.
        if (sharedPrefs != null && sharedPrefs.getBoolean("open_directory", false)) {
            val directoryName: String? = sharedPrefs.getString("open_directory_name", "")
            val directoryPath: String = sharedPrefs.getString("open_directory_path", "") ?: ""
            val editor = sharedPrefs.edit()
            editor.putBoolean("open_directory", false)
            editor.putString("open_directory_name", "")
            editor.putString("open_directory_path", "").apply()
            openPath(directoryPath, directoryName)
        } else {
            openPath("", null)
        }

        // While visible, the blocker consumes clicks so views beneath it receive none.
        binding.blocker.setOnClickListener(NoOpClickListener)

        updateBlockerVisibility()

        AdBannerHelper.loadBanner(binding.flBannerContainer, getString(R.string.admob_banner))
    }

    fun openPath(path: String, dirName: String? = null) {
        currentPath = path
        listener?.onEmptyStateChanged(path.isEmpty())
        FileManager(path, this, true, false, false, dirName)
    }

    fun updateBlockerVisibility() {
        // Skips the binding lookup while the fragment is not added, so callers can invoke this at
        // any time.
        if (isAdded) {
            binding.blocker.visibility = if (App.isConverterSelectionMode) View.VISIBLE else View.GONE
        }
    }

    override fun onItemAction(
        isNative: Boolean,
        item: FileManagerItem?,
        fragment: FileManagerFragment
    ) {
        listener?.onItemAction(isNative, item, fragment)
    }

    override fun onPathChanged(path: String, dirName: String?) {
        // dirName is ignored; only the path is passed on.
        openPath(path, null)
    }

    interface Callback {
        fun onItemAction(isNative: Boolean, item: FileManagerItem?, fragment: FileManagerFragment)
        fun onFragmentReady(fragment: FileManagerFragment, directoryName: String?)
        fun onEmptyStateChanged(isEmpty: Boolean)
    }
}
