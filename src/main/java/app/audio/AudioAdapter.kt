/*
 * Shows audio files in a RecyclerView, with an optional first row that hosts a horizontal list of
 * downloads driven by a nested DownloadAdapter. Assigning state rebinds everything. getItemCount,
 * getItemViewType and fileAt share one offset rule, so audio rows start at position 1 when
 * downloads is non-empty and at 0 otherwise. Each audio row shows a name, artwork, a duration and
 * a date header, and in converter selection mode a checkbox whose marks live in checkedPositions.
 * Taps, checkbox toggles and menu choices leave through listener, analytics events or
 * PopupActionClickListener.
 */
package app.audio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.example.savefromNew.R.id as ViewIds
import analytics.AnalyticsManager
import app.constants.MediaAdapterModel
import app.filebrowser.FileScanner
import app.files.adapter.DownloadAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.koin.android.ext.android.inject
import unnamed.PopupActionClickListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * context is used for resources, MediaStore queries and Glide, activity supplies the injected
 * analytics manager, and downloadListener is handed to the nested downloads adapter each time that
 * row binds.
 */
class AudioAdapter(
    private val context: Context,
    private val activity: Activity,
    private val downloadListener: DownloadAdapter.DownloadActionListener
) :
    RecyclerView.Adapter<ViewHolder>() {

    /**
     * Holds downloads for the first row and mediaFiles, whose entries carry the file in first and
     * a group label in date.
     */
    var state: MediaAdapterModel = MediaAdapterModel(emptyList(), mutableListOf())
        set(value) {
            // Checked files keep their marks at their new positions; marks of files that are gone
            // drop.
            val checkedPaths = checkedPositions.map { fileAt(it).mPath }
            // Paths are gathered before field changes because fileAt reads the current state.
            field = value
            checkedPositions.clear()
            (0 until itemCount).filterTo(checkedPositions) { getItemViewType(it) == 1 && fileAt(it).mPath in checkedPaths }
            notifyDataSetChanged()
        }
    /**
     * The first bound row whose name equals this shows the new-file highlight; the bind then
     * resets it so later binds do not replay it.
     */
    var newFileName = ""
    /**
     * Holds adapter positions; a state change moves each mark with the file it was set for.
     */
    val checkedPositions = mutableListOf<Int>()
    /**
     * Both labels are computed once when the adapter is created, in the same pattern that date
     * headers are compared against.
     */
    private val todayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    private val yesterdayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
        .format(Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24))
    /**
     * Receives play, select and deselect events from rows; while it is null those events are
     * dropped.
     */
    var listener: Listener? = null

    /**
     * Resolved lazily through Koin from the activity on first use.
     */
    private val analyticsManager: AnalyticsManager by activity.inject()

    /**
     * Built once and reused by every bind of the downloads row.
     */
    val downloadAdapter = DownloadAdapter(context, activity, Glide.with(context))

    interface Listener {
        fun onPlayRequested(file: FileManagerItem)
        fun onDeleteRequested(file: FileManagerItem)
        fun onRenameRequested(file: FileManagerItem, isFromPlayer: Boolean)
        fun onShareRequested(file: FileManagerItem, isAudio: Boolean)
        fun onItemSelected(file: FileManagerItem)
        fun onItemDeselected(file: FileManagerItem)
    }

    /**
     * For example, 4 files with 2 downloads give 5 rows, and 4 files with no downloads give 4.
     */
    override fun getItemCount(): Int = if (state.downloads.isEmpty()) state.mediaFiles.size else state.mediaFiles.size + 1

    /**
     * Type 0 is the downloads row, which exists only at position 0 and only when downloads exist;
     * every other position is an audio row of type 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (state.downloads.isEmpty() || position != 0) {
            return 1
        }
        return 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val downloadHolder = holder as DownloadViewHolder

            // Each bind pushes the current downloads and listener into the shared nested adapter
            // and refreshes it.
            downloadAdapter.apply {
                listener = downloadListener
                items = state.downloads
                notifyDataSetChanged()
            }

            // The layout manager and adapter are reassigned on every bind of this row.
            downloadHolder.view.findViewById<RecyclerView>(ViewIds.downloadsRecycler).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            downloadHolder.view.findViewById<RecyclerView>(ViewIds.downloadsRecycler).adapter = downloadAdapter
        } else {
            holder as AudioViewHolder

            // When a downloads row exists, position 0 is that row, so the file at position p is
            // read from mediaFiles[p - 1].
            val index = holder.adapterPosition - (itemCount - state.mediaFiles.size)
            val item = state.mediaFiles[index]
            // Clearing newFileName first means only the first row bound with that name gets the
            // highlight.
            if (item.first.mName == newFileName) {
                newFileName = ""
                val newFileLayer = holder.view.findViewById<View>(ViewIds.newFileLayer)
                newFileLayer.visibility = View.VISIBLE
                // The layer stays fully opaque for the 3000 ms start offset, fades over 1000 ms,
                // and is then removed from layout by HideOnAnimationEnd.
                val alphaAnimation = AlphaAnimation(1f, 0f)
                alphaAnimation.startOffset = 3000
                alphaAnimation.duration = 1000
                alphaAnimation.setAnimationListener(HideOnAnimationEnd(newFileLayer))
                newFileLayer.startAnimation(alphaAnimation)
            } else {
                // A recycled view may still carry an earlier highlight, so the layer is hidden
                // explicitly.
                val newFileLayer = holder.view.findViewById<View>(ViewIds.newFileLayer)
                newFileLayer.visibility = View.GONE
            }
            val checkBox = holder.view.findViewById<ImageView>(ViewIds.checkbox)
            // The checkbox shows only in converter selection mode, and its image follows whether
            // this position is in checkedPositions.
            if (App.isConverterSelectionMode) {
                checkBox.visibility = View.VISIBLE
                if (checkedPositions.contains(holder.adapterPosition)) {
                    checkBox.setImageResource(R.drawable.ic_checked_converter)
                } else {
                    checkBox.setImageResource(R.drawable.ic_unchecked_converter)
                }
            } else {
                checkBox.visibility = View.GONE
            }
            val imageView = holder.view.findViewById<ImageView>(ViewIds.imageViewIcon)
            val name = holder.view.findViewById<TextView>(ViewIds.text_view_name)
            val file = item.first
            // These options are used only for non-audio files, loaded from their path further
            // down.
            val options = RequestOptions().transform(MultiTransformation(
                CenterCrop(),
                RoundedCornersTransformation(context.resources.getDimensionPixelOffset(R.dimen.gallery_corner), 0)))
            name.text = file.mName
            val fileScanner = FileScanner()
            if (fileScanner.getMimeType(file) == "audio/*") {
                val audioFile = File(file.mPath)
                val albumArtworkUri = try {
                    val audioArtworkUri = Uri.parse("content://media/external/audio/albumart")
                    val artworkUriProjection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
                    val selection = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.DATA + " = ?"
                    val cursor = context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, artworkUriProjection, selection, arrayOf(audioFile.absolutePath), null)
                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        val albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                        val albumArtUri = ContentUris.withAppendedId(audioArtworkUri, albumId)
                        cursor.close()
                        albumArtUri
                    } else {
                        // A null cursor, no matching row or any thrown exception all give
                        // Uri.EMPTY, meaning no artwork.
                        Uri.EMPTY
                    }
                } catch (e: Exception) {
                    Uri.EMPTY
                }
                // Artwork loads as a bitmap, with the audio icon shown as the placeholder.
                if (albumArtworkUri != Uri.EMPTY) Glide.with(context).asBitmap().load(
                    albumArtworkUri)
                    .placeholder(R.drawable.ic_audio)
                    .apply(RequestOptions().transform(MultiTransformation(CenterCrop(),
                        RoundedCornersTransformation(context.resources.getDimensionPixelOffset(R.dimen.gallery_corner), 0))))
                    .into(imageView)
                // Without an artwork URI, or while the view has no drawable, the generic audio
                // icon is loaded with the same crop and corners.
                if (imageView.drawable == null || albumArtworkUri == Uri.EMPTY) {
                    Glide.with(context).load(R.drawable.ic_audio).apply(RequestOptions().transform(MultiTransformation(CenterCrop(),
                        RoundedCornersTransformation(context.resources.getDimensionPixelOffset(R.dimen.gallery_corner), 0)))).into(imageView)
                }
            } else {
                Glide.with(context).load(file.mPath)
                    .placeholder(R.drawable.ic_audio)
                    .apply(options).into(imageView)
            }

            // The date header is shown only on the first item of each date group
            val date = holder.view.findViewById<TextView>(ViewIds.date)
            // A header shows when this is the first file or its date differs from the previous
            // file's, and only when the date is non-empty. Today's and yesterday's dates are
            // replaced by localized words.
            if (((index == 0 || state.mediaFiles[index - 1].date != item.date) && item.date.isNotEmpty())) {
                date.visibility = View.VISIBLE
                date.text = when (item.date) {
                    todayDate -> context.getString(R.string.today)
                    yesterdayDate -> context.getString(R.string.yesterday)
                    else -> item.date
                }
            } else {
                // Position 0 keeps a visible but empty header, while later rows in a group hide
                // theirs.
                if (holder.adapterPosition == 0) {
                    date.visibility = View.VISIBLE
                    date.text = ""
                } else date.visibility = View.GONE
            }
            val duration = holder.view.findViewById<TextView>(ViewIds.text_view_duration)
            // Formats milliseconds as minutes:seconds. For example, 125000 ms gives 2 minutes and
            // 125 - 120 = 5 seconds, shown as 2:05. Minutes are not capped, so 3725000 ms shows
            // 62:05.
            duration.text = String.format(
                "%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(item.first.mDuration),
                TimeUnit.MILLISECONDS.toSeconds(item.first.mDuration) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(item.first.mDuration)
                )
            )
            // A tap on the menu area and a long press on the item open the same popup. These are
            // set on every bind, while item and checkbox taps are set once in the holder's init.
            holder.view.findViewById<View>(ViewIds.viewClickAreaMenu).setOnClickListener(MenuOpenListener(holder))
            holder.view.findViewById<View>(ViewIds.viewClickAreaItem)
                .setOnLongClickListener(MenuLongClickListener(holder))
        }
    }

    /**
     * viewType 0 inflates the downloads row; any other value inflates an audio row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == 0) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_downloading, parent, false)
            return DownloadViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_item_gallery_audios, parent, false)
            return AudioViewHolder(v)
        }
    }

    /** The file shown at an adapter position, past the downloads row when there is one. */
    fun fileAt(position: Int) = state.mediaFiles[position - (itemCount - state.mediaFiles.size)].first

    /**
     * The listeners of this holder resolve the file from adapterPosition at click time, so they
     * follow the row after it moves.
     */
    inner class AudioViewHolder constructor(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Gives collaborators that hold only the holder access to the enclosing adapter.
         */
        val adapter: AudioAdapter get() = this@AudioAdapter

        /**
         * Action 0 is a tap on the item area and action 1 a tap on the checkbox.
         */
        inner class ViewHolderClickListener(private val action: Int, private val holder: AudioViewHolder) : View.OnClickListener {
            override fun onClick(view: View?) {
                when (action) {
                    0 -> {
                        // In selection mode an item tap is forwarded as a checkbox click, so it
                        // toggles the mark instead of playing.
                        if (App.isConverterSelectionMode) {
                            holder.view.findViewById<ImageView>(ViewIds.checkbox).performClick()
                        } else {
                            val file = fileAt(holder.adapterPosition)
                            // Before the listener is told, an event is logged with the storage
                            // place and the file's extension.
                            analyticsManager.dispatchEvent(
                                R.string.event_storage_file_play,
                                mapOf(
                                    Pair("storage_place", "audio"),
                                    Pair("file_format", file.mExtension)
                                )
                            )
                            listener?.onPlayRequested(file)
                        }
                    }
                    1 -> {
                        // Toggles this position's mark, updates the icon at once without a rebind,
                        // and reports the file to the listener.
                        if (checkedPositions.contains(holder.adapterPosition)) {
                            checkedPositions.remove(holder.adapterPosition)
                            holder.view.findViewById<ImageView>(ViewIds.checkbox).setImageResource(R.drawable.ic_unchecked_converter)
                            listener?.onItemDeselected(fileAt(holder.adapterPosition))
                        } else {
                            checkedPositions.add(holder.adapterPosition)
                            holder.view.findViewById<ImageView>(ViewIds.checkbox).setImageResource(R.drawable.ic_checked_converter)
                            listener?.onItemSelected(fileAt(holder.adapterPosition))
                        }
                    }
                    else -> throw NullPointerException()
                }
            }
        }

        /**
         * The item and checkbox listeners are attached once per holder, not on each bind.
         */
        init {
            view.findViewById<View>(ViewIds.viewClickAreaItem).setOnClickListener(ViewHolderClickListener(0, this))
            view.findViewById<ImageView>(ViewIds.checkbox).setOnClickListener(ViewHolderClickListener(1, this))

        }

        /**
         * Opens a focusable popup below the tapped view and binds share, rename and delete to
         * PopupActionClickListener with codes 0, 1 and 2. Each action receives this holder, the
         * row's file and the popup.
         */
        fun showPopupMenu(view: View) {
            val inflater = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popupView = inflater.inflate(R.layout.popup_gallery, null)

            // create the popup window
            val width = WindowManager.LayoutParams.WRAP_CONTENT
            val height = WindowManager.LayoutParams.WRAP_CONTENT
            val focusable = true // lets taps outside the popup also dismiss it
            val popupWindow = PopupWindow(popupView, width, height, focusable)

            // show the popup window
            popupWindow.elevation = 10f
            popupWindow.showAsDropDown(view)

            // The file is read when the menu opens, so the actions apply to that row even if
            // positions change afterwards.
            val file = fileAt(adapterPosition)

            // Share fun
            popupView.findViewById<TextView>(ViewIds.tv_share).setOnClickListener(PopupActionClickListener(0, this, file, popupWindow))

            // Rename fun
            popupView.findViewById<TextView>(ViewIds.tv_rename).setOnClickListener(PopupActionClickListener(1, this, file, popupWindow))

            // Delete fun
            popupView.findViewById<TextView>(ViewIds.tv_delete).setOnClickListener(PopupActionClickListener(2, this, file, popupWindow))
        }

        /**
         * Logs the chosen menu entry by mapping the share, rename or delete view id to its name,
         * together with the file's extension.
         */
        fun logMenuEvent(menuId: Int, fileExtension: String) {
            analyticsManager.dispatchEvent(
                R.string.event_storage_file_menu,
                mapOf(
                    Pair("storage_place", "audio"),
                    Pair("file_format", fileExtension),
                    Pair("menu_option", when (menuId) {
                        R.id.tv_share -> "share"
                        R.id.tv_rename -> "rename"
                        R.id.tv_delete -> "delete"
                        else -> IllegalArgumentException()
                    })
                ))
        }
    }

    /**
     * The nested RecyclerView inside this row is configured in onBindViewHolder.
     */
    class DownloadViewHolder(val view: View) : ViewHolder(view)
}
