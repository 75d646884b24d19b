/*
 * Shows media files as a two-column RecyclerView gallery, with an optional first row holding a
 * horizontal strip of in-progress downloads. Each later row shows one or two files from
 * listState.mediaFiles under a date header. Data comes in through the listState setter, which
 * moves checked selections to the files' new places and redraws every row. onBindViewHolder then
 * reads listState, checkedItems, selectedFileName and the static App.isConverterSelectionMode.
 * Taps in MediaHolder toggle selection, request playback or open a share/rename/delete popup,
 * reporting to itemListener and analyticsManager. getMediaPosition turns adapter positions into
 * mediaFiles indexes, so any index lookup must allow for the downloads row.
 */
package app.gallery.adapter

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsManager
import app.constants.MediaAdapterModel
import app.files.adapter.DownloadAdapter
import app.filebrowser.FileScanner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.koin.android.ext.android.inject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The views of popup_gallery, recycler_item_downloading and recycler_item_gallery_videos.
private val View.tv_delete: TextView get() = findViewById(R.id.tv_delete)
private val View.tv_rename: TextView get() = findViewById(R.id.tv_rename)
private val View.tv_share: TextView get() = findViewById(R.id.tv_share)
/**
 * Each of these getters calls findViewById on every access, so every use in onBindViewHolder
 * searches the row's view tree again.
 */
private val View.downloadsRecycler: RecyclerView get() = findViewById(R.id.downloadsRecycler)
private val View.leftDownloadedBg: View get() = findViewById(R.id.leftDownloadedBg)
private val View.rightDownloadedBg: View get() = findViewById(R.id.rightDownloadedBg)
private val View.firstCheckbox: ImageView get() = findViewById(R.id.firstCheckbox)
private val View.secondCheckbox: ImageView get() = findViewById(R.id.secondCheckbox)
private val View.firstImage: ImageView get() = findViewById(R.id.firstImage)
private val View.firstTitle: TextView get() = findViewById(R.id.firstTitle)
private val View.firstMenu: View get() = findViewById(R.id.firstMenu)
private val View.secondImage: ImageView get() = findViewById(R.id.secondImage)
private val View.secondTitle: TextView get() = findViewById(R.id.secondTitle)
private val View.secondMenu: View get() = findViewById(R.id.secondMenu)
private val View.date: TextView get() = findViewById(R.id.date)

/**
 * context supplies inflaters, strings, resources and Glide requests; activity supplies the App
 * instance and the Koin injection; thumbnailHeight is written as a pixel height on both thumbnails
 * of every media row.
 */
