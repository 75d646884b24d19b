/*
 * Binds a list of documents, which may hold null placeholders, into a grid of square, rounded
 * thumbnails loaded with Glide. A date header appears above the first item of each run of equal
 * dates. The list is replaced from outside through the public images property, and both binding
 * and click handling read it by adapter position. A tap logs an analytics event, cancels any
 * reminder alarm stored for that file name and deletes its record, and notifies the listener. It
 * then opens ImagesActivity with up to 100 file URIs around the tapped image, plus that image's
 * index inside the window.
 */
package app.gallery.adapter2

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsManager
import app.filebrowser.FileScanner
import app.constants.DocumentModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.images.ImagesActivity
import com.google.android.material.snackbar.Snackbar
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class GalleryAdapter(private val context: Context, val thumbnailSize: Int, val onImageClickListener: ImageClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Center-crops first, then rounds every corner by the gallery_corner dimension with zero
     * margin; each Glide request in onBindViewHolder reuses this one transformation.
     */
    private val imageTransformation = MultiTransformation<Bitmap>(
            CenterCrop(),
            RoundedCornersTransformation(
                    context.resources.getDimensionPixelOffset(R.dimen.gallery_corner),
                    0
            )
    )

    /**
     * Formatted once at construction, so a header reads Today only if the item's date string uses
     * the same dd, MMM yyyy pattern and locale and matches the day the adapter was created.
     */
    private val todayLabel = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    /**
     * Yesterday is taken as exactly 24 hours before construction time, formatted the same way.
     */
    private val yesterdayLabel = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000))
    var images: MutableList<DocumentModel?> = ArrayList()
    /**
     * Lazy Koin lookup; the context must implement ComponentCallbacks, or the cast fails when a
     * click first reads analytics.
     */
    private val analytics: AnalyticsManager by (context as ComponentCallbacks).inject()

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ImageViewHolder
        val pos = vh.adapterPosition

        // A null entry clears the thumbnail and date text but leaves the date view's visibility as
        // the recycled view last had it.
        val item = images[pos]
        if (item == null) {
            vh.view.findViewById<ImageView>(R.id.image).setImageBitmap(null)
            vh.view.findViewById<TextView>(R.id.date).text = ""
        } else {

            // A header shows at position 0 or where the date differs from the previous entry's,
            // and only for a non-empty date; for dates A, A, B the headers appear at positions 0
            // and 2.
            if ((vh.adapterPosition == 0 || (vh.adapterPosition > 0 && images[vh.adapterPosition - 1]?.date != images[vh.adapterPosition]?.date)) && !images[pos]?.date.isNullOrEmpty()) {
                vh.view.findViewById<TextView>(R.id.date).visibility = View.VISIBLE
                vh.view.findViewById<TextView>(R.id.date).text = when (images[pos]?.date) {
                    todayLabel -> context.getString(R.string.today)
                    yesterdayLabel -> context.getString(R.string.yesterday)
                    else -> images[pos]?.date
                }
            } else if (vh.adapterPosition == 0) {
                // Position 0 without a date keeps a visible but blank header, while later items
                // inside a run hide theirs with GONE.
                vh.view.findViewById<TextView>(R.id.date).visibility = View.VISIBLE
                vh.view.findViewById<TextView>(R.id.date).text = ""
            } else {
                vh.view.findViewById<TextView>(R.id.date).visibility = View.GONE
            }

            // Both dimensions are forced to thumbnailSize, so every thumbnail is square whatever
            // the layout file says.
            val layoutParams = vh.view.findViewById<ImageView>(R.id.image).layoutParams
            layoutParams.width = thumbnailSize
            layoutParams.height = thumbnailSize
            val lp = vh.view.findViewById<ImageView>(R.id.image).layoutParams as LinearLayout.LayoutParams
            // Only positions after the last complete row of three get a bottom margin: with 10
            // images the threshold is 10/3*3-1 = 8, so only position 9 gets it, and with 9 images
            // none does.
            lp.bottomMargin = if(vh.adapterPosition > images.size/3*3 - 1) context.resources.getDimensionPixelSize(R.dimen.images_horizontal_margin) else 0

            Glide.with(context)
                    .load(item.document?.mPath)
                    .apply(RequestOptions.bitmapTransform(imageTransformation))
                    .into(vh.view.findViewById<ImageView>(R.id.image))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_image, parent, false)
        return ImageViewHolder(rootView)
    }

    /**
     * Every row uses the same view type, so onCreateViewHolder always inflates
     * recycler_item_image.
     */
    override fun getItemViewType(i: Int) = 1

    inner class ImageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                // A tap on an entry with no path returns before any event, alarm or activity work.
                val file = File(images[adapterPosition]?.document?.mPath ?: return@setOnClickListener)

                analytics.dispatchEvent(R.string.event_storage_file_play, mapOf("storage_place" to "images", "file_format" to file.extension))

                val openVideoIntent = Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file))
                openVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val data = FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file)

                val mimeType = FileScanner().getMimeType(images[adapterPosition]!!.document)
                openVideoIntent.setDataAndType(data, mimeType)

                // Cancel a reminder scheduled for this file and drop its record
                val database: Database = KoinJavaComponent.get(Database::class.java)
                val fileName = file.name
                val notificationDao = database.getFileLocalNotificationDao()
                // Reminders are looked up by bare file name, so files with the same name in
                // different folders share one record.
                val notification = notificationDao.findByName(fileName!!)
                if (notification != null) {
                    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // Rebuilds a broadcast PendingIntent with the record's status as request code;
                    // AlarmManager cancels any alarm whose PendingIntent matches it.
                    alarmManager.cancel(PendingIntent.getBroadcast(context, notification.status, Intent(context, LocalNotificationBroadcastReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
                    notificationDao.delete(notification)
                }

                onImageClickListener.onImageSelected(images[adapterPosition]?.document!!.mExtension, images[adapterPosition]?.document!!.mName)

                val listForPlay = images
                var index = adapterPosition
                val listUri = ArrayList<DocumentModel?>()
                // Lists under 100 entries are sent whole, and index stays the tapped position.
                if (listForPlay.size < 100) {
                    listForPlay.forEach {
                        listUri.add(it)
                    }
                } else {
                    // Near the start, the first 100 entries are sent and the index is unchanged.
                    if (index < 50) {
                        listForPlay.forEachIndexed { i, entry ->
                            if (i < 100) listUri.add(entry)
                        }
                    } else if (listForPlay.size - index < 50) {
                        listForPlay.forEachIndexed { i, entry ->
                            if (i > listForPlay.size - 100) listUri.add(entry)
                        }
                        // The kept window starts at size - 99; for example, with size 300 and tap
                        // 280, entries 201 to 299 are kept and the index becomes 79.
                        index -= listForPlay.size - 99
                    } else {
                        listForPlay.forEachIndexed { i, entry ->
                            if (i > index - 50 && i < index + 50) listUri.add(entry)
                        }
                        // Entries index-49 through index+49 are kept, 99 in all, so the tapped one
                        // lands at 49; tap 150 keeps 101 to 199.
                        index = 49
                    }
                }
                // Slots past the end of the window, and slots for null entries, stay null in the
                // array.
                val array = arrayOfNulls<String>(100)

                listUri.forEachIndexed { i, entry ->
                    entry?.let {
                        array[i] = Uri.fromFile(File(it.document!!.mPath)).toString()
                    }
                }
                try {
                    val intent = Intent(context, ImagesActivity::class.java)
                    intent.putExtra("list_uris", array)
                    // This position indexes into list_uris, not into images.
                    intent.putExtra("position", index)
                    context.startActivity(intent)
                } catch (exc: ActivityNotFoundException) {
                    Snackbar.make(view, R.string.no_application, Snackbar.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Receives the tapped document's extension and name just before the viewer activity is
     * started.
     */
    interface ImageClickListener {
        fun onImageSelected(extension: String, name: String)
    }


}
