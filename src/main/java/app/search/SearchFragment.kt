/*
 * Searches the files of one category as the user types and opens whichever result is chosen.
 * onViewCreated reads the required category from the arguments, wires the search field and
 * buttons, and subscribes to text changes. After 500 ms without typing, SearchQueryMapper runs the
 * query, and SearchResultConsumer or SearchErrorConsumer receive the outcome on the main thread.
 * FileManagerAdapter calls back through FileNavigator and FileOpener to open media, images, PDFs
 * and folders. Opening a media file also cancels any local notification alarm stored for it and
 * deletes its record.
 */
package app.search

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.FileProvider
import app.callbacks.OpenPathListener
import app.constants.FileCategory
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.images.ImagesActivity
import com.example.savefromNew.pdf.PdfViewerActivity
import com.example.savefromNew.player.VideoPlayerActivity
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import java.io.File
import java.util.concurrent.TimeUnit

class SearchFragment : androidx.fragment.app.Fragment(R.layout.fragment_search), FileManagerAdapter.FileNavigator, FileManagerAdapter.FileOpener {
    /**
     * Null until onViewCreated creates it, so every use goes through a safe call.
     */
    internal var mAdapter: FileManagerAdapter? = null
    internal lateinit var rvFoundFiles: androidx.recyclerview.widget.RecyclerView
    internal lateinit var flLoading: FrameLayout
    private lateinit var etSearch: EditText
    private val compositeDisposable = CompositeDisposable()

