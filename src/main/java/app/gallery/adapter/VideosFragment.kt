/*
 * Files screen for videos only: it scans the device for video files on an IO thread, sorts them
 * newest first and passes them to the inherited showFiles on the main thread. onViewCreated sizes
 * and attaches a GalleryAdapter, starts the first scan, calls observeDownloads and loads a banner,
 * and onDownloadFinished schedules a rescan. Selecting an item hands it to the listener for
 * conversion and hides the tooltip. Each scan subscription goes into the inherited
 * compositeDisposable.
 */
package app.gallery.adapter

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filebrowser.FileScanner
import app.files.ui.FilesFragment
import app.ui.binding.ListScreenBinding
import app.util.AdBannerHelper
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.example.savefromNew.common.model.FileManagerItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VideosFragment : FilesFragment() {
	// Binds the fragment's views, failing on the first one that is missing
	val binding: ListScreenBinding by viewBinding<Fragment, ListScreenBinding> { fragment: Fragment ->
		val view = fragment.requireView()
		// id always holds the ID of the view being looked up, so the exception below names the
		// first one that is missing.
		var id = R.id.btn_download_video
		val button = view.findViewById<Button>(R.id.btn_download_video)
		if (button != null) {
			id = R.id.fl_banner_container
			val bannerContainer = view.findViewById<FrameLayout>(R.id.fl_banner_container)
			if (bannerContainer != null) {
				id = R.id.iv_arrow
				val arrow = view.findViewById<ImageView>(R.id.iv_arrow)
				if (arrow != null) {
					id = R.id.iv_tooltip_close
					val tooltipClose = view.findViewById<ImageView>(R.id.iv_tooltip_close)
					if (tooltipClose != null) {
						id = R.id.ll_empty_state
						val emptyState = view.findViewById<LinearLayout>(R.id.ll_empty_state)
						if (emptyState != null) {
							id = R.id.ll_loading
							val loading = view.findViewById<LinearLayout>(R.id.ll_loading)
							if (loading != null) {
								id = R.id.recycler_view
								val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
								if (recyclerView != null) {
									id = R.id.rl_tooltip
									val tooltip = view.findViewById<RelativeLayout>(R.id.rl_tooltip)
									if (tooltip != null) {
										id = R.id.tv_tooltip_title
										val tooltipTitle = view.findViewById<TextView>(R.id.tv_tooltip_title)
										if (tooltipTitle != null) {
											// The root view is cast to FrameLayout, which throws
											// if the layout's root is of another type.
											return@viewBinding ListScreenBinding(view as FrameLayout, button, bannerContainer,
												arrow, tooltipClose, emptyState, loading, recyclerView, tooltip, tooltipTitle)
										}
									}
								}
							}
						}
					}
				}
			}
		}
		val resourceName = view.resources.getResourceName(id)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun isVideoMode(): Boolean {
		return true
	}

	fun refreshAdapter() {
		if (isAdded) {
			// adapter is only assigned in onViewCreated, and only when an activity exists; before
			// that, the access throws UninitializedPropertyAccessException, which is swallowed, so
			// the call does nothing.
			try {
				adapter.notifyDataSetChanged()
				// Every refresh also drops the current selection.
				adapter.checkedItems.clear()
			} catch (uninitialized: UninitializedPropertyAccessException) {
			}
		}
	}

	override fun onItemSelected(item: FileManagerItem) {
		listener?.addFileForConversion(item)
		// Selecting an item has the same effect on the tooltip and flag as TooltipCloseListener.
		binding.rlTooltip.visibility = View.GONE
		val application = activity?.application
		if (application is App) {
			application.isFirstTimeInStorage = false
		}
	}

	override fun onItemDeselected(item: FileManagerItem) {
		listener?.removeFileForConversion(item)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_videos, container, false)
	}

	override fun onPause() {
		// Cleared on every pause, so selection mode must be set again after resuming.
		App.isConverterSelectionMode = false
		super.onPause()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// This runs even without an activity; the null-checked call is skipped when no listener is
		// set.
		listener?.onSelectionChanged()
		val hostActivity = activity
		if (hostActivity != null) {
			val size = Point()
			hostActivity.windowManager.defaultDisplay.getSize(size)
			// For a 1080 px display with 40 px of margins, width is (1080 - 40) / 2 = 520, and the
			// height is 520 * 0.58 = 301.6, truncated to 301.
			val width = (size.x - resources.getDimensionPixelOffset(R.dimen.gallery_item_horizontal_margins)) / 2
			val calculatedHeight = (width * 0.58).toInt()
			adapter = GalleryAdapter(hostActivity.applicationContext, hostActivity, this, calculatedHeight)
			val recyclerView = binding.recyclerView
			recyclerView.adapter = adapter
			recyclerView.layoutManager = LinearLayoutManager(context)
			adapter.itemListener = this
			// The first scan starts only in this branch, because the adapter it fills is created
			// here.
			onFilesChanged()
		}
		// Download observation is started whether or not an activity was present.
		observeDownloads()
		binding.btnDownloadVideo.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				listener?.onDownloadClick()
			}
		})
		// If the branch above was skipped, the catch in refreshAdapter turns this into a no-op.
		refreshAdapter()
		AdBannerHelper.loadBanner(binding.flBannerContainer, getString(R.string.admob_banner))
	}

	override fun updateViews() {
		val emptyView = binding.llEmptyState
		// The empty state is visible only when the adapter's list is empty.
		emptyView.visibility = if (adapter.listState.isEmpty()) View.VISIBLE else View.GONE
	}

	override fun onFilesChanged() {
		// just(Unit) emits once; the scan and sort run on the IO scheduler, and the result is
		// switched back to the main thread before any view is touched.
		val load = Observable.just(Unit).observeOn(Schedulers.io()).map {
			val result = FileScanner().getVideoFiles(context)
			result.sortedWith(ModifiedDateComparator<FileManagerItem>())
		}.observeOn(AndroidSchedulers.mainThread()).subscribe({ result ->
			binding.llLoading.visibility = View.GONE
			binding.recyclerView.visibility = View.VISIBLE
			// sortedWith returns a new list, which is copied again into a mutable one for
			// showFiles.
			showFiles(result.toMutableList())
		}, { error ->
			binding.llLoading.visibility = View.GONE
			error.printStackTrace()
		})
		// Disposing compositeDisposable stops a scan that is still in progress.
		compositeDisposable.add(load)
	}

	override fun onDownloadFinished() {
		// The rescan runs 1500 ms later on the Looper of the thread that calls this.
		Handler().postDelayed({ onFilesChanged() }, 1500L)
	}

	override fun isDownloading(downloadObject: DownloadObject): Boolean {
		// The match is exact and case-sensitive, so only "MP4", "WEBM" and "3GP" count and "mp4"
		// does not.
		return downloadObject.extraInfo.equals("MP4") || downloadObject.extraInfo.equals("WEBM") || downloadObject.extraInfo.equals("3GP")
	}

	override fun onCleanup() {
	}

}
