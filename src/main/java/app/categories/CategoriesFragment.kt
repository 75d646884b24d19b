/*
 * Hosts a pager of file-category tabs and the converter controls that sit above it. The tabs are 0
 * video, 1 audio, 2 images, 3 documents, 4 downloads, and from 5 on, all files. onViewCreated
 * wires the pager, tabs and buttons. onStart loads new-file badge counts off the main thread and
 * hands them to setupTabs, which draws each tab's custom view through bindTab. Files chosen for
 * conversion live in the shared App.fileManagerItems list: child pages add and remove items
 * through the callbacks, refreshPages tells every page to redraw, and each App.eventsLiveData
 * event redraws the progress strip from the list's first item. Most child events are passed on to
 * the host activity, which onAttach requires to implement CategoriesPagerFragmentListener.
 */
package app.categories

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.ui.allfiles.AllFilesFragment
import app.files.ui2.CategoriesPagerAdapter
import app.files.ui2.ConverterAdapter
import analytics.AnalyticsManager
import app.filemanager.FileManagerFragment
import app.filemanager.CreateDirectoryDialog as NewFolderDialog
import app.downloads.fragment.DownloadsFragment
import app.files.ui.FilesFragment.FilesListener
import app.constants.BadgeCount as CategoryBadge
import app.constants.CategoriesBadges as CategoryBadges
import app.constants.FileCategory
import app.prefs.PrefsApi
import app.prefs.PrefsManager
import app.callbacks.OpenPathListener
import app.images.ImagesListFragment
import app.search.SearchFragment
import app.gallery.adapter.TooltipCloseListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.service.ConverterService
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import unnamed.ContextPredicate
import unnamed.MediaStatsFunction

