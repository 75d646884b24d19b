/*
 * Shows the device's image files in a three-column grid. The grid reloads on every resume and on
 * each value from App.messageLiveData. loadImages scans and sorts the files on an IO thread and
 * wraps them as DocumentModel entries, padded with nulls in the grouped modes. It then hands that
 * list to GalleryAdapter on the main thread and switches between the loading, grid and empty-state
 * views. onViewCreated must run before any load, because it builds the adapter and the disposables
 * composite that onDestroyView later disposes.
 */
package app.images

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.files.ui.DatabaseFragment
import app.filebrowser.FileScanner
import app.gallery.adapter2.GalleryAdapter
import app.prefs.PrefsManager
import app.constants.DocumentModel
import app.ui.binding.RecyclerContainerBinding
import app.ui.grid.GridSpacingDecoration
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import app.util.AdBannerHelper
import by.kirich1409.viewbindingdelegate.viewBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.FileItemComparator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImagesListFragment : DatabaseFragment(), GalleryAdapter.ImageClickListener {

    /**
     * This is assigned only in onViewCreated, and loadImages replaces its images. A load started
     * before the view exists would fail on this uninitialized property.
     */
    lateinit var adapter: GalleryAdapter
    /**
     * Adding to an already disposed CompositeDisposable disposes the new subscription at once.
     * That is why a new composite is needed for each view.
     */
    private var disposables = CompositeDisposable()
    /**
     * This is called only when a load finds no images while the FIRST_RUN preference still reads
     * false.
     */
    var listener: EmptyStateListener? = null

    // Binds the fragment's views, failing with the id of the first missing one
    private val binding by viewBinding<Fragment, RecyclerContainerBinding> { fragment: Fragment ->
        val view = fragment.requireView()
        var missingId = R.id.blocker
        val blocker = view.findViewById<View>(R.id.blocker)
        if (blocker != null) {
            missingId = R.id.fl_banner_container
            val container = view.findViewById<FrameLayout>(R.id.fl_banner_container)
            if (container != null) {
                missingId = R.id.ll_empty_state
                val emptyState = view.findViewById<LinearLayout>(R.id.ll_empty_state)
                if (emptyState != null) {
                    missingId = R.id.ll_loading
                    val loading = view.findViewById<LinearLayout>(R.id.ll_loading)
                    if (loading != null) {
                        missingId = R.id.recycler_view
                        val recycler = view.findViewById<RecyclerView>(R.id.recycler_view)
                        if (recycler != null) {
                            // The layout root is cast here, so fragment_images must have a
                            // FrameLayout as its root.
                            return@viewBinding RecyclerContainerBinding(view as FrameLayout,
                                    blocker,
                                    container,
                                    emptyState,
                                    loading,
                                    recycler)
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onImageSelected(extension: String, fileName: String) {
        // This passes the selected file name and the host activity to cancelNotification. If the
        // fragment is detached, nothing happens.
        activity?.let { cancelNotification(fileName, it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_images, container, false)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    fun loadImages() {
        // The file scan and the grouping run on the scheduler given to the first observeOn call, and the
        // results are delivered on the scheduler given to the second.
        val subscription = Observable.just(Unit)
                .observeOn(Schedulers.io())
                .map {
                    val files = FileScanner().getImageFiles(context)
                    val sortType = (App.storage as PrefsManager).sortType

                    // This maps the stored sort ordinal to a FileItemComparator type. For example,
                    // ordinal 2 gives type 4 and ordinal 4 gives type 0. Any ordinal outside 0 to
                    // 5 gives null, and the files keep their scan order.
                    val type: Int? = when (sortType.ordinal) {
                        0 -> 5
                        1 -> 3
                        2 -> 4
                        3 -> 2
                        4 -> 0
                        5 -> 1
                        else -> null
                    }
                        // The sort is skipped when no type was mapped or when there are fewer than
                        // two files.
                        if (type != null && files.size > 1)

                        files.sortWith(FileItemComparator(type))
                    files
                }
                .map { files ->
                    val sortType = (App.storage as PrefsManager).sortType
                    // The sort type is read again to pick the layout. Ordinals 0 and 3 give a flat
                    // list, 1 and 4 group by date, and every other ordinal groups by size range.
                    when (sortType.ordinal) {
                        0,
                        3 -> toItemsWithoutDate(files)
                        1,
                        4 -> groupByDate(files)
                        else -> groupByLabel(files)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ documentModels ->

                    adapter.images = documentModels.toMutableList()
                    // The whole list is replaced and redrawn, so each load fully overwrites what
                    // the previous one showed.
                    adapter.notifyDataSetChanged()

                    val isEmpty = documentModels.isEmpty()

                    // FIRST_RUN defaults to false when missing. markFirstRunDone runs after every
                    // load, whatever the result.
                    if (isEmpty && !(App.storage as PrefsManager).prefs.getBoolean(PrefsManager.Key.FIRST_RUN.value, false)) {
                        listener?.onEmptyState()
                    }

                    (App.storage as PrefsManager).markFirstRunDone()

                    // A non-empty result always contains at least one real item, because padding
                    // nulls are only inserted between items. So the grid shows exactly when images
                    // were found.
                    binding.llLoading.visibility = View.GONE
                    binding.recyclerView.visibility = if (!adapter.images.isEmpty()) View.VISIBLE else View.GONE
                    binding.llEmptyState.visibility = if (!adapter.images.isEmpty()) View.GONE else View.VISIBLE

                })
        // The subscription is kept so that onDestroyView and onDestroy can stop a running scan.
        disposables.add(subscription)
    }

    override fun onResume() {
        super.onResume()
        // This reloads each time the fragment resumes, which picks up files added or removed while
        // it was hidden.
        loadImages()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is tied to the view's lifecycle, so it is removed with the view and
        // re-added on the next onViewCreated.
        App.messageLiveData.observe(viewLifecycleOwner) {
            loadImages()
        }

        // The composite is replaced here, since onDestroyView disposed the previous one.
        disposables = CompositeDisposable()

        context?.let { c ->
            val size = Point()
            activity?.windowManager?.defaultDisplay?.getSize(size)

            // Each cell's width is the screen width minus the total horizontal margin, split
            // across three columns. For example, a 1080-pixel screen with a 60-pixel margin gives
            // 1020 / 3 = 340 pixels per cell.
            val width = size.x - resources.getDimensionPixelOffset(R.dimen.images_horizontal_margin_all)
            val spanCount = 3
            val itemWidth = width / spanCount
            adapter = GalleryAdapter(c, itemWidth, this)

            val recycler = binding.recyclerView
            val itemSpacing = resources.getDimensionPixelSize(R.dimen.images_horizontal_margin)
            // The spacing decoration and the GridLayoutManager must use the same span count. The
            // null padding in groupByDate and groupByLabel assumes three columns as well.
            recycler.addItemDecoration(GridSpacingDecoration(spanCount, itemSpacing))
            // use a grid layout manager
            val layoutManager = GridLayoutManager(c, spanCount)
            recycler.layoutManager = layoutManager

            // Set the Adapter into the RecyclerView
            recycler.adapter = adapter
        }

        // This applies the current converter selection mode as soon as the view exists. Later
        // changes must call updateBlockerVisibility again.
        updateBlockerVisibility()

        AdBannerHelper.loadBanner(binding.flBannerContainer, getString(R.string.admob_banner))
    }

    fun updateBlockerVisibility() {
        if (isAdded) {
            // The isAdded check keeps callers from touching the binding when the fragment is not
            // attached. While the blocker is visible, it covers the grid.
            binding.blocker.visibility = if (App.isConverterSelectionMode) View.VISIBLE else View.GONE
        }
    }

    /**
     * Wraps each file in a DocumentModel labelled with its modification date. When the
     * date changes in the middle of a row of three, the row is padded with nulls so that
     * every date starts on a new row.
     *
     * @param items The files to wrap.
     */
    private fun groupByDate(items: List<FileManagerItem>): List<DocumentModel?> {
        // Entries are indexed so that index % 3 is the column. A change of date is padded out to
        // the next multiple of three.
        val newItems = mutableListOf<DocumentModel?>()
        for (item in items) {
            // Files with the same calendar day in the device locale get equal labels and stay
            // together. This grouping only works because the earlier sort has already ordered the
            // files.
            val dateString = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
                    .format(Date(item.mModifiedDate))
            val model = DocumentModel(dateString, item)

            val size = newItems.size
            val diff = size % 3

            // The first file always goes straight in, with nothing to compare it to.
            if (newItems.isEmpty() || newItems.lastOrNull() == null) {
                newItems.add(model)
                continue
            }

            val date = newItems.lastOrNull()?.date

            if (date != model.date) {
                if (diff != 0) {
                    // Worked example: dates A, A, B. A goes in at 0 and A at 1. Then B sees size
                    // 2, so diff is 2, and one null is added. B lands at index 3, the start of the
                    // second row.
                    for (i in 1..3 - diff) {
                        newItems.add(null)
                    }
                }
            }


            newItems.add(model)

        }
        return newItems
    }

    /**
     * Wraps each file in a DocumentModel with an empty label.
     *
     * @param items The files to wrap.
     */
    private fun toItemsWithoutDate(items: List<FileManagerItem>): List<DocumentModel?> {
        val newItems = mutableListOf<DocumentModel?>()
        for (item in items) {
            // No nulls are added here, so the grid fills row by row with no breaks between groups.
            newItems.add(DocumentModel("", item))
        }
        return newItems
    }

    /**
     * Wraps each file in a DocumentModel labelled with its size range, padding rows
     * with nulls in the same way as [groupByDate].
     */
    private fun groupByLabel(items: List<FileManagerItem>): List<DocumentModel?> {
        val newItems = mutableListOf<DocumentModel?>()
        for (item in items) {
            // The size range label is stored in the model's date field. The comparison below is
            // therefore between size ranges, not dates.
            val label = getSizeRangeLabel(item)
            val model = DocumentModel(label, item)

            val size = newItems.size
            val diff = size % 3

            if (newItems.isEmpty()||newItems.lastOrNull() == null) {
                newItems.add(model)
                continue
            }

            val previousLabel = newItems.lastOrNull()?.date

            if (previousLabel != model.date) {
                if (diff != 0) {
                    for (i in 1..3 - diff) {
                        newItems.add(null)
                    }
                }
            }

            newItems.add(model)
        }
        return newItems
    }

    interface EmptyStateListener {
        fun onEmptyState()
    }

    override fun onDestroyView() {
        // A load still running ends with the view; onViewCreated and onResume start new ones.
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onCleanup() {

    }
}
