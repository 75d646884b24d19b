/*
 * Binds the download list to item views. Each bind sets the row's margins, progress, remaining
 * time and title. When the title changes, it also loads a placeholder picture and, for files other
 * than .mp3, starts a ThumbnailLoader thread that later swaps in a video frame. The adapter keeps
 * the holder bound at position 0 in currentHolder and drops it when the list empties or that row
 * reaches 100 percent. Each holder opens a popup menu from its menu icon or a long press, and
 * dismissMenu closes that popup and rebinds every row.
 */
package app.files.adapter

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.constants.DownloadConstants
import app.constants.DownloadedLiveDataObject
import app.filebrowser.FileScanner
import com.example.savefromNew.R.id as ViewIds

import com.example.savefromNew.R
import com.example.savefromNew.common.db.downloads.DownloadObject

import androidx.core.content.ContextCompat
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import unnamed.DownloadPopupClickListener

class DownloadAdapter(
    val context: Context,
    val activity: Activity?,
    val requestManager: RequestManager
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Rows looked up by adapter position in every bind, menu and thumbnail lookup, so the holder's
     * position must stay within this list's range.
     */
    var items: List<DownloadedLiveDataObject> = emptyList()

    var listener: DownloadActionListener? = null

    /**
     * Holder of the row at position 0, set while binding and cleared when the list is empty or
     * that row's progress reaches 100.
     */
    var currentHolder: DownloadHolder? = null
    /**
     * RecyclerView calls this often, so an empty list is noticed here and the stale currentHolder
     * from the last download is dropped.
     */
    override fun getItemCount(): Int {
        if (items.isEmpty()) {
            currentHolder = null
        }
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            currentHolder = holder as DownloadHolder
        }
        (holder as DownloadHolder).apply {
            val contentLayout = rootView.findViewById<LinearLayout>(ViewIds.content)
            (contentLayout.layoutParams as LinearLayout.LayoutParams).apply {
                // The first row gets the wider start margin, the last row the small start margin
                // plus a wide end margin, and the rest only the small start margin. With one item,
                // position 0 matches the first branch, so it gets no end margin.
                when (holder.adapterPosition) {
                    0 -> {
                        marginStart =
                            context.resources.getDimensionPixelOffset(R.dimen.gallery_downloaded_start_margin)
                        marginEnd = 0
                    }
                    this@DownloadAdapter.itemCount -1 -> {
                        marginStart =
                            context.resources.getDimensionPixelOffset(R.dimen.gallery_downloaded_margin)
                        marginEnd =
                            context.resources.getDimensionPixelOffset(R.dimen.gallery_downloaded_start_margin)
                    }
                    else -> {
                        marginStart =
                            context.resources.getDimensionPixelOffset(R.dimen.gallery_downloaded_margin)
                        marginEnd = 0
                    }
                }

            }
            rootView.findViewById<ProgressBar>(ViewIds.progress).apply {
                progressTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.greenProgress))
            }

            // Reads the row through the holder's adapterPosition rather than the position
            // argument.
            val downloadedLiveDataObject = items[this@apply.adapterPosition]
            // Direct-link rows are shown as canceled, with an empty time and an empty bar, instead
            // of live progress.
            if (downloadedLiveDataObject.currentDownloadObject.isDirectLink) {
                rootView.findViewById<TextView>(ViewIds.percentage).text = context.getString(R.string.canceled)
                rootView.findViewById<TextView>(ViewIds.timeToLeft).text = ""
                rootView.findViewById<ProgressBar>(ViewIds.progress).apply {
                    progress = 0
                }
            } else {
                updateProgress()
                rootView.findViewById<TextView>(ViewIds.timeToLeft).let {
                    // this count value means the remaining time is not known yet
                    if (downloadedLiveDataObject.count == DownloadConstants.CALCULATING_MARKER) {
                        it.text = context.getString(R.string.calculate_the_time)
                    } else if (downloadedLiveDataObject.count <= 60000) {
                        if (downloadedLiveDataObject.count / 1000 < 0) {
                            it.text = context.getString(R.string.time_in_seconds, 0.toString())
                        } else {
                            it.text = context.getString(
                                R.string.time_in_seconds,
                                (downloadedLiveDataObject.count / 1000).toString()
                            )
                        }
                    } else if (downloadedLiveDataObject.count > 60001) {
                        val minutes = (downloadedLiveDataObject.count / 60000).toInt()
                        it.text = context.getString(
                            R.string.time_in_minutes, minutes.toString(),
                            ((downloadedLiveDataObject.count - minutes * 60000) / 1000).toString()
                        )
                    }
                }
            }
            val titleTextView = rootView.findViewById<TextView>(ViewIds.title)
            // Images and click listeners are reset only when the title differs. A recycled view
            // already showing this title keeps its thumbnail and avoids another frame-grabbing
            // thread.
            if (titleTextView.text != downloadedLiveDataObject.title) {
                titleTextView.text = downloadedLiveDataObject.title
                val options: MultiTransformation<Bitmap> = MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(
                        context.resources
                            .getDimensionPixelSize(R.dimen.gallery_corner), 0
                    )
                )
                // Audio files get a fixed audio picture, while anything else starts with a video
                // placeholder that the loader thread may replace.
                if (FileScanner().getFileSuffix(downloadedLiveDataObject.currentDownloadObject) == ".mp3") {
                    loadImage(R.drawable.audio_default, options)
                } else {
                    loadImage(R.drawable.video_default, options)
                    ThumbnailLoader(this@DownloadAdapter, this@apply, options).start()
                }
                rootView.findViewById<ImageView>(ViewIds.menu).setOnClickListener {
                    showMenu(it)
                }
                rootView.findViewById<LinearLayout>(ViewIds.content)
                    .setOnLongClickListener {
                        showMenu(it)
                        return@setOnLongClickListener true
                    }

            } else {
                // The title is unchanged, so this only reassigns the text and leaves the image and
                // listeners as they were.
                titleTextView.text = downloadedLiveDataObject.title
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DownloadHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.recycler_item_gallery_dowloading_item, parent, false)
        )
    }

    inner class DownloadHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val adapter: DownloadAdapter get() = this@DownloadAdapter


        /**
         * Rebinding every row after closing the popup redraws each item from the current list.
         */
        fun dismissMenu(window: PopupWindow) {
            window.dismiss()
            notifyDataSetChanged()
        }

        fun showMenu(view: View) {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val popupView = inflater.inflate(R.layout.popup_downloads, null)

            val popupWindow =
                PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow.apply {
                // Being focusable makes the popup take input and close on a touch outside it.
                isFocusable = true
                elevation = 10.0f
                showAsDropDown(view)
            }

            val isDirectLink =
                items[this@DownloadHolder.adapterPosition].currentDownloadObject.isDirectLink
            // Direct-link rows offer restart but not cancel. Other rows offer cancel only at
            // position 0, the row kept as currentHolder, and never offer restart. Delete stays
            // visible in both cases.
            if (isDirectLink) {
                popupView.findViewById<TextView>(ViewIds.restart).apply {
                    visibility = View.VISIBLE
                }
                popupView.findViewById<TextView>(ViewIds.cancel).apply {
                    visibility = View.GONE
                }
            } else {
                popupView.findViewById<TextView>(ViewIds.restart).apply {
                    visibility = View.GONE
                }
                popupView.findViewById<TextView>(ViewIds.cancel).apply {
                    visibility =
                        if (this@DownloadHolder.adapterPosition == 0) View.VISIBLE else View.GONE
                }
            }

            // Cancel, delete and restart share DownloadPopupClickListener, told apart by the codes
            // 0, 1 and 2 and given this holder and the popup.
            popupView.findViewById<TextView>(ViewIds.cancel).setOnClickListener(
                DownloadPopupClickListener(
                    0,
                    this,
                    popupWindow
                )
            )
            popupView.findViewById<TextView>(ViewIds.delete).setOnClickListener(
                DownloadPopupClickListener(
                    1,
                    this,
                    popupWindow
                )
            )

            popupView.findViewById<TextView>(ViewIds.restart).setOnClickListener(
                DownloadPopupClickListener(
                    2,
                    this,
                    popupWindow
                )
            )

        }

        /**
         * Glide loads the drawable into the row's image with the crop-and-round-corners transform
         * built during binding.
         */
        fun loadImage(id: Int, options: MultiTransformation<Bitmap>) {
            requestManager
                .load(id)
                .apply(RequestOptions.bitmapTransform(options))
                .into(rootView.findViewById<ImageView>(ViewIds.image))
        }

        fun updateProgress() {
            // The position is -1 when the holder is not bound to a row, and this guard skips the
            // list lookup then.
            if (this@DownloadHolder.adapterPosition >= 0) {
                val downloadedLiveDataObject = this@DownloadAdapter.items[this@DownloadHolder.adapterPosition]
                // When the row finishes, the adapter stops treating this holder as the current
                // one, although the bar and percentage are still updated below.
                if (downloadedLiveDataObject.progress == 100) {
                    this@DownloadAdapter.currentHolder = null
                }
                rootView.findViewById<ProgressBar>(ViewIds.progress).apply {
                    progress = downloadedLiveDataObject.progress

                }
                rootView.findViewById<TextView>(ViewIds.percentage)
                    .text = "${downloadedLiveDataObject.progress} %"
            }

        }
    }

    interface DownloadActionListener {
        fun deleteDownload(downloadedObject: DownloadObject, isLastDownload: Boolean)
        fun stopDownload(downloadedObject: DownloadObject)
        fun restartDownload(downloadedObject: DownloadObject, adapterPosition: Int)
    }
}
