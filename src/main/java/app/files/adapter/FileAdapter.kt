/*
 * Binds a list of dated documents to file rows in a RecyclerView and turns taps on those rows into
 * file actions. A row gets a date header when its date differs from the row before it, and its
 * second line depends on the stored sort type. A row tap sends an analytics event. It then either
 * hands the item to FileActionListener, extracts an archive, or opens the file in another app
 * through a FileProvider URI. A long press or a tap on the menu area opens a popup whose share,
 * rename and delete choices are reported to analytics and then forwarded to the listener.
 */
package app.files.adapter

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsManager
import app.constants.DocumentModel
import app.constants.DownloadConstants
import app.filebrowser.DirectoryCache
import app.filebrowser.FileManager
import app.filebrowser.FileScanner
import com.example.savefromNew.R.id as ViewIds
import app.prefs.PrefsManager
import app.constants.SortType
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.google.android.material.snackbar.Snackbar
import org.koin.java.KoinJavaComponent
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FileAdapter(
    private val context: Context,
    private val inDownloads: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the actions the adapter does not perform itself; every call is skipped while
     * listener is null.
     */
    interface FileActionListener {
        fun onOtherFileClicked(item: FileManagerItem)
        fun onShareRequested(item: FileManagerItem)
        fun onArchiveExtracted(path: String)
        fun onPlayRequested(extension: String, path: String)
        fun onPdfOpened(path: String, name: String)
        fun onImageClicked(item: FileManagerItem)
        fun onDeleteRequested(item: FileManagerItem, position: Int)
        fun onRenameRequested(item: FileManagerItem, position: Int)
    }

    var listener: FileActionListener? = null

    /**
     * Rows in display order; each date header appears once per group only if the items that share
     * a date string sit next to each other.
     */
    var documents: MutableList<DocumentModel> = ArrayList()
    /**
     * Computed once when the adapter is created; a row matches only if its date string uses this
     * same pattern and the default locale.
     */
    private val todayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    /**
     * 86400000 ms is 24 hours, so this is the date one day before the adapter was created,
     * formatted the same way.
     */
    private val yesterdayDate =
        SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date(System.currentTimeMillis() - 86400000))

    /**
     * The context cast runs at construction, so a context that is not ComponentCallbacks (an
     * Activity or Application is) fails at once, while the Koin lookup waits for the first
     * analytics event.
     */
    private val analytics: AnalyticsManager by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        AnalyticsManagerLookup(context as ComponentCallbacks)
    )

    override fun getItemCount(): Int = documents.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FileViewHolder
        val pos = viewHolder.adapterPosition

        val curDate = documents[pos].date
        // The date header is shown only on the first item of each date group
        val showDate = (pos == 0 || (pos > 0 && documents[pos - 1].date != curDate)) && curDate.isNotEmpty()

        val view: View = viewHolder.itemView
        // With dates [A, A, B], headers appear on rows 0 and 2, and a row with an empty date never
        // gets one.
        if (showDate) {
            view.findViewById<TextView>(ViewIds.date).visibility = View.VISIBLE
            // Today's and yesterday's dates are replaced by localized words; any other date string
            // is shown as stored.
            val date = when (curDate) {
                todayDate -> context.getString(R.string.today)
                yesterdayDate -> context.getString(R.string.yesterday)
                else -> curDate
            }
            view.findViewById<TextView>(ViewIds.date).text = date
        } else {
            view.findViewById<TextView>(ViewIds.date).visibility = View.GONE
        }

        val mFileManagerItem = documents[pos].document
        view.findViewById<TextView>(ViewIds.textViewName).text = mFileManagerItem.mName
        // The icon is chosen from the extension alone, by a new FileScanner on each bind.
        view.findViewById<ImageView>(ViewIds.imageViewIcon).setImageResource(
            FileScanner().getIconForExtension(
                mFileManagerItem.mExtension
            )
        )

        val textViewDate = view.findViewById<TextView>(ViewIds.textViewModifiedDate)
        // The second line of the row follows the current sort: hidden for the name sorts, the
        // modified date for DATE sorts, the size for SIZE sorts. Its text is always reset, so a
        // recycled view never shows stale content.
        when ((App.storage as PrefsManager).sortType) {
            SortType.NAME -> {
                textViewDate.visibility = View.GONE
                textViewDate.text = ""
            }
            SortType.DATE, SortType.DATE_DESC -> {
                textViewDate.visibility = View.VISIBLE
                val modifiedDate: String =
                    context.getString(R.string.modified, convertLongToStringDate(mFileManagerItem.mModifiedDate))
                textViewDate.text = modifiedDate
            }
            SortType.SIZE, SortType.SIZE_DESC -> {
                textViewDate.visibility = View.VISIBLE
                // Sizes above 1 MB are shown in MB; otherwise mSize bytes are divided by 1024 with
                // integer division, so 1536 bytes shows as 1 KB and anything under 1024 bytes as 0
                // KB.
                textViewDate.text = if (mFileManagerItem.sizeInMb > 1)
                    context.getString(R.string.mb_size, mFileManagerItem.sizeInMb)
                else
                    context.getString(R.string.kb_size, mFileManagerItem.mSize / 1024L)
            }
            SortType.NAME_DESC -> {
                textViewDate.visibility = View.GONE
                textViewDate.text = ""
            }
        }
    }

    /**
     * Treats time as epoch milliseconds and formats it with the DownloadConstants pattern, using
     * an English-locale calendar for the fields.
     */
    private fun convertLongToStringDate(time: Long): String {
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.timeInMillis = time
        return DateFormat.format(DownloadConstants.ARGS_KEY_DATE_FORMAT, calendar).toString()
    }

    // Cancels the scheduled local notification of the file and drops its stored record
    private fun Context.removeNotification(fileName: String) {
        val database = KoinJavaComponent.get(Database::class.java)
        val dao = database.getFileLocalNotificationDao()
        val record = dao.findByName(fileName)
        // AlarmManager cancels only a PendingIntent equal to the scheduled one, so the request
        // code kept in record.status and an Intent for the same receiver must match those used
        // when the alarm was set.
        if (record != null) {
            (getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                PendingIntent.getBroadcast(
                    this,
                    record.status,
                    Intent(this, LocalNotificationBroadcastReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            // The record is deleted only after the alarm is cancelled; when no record has this
            // file name, nothing happens.
            dao.delete(record)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false, so the row takes its layout params from the parent while
        // RecyclerView adds it to the hierarchy itself.
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.recycler_item_file_new, parent, false
        )
        return FileViewHolder(itemView)
    }

    /**
     * Type 0 handles a tap on the row and type 1 a tap on the menu area; any other value does
     * nothing.
     */
    private inner class ItemClickListener(private val type: Int, private val holder: FileViewHolder) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (type) {
                0 -> {
                    // A null path ends the tap before any event or listener call.
                    val filePath = this@FileAdapter.documents[holder.adapterPosition].document.mPath ?: return
                    analytics.dispatchEvent(
                        R.string.event_storage_file_play, mapOf(
                            "storage_place" to if (inDownloads) "downloads" else "documents",
                            "file_format" to this@FileAdapter.documents[holder.adapterPosition].document.mExtension
                        )
                    )
                    // onPlayRequested fires on every tap that has a path, before the type checks
                    // below, so the listener hears it for PDFs, images and all other files too.
                    listener?.onPlayRequested(
                        this@FileAdapter.documents[holder.adapterPosition].document.mExtension,
                        this@FileAdapter.documents[holder.adapterPosition].document.mPath
                    )
                    // Checks run in the order PDF, image, then video or audio; the first match
                    // goes to the listener and ends the tap, so only other types reach the opening
                    // code below.
                    if (documents[holder.adapterPosition].document.mExtension == "pdf") {
                        listener?.onPdfOpened(
                            filePath,
                            this@FileAdapter.documents[holder.adapterPosition].document.mName
                        )
                        return
                    }
                    if (FileScanner().getMimeType(this@FileAdapter.documents[holder.adapterPosition].document) == "image/*") {
                        listener?.onImageClicked(this@FileAdapter.documents[holder.adapterPosition].document)
                        return
                    }
                    if (FileScanner().getMimeType(this@FileAdapter.documents[holder.adapterPosition].document) == "video/*" ||
                        FileScanner().getMimeType(this@FileAdapter.documents[holder.adapterPosition].document) == "audio/*") {
                        listener?.onOtherFileClicked(this@FileAdapter.documents[holder.adapterPosition].document)
                        return
                    }
                    val file = File(filePath)
                    // The authority must match a FileProvider declared in the manifest, and
                    // getUriForFile throws IllegalArgumentException for a file outside its
                    // configured paths.
                    val uri = FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file)
                    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        setDataAndType(
                            uri,
                            FileScanner().getMimeType(this@FileAdapter.documents[holder.adapterPosition].document)
                        )
                    }
                    // The scheduled notification is removed here, so only files that reach archive
                    // extraction or an external viewer lose it.
                    context.removeNotification(file.name)
                    val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
                    // The extension is taken from the file URI, and the comparison with these
                    // three lowercase names is case-sensitive.
                    if (extension == "rar" || extension == "tar" || extension == "zip") {
                        try {
                            // extractZip unpacks into the archive's own folder, and its returned
                            // string goes to the listener; an IOException is only printed, and the
                            // listener is not called.
                            listener?.onArchiveExtracted(
                                FileManager().extractZip(
                                    file,
                                    file.parentFile,
                                    context
                                )
                            )
                            DirectoryCache(context)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            // When no app can handle the type, a short Snackbar on the row reports
                            // it instead of crashing.
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Snackbar.make(holder.itemView, R.string.no_application, Snackbar.LENGTH_SHORT).show()
                        }
                    }
                }
                1 -> {
                    // The menu area opens the same popup as a long press, anchored to the tapped
                    // view.
                    holder.showPopupMenu(holder, v!!)
                }
            }
        }
    }

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(ItemClickListener(0, this))

            itemView.findViewById<View>(ViewIds.viewClickAreaMenu).setOnClickListener(ItemClickListener(1, this))

            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    showPopupMenu(this@FileViewHolder, v!!)
                    return true
                }

            })
        }

        fun showPopupMenu(holder: FileViewHolder, v: View) {
            // The document is captured when the popup opens, so share, rename or delete applies to
            // that item even if the list shifts before a choice is made.
            val document = this@FileAdapter.documents[holder.adapterPosition].document
            val inflate = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popupView = inflate.inflate(R.layout.popup_gallery, null)
            val width = LinearLayout.LayoutParams.WRAP_CONTENT
            val height = LinearLayout.LayoutParams.WRAP_CONTENT
            val popupWindow = PopupWindow(popupView, width, height)

            // A focusable popup takes input focus, so the back key dismisses it.
            popupWindow.isFocusable = true
            popupWindow.elevation = 10.0F

            // The popup is shown below the anchor view, and its listeners are attached right
            // after, before any tap can reach them.
            popupWindow.showAsDropDown(v)

            val txtShare: TextView = popupView.findViewById(ViewIds.tv_share)
            val txtRename: TextView = popupView.findViewById(ViewIds.tv_rename)
            val txtDelete: TextView = popupView.findViewById(ViewIds.tv_delete)

            // Types 0, 1 and 2 pair share, rename and delete with the matching branches in
            // PopupItemClickListener.
            txtShare.setOnClickListener(PopupItemClickListener(0, holder, document, popupWindow))
            txtRename.setOnClickListener(PopupItemClickListener(1, holder, document, popupWindow))
            txtDelete.setOnClickListener(PopupItemClickListener(2, holder, document, popupWindow))
        }

        /**
         * Sends the menu event with the storage place and file format, mapping each of the three
         * popup item ids to its option name.
         */
        fun reportMenuOption(
            holder: FileViewHolder,
            id: Int,
            extension: String
        ) {
            analytics.dispatchEvent(
                R.string.event_storage_file_menu, mapOf(
                    "storage_place" to if (inDownloads) "downloads" else "documents",
                    "file_format" to extension, "menu_option" to when (id) {
                        R.id.tv_delete -> "delete"
                        R.id.tv_rename -> "rename"
                        R.id.tv_share -> "share"
                        else -> IllegalArgumentException()
                    }
                )
            )
        }

    }

    inner class PopupItemClickListener(
        private val type: Int, private val holder: FileViewHolder, private val document: FileManagerItem,
        private val window: PopupWindow
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Every popup choice closes the window, then shares, renames or deletes the document.
            window.dismiss()
            // The analytics event goes out before the action is dispatched, with the clicked
            // view's id choosing the option name.
            holder.reportMenuOption(holder, v!!.id, document.mExtension)
            when (type) {
                0 -> listener?.onShareRequested(document)
                // Positions are read at click time, so rename and delete receive the row's current
                // place in the list.
                1 -> listener?.onRenameRequested(document, holder.adapterPosition)
                2 -> listener?.onDeleteRequested(document, holder.adapterPosition)
            }
        }

    }
}