class CategoriesFragment : Fragment(),
    FilesListener,
    DownloadsFragment.DownloadClickListener,
    AllFilesFragment.Callback,
    ImagesListFragment.EmptyStateListener,
    OpenPathListener {

    /**
     * The binding is built from requireView(), so it may only be read between onViewCreated and
     * the destruction of the view.
     */
    private val binding by viewBinding(BindingFactory())
    private lateinit var pagerAdapter: CategoriesPagerAdapter
    private lateinit var converterAdapter: ConverterAdapter
    private var listener: CategoriesPagerFragmentListener? = null
    private var fileManagerFragment: FileManagerFragment? = null
    var badges: CategoryBadges? = null
    val settings: PrefsApi = App.storage
    /**
     * A fresh container is made in onCreate. onStop only clears it, which keeps it usable when
     * onStart adds to it again after a restart. onDestroy disposes it for good.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()
    internal val analytics by inject<AnalyticsManager>()
    var pageVisible = true
    private var tabReselected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the listener throws at once, so every later
        // listener?. call either reaches the activity or runs while the fragment is detached.
        if (context is CategoriesPagerFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement CategoriesPagerFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposables = CompositeDisposable()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_categories, container, false)
    }

    override fun onStop() {
        // The badge loading that onStart began ends here, before the view can go.
        disposables.clear()
        super.onStop()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Each category loads its new-file badge on a background scheduler and is mapped back to the
     * main thread. The digit passed to ContextPredicate and MediaStatsFunction is its own category code and
     * does not follow the tab order.
     */
    override fun onStart() {
        super.onStart()
        val videos = Observable.just(Unit)
            .observeOn(Schedulers.io())
            .filter(ContextPredicate<Unit>(3, this))
            .map(MediaStatsFunction<Unit, CategoryBadge>(3, this))
            .observeOn(AndroidSchedulers.mainThread())
        val audios = Observable.just(Unit)
            .observeOn(Schedulers.io())
            .filter(ContextPredicate<Unit>(0, this))
            .map(MediaStatsFunction<Unit, CategoryBadge>(0, this))
            .observeOn(AndroidSchedulers.mainThread())
        val images = Observable.just(Unit)
            .observeOn(Schedulers.io())
            .filter(ContextPredicate<Unit>(2, this))
            .map(MediaStatsFunction<Unit, CategoryBadge>(2, this))
            .observeOn(AndroidSchedulers.mainThread())
        val docs = Observable.just(Unit)
            .observeOn(Schedulers.io())
            .filter(ContextPredicate<Unit>(1, this))
            .map(MediaStatsFunction<Unit, CategoryBadge>(1, this))
            .observeOn(AndroidSchedulers.mainThread())
        // combineLatest emits only after all four sources have produced a badge. If any
        // ContextPredicate rejects its Unit, that source completes empty and no CategoryBadges is
        // ever built, so the tabs keep their earlier badges. The arguments are positional in the
        // order videos, audios, images, docs.
        Observables.combineLatest(videos, audios, images, docs) { t1, t2, t3, t4 ->
            CategoryBadges(t1, t2, t3, t4)
        }.subscribe({
            // Runs on the main thread because of observeOn. The custom tab views already exist
            // from onViewCreated, so setupTabs takes its rebind path and passes these badges on.
            badges = it
            setupTabs()
        }, ErrorLogger)
            .addTo(disposables)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            // The adapter must be set before setupWithViewPager. Tabs are created from the
            // adapter's pages, and setupTabs then reads their titles from pagerAdapter.
            pagerAdapter = CategoriesPagerAdapter(
                childFragmentManager,
                it,
                this
            )
            binding.viewPager.adapter = pagerAdapter
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            setupTabs()
            val sharedPref =
                activity?.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)

            // If the finished-files counter is 0, only a true open_directory flag changes the
            // selection, and it moves to the all-files tab. Otherwise the tab index stored under
            // downloaded_file_type is selected, with 0 as the default. Both selections happen
            // before the listener below is added, so they trigger no refresh and no analytics.
            if (sharedPref != null && sharedPref.getInt("shared_prefs_finished_files_badges", 0) == 0) {
                if (sharedPref.getBoolean("open_directory", false)) {
                    binding.tabLayout.getTabAt(5)?.select()
                }
            } else {
                val pos = sharedPref?.getInt("downloaded_file_type", 0)
                binding.tabLayout.getTabAt(pos!!)?.select()
            }

            binding.ibSort.setOnClickListener(
                SortMenuClickListener(context = it, fragment = this)
            )
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    setupTabs()
                    // The new-folder button is shown only while the all-files tab at index 5 is
                    // selected.
                    binding.ibNewFolder.isVisible = tab == binding.tabLayout.getTabAt(5)
                    // onTabUnselected fires for the old tab just before this call, so the flag is
                    // true on every switch between tabs. refreshPages(true) then empties the
                    // conversion list. For example, two videos are selected and the user moves to
                    // the audio tab: the list is cleared and the convert button turns disabled
                    // with the choose-file text.
                    if (tabReselected) {
                        refreshPages(true)
                        updateConvertButton()
                        tabReselected = false
                        analytics.logEvent(
                            when (tab.position) {
                                0 -> R.string.event_storage_video_click
                                1 -> R.string.event_storage_audio_click
                                2 -> R.string.event_storage_images_click
                                3 -> R.string.event_storage_documents_click
                                4 -> R.string.event_storage_downloads_click
                                else -> R.string.event_storage_files_click
                            }
                        )
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // the next onTabSelected refreshes the pages and logs the click
                    tabReselected = true
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
        binding.ibNewFolder.setOnClickListener {
            // The button does nothing until onFragmentReady has stored a file-manager fragment.
            // The dialog is created with that fragment's parent fragment manager, and the same
            // fragment becomes both its owner and its listener.
            fileManagerFragment?.let {
                val dialog =
                    NewFolderDialog.newInstance(it.parentFragmentManager)
                it.createDirectoryDialog = dialog
                dialog.listener = it
            }
        }
        binding.ibSearch.setOnClickListener {
            analytics.logEvent(R.string.event_storage_search)
            // The search receives the category name of the current tab, with positions 5 and above
            // mapped to FILES. This fragment is set as its callback.
            listener?.openSearchFragment(
                SearchFragment().also { searchFragment ->
                    searchFragment.arguments = bundleOf(
                        "file_name" to when (binding.tabLayout.selectedTabPosition) {
                            0 -> FileCategory.VIDEO.name
                            1 -> FileCategory.AUDIO.name
                            2 -> FileCategory.IMAGES.name
                            3 -> FileCategory.DOCUMENTS.name
                            4 -> FileCategory.DOWNLOADS.name
                            else -> FileCategory.FILES.name
                        }
                    )
                    searchFragment.callback = this
                }
            )
        }

        // The storage tooltip shows only while the app's first-time flag is true. Closing it here,
        // or toggling the converter, clears the flag.
        if ((activity?.application as? App)?.isFirstTimeInStorage == true) {
            binding.rlTooltip.isVisible = true
        }
        binding.ivTooltipClose.setOnClickListener {
            binding.rlTooltip.isGone = true
            (activity?.application as? App)?.isFirstTimeInStorage = false
        }
        // This toggles converter selection mode. App.isConverterSelectionMode mirrors whether the
        // convert button is shown. refreshPages(true) empties the selection on both entering and
        // leaving the mode.
        binding.fabConverter.setOnClickListener {
            binding.rlTooltip.isGone = true
            if (binding.btnConvertToMp3.isVisible) {
                binding.btnConvertToMp3.isGone = true
                binding.fabConverter.setImageResource(R.drawable.ic_convert)
                // The videos page's binding is touched only while that fragment is added, because
                // its view may not exist otherwise.
                if (pagerAdapter.videosFragment?.isAdded == true)
                    pagerAdapter.videosFragment?.binding?.rlTooltip?.isGone = true
                (activity?.application as? App)?.isFirstTimeInStorage = false
            } else {
                binding.btnConvertToMp3.isVisible = true
                binding.fabConverter.setImageResource(R.drawable.ic_close_white)
                // When first-time users enter selection mode, the videos page shows its own
                // tooltip, and TooltipCloseListener handles closing it.
                if ((activity?.application as? App)?.isFirstTimeInStorage == true) {
                    if (pagerAdapter.videosFragment?.isAdded == true) {
                        pagerAdapter.videosFragment?.let {
                            it.binding.rlTooltip.isVisible = true
                            it.binding.ivTooltipClose.setOnClickListener(TooltipCloseListener(it))
                        }

                    }
                }
            }
            App.isConverterSelectionMode = binding.btnConvertToMp3.isVisible
            refreshPages(shouldClear = true)
            updateConvertButton()
        }
        binding.btnConvertToMp3.setOnClickListener {
            // This relies on updateConvertButton keeping the button disabled while the list is
            // empty, since first() throws on an empty list. Only the first queued item is shown in
            // the progress strip.
            showConverterProgress()

            activity?.startService(
                Intent(activity, ConverterService::class.java)
            )

            showConvertingItem(App.fileManagerItems.first())
        }

        // When the view is rebuilt while items are still queued, the progress strip comes back at
        // once instead of waiting for the next event.
        if (App.fileManagerItems.isNotEmpty()) {
            showConverterProgress()
            showConvertingItem(App.fileManagerItems.first())
        }

        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed.
        // LiveData delivers only once that owner is started, which is after converterAdapter is
        // assigned further down.
        App.eventsLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Unit> {
                override fun onChanged(t: Unit?) {
                    if (App.fileManagerItems.isNotEmpty()) {
                        showConverterProgress()
                        showConvertingItem(App.fileManagerItems.first())
                    } else {
                        // Once the list is empty, the strip is hidden and the converter button
                        // returns in its idle icon. Selection mode ends and the audio tab at index
                        // 1 is selected. refreshPages(false) is used because there is nothing left
                        // to clear.
                        binding.llConverterProgress.isGone = true
                        binding.fabConverter.setImageResource(R.drawable.ic_convert)
                        binding.fabConverter.isVisible = true
                        App.isConverterSelectionMode = false
                        refreshPages(shouldClear = false)
                        binding.tabLayout.getTabAt(1)?.select()
                    }

                    converterAdapter.notifyDataSetChanged()
                }
            }
        )

        context?.let { converterAdapter = ConverterAdapter(it) }
        binding.recyclerView.adapter = converterAdapter

        //заглушка если клик то ничего не происходит
        binding.clConverter.setOnClickListener(NoOpClickListener)
        binding.ivBackArrow.setOnClickListener {
            binding.clConverter.visibility = View.GONE
        }
        binding.llConverterProgress.setOnClickListener {
            binding.clConverter.visibility = View.VISIBLE
        }


        // The host is told about every page change except a change to the all-files page at index
        // 5.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (position != 5) {
                    listener?.onPageChanged()

                }
            }

        })
    }

    /**
     * The enabled state and the label both follow the emptiness of App.fileManagerItems. With zero
     * items the button is disabled and asks the user to choose a file.
     */
    fun updateConvertButton() {
        binding.btnConvertToMp3.isEnabled = App.fileManagerItems.isNotEmpty()
        binding.btnConvertToMp3.setText(
            if (App.fileManagerItems.isNotEmpty()) R.string.categories_convert_to_mp3 else R.string.categories_choose_file
        )
    }

    /**
     * The conversion UI moves from selecting to processing: the selection controls are hidden and
     * selection mode ends. The pages are refreshed without clearing, because the list now holds
     * the queue being converted.
     */
    private fun showConverterProgress() {
        binding.btnConvertToMp3.isGone = true
        binding.fabConverter.setImageResource(R.drawable.ic_convert)
        binding.fabConverter.isGone = true
        binding.llConverterProgress.isVisible = true
        App.isConverterSelectionMode = false
        refreshPages(shouldClear = false)
    }

    /**
     * The first call for a tab inflates custom_tab with the adapter's title and a per-position
     * icon, and binds it without a badge. Later calls find that custom view and rebind it. Only
     * tabs 0 to 3 can get a badge, so downloads and all files always pass null.
     */
    fun setupTabs() {
        for (i in 0 until binding.tabLayout.tabCount) {
            if (binding.tabLayout.getTabAt(i)?.customView == null) {
                binding.tabLayout.getTabAt(0)?.setIcon(R.drawable.ic_videos)

                binding.tabLayout.getTabAt(i)?.let { tab ->
                    val isSelected = binding.tabLayout.getTabAt(i)?.isSelected ?: false
                    val view = LayoutInflater.from(context).inflate(
                        R.layout.custom_tab,
                        binding.tabLayout,
                        false
                    )
                    view.findViewById<TextView>(R.id.tv_title).text = pagerAdapter.getPageTitle(i)
                    view.findViewById<ImageView>(R.id.iv_image).apply {
                        setImageResource(
                            when (i) {
                                0 -> {
                                    R.drawable.ic_videos
                                }
                                1 -> {
                                    R.drawable.ic_auidios
                                }
                                2 -> {
                                    R.drawable.ic_images
                                }
                                3 -> {
                                    R.drawable.ic_documents
                                }
                                4 -> {
                                    R.drawable.ic_downloads
                                }
                                else -> R.drawable.ic_all_files
                            }
                        )
                    }
                    bindTab(view, isSelected, null)
                    tab.customView = view
                }
            } else {
                // Example: after badges arrive with docsBadge counting 3 new files, tab 3 is
                // rebound with that badge. Tab 4 falls through to null.
                val badge = when (i) {
                    0 -> badges?.videoBadge
                    1 -> badges?.audiosBadge
                    2 -> badges?.imagesBadge
                    3 -> badges?.docsBadge
                    else -> null
                }

                bindTab(
                    binding.tabLayout.getTabAt(i)!!.customView!!,
                    binding.tabLayout.getTabAt(i)?.isSelected ?: false, badge
                )
            }
        }
    }

    fun refreshPages(shouldClear: Boolean) {
        if (shouldClear) {
            App.fileManagerItems.clear()
        }
        pagerAdapter.videosFragment?.refreshAdapter()
        pagerAdapter.audiosFragment?.resetList()
        pagerAdapter.downloadsFragment?.updateBlockerVisibility()
        pagerAdapter.documentsFragment?.updateBlockerVisibility()
        pagerAdapter.imagesFragment?.updateBlockerVisibility()
        pagerAdapter.allFilesFragment?.updateBlockerVisibility()
    }


    /**
     * The title and icon are tinted with the primary color when the tab is selected and with gray
     * otherwise. The badge is shown only for a non-null badge with a non-zero count.
     */
    private fun bindTab(view: View, isSelected: Boolean, badge: CategoryBadge?) {
        val title = view.findViewById<TextView>(R.id.tv_title)
        val image = view.findViewById<ImageView>(R.id.iv_image)
        val tabBadge = view.findViewById<TextView>(R.id.tv_badge)

        val color = if (isSelected) ContextCompat.getColor(view.context, R.color.colorPrimary)
        else ContextCompat.getColor(view.context, R.color.custom_gray_1)

        if (badge != null && badge.countOfNewFiles != 0) {
            tabBadge.isVisible = true
            tabBadge.text = badge.countOfNewFiles.toString()
            // A selected tab counts as seen. The badge is hidden again at once, its count is set
            // to 0, and the newest item date is stored under that category's key, so the count can
            // be measured from that date. Only the selected tab reaches this branch, so
            // selectedTabPosition equals this tab's index here. For example, tab 2 with 4 new
            // images stores lastItemDate under IMAGES_DATE. This requires App.storage to be a
            // PrefsManager, or the cast throws.
            if (isSelected) {
                tabBadge.isGone = true
                badge.countOfNewFiles = 0
                when (binding.tabLayout.selectedTabPosition) {
                    0 -> (settings as PrefsManager).prefs.edit {
                        putLong(PrefsManager.Key.VIDEOS_DATE.value, badge.lastItemDate)
                    }
                    1 -> (settings as PrefsManager).prefs.edit {
                        putLong(PrefsManager.Key.AUDIOS_DATE.value, badge.lastItemDate)
                    }
                    2 -> (settings as PrefsManager).prefs.edit {
                        putLong(PrefsManager.Key.IMAGES_DATE.value, badge.lastItemDate)
                    }
                    3 -> (settings as PrefsManager).prefs.edit {
                        putLong(PrefsManager.Key.DOCS_DATE.value, badge.lastItemDate)
                    }
                }
            }
        } else {
            tabBadge.isGone = true
        }

        title.setTextColor(color)
        image.setColorFilter(color)
    }

    override fun onOpenPath(path: String, name: String) {
        // The view switches to the all-files tab first, then hands the path to its fragment if the
        // adapter has created it.
        binding.tabLayout.getTabAt(5)?.select()
        pagerAdapter.allFilesFragment?.openPath(path, name)
    }

    override fun onEmptyStateChanged(isEmpty: Boolean) {
        pageVisible = isEmpty
    }

    override fun onItemAction(isChecked: Boolean, fileManagerItem: FileManagerItem?, fragment: FileManagerFragment) {
        listener?.onFileChecked(isChecked, fileManagerItem, fragment)
    }

    override fun onDownloadClick() {
        listener?.onListChanged()
    }

    /**
     * App.fileManagerItems is shared across the app. Adding the first item enables the convert
     * button and changes its label.
     */
    override fun addFileForConversion(item: FileManagerItem) {
        App.fileManagerItems.add(item)
        updateConvertButton()
    }

    override fun removeFileForConversion(item: FileManagerItem) {
        App.fileManagerItems.remove(item)
        updateConvertButton()
    }

    override fun onSelectionChanged() {
        listener?.onSelectionChanged()
    }

    /**
     * Selection moves to the next tab. From the last tab, getTabAt returns null and nothing
     * happens. With no selected tab, the position is -1, so the first tab is selected.
     */
    override fun onEmptyState() {
        binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition + 1)?.select()
    }

    /**
     * The fragment is kept for the new-folder button and then reported to the host with its tag.
     */
    override fun onFragmentReady(fileManagerFragment: FileManagerFragment, tag: String?) {
        this.fileManagerFragment = fileManagerFragment
        listener?.onFileManagerReady(fileManagerFragment, tag)
    }

    /**
     * The size is shown in megabytes, and the title names the item being converted.
     */
    private fun showConvertingItem(fileManagerItem: FileManagerItem) {
        binding.tvSize.text = getString(R.string.mb_size, fileManagerItem.sizeInMb)
        binding.tvTitle.text = getString(R.string.categories_converting_to_mp3, fileManagerItem.mName)
    }

    /**
     * Contract the host activity must fulfil. onAttach enforces it, and onDetach drops the
     * reference.
     */
    interface CategoriesPagerFragmentListener {

        fun openSearchFragment(searchFragment: SearchFragment)
        fun onFileManagerReady(fileManagerFragment: FileManagerFragment, type: String?)
        fun onListChanged()
        fun onFileChecked(isChecked: Boolean, fileManagerItem: FileManagerItem?, fragment: FileManagerFragment)
        fun onSelectionChanged()
        fun onPageChanged()

    }

    companion object {
        @JvmStatic
        fun newInstance() = CategoriesFragment()
    }

}