    /**
     * The extension is compared case-sensitively against these bare names. For example, "flac"
     * takes the ACTION_VIEW branch to an outside app, while any unlisted extension, such as "mp4",
     * opens VideoPlayerActivity with the whole list.
     */
    override fun openMediaList(item: List<FileManagerItem>, position: Int) {
        val videoIntent: Intent
        val audioExtensions = listOf("flac", "ape", "wv", "mid", "tta", "tak", "midi")
        val currentExtension = item[position].mExtension

        if (currentExtension !in audioExtensions) {
            videoIntent = Intent(activity, VideoPlayerActivity::class.java)
            // The cast needs the caller's list to really be an ArrayList, or it throws
            // ClassCastException.
            videoIntent.putParcelableArrayListExtra("files", item as ArrayList<FileManagerItem>)
            videoIntent.putExtra("videoPosition", position)
            // Without a context the notification cleanup is skipped, but the player still starts.
            context?.let {
                val database = KoinJavaComponent.get(Database::class.java)
                val name = item[position].mName
                val notificationDao = database.getFileLocalNotificationDao()
                // This branch looks the notification up by the item's mName, while the audio
                // branch uses the file name taken from mPath.
                val notification =
                    notificationDao.findByName(name)
                // Cancel the reminder scheduled for this file, if any
                if (notification != null) {
                    (it.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                        PendingIntent.getBroadcast(
                            it,
                            notification.status,
                            Intent(it, LocalNotificationBroadcastReceiver::class.java),
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                    // The cancel only matches an alarm registered with the same request code,
                    // notification.status, and a receiver intent of the same component. The record
                    // is deleted whether or not such an alarm existed.
                    notificationDao.delete(notification)
                }
            }

            App.isDownloadInProgress = false
            startActivity(videoIntent)
            // The transition must be set right after startActivity to apply to that launch.
            activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top)
        } else {
            val audioItem = item[position]
            context?.let {
                val audioFile = File(audioItem.mPath)
                val audioIntent = Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(it, "com.example.savefromNew.provider", audioFile))
                    .apply {
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        setDataAndType(FileProvider.getUriForFile(it, "com.example.savefromNew.provider", audioFile), "audio/*")
                    }
                val fileName = audioFile.name
                val database = KoinJavaComponent.get(Database::class.java)
                val notificationDao = database.getFileLocalNotificationDao()
                val notification = notificationDao.findByName(fileName)
                // Cancel the reminder scheduled for this file, if any
                if (notification != null) {
                    (it.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                        PendingIntent.getBroadcast(
                            it,
                            notification.status,
                            Intent(it, LocalNotificationBroadcastReceiver::class.java),
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                    notificationDao.delete(notification)
                }
                startActivity(audioIntent)
            }
        }
    }

    /**
     * A single image is wrapped into a one-item URI array at position 0. When no context is
     * attached, getContentUris returns an empty array and the activity still starts with it.
     */
    override fun openImage(imagePath: String) {
        try {
            val photoIntent = Intent(activity, ImagesActivity::class.java)
            var listFiles = arrayOf(imagePath)
            listFiles = getContentUris(listFiles)
            photoIntent.putExtra("list_uris", listFiles)
            photoIntent.putExtra("position", 0)
            startActivity(photoIntent)
        } catch (e: ActivityNotFoundException) {
            return
        }
    }

    /**
     * Does nothing until callback is set and an activity is attached, and closes this screen after
     * passing the path on.
     */
    override fun openFolder(parentPath: String, fileName: String) {
        if (callback != null && activity != null) {
            val rootPath = "${Environment.getExternalStorageDirectory()}/"
            // The root prefix is removed by length alone. With root "/storage/emulated/0/", parent
            // "/storage/emulated/0/Download" gives "Download", while a parent no longer than the
            // root gives "".
            val path = if (rootPath.length < parentPath.length) parentPath.substring(
                rootPath.length
            ) else ""
            callback?.onOpenPath(path, fileName)
            activity?.onBackPressed()
        }
    }

    override fun openPdf(pdfPath: String, pdfName: String) {
        val intent = Intent(activity, PdfViewerActivity::class.java)
        intent.putExtra("fileKey", pdfPath)
        intent.putExtra("fileName", pdfName)
        // Nothing opens when no activity is attached.
        activity?.startActivity(intent)
    }

    /**
     * Set by the host; openFolder ignores clicks while it is null.
     */
    var callback: OpenPathListener? = null

    override fun onDestroy() {
        // After dispose, the CompositeDisposable immediately disposes anything later added to it.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The category must arrive under "file_name" as a FileCategory constant name. A missing
        // value throws IllegalArgumentException, and an unknown name makes valueOf throw it too.
        val fileCategory = FileCategory.valueOf(
            arguments?.getString(EXTRA_FILE_NAME) ?: throw IllegalArgumentException()
        )

        flLoading = view.findViewById(R.id.loading)
        etSearch = view.findViewById(R.id.edit_text_search)
        // The search key only hides the keyboard and consumes the action, since searching is
        // driven by text changes.
        etSearch.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                activity?.hideKeyboard()
                return@setOnEditorActionListener true
            }
            false
        }
        view.findViewById<ImageView>(R.id.image_view_search_back).setOnClickListener {
            activity?.let {
                hideSoftKeyboard(activity)
                it.onBackPressed()
            }
        }
        view.findViewById<ImageView>(R.id.image_view_search_clear).setOnClickListener {
            etSearch.setText("")
        }
        // Giving the container a listener makes it clickable, so taps on empty space stop there
        // instead of reaching views behind it.
        view.findViewById<View>(R.id.container).setOnClickListener(NoOpClickListener)

        mAdapter = FileManagerAdapter(emptyList(), context, this, parentFragmentManager, this)
        rvFoundFiles = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_found_files).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
            adapter = mAdapter
        }

        // textChanges emits the current text on subscribe, so one search runs at once, and
        // RxBinding requires subscribing on the main thread. Every keystroke shows the loading
        // view, but debounce passes only text followed by 500 ms of quiet: typing "abc" quickly
        // searches once, for "abc".
        compositeDisposable.add(
            etSearch.textChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    flLoading.visibility = View.VISIBLE
                }
                .observeOn(Schedulers.io())
                .debounce(500, TimeUnit.MILLISECONDS)
                .flatMap(SearchQueryMapper(fileCategory))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SearchResultConsumer(this), SearchErrorConsumer(this))
        )
    }

    override fun runFileOperation(
        paths: List<String>,
        fileName: String,
        fileManagerItem: FileManagerItem,
        position: Int
    ) {
        // Adapter changes go through the UI thread. The item at position is renamed before each
        // path is rescanned, and nothing happens without an activity.
        activity?.runOnUiThread {
            mAdapter?.renameItem(fileName, fileManagerItem, position)
            paths.forEach { path -> mAdapter?.scanMediaFile(path) }
        }
    }

    /**
     * Keeps the order of paths. FileProvider.getUriForFile throws IllegalArgumentException for a
     * path outside the provider's configured roots.
     */
    fun getContentUris(paths: Array<String>): Array<String> {
        context?.let { ctx ->
            val mediaFiles = ArrayList<String>(paths.size).apply {
                paths.forEach { path ->
                    add(FileProvider.getUriForFile(ctx, "com.example.savefromNew.provider", File(path)).toString())
                }
            }
            return mediaFiles.toTypedArray()
        } ?: return emptyArray()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Does nothing when no view has focus, unlike hideSoftKeyboard, which falls back to a
     * temporary view.
     */
    private fun Activity.hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let {
            manager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * A single shared instance, since the listener holds no state.
     */
    private object NoOpClickListener : View.OnClickListener {

        override fun onClick(v: View?) {}
    }

    companion object {
        private const val EXTRA_FILE_NAME = "file_name"

        fun hideSoftKeyboard(activity: Activity?) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            var view = activity.currentFocus
            // Fall back to a temporary view when nothing has focus
            if (view == null) view = View(activity)
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