class GalleryAdapter(
    private val context: Context,
    private val activity: Activity,
    private val downloadAdapterListener: DownloadAdapter.DownloadActionListener,
    private val thumbnailHeight: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Computed once when the adapter is built and compared by exact string equality with each
    // row's date, so it only matches dates in the "dd, MMM yyyy" form of the default locale.
    private val todayDate =
        SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())

    // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, which still fits in an Int; the result is the
    // same formatted string for the day before the adapter was created.
    private val yesterdayDate =
        SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
            .format(
                Date(
                    System.currentTimeMillis() - 24 * 60 * 60 * 1000
                )
            )
    // One nested adapter serves the single downloads row; its listener and items are assigned
    // again each time that row binds.
    val downloadsAdapter = DownloadAdapter(
        context,
        activity,
        Glide.with(context)
    )

    // Resolved lazily through Koin from the activity, so nothing is looked up until playItem or
    // trackMenuOption first dispatches an event.
    private val analyticsManager: AnalyticsManager by activity.inject()

    // Starts empty, so getItemCount is 0 until a real state is assigned.
    var listState: MediaAdapterModel = MediaAdapterModel(
        downloads = mutableListOf(),
        mediaFiles = listOf()
    )
        set(value) {
            // Any change redraws every row; there is no diffing. Checked files keep their marks at
            // their new places, and marks of files that are gone drop.
            val checkedPaths = checkedItems.mapNotNull { (if (it.selected) field.mediaFiles.getOrNull(it.position)?.first else field.mediaFiles.getOrNull(it.position)?.second)?.mPath }
            // checkedPaths must be read from the old field before this assignment, because the
            // stored indexes only match the old list.
            field = value
            checkedItems.clear()
            // Example: a checked left file at old index 3 that now sits on the right of index 5
            // gets SelectionKey(5, false); a checked path that matches files in two rows marks
            // both.
            value.mediaFiles.forEachIndexed { i, pair ->
                if (pair.first.mPath in checkedPaths) checkedItems.add(SelectionKey(i, true))
                if (pair.second?.mPath in checkedPaths) checkedItems.add(SelectionKey(i, false))
            }
            notifyDataSetChanged()
        }

    // Set from outside to a file name. The first bound row whose left or right item has that name
    // plays the fade on that side's downloaded background, and the field is reset there so later
    // binds don't repeat it.
    var selectedFileName = ""

    // Every callback is called through ?., so with no listener set, taps still change checkbox
    // icons and send analytics but request nothing else.
    var itemListener: ItemActionListener? = null

    /**
     * Selection is keyed by mediaFiles index plus side; replacing listState moves the keys with
     * their files.
     */
    val checkedItems = mutableListOf<SelectionKey>()

    // All downloads share one horizontal row, so they add at most one item: 10 media rows plus any
    // non-empty download list give 11.
    override fun getItemCount(): Int {
        val isFirstItemDownload = listState.downloads.isNotEmpty()
        val extraDownloadItems = if (isFirstItemDownload) 1 else 0
        return listState.mediaFiles.size + extraDownloadItems
    }

    // Type 0 is the downloads row and exists only at position 0 when downloads is non-empty; every
    // other position is type 1, a media row. onCreateViewHolder picks the layout by the same two
    // numbers.
    override fun getItemViewType(position: Int): Int {
        val isFirstItemDownload = listState.downloads.isNotEmpty()
        return if (isFirstItemDownload && position == 0) 0 else 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.recycler_item_downloading, parent, false
            )
            DownloadHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.recycler_item_gallery_videos, parent, false
            )
            MediaHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val downloadHolder = holder as DownloadHolder
            // A new LinearLayoutManager is made and the nested adapter reattached on each bind of
            // this row, so it always shows the current listState.downloads.
            downloadsAdapter.listener = downloadAdapterListener
            downloadsAdapter.items = listState.downloads
            downloadHolder.view.downloadsRecycler.layoutManager =
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            downloadHolder.view.downloadsRecycler.adapter = downloadsAdapter
        } else {
            val mediaHolder = holder as MediaHolder

            // With a downloads row present, adapter position 4 reads mediaFiles[3].
            val pos = mediaHolder.getMediaPosition()
            val item = listState.mediaFiles[pos]

            // Holders are reused, so both backgrounds are hidden before fadeOutView may show one
            // again; otherwise a background could stay from an earlier file.
            mediaHolder.view.rightDownloadedBg.visibility = View.GONE
            mediaHolder.view.leftDownloadedBg.visibility = View.GONE

            // The left item is tested first, so if both names equal selectedFileName only the left
            // side fades.
            if (item.first.mName == selectedFileName) {
                selectedFileName = ""
                mediaHolder.fadeOutView(mediaHolder.view.leftDownloadedBg)
            } else if (item.second?.mName == selectedFileName) {
                selectedFileName = ""
                mediaHolder.fadeOutView(mediaHolder.view.rightDownloadedBg)
            }

            // Checkboxes appear only while App.isConverterSelectionMode is true; the same flag switches
            // item clicks between toggling selection and playing.
            if (App.isConverterSelectionMode) {
                mediaHolder.view.firstCheckbox.visibility = View.VISIBLE
                mediaHolder.view.secondCheckbox.visibility = View.VISIBLE

                // true marks the left item of the row, false the right one
                if (checkedItems.contains(SelectionKey(pos, true))) {
                    mediaHolder.view.firstCheckbox.setImageResource(R.drawable.ic_checked_converter)
                } else {
                    mediaHolder.view.firstCheckbox.setImageResource(R.drawable.ic_unchecked_converter)
                }

                if (checkedItems.contains(SelectionKey(pos, false))) {
                    mediaHolder.view.secondCheckbox.setImageResource(R.drawable.ic_checked_converter)
                } else {
                    mediaHolder.view.secondCheckbox.setImageResource(R.drawable.ic_unchecked_converter)
                }
            } else {
                mediaHolder.view.firstCheckbox.visibility = View.GONE
                mediaHolder.view.secondCheckbox.visibility = View.GONE
            }

            // The left item always exists in a row; the right one is optional.
            mediaHolder.loadThumbnail(
                mediaHolder.view.firstImage,
                mediaHolder.view.firstTitle,
                item.first
            )

            // With no second item the whole right column is hidden, including its checkbox while
            // selection mode is on.
            if (item.second != null) {
                mediaHolder.setSecondItemVisibility(View.VISIBLE)
                mediaHolder.loadThumbnail(
                    mediaHolder.view.secondImage,
                    mediaHolder.view.secondTitle,
                    item.second!!
                )
            } else {
                mediaHolder.setSecondItemVisibility(View.GONE)
            }

            // The date header is shown only on the first row of each date
            if ((pos != 0 && listState.mediaFiles[pos - 1].date == item.date) || item.date.isEmpty()) {
                // An empty date, or one equal to the previous row's, hides the header, except at
                // index 0 with an empty date, where the header stays visible with blank text.
                if (pos == 0) {
                    mediaHolder.view.date.visibility = View.VISIBLE
                    mediaHolder.view.date.text = ""
                } else {
                    mediaHolder.view.date.visibility = View.GONE
                }
            } else {
                // Reached for index 0 with a non-empty date, or when the date differs from the
                // previous row's; dates [A, A, B] show headers at indexes 0 and 2 only.
                mediaHolder.view.date.visibility = View.VISIBLE
                mediaHolder.view.date.text =
                    when (item.date) {
                        todayDate -> {
                            context.getString(R.string.today)
                        }
                        yesterdayDate -> {
                            context.getString(R.string.yesterday)
                        }
                        else -> {
                            item.date
                        }
                    }
            }

            // Set on every bind, since a reused holder may come from another adapter state; the
            // value is in pixels.
            mediaHolder.view.firstImage.layoutParams.height = thumbnailHeight
            mediaHolder.view.secondImage.layoutParams.height = thumbnailHeight

            // Taps on the menu views and long presses on images or titles all open the popup; the
            // pressed view decides which side's file it acts on.
            mediaHolder.view.firstMenu.setOnClickListener(mediaHolder::onThumbnailClick)
            mediaHolder.view.secondMenu.setOnClickListener(mediaHolder::onThumbnailClick)
            mediaHolder.view.firstImage.setOnLongClickListener(mediaHolder::onThumbnailLongPress)
            mediaHolder.view.firstTitle.setOnLongClickListener(mediaHolder::onThumbnailLongPress)
            mediaHolder.view.secondImage.setOnLongClickListener(mediaHolder::onThumbnailLongPress)
            mediaHolder.view.secondTitle.setOnLongClickListener(mediaHolder::onThumbnailLongPress)

        }
    }

    // Holds only the inflated view; onBindViewHolder fills its nested list.
    inner class DownloadHolder(val view: View) :
        RecyclerView.ViewHolder(view)

    inner class MediaHolder(val view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * Plain click listeners are set once per holder because each click reads the current
         * position through getMediaPosition, so they stay right after the holder is reused. Codes:
         * 0 left image, 1 left title, 2 right image, 3 right title, 4 left checkbox, 5 right
         * checkbox.
         */
        init {
            view.firstImage.setOnClickListener(MediaClickListener(0, this))
            view.firstTitle.setOnClickListener(MediaClickListener(1, this))
            view.secondImage.setOnClickListener(MediaClickListener(2, this))
            view.secondTitle.setOnClickListener(MediaClickListener(3, this))
            view.firstCheckbox.setOnClickListener(MediaClickListener(4, this))
            view.secondCheckbox.setOnClickListener(MediaClickListener(5, this))
        }

        /**
         * Returning true consumes the long press, so no click follows it, even when
         * isFirstTimeInStorage blocks the popup.
         */
        fun onThumbnailLongPress(view: View): Boolean {
            if ((activity.application as? App)?.isFirstTimeInStorage == true) {
                return true
            }
            showPopupMenu(view)
            return true
        }

        /**
         * Same gate as the long press: while isFirstTimeInStorage is true, menu taps do nothing.
         */
        fun onThumbnailClick(view: View) {
            if ((activity.application as? App)?.isFirstTimeInStorage == true) {
                return
            }
            showPopupMenu(view)
        }

        private inner class MediaClickListener(
            private val index: Int,
            private val holder: MediaHolder
        ) : View.OnClickListener {
            /**
             * In selection mode, taps on images and titles are forwarded to the matching checkbox
             * via performClick, so the toggle logic lives only in cases 4 and 5.
             */
            override fun onClick(view: View) {
                when (index) {
                    0 -> {
                        if (App.isConverterSelectionMode) {
                            holder.view.firstCheckbox.performClick()
                        } else {
                            val item = listState.mediaFiles[holder.getMediaPosition()]
                            holder.playItem(item.first)
                        }
                    }
                    1 -> {
                        if (App.isConverterSelectionMode) {
                            holder.view.firstCheckbox.performClick()
                        } else {
                            val item = listState.mediaFiles[holder.getMediaPosition()]
                            holder.playItem(item.first)
                        }
                    }
                    2 -> {
                        if (App.isConverterSelectionMode) {
                            holder.view.secondCheckbox.performClick()
                        } else {
                            val item = listState.mediaFiles[holder.getMediaPosition()]
                            holder.playItem(item.second!!)
                        }
                    }
                    3 -> {
                        if (App.isConverterSelectionMode) {
                            holder.view.secondCheckbox.performClick()
                        } else {
                            val item = listState.mediaFiles[holder.getMediaPosition()]
                            holder.playItem(item.second!!)
                        }
                    }
                    4 -> {
                        // The toggle updates the icon and checkedItems directly instead of
                        // rebinding the row.
                        val pos = holder.getMediaPosition()
                        if (pos == RecyclerView.NO_POSITION) return
                        val item = SelectionKey(pos, true)
                        if (checkedItems.contains(item)) {
                            holder.view.firstCheckbox.setImageResource(R.drawable.ic_unchecked_converter)
                            checkedItems.remove(item)
                            itemListener?.onItemDeselected(listState.mediaFiles[pos].first)
                        } else {
                            holder.view.firstCheckbox.setImageResource(R.drawable.ic_checked_converter)
                            checkedItems.add(item)
                            itemListener?.onItemSelected(listState.mediaFiles[pos].first)
                        }
                    }
                    5 -> {
                        val pos = holder.getMediaPosition()
                        if (pos == RecyclerView.NO_POSITION) return

                        val item = SelectionKey(pos, false)
                        if (checkedItems.contains(item)) {
                            holder.view.secondCheckbox.setImageResource(R.drawable.ic_unchecked_converter)
                            checkedItems.remove(item)
                            // When the row has no second item, the key is still removed or added,
                            // but `?: return` skips the listener call.
                            itemListener?.onItemDeselected(listState.mediaFiles[pos].second ?: return)
                        } else {
                            holder.view.secondCheckbox.setImageResource(R.drawable.ic_checked_converter)
                            checkedItems.add(item)
                            itemListener?.onItemSelected(listState.mediaFiles[pos].second ?: return)
                        }
                    }
                    else -> throw NullPointerException()
                }
            }
        }

        /**
         * Logs a play event tagged with storage place "video" and the file extension, then leaves
         * playback to itemListener.
         */
        private fun playItem(item: FileManagerItem) {
            analyticsManager.dispatchEvent(
                R.string.event_storage_file_play,
                mapOf(
                    "storage_place" to "video",
                    "file_format" to item.mExtension
                )
            )
            itemListener?.onPlayRequested(item)
        }

        /**
         * id is the clicked popup view's id, passed in by MenuItemClickListener, so only the three
         * popup options reach this mapping.
         */
        private fun trackMenuOption(id: Int, extension: String) {
            val menuOption = when (id) {
                R.id.tv_delete -> "delete"
                R.id.tv_rename -> "rename"
                R.id.tv_share -> "share"
                else -> throw IllegalArgumentException()
            }

            analyticsManager.dispatchEvent(
                R.string.event_storage_file_menu,
                mapOf(
                    "storage_place" to "video",
                    "file_format" to extension,
                    "menu_option" to menuOption
                )
            )
        }

        /**
         * The row's files are looked up when the popup opens, and a new popup view and PopupWindow
         * are inflated on every call; focusable lets the window take focus while shown.
         */
        private fun showPopupMenu(anchorView: View) {
            val listItem = listState.mediaFiles[getMediaPosition()]
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popupView = layoutInflater.inflate(R.layout.popup_gallery, null)

            val popWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            popWindow.isFocusable = true
            popWindow.elevation = 10f
            popWindow.showAsDropDown(anchorView)

            // Views are compared by identity: the left menu, image or title picks the left file,
            // and any other anchor picks the right one.
            val listItemForOption =
                if (anchorView === view.firstMenu ||
                    anchorView === view.firstImage ||
                    anchorView === view.firstTitle
                ) {
                    listItem.first
                } else {
                    listItem.second!!
                }

            // Codes 0, 1 and 2 mean share, rename and delete; each listener holds the chosen file
            // and the window so it can close it.
            popupView.tv_share.setOnClickListener(
                MenuItemClickListener(
                    0,
                    this,
                    listItemForOption,
                    popWindow
                )
            )
            popupView.tv_rename.setOnClickListener(
                MenuItemClickListener(
                    1,
                    this,
                    listItemForOption,
                    popWindow
                )
            )
            popupView.tv_delete.setOnClickListener(
                MenuItemClickListener(
                    2,
                    this,
                    listItemForOption,
                    popWindow
                )
            )
        }

        /**
         * Built per popup option with a fixed file, so a later rebind of the row doesn't change
         * which file the option acts on.
         */
        private inner class MenuItemClickListener(
            private val index: Int,
            private val holder: MediaHolder,
            private val video: FileManagerItem,
            private val popup: PopupWindow
        ) : View.OnClickListener {
            /**
             * Each branch calls the listener, then logs the option using the clicked view's id,
             * then closes the popup; share and rename pass true as globalIntent.
             */
            override fun onClick(view: View) {
                when (index) {
                    0 -> {
                        itemListener?.onShareRequested(video, true)
                        holder.trackMenuOption(view.id, video.mExtension)
                        popup.dismiss()
                    }
                    1 -> {
                        itemListener?.onRenameRequested(video, true)
                        holder.trackMenuOption(view.id, video.mExtension)
                        popup.dismiss()
                    }
                    2 -> {
                        itemListener?.onDeleteRequested(video)
                        holder.trackMenuOption(view.id, video.mExtension)
                        popup.dismiss()
                    }
                    else -> throw NullPointerException()
                }
            }
        }

        // Index into mediaFiles; the downloads row, when present, takes adapter position 0
        fun getMediaPosition() = if (listState.downloads.isEmpty()) {
            adapterPosition
        } else {
            // The downloads row takes adapter position 0, so adapter position 5 becomes mediaFiles
            // index 4.
            adapterPosition - 1
        }

        /**
         * The view is shown at full opacity for the 3000 ms start offset, then fades over 1000 ms.
         * An AlphaAnimation leaves visibility unchanged when it ends, so HideOnAnimationEnd sets
         * GONE; without it the view would reappear opaque.
         */
        fun fadeOutView(view: View) {
            view.visibility = View.VISIBLE
            val anim = AlphaAnimation(1.toFloat(), 0.toFloat())
            anim.startOffset = 3000
            anim.duration = 1000
            anim.setAnimationListener(HideOnAnimationEnd(view))
            view.startAnimation(anim)
        }

        /**
         * Only the end callback matters; it hides the view the animation ran on.
         */
        private inner class HideOnAnimationEnd(private val view: View) :
            Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {
            }
        }

        /**
         * The checkbox is only touched in selection mode; outside it, onBindViewHolder has already
         * hidden both checkboxes.
         */
        fun setSecondItemVisibility(visibility: Int) {
            view.secondMenu.visibility = visibility
            view.secondImage.visibility = visibility
            view.secondTitle.visibility = visibility
            if (App.isConverterSelectionMode) {
                view.secondCheckbox.visibility = visibility
            }
        }

        fun loadThumbnail(
            thumbnail: ImageView,
            title: TextView,
            item: FileManagerItem
        ) {
            val mRoundCorners = MultiTransformation<Bitmap>(
                CenterCrop(),
                RoundedCornersTransformation(
                    context.resources.getDimensionPixelOffset(R.dimen.gallery_corner),
                    0
                )
            )
            title.text = item.mName

            val fileUtils = FileScanner()
            val isAudioFile = fileUtils.getMimeType(item) == "audio/*"

            if (isAudioFile) {
                val musicFile = File(item.mPath)
                // Finds the MediaStore music row whose DATA column equals the file's absolute path
                // and reads its ALBUM_ID from the first match; a missing cursor, no rows or an
                // SQLiteException all give Uri.EMPTY.
                val audioAlbumArtUri = try {
                    val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    val projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
                    val selection =
                        MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.AudioColumns.DATA + " = ?"
                    var cursor =
                        context.contentResolver.query(
                            uri,
                            projection,
                            selection,
                            arrayOf(musicFile.absolutePath),
                            null
                        )

                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        val recentAlbumId = cursor.getLong(
                            cursor.getColumnIndexOrThrow(
                                MediaStore.Audio.Media.ALBUM_ID
                            )
                        )
                        // The album id is appended as the last path segment of the album art
                        // content URI.
                        val sArtworkUri = Uri.parse("content://media/external/audio/albumart")
                        val albumArtUri = ContentUris.withAppendedId(sArtworkUri, recentAlbumId)
                        cursor.close()
                        albumArtUri
                    } else {
                        cursor?.close()
                        Uri.EMPTY
                    }
                } catch (exception: SQLiteException) {
                    Uri.EMPTY
                }

                // Glide's into runs asynchronously; the audio_default placeholder shows while the
                // album art loads.
                if (audioAlbumArtUri != Uri.EMPTY) {
                    Glide.with(context)
                        .asBitmap()
                        .load(audioAlbumArtUri)
                        .placeholder(R.drawable.audio_default)
                        .apply(RequestOptions.bitmapTransform(mRoundCorners))
                        .into(thumbnail)
                }
                // Falls back to the default audio drawable when no album art URI was found, or
                // when the ImageView still has no drawable right after the request was started.
                if (thumbnail.drawable == null || audioAlbumArtUri == Uri.EMPTY) {
                    Glide.with(context).load(R.drawable.audio_default)
                        .apply(RequestOptions.bitmapTransform(mRoundCorners))
                        .into(thumbnail)
                }
            } else {
                // Glide loads straight from the file path, with video_default shown while it
                // loads.
                Glide.with(context)
                    .load(item.mPath)
                    .placeholder(R.drawable.video_default)
                    .apply(RequestOptions.bitmapTransform(mRoundCorners))
                    .into(thumbnail)
            }
        }
    }

    // Callbacks from this adapter: selection changes come from checkbox toggles, play requests
    // from taps outside selection mode, and delete, rename and share from the popup; this adapter
    // passes true as globalIntent.
    interface ItemActionListener {
        fun onItemSelected(file: FileManagerItem)
        fun onItemDeselected(file: FileManagerItem)
        fun onDeleteRequested(file: FileManagerItem)
        fun onRenameRequested(
            file: FileManagerItem,
            globalIntent: Boolean
        )

        fun onShareRequested(
            file: FileManagerItem,
            globalIntent: Boolean
        )

        fun onPlayRequested(file: FileManagerItem)
    }

}
