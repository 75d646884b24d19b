/*
 * Concrete document list screen: it inflates its layout, attaches a FileAdapter to the
 * RecyclerView with this fragment as listener, and reloads documents on a new thread on every
 * resume and whenever App.messageLiveData emits. Each load ends in showDocuments, which moves to
 * the UI thread to replace the adapter data and switch between the list and the empty state. A
 * blocker view covers the list while converter selection mode is on, and a banner ad is loaded
 * into its container.
 */
package app.downloads.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AdBannerHelper
import app.filebrowser.FileManager
import app.files.adapter.FileAdapter
import app.constants.DocumentModel
import com.example.savefromNew.App
import com.example.savefromNew.common.model.FileManagerItem

class DocumentsFragment : BaseDocumentFragment() {

    // The views of fragment_documents, found in onViewCreated.
    private lateinit var recycler: RecyclerView
    private lateinit var blocker: View
    private lateinit var loading: View
    private lateinit var emptyState: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.example.savefromNew.R.layout.fragment_documents, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a fresh FileManager on its own thread; loads from resume and from
        // messages can overlap, and the last one to call showDocuments sets what is displayed.
        val fileManager = FileManager()
        Thread(Runnable {
            fileManager.loadDocuments(this)
        }).start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler = view.findViewById(com.example.savefromNew.R.id.recycler)
        blocker = view.findViewById(com.example.savefromNew.R.id.blocker)
        loading = view.findViewById(com.example.savefromNew.R.id.loading)
        emptyState = view.findViewById(com.example.savefromNew.R.id.emptyState)
        // Tied to viewLifecycleOwner, so messages stop starting reloads once the view is
        // destroyed.
        App.messageLiveData.observe(viewLifecycleOwner, Observer {
            val fileManager = FileManager()
            Thread(Runnable {
                fileManager.loadDocuments(this)
            }).start()
        })
        context?.let { context ->
            adapter = FileAdapter(context, false)
            adapter.listener = this
            recycler.adapter = adapter
        }
        recycler.layoutManager = LinearLayoutManager(context)
        // The empty click listener makes the blocker consume taps, so the list beneath cannot be
        // used while it is visible.
        blocker.setOnClickListener(BlockerClickListener)
        updateBlockerVisibility()
        val flBannerContainer: FrameLayout =
            view.findViewById(com.example.savefromNew.R.id.fl_banner_container)
        AdBannerHelper.loadBanner(
            flBannerContainer,
            getString(com.example.savefromNew.R.string.admob_banner)
        )
    }

    override fun showDocuments(documents: List<DocumentModel>) {
        // Loads finish on worker threads, so the adapter and views are updated on the UI thread;
        // nothing happens if the fragment has no activity.
        activity?.runOnUiThread {
            if (loading != null) {
                adapter.documents = documents.toMutableList()
                adapter.notifyDataSetChanged()
                loading?.let { it.isVisible = false }
                // An empty list hides the recycler and shows the empty-state view; otherwise the
                // recycler is shown and the empty state hidden.
                if (adapter.documents.isEmpty()) {
                    recycler.visibility = View.GONE
                    emptyState.visibility = View.VISIBLE
                } else {
                    recycler?.let { it.isVisible = true }
                    emptyState?.let { it.isVisible = false }
                }
            }
        }
    }

    /**
     * These adapter callbacks do nothing on this screen.
     */
    override fun onImageClicked(fileManagerItem: FileManagerItem) {}

    override fun onArchiveExtracted(fileName: String) {}

    override fun onPlayRequested(extension: String, filePath: String) {}

    override fun onOtherFileClicked(fileManagerItem: FileManagerItem) {}

    /**
     * The blocker is shown in converter selection mode and hidden otherwise. It is only touched
     * while the fragment is added.
     */
    fun updateBlockerVisibility() {
        if (isAdded) {
            blocker
                .visibility = if (App.isConverterSelectionMode)
                View.VISIBLE
            else
                View.GONE
        }
    }

    private object BlockerClickListener : View.OnClickListener {
        override fun onClick(view: View?) {}
    }
}
