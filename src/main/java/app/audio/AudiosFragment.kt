/*
 * Lists the audio files found on the device, newest first, and rescans them when an app event
 * arrives or a download finishes. onViewCreated builds the adapter, starts the first scan through
 * onFilesChanged and wires the download button and the ad banner. onFilesChanged scans on an IO
 * thread and hands the sorted list to showFiles on the main thread. ReloadRunnable delays each
 * rescan by one second and skips it once the view is gone. Checking or unchecking a row passes
 * that file to the listener for conversion.
 */
package app.audio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.files.ui.FilesFragment
import app.filebrowser.FileScanner
import app.util.AdBannerHelper
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.example.savefromNew.common.model.FileManagerItem
import app.ui.binding.RecyclerScreenBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlin.UninitializedPropertyAccessException

class AudiosFragment : FilesFragment() {

    /**
     * Bound to the view inflated in onCreateView, so it is only usable while that view exists.
     */
    private val binding by viewBinding(RecyclerScreenBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_audios, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onSelectionChanged()
        // The adapter is only built while an activity is attached; without one audiosAdapter stays
        // unset, which is why resetList catches UninitializedPropertyAccessException.
        activity?.let {
            audiosAdapter = AudioAdapter(it.applicationContext, it, this)
            binding.recyclerView.adapter = audiosAdapter
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            audiosAdapter.listener = this
            // The first scan starts only after the adapter and layout manager are attached.
            onFilesChanged()
        }
        observeDownloads()
        binding.btnDownloadAudio.setOnClickListener {
            listener?.onDownloadClick()
        }
        resetList()
        // Every event schedules its own reload, so three events in quick succession give three
        // rescans, each one second after its event.
        App.eventsLiveData.observe(viewLifecycleOwner) {
            Handler().postDelayed(ReloadRunnable(), 1000)
        }
        AdBannerHelper.loadBanner(
            binding.flBannerContainer,
            getString(R.string.admob_banner)
        )
    }

    /**
     * Does nothing when the fragment is not added, or when the adapter was never created.
     */
    fun resetList() {
        if (isAdded) {
            try {
                audiosAdapter.notifyDataSetChanged()
                audiosAdapter.checkedPositions.clear()
            } catch (e: UninitializedPropertyAccessException) {
            }
        }
    }

    override fun isVideoMode(): Boolean {
        return false
    }

    /**
     * Reads audiosAdapter directly, so it needs the adapter to have been created in onViewCreated.
     */
    override fun updateViews() {
        binding.llEmptyState.visibility =
            if (audiosAdapter.state.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onFilesChanged() {
        // The loading view is hidden on both success and error. The subscription joins
        // compositeDisposable so it can be disposed along with the others.
        Observable.just(Unit)
            .map { FileScanner().getAudioFiles(context).sortedWith(DateComparator()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ audioFiles ->
                binding.llLoading.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                showFiles(audioFiles.toMutableList())
            }, { error ->
                binding.llLoading.visibility = View.GONE
                error.printStackTrace()
            })
            .addTo(compositeDisposable)
    }

    /**
     * The posted runnable keeps a reference to this fragment until it runs, which is up to 1000 ms
     * after the view may already be gone; then it does nothing.
     */
    inner class ReloadRunnable : Runnable {
        override fun run() {
            if (view != null) onFilesChanged()
        }
    }

    override fun onDownloadFinished() {
        Handler().postDelayed(ReloadRunnable(), 1000)
    }

    override fun isDownloading(downloadObject: DownloadObject): Boolean {
        // Only downloads whose suffix is ".mp3" count as in progress on this screen; a ".mp4"
        // download returns false.
        return FileScanner().getFileSuffix(downloadObject) == ".mp3"
    }

    override fun onItemSelected(item: FileManagerItem) {
        listener?.addFileForConversion(item)
    }

    override fun onItemDeselected(item: FileManagerItem) {
        listener?.removeFileForConversion(item)
    }

    override fun onCleanup() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {

            context?.sendBroadcast(Intent("collapse_player_action"))
        }
    }

}
