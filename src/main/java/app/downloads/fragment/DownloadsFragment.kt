/*
 * Lists the downloaded files and sends a tapped file to the matching viewer. Loading runs on a
 * background thread through FileManager.loadDownloads, on every resume and on every
 * App.messageLiveData emission. The result comes back through showDocuments, which swaps the
 * adapter's documents on the UI thread and shows either the list or the empty state. Item taps
 * arrive as callbacks from the adapter, whose listener is this fragment. The two outward listeners
 * are public nullable fields, and calls through them are skipped while they are unset.
 */
package app.downloads.fragment

import org.koin.java.KoinJavaComponent
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.OpenPathListener
import app.constants.DocumentModel
import com.example.savefromNew.R.id as ViewIds
import app.files.adapter.FileAdapter
import app.filebrowser.FileManager
import app.util.AdBannerHelper
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.images.ImagesActivity
import com.example.savefromNew.player.VideoPlayerActivity
import java.io.File

class DownloadsFragment : BaseDocumentFragment() {

    /**
     * Receives the "Download" location plus an extracted archive's name, so that the extraction
     * result can be opened.
     */
    var downloadOpener: OpenPathListener? = null
    var clickListener: DownloadClickListener? = null

    /**
     * Files in the audio extension list below go to an external app by content URI. All others
     * open VideoPlayerActivity with a one-element list, so videoPosition is always 0.
     */
    override fun onOtherFileClicked(fileManagerItem: FileManagerItem) {
        val intent = Intent(activity, VideoPlayerActivity::class.java)
        val files = ArrayList<FileManagerItem>()
        files.add(fileManagerItem)
        intent.putParcelableArrayListExtra("files", files)
        intent.putExtra("videoPosition", files.indexOf(fileManagerItem))

        // These formats are handed to an external audio player instead of the video player
        if (fileManagerItem.mExtension == "flac" || fileManagerItem.mExtension == "ape" || fileManagerItem.mExtension == "wv" || fileManagerItem.mExtension == "mid" || fileManagerItem.mExtension == "tta" || fileManagerItem.mExtension == "tak" || fileManagerItem.mExtension == "midi") {
            val file = File(fileManagerItem.mPath)
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for that authority.
            val fileUri: Uri = FileProvider.getUriForFile(requireActivity(), "com.example.savefromNew.provider", file)

            val playIntent = Intent(Intent.ACTION_VIEW, fileUri).apply {
                // The read grant lets the receiving app open the content URI without storage
                // permission of its own.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setDataAndType(
                    FileProvider.getUriForFile(requireActivity(), "com.example.savefromNew.provider", file),
                    "audio/*"
                )
            }

            // Cancel the local notification stored for this file, if any
            val context: Context = requireActivity()
            val database: Database = KoinJavaComponent.get(Database::class.java)
            val dao = database.getFileLocalNotificationDao()
            // The stored notification is looked up by bare file name, not by full path.
            val item = dao.findByName(file.name)
            // The PendingIntent is rebuilt with item.status as request code and the same receiver
            // class, so AlarmManager treats it as the alarm scheduled earlier and cancels it. The
            // row is then deleted so it is not matched again.
            if (item != null) {
                (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                    PendingIntent.getBroadcast(
                        context,
                        item.status,
                        Intent(context, LocalNotificationBroadcastReceiver::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                dao.delete(item)
            }
            startActivity(playIntent)
        } else {
            App.isDownloadInProgress = false
            startActivity(intent)
            // The transition override must follow startActivity to apply to that launch.
            activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top)
        }
    }

    override fun onArchiveExtracted(fileName: String) {
        // An empty name means there is nothing to open, so navigation is skipped.
        if (fileName != "") {
            downloadOpener?.onOpenPath("Download", fileName)
        }
    }

    /**
     * The viewer receives only this image, so position 0 points at it.
     */
    override fun onImageClicked(fileManagerItem: FileManagerItem) {
        val images = arrayOf(fileManagerItem.mPath)
        val intent = Intent(context, ImagesActivity::class.java)
        intent.putExtra("list_uris", images)
        intent.putExtra(
            "position", 0
        )
        context?.startActivity(intent)
    }


    /**
     * Play requests are ignored here; media opens through onOtherFileClicked instead.
     */
    override fun onPlayRequested(extension: String, filePath: String) {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_downloads, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a new thread. Overlapping loads can finish in any order, and
        // whichever calls showDocuments last decides the list.
        Thread {
            FileManager.loadDownloads(this)
        }.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(ViewIds.downloadSomething)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    clickListener?.onDownloadClick()
                }
            })

        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed. Each
        // emission triggers a fresh reload.
        App.messageLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Unit> {
                override fun onChanged(value: Unit?) {
                    Thread {
                        FileManager.loadDownloads(this@DownloadsFragment)
                    }.start()
                }
            })

        // The adapter is created only while a context exists. showDocuments later reads it, so it
        // must be set before any load result arrives.
        context?.let {
            adapter = FileAdapter(it, true)
            adapter.listener = this@DownloadsFragment
            view.findViewById<RecyclerView>(ViewIds.recycler).adapter = adapter
        }

        AdBannerHelper.loadBanner(
            view.findViewById<FrameLayout>(R.id.fl_banner_container), getString(R.string.admob_banner)
        )

        // Applied once here. A later change to App.isConverterSelectionMode needs another call to
        // this method.
        updateBlockerVisibility()
    }

    /**
     * Shows the blocker over the downloads while [App.isConverterSelectionMode] is set and hides it otherwise.
     */
    fun updateBlockerVisibility() {
        if (isAdded) {
            requireView().findViewById<View>(ViewIds.blocker).visibility = if (App.isConverterSelectionMode) View.VISIBLE else View.GONE
        }
    }

    override fun showDocuments(files: List<DocumentModel>) {
        // Update the list on the UI thread
        activity?.runOnUiThread {
            // The lookup is null once the view is gone, so a load that finishes after the view was
            // destroyed is dropped.
            if (view?.findViewById<LinearLayout>(ViewIds.loading) != null) {
                adapter.documents = files.toMutableList()
                adapter.notifyDataSetChanged()
                requireView().findViewById<LinearLayout>(ViewIds.loading).visibility = View.GONE
                // An empty result hides the list and shows the empty-state layout; a non-empty one
                // does the reverse.
                if (adapter.documents.isEmpty()) {
                    requireView().findViewById<RecyclerView>(ViewIds.recycler)
                        .visibility = View.GONE
                    requireView().findViewById<LinearLayout>(ViewIds.emptyState)
                        .visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RecyclerView>(ViewIds.recycler)
                        .visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(ViewIds.emptyState)
                        .visibility = View.GONE
                }
            }
        }
    }

    /**
     * Called when the download button is pressed.
     */
    interface DownloadClickListener {

        fun onDownloadClick()

    }
}
