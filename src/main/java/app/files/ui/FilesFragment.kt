/*
 * Base fragment for a media tab that shows downloaded files either as a grid of paired rows (video
 * mode) or through the audio adapter, and shows active downloads alongside them. showFiles sorts
 * the file list in place, groups it into GalleryItem rows and swaps those rows into whichever
 * adapter isVideoMode() selects, keeping that adapter's current downloads strip. observeDownloads
 * feeds progress updates from App.progressLiveData either straight into the strip's first slot or
 * through two PublishSubjects that are zipped, throttled and turned back into the strip on the
 * main thread. Delete, rename, share and play callbacks from the adapters and dialogs act on
 * mediaFiles by position, then call showFiles again or send a media-scan broadcast. Rx
 * subscriptions go into compositeDisposable, which onViewCreated replaces with a new instance and
 * onDestroy disposes.
 */
package app.files.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.player.VideoPlayerActivity
import app.audio.AudioAdapter
import app.callbacks.DownloadObjectCallback
import app.callbacks.DownloadProgressListener
import app.callbacks.DownloadRemovalListener
import app.constants.DownloadConstants
import app.constants.DownloadedLiveDataObject
import app.constants.GalleryItem
import app.constants.MediaAdapterModel
import app.prefs.PrefsManager
import app.filemanager.DeleteConfirmDialog
import app.filemanager.RenameFileDialog
import app.filemanager.SharingConfirmationDialog
import app.files.adapter.DownloadAdapter
import app.gallery.adapter.GalleryAdapter
import app.constants.SortType
import com.downloader.PRDownloader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.koin.java.KoinJavaComponent
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the view hooks and must initialise adapter and audiosAdapter before showFiles
 * or observeDownloads touch them. isVideoMode() picks which of the two adapters every method here
 * reads and writes.
 */
abstract class FilesFragment : DatabaseFragment(),
    DeleteConfirmDialog.OnFileDeleteConfirmListener,
    RenameFileDialog.RenameFileListener,
    GalleryAdapter.ItemActionListener, DownloadAdapter.DownloadActionListener,
    AudioAdapter.Listener {

    /**
     * Implemented by the parent fragment. Of these callbacks, only onEmptyState is invoked in this
     * class, from showFiles when there are no files and the FIRST_RUN preference is not true.
     */
    interface FilesListener {
        fun onEmptyState()
        fun onDownloadClick()
        fun onSelectionChanged()
        fun addFileForConversion(file: FileManagerItem)
        fun removeFileForConversion(file: FileManagerItem)
    }

    /**
     * Set in onAttach with a safe cast, so it stays null when the parent fragment does not
     * implement FilesListener. It is cleared again in onDetach.
     */
    protected var listener: FilesListener? = null
    /**
     * Title of the download currently held at the head of the strip. It is empty until the first
     * accepted update. Once it is set, the progress gate in observeDownloads lets every later
     * update through, including finished ones.
     */
    private var lastTitle = ""
    /**
     * Assigned only in onRenameRequested. onRenameFile reads it, so a rename callback must follow
     * a rename request or it throws an uninitialised-property error.
     */
    lateinit var renameFileDialogFragment: RenameFileDialog
    protected lateinit var adapter: GalleryAdapter
    protected lateinit var audiosAdapter: AudioAdapter
    /**
     * Each new download title pushes exactly one value into this subject and one into
     * downloadsQueue. zipWith in observeDownloads pairs them in order, so the nth progress update
     * always meets the nth queue snapshot.
     */
    var downloadedQueue: PublishSubject<DownloadedLiveDataObject> = PublishSubject.create()
    var downloadsQueue: PublishSubject<ArrayList<DownloadObject>> = PublishSubject.create()
    /**
     * The sorted list last passed through showFiles. Dialog positions index into it, so it must
     * keep the same order as the rows the user saw.
     */
    protected var mediaFiles: MutableList<FileManagerItem> = mutableListOf()
    /**
     * updateViews runs after every change to an adapter's state. onFilesChanged runs on
     * messageLiveData events and when an audio download finishes. onDownloadFinished runs only on
     * the video path.
     */
    abstract fun updateViews()
    abstract fun onFilesChanged()
    abstract fun onDownloadFinished()
    abstract fun isVideoMode(): Boolean
    abstract fun isDownloading(downloadObject: DownloadObject): Boolean
    /**
     * A var because onViewCreated swaps in a new CompositeDisposable. onDestroy disposes whichever
     * instance is current.
     */
    var compositeDisposable = CompositeDisposable()

    /**
     * Builds rows labelled by day, in "dd, MMM yyyy" form in the device locale. In video mode two
     * consecutive files share a row only when their day labels match; otherwise every file gets
     * its own row.
     */
    private fun groupFilesByDayLabel(files: List<FileManagerItem>): List<GalleryItem> {
        val result = arrayListOf<GalleryItem>()
        if (isVideoMode()) {
            var i = 0
            // A new formatter is built on every call, so no SimpleDateFormat instance is shared
            // between calls.
            val dateFormat = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())

            while (i < files.size) {
                val row =
                    GalleryItem(
                        dateFormat.format(Date(files[i].modifiedDate)),
                        files[i]
                    )

                // Example: four files modified on days A, A, A, B give the rows [A+A], [A], [B]. A
                // third same-day file starts a new row because a row holds at most two files.
                i++
                if (i < files.size &&
                    dateFormat.format(Date(files[i].modifiedDate)) == row.date
                ) {
                    row.second = files[i]
                    i++
                }

                result.add(row)
            }
        } else {
            val dateFormat = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())

            files.forEach { file ->
                result.add(
                    GalleryItem(
                        dateFormat.format(Date(file.modifiedDate)),
                        file
                    )
                )
            }
        }
        return result

    }

    /**
     * Pairs neighbours with no label and without comparing them. Five files give the rows (1,2),
     * (3,4), (5). showFiles uses this for both name sorts in both modes.
     */
    private fun pairFilesByPosition(files: List<FileManagerItem>): List<GalleryItem> {
        val result = arrayListOf<GalleryItem>()
        var i = 0
        while (i < files.size) {
            val row =
                GalleryItem(
                    "",
                    files[i]
                )

            i++
            if (i < files.size) {
                row.second = files[i]
                i++
            }
            result.add(row)
        }
        return result
    }


    /**
     * Same pairing as groupFilesByDayLabel but keyed on getSizeRangeLabel, so it relies on the
     * list being sorted by size. Outside video mode each file is its own row.
     */
    private fun groupFilesBySizeRange(files: List<FileManagerItem>, isVideoMode: Boolean): List<GalleryItem> {

        return if(isVideoMode) {
            var i = 0
            val result = arrayListOf<GalleryItem>()
            while (i < files.size) {
                val row =
                    GalleryItem(
                        getSizeRangeLabel(files[i]),
                        files[i]
                    )

                // Pairs the current file with the next one only when getSizeRangeLabel returns the
                // same string for both. A lone file whose neighbour's label differs gets a row
                // with no second file.
                i++
                if (i < files.size &&
                    getSizeRangeLabel(files[i]) == row.date
                ) {
                    row.second = files[i]
                    i++
                }
                result.add(row)
            }
            result
        }
        else {
           files.map { GalleryItem(getSizeRangeLabel(it), it)}
        }
    }

    /**
     * Works in two stages. The LiveData observer either updates the strip's first slot in place
     * (same title as lastTitle) or starts a new head through the subjects. The Rx chain then
     * rebuilds the whole strip. The observer is bound to the fragment's lifecycle, not the view's.
     */
    protected fun observeDownloads() {
        App.progressLiveData.observe(this, object : Observer<Any?> {
            override fun onChanged(data: Any?) {
                // The cast is unchecked: any value of another type posted to progressLiveData
                // throws ClassCastException here.
                val update = data as DownloadedLiveDataObject
                // The two branches mirror each other: the audio adapter is used when not in video
                // mode, and the grid adapter is used in video mode.
                if (!isVideoMode()) {
                    // && binds tighter than ||, so an update passes when it is unfinished and not
                    // flagged unused, or whenever lastTitle is set. Example: with lastTitle empty,
                    // an update arriving already at progress 100 is dropped.
                    if (update.progress != 100 && !update.currentDownloadObject.unusedFlag ||
                        lastTitle.isNotEmpty()
                    ) {
                        // Same download as the current head: slot 0 is overwritten directly and
                        // the Rx chain is bypassed. Only the notify below redraws the strip.
                        if (update.title == lastTitle &&
                            audiosAdapter.state.downloads.isNotEmpty()
                        ) {
                            audiosAdapter.state.downloads[0] = update

                            if (update.progress == 100) {
                                onFilesChanged()
                                // The strip is emptied only when App.downloadsLiveData holds no
                                // queued downloads. Otherwise the finished head stays until the
                                // next title arrives.
                                if (App.downloadsLiveData.value.isNullOrEmpty()) {
                                    audiosAdapter.state = (
                                        MediaAdapterModel(
                                            audiosAdapter.state.mediaFiles,
                                            arrayListOf()
                                        )
                                    )
                                    updateViews()
                                }
                            }
                            // The strip is redrawn whether or not the adapter has a listener set.
                            audiosAdapter.downloadAdapter.notifyDataSetChanged()
                        } else {
                            // A different title becomes the new head. It is pushed together with a
                            // snapshot of the queue so that zipWith can emit one combined list.
                            lastTitle = update.title
                            downloadedQueue.onNext(update)
                            // A null queue is sent as an empty list so that the zip still receives
                            // its half of the pair.
                            downloadsQueue.onNext(App.downloadsLiveData.value ?: ArrayList())
                        }
                    }
                } else {
                    if (update.progress != 100 && !update.currentDownloadObject.unusedFlag ||
                        lastTitle.isNotEmpty()
                    ) {
                        if (update.title == lastTitle &&
                            adapter.listState.downloads.isNotEmpty()
                        ) {
                            // Video counterpart of the audio path above. On completion it also
                            // sets the adapter's selected file name and calls onDownloadFinished
                            // instead of onFilesChanged.
                            adapter.listState.downloads[0] = update
                            if (update.progress == 100) {
                                if (App.downloadsLiveData.value.isNullOrEmpty()) {
                                    adapter.listState = (
                                        MediaAdapterModel(
                                            adapter.listState.mediaFiles,
                                            arrayListOf()
                                        )
                                    )
                                    updateViews()
                                }
                                if (isVideoMode())
                                    adapter.selectedFileName = lastTitle
                                else
                                    audiosAdapter.newFileName = lastTitle
                                onDownloadFinished()
                            }
                            adapter.downloadsAdapter.notifyDataSetChanged()
                        } else {
                            lastTitle = update.title
                            downloadedQueue.onNext(update)
                            downloadsQueue.onNext(App.downloadsLiveData.value ?: ArrayList())
                        }
                    }
                }
            }

        })

        // The chain turns each queue snapshot into placeholder entries, zips it with the matching
        // head update, and keeps at most one list per 200 ms window via throttleLatest. It then
        // rebuilds the strip on the main thread.
        compositeDisposable.add(downloadsQueue.subscribeOn(Schedulers.io())
            .map { downloadObjects ->
                val newList = ArrayList<DownloadedLiveDataObject>()
                for (downloadObject in downloadObjects) {
                    // A placeholder per queued object: progress 0, the object's file name as
                    // title, and the object itself. The unusedFlag and isDownloading filters below
                    // read that object.
                    newList.add(DownloadedLiveDataObject(0, downloadObject.fileName, 0L, 0L, downloadObject))
                }
                newList
            }.zipWith(
                downloadedQueue,
                BiFunction { list: ArrayList<DownloadedLiveDataObject>, progress: DownloadedLiveDataObject ->
                    // The current progress goes in front of the queued downloads
                    list.add(0, progress)
                    return@BiFunction list
                })
            .throttleLatest(200, TimeUnit.MILLISECONDS, Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                activity?.runOnUiThread {
                    if (!isVideoMode()) {
                        // Head unfinished: the strip is the head plus queued entries that are
                        // unfinished and not flagged unused, further limited to those
                        // isDownloading accepts. The head passes through the same filter. Example:
                        // H at 40%, A unused, B at 0% gives candidates [H, B], then whichever of
                        // those isDownloading accepts.
                        if (list.first().progress != 100) {
                            val first = list.first()
                            val activeDownloads = list.drop(1).filter {
                                it.progress != 100 && !it.currentDownloadObject.unusedFlag
                            }

                            val newList = arrayListOf(first)
                            newList.addAll(activeDownloads)
                            val filtered = newList.filter {
                                isDownloading(it.currentDownloadObject)
                            }

                            audiosAdapter.state = (
                                audiosAdapter.state.copy(
                                    downloads = ArrayList(filtered)
                                )
                            )
                            // The emitted list is also rewritten in place: head first, then
                            // downloading entries in queue order.
                            val copy = ArrayList(list)
                            list.clear()

                            list.add(first)
                            list.addAll(copy.filter {
                                isDownloading(it.currentDownloadObject)
                            })
                            audiosAdapter.notifyDataSetChanged()
                        } else {

                            // When the head has finished, the strip is emptied. The list keeps
                            // only the unfinished entries.
                            val copy = ArrayList(list)
                            list.clear()
                            list.addAll(copy.filter { it.progress != 100 })
                            audiosAdapter.state = (
                                audiosAdapter.state.copy(mediaFiles = audiosAdapter.state.mediaFiles,
                                    downloads = arrayListOf())
                            )
                            audiosAdapter.notifyDataSetChanged()
                        }
                        updateViews()
                    } else {
                        // Same rules as the audio branch, applied to the grid adapter's listState.
                        if (list.first().progress != 100) {

                            val firstDownload = list.first()
                            val filtered =
                                list.drop(1).filter { it.progress != 100 && !it.currentDownloadObject.unusedFlag }

                            val shown = arrayListOf(firstDownload)
                            shown.addAll(filtered)
                            val downloading = shown.filter {
                                isDownloading(it.currentDownloadObject)
                            }
                            adapter.listState = (
                                adapter.listState.copy(
                                    downloads = ArrayList(
                                        downloading
                                    )
                                )
                            )

                            val copy = ArrayList(list)
                            list.clear()
                            list.add(firstDownload)
                            list.addAll(copy.filter { isDownloading(it.currentDownloadObject) })
                            adapter.notifyDataSetChanged()

                        } else {
                            val copy = ArrayList(list)
                            list.clear()
                            list.addAll(copy.filter { it.progress != 100 })
                            adapter.listState = (
                                adapter.listState.copy(mediaFiles = adapter.listState.mediaFiles,
                                   downloads = arrayListOf() )
                            )

                            adapter.notifyDataSetChanged()
                        }
                        updateViews()
                    }
                }
                // Runs on every emission, in addition to the updateViews calls inside the block.
                updateViews()
            }
        )

    }

    /**
     * The host activity must implement DownloadProgressListener, or the cast throws
     * ClassCastException. Nothing happens while detached.
     */
    override fun restartDownload(downloadObject: DownloadObject, adapterPosition: Int) {
        if (activity != null) {
            (activity as DownloadProgressListener).onDownloadProgress(downloadObject, adapterPosition)
        }
    }

    /**
     * Empty hook, called from onDestroyView after the view is torn down. Subclasses can override
     * it to release view-bound resources.
     */
    override fun onCleanup() { }

    override fun onDestroyView() {
        super.onDestroyView()
        onCleanup()
    }

    /**
     * Sorts the passed list in place, so the caller's list is reordered. Lists of size 0 or 1 are
     * never cast or sorted. Each sort type maps to one FileSortComparator code; that class defines
     * the order each code produces.
     */
    protected fun showFiles(files: List<FileManagerItem>) {
        context?.let {
            when (App.storage.sortType) {
                SortType.DATE_DESC ->
                    if (files.size > 1) (files as MutableList).sortWith(FileSortComparator(
                        0
                    ))
                SortType.DATE ->
                    if (files.size > 1) (files as MutableList).sortWith(FileSortComparator(
                        3
                    ))
                SortType.SIZE_DESC ->
                    if (files.size > 1) (files as MutableList).sortWith(FileSortComparator(
                        1
                    ))
                SortType.SIZE ->
                    if (files.size > 1) (files as MutableList).sortWith(FileSortComparator(
                        4
                    ))
                SortType.NAME_DESC ->
                    if (files.size > 1) (files as MutableList).sortWith(FileSortComparator(
                        2
                    ))
                SortType.NAME ->
                    if (files.size > 1) (files as MutableList).sortWith(FileSortComparator(
                        5
                    ))
            }
            // The guard matters because onDeleteConfirmed and onRenameFile pass mediaFiles itself.
            // Clearing it first would empty the source before addAll copies from it.
            if (files != this.mediaFiles) {
                this.mediaFiles.clear()
                this.mediaFiles.addAll(files)
            }
            // Only the media rows are replaced. The downloads strip is carried over from the
            // adapter's current state, so a reload never drops active downloads.
            if (files.isNotEmpty()) {
                val galleryItems: List<GalleryItem> =
                    if (isVideoMode()) {
                        when (App.storage.sortType) {
                            SortType.DATE_DESC -> groupFilesByDayLabel(files)
                            SortType.DATE -> groupFilesByDayLabel(files)
                            SortType.SIZE_DESC -> groupFilesBySizeRange(files, true)
                            SortType.SIZE -> groupFilesBySizeRange(files, true)
                            SortType.NAME_DESC -> pairFilesByPosition(files)
                            SortType.NAME -> pairFilesByPosition(files)
                        }
                    } else when (App.storage.sortType) {
                        SortType.DATE_DESC -> {
                            groupFilesByDayLabel(files)
                        }
                        SortType.DATE -> groupFilesByDayLabel(files)
                        SortType.SIZE_DESC -> groupFilesBySizeRange(files, false)
                        SortType.SIZE -> groupFilesBySizeRange(files, false)
                        SortType.NAME_DESC -> pairFilesByPosition(files)
                        SortType.NAME -> pairFilesByPosition(files)
                    }
                if (isVideoMode())
                    adapter.listState = (
                        MediaAdapterModel(
                            galleryItems,
                            adapter.listState.downloads
                        )
                    )
                else
                    audiosAdapter.state = (
                        MediaAdapterModel(
                            galleryItems,
                            audiosAdapter.state.downloads
                        )
                    )

                (App.storage as PrefsManager).markFirstRunDone()
            } else {
                // Reads the stored FIRST_RUN flag with a default of false. When it is true the
                // adapter gets empty rows; otherwise the parent is told to show its empty state.
                if ((App.storage as PrefsManager).prefs.getBoolean(PrefsManager.Key.FIRST_RUN.value, false)) {
                    if (isVideoMode())
                        adapter.listState = (
                            MediaAdapterModel(
                                ArrayList(),
                                adapter.listState.downloads
                            )
                        )
                    else
                        audiosAdapter.state = (
                            MediaAdapterModel(
                                ArrayList(),
                                audiosAdapter.state.downloads
                            )
                        )
                } else {
                    listener?.onEmptyState()
                }
            }
            updateViews()
        }
    }

    /**
     * The download is cancelled by id first. The same object, mutated by apply to have
     * isDirectLink = true, is then handed to the host activity, which must implement
     * DownloadObjectCallback.
     */
    override fun stopDownload(downloadObject: DownloadObject) {
        PRDownloader.cancel(downloadObject.downloadId)
        if (activity != null) {
            (activity as DownloadObjectCallback).onDownloadObject(downloadObject.apply {
                this.isDirectLink = true
            })
        }
    }

    /**
     * indexOf uses FileManagerItem equality and returns -1 when the item is not in mediaFiles. The
     * dialog hands this position back to onDeleteConfirmed.
     */
    override fun onDeleteRequested(fileManagerItem: FileManagerItem) {
        val position = mediaFiles.indexOf(fileManagerItem)
        DeleteConfirmDialog(this, position, fileManagerItem.name).show(
            childFragmentManager,
            "dialog_fragment_tag_confirm_delete"
        )
    }

    /**
     * The scheduled local-notification alarm for this file name is cancelled first. Rebuilding the
     * PendingIntent with the same request code (record.status) and receiver class lets
     * AlarmManager match the one it holds. The record is then removed from the database.
     */
    override fun onDeleteConfirmed(adapterPosition: Int) {
        val file = File(mediaFiles[adapterPosition].path)
        context?.let { ctx ->
            KoinJavaComponent.get<Database>(Database::class.java).getFileLocalNotificationDao().let { dao ->
                dao.findByName(file.name)?.let { record ->
                    (ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(PendingIntent.getBroadcast(ctx,
                        record.status,
                        Intent(
                            ctx,
                            LocalNotificationBroadcastReceiver::class.java
                        ), PendingIntent.FLAG_UPDATE_CURRENT))
                    dao.delete(record)
                }
            }
        }

        // If the plain delete leaves the file in place, the canonical path is tried, then the
        // app's private files directory by bare name.
        file.delete()
        if (file.exists()) {
            try {
                file.canonicalFile.delete()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (file.exists()) {
                context?.applicationContext?.deleteFile(file.name)
            }
        }
        // The scan reads the path before removeAt shifts later positions down. The list is then
        // shown again through showFiles.
        scanMediaFile(mediaFiles[adapterPosition].path)
        mediaFiles.removeAt(adapterPosition)
        showFiles(mediaFiles)
    }

    override fun onRenameRequested(fileManagerItem: FileManagerItem, isFromPlayer: Boolean) {
        val title = fileManagerItem.name
        val manager = childFragmentManager
        val position = mediaFiles.indexOf(fileManagerItem)
        // The listener is set so that the dialog reports back through onRenameFile. The position
        // travels in the arguments bundle for that callback.
        renameFileDialogFragment = RenameFileDialog().apply {
            isCancelable = false
            show(manager, "dialog_fragment_tag_rename_file")
            arguments = bundleOf(
                "file_name" to title,
                "bundle_file_manager_item" to fileManagerItem,
                "bundle_file_manager_position" to position
            )
            listener = this@FilesFragment
        }
    }

    override fun onRenameFile(fileName: String, fileManagerItem: FileManagerItem, position: Int) {
        // A clash is reported only when an existing entry with the new name has a nonzero size.
        // Example: an entry named "a.mp3" of size 0, or no such entry at all, lets the rename go
        // ahead.
        if ((mediaFiles.find { it.name == fileName }?.size?.toInt() ?: 0) == 0) {
            // The old path is captured before the entry is edited below, so that it can be
            // rescanned after the file moves.
            val oldPath = fileManagerItem.path
            val oldF = File(oldPath)
            val oldN = mediaFiles[position].name
            mediaFiles[position].name = fileName
            mediaFiles[position].path =
                mediaFiles[position].path.replace(oldN, fileName)
            val newName =
                fileManagerItem.path.substring(
                    0,
                    fileManagerItem.path.length - fileManagerItem.name.length
                ) + fileName
            val newF = File(newName)
            oldF.renameTo(newF)

            showFiles(mediaFiles)
            // Both paths are scanned so that the media index picks up the new file and drops the
            // old one.
            scanMediaFile(mediaFiles[position].path)
            scanMediaFile(oldPath)
            renameFileDialogFragment.dismiss()
        } else {
            // On a clash the dialog stays open and a toast is shown on its activity's UI thread.
            // Nothing happens if the dialog is no longer attached.
            if (renameFileDialogFragment.activity != null) {
                renameFileDialogFragment.requireActivity().runOnUiThread {
                    val res = renameFileDialogFragment.requireActivity().resources
                    Toast.makeText(context,
                        res.getString(R.string.such_file_name_already_exists),
                        Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun scanMediaFile(path: String) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.parse("file://" + path)
        activity?.sendBroadcast(intent)
    }

    /**
     * Audio items open the sharing dialog with fileType 1, all others with 2. Nothing is shown
     * when fragmentManager is null.
     */
    override fun onShareRequested(fileManagerItem: FileManagerItem, isAudio: Boolean) {
        fragmentManager?.let {
            if (isAudio) {
                SharingConfirmationDialog()
                    .apply {
                        this.fileItem = fileManagerItem
                        this.file = File(fileManagerItem.path)
                        fileType = 1
                    }
                    .show(requireFragmentManager(), "dialog_fragment_tag_confirm_sharing")

            } else {
                SharingConfirmationDialog()
                    .apply {
                        this.fileItem = fileManagerItem
                        this.file = File(fileManagerItem.path)
                        fileType = 2
                    }
                    .show(requireFragmentManager(), "dialog_fragment_tag_confirm_sharing")
            }
        }
    }


    /**
     * Cancels the task, then deletes the file under the external files directory's DownloadHelper
     * folder, using App.currentPath as the relative part.
     */
    override fun deleteDownload(downloadObject: DownloadObject, isLastDownload: Boolean) {
        PRDownloader.cancel(downloadObject.downloadId)
        val file =
            File("${context?.getExternalFilesDir(null)?.absolutePath}/DownloadHelper/${App.currentPath}")
        if (file.exists()) {
            file.delete()
        }
        // The strip of the adapter this tab shows: the grid in the videos tab, the list in audios.
        val downloads = if (isVideoMode()) adapter.listState.downloads else audiosAdapter.state.downloads
        // Matches by DownloadObject equality. An index of -1 means the download is not in the
        // strip, and nothing is removed.
        val index = downloads.indexOfFirst { it.currentDownloadObject == downloadObject }
        if (index != -1) downloads.removeAt(index)
        updateViews()
        if (activity != null) {
            (activity as DownloadRemovalListener).onDownloadRemoved(downloadObject)
            // Setting unusedFlag after notifying the activity makes the progress gate and the Rx
            // filters in observeDownloads skip this object from now on.
            downloadObject.unusedFlag = true
        }
    }

    override fun onPlayRequested(fileManagerItem: FileManagerItem) {
        activity?.let {
            cancelNotification(fileManagerItem.name, it)
        }
        val intent =
            Intent(activity, VideoPlayerActivity::class.java)
        // The playlist holds only files of the same type and leaves out the formats handled
        // externally below. This keeps the two extension lists in step.
        val mediaFilesFiltered = mediaFiles.filter { it.type == fileManagerItem.type }.filter {
            when (it.extension) {
                "flac", "ape", "wv", "mid", "tta", "tak", "midi" -> false
                else -> true
            }
        }

        intent.putParcelableArrayListExtra(
            "files",
            ArrayList(mediaFilesFiltered))
        // The position is looked up in the filtered list, so it matches what the player receives
        // rather than the index in mediaFiles.
        intent.putExtra(
            "videoPosition",
            mediaFilesFiltered.indexOf(fileManagerItem))

        context?.let { ctx ->
            val name = fileManagerItem.name
            KoinJavaComponent.get<Database>(Database::class.java).getFileLocalNotificationDao().let { dao ->
                dao.findByName(name)?.let { record ->
                    (ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(PendingIntent.getBroadcast(ctx,
                        record.status,
                        Intent(
                            ctx,
                            LocalNotificationBroadcastReceiver::class.java
                        ), PendingIntent.FLAG_UPDATE_CURRENT))
                    dao.delete(record)
                }
            }
        }
        when (fileManagerItem.extension) {
            // These formats are opened with an external app
            "flac", "ape", "wv", "mid", "tta", "tak", "midi" -> {
                val newFile = File(fileManagerItem.path)
                val newIntent = Intent(Intent.ACTION_VIEW,
                    FileProvider.getUriForFile(requireActivity(),
                                               "com.example.savefromNew.provider",
                                               newFile))
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                newIntent.setDataAndType(FileProvider.getUriForFile(requireActivity(),
                                                                    "com.example.savefromNew.provider",
                                                                    newFile),
                                         "audio/*")

                // The alarm cancel is repeated here with the host activity as context before the
                // external app is started.
                val hostActivity = requireActivity()
                val database = KoinJavaComponent.get<Database>(Database::class.java)
                val name = newFile.name
                database.getFileLocalNotificationDao().let { dao ->
                    dao.findByName(name)?.let { record ->
                        (hostActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(PendingIntent.getBroadcast(hostActivity,
                            record.status,
                            Intent(
                                hostActivity,
                                LocalNotificationBroadcastReceiver::class.java
                            ), PendingIntent.FLAG_UPDATE_CURRENT))
                        dao.delete(record)
                    }
                }

                startActivity(newIntent)
            }
            else -> {
                // Clears the global in-progress flag before the player opens. The player's result
                // comes back to this fragment under the request code.
                App.isDownloadInProgress = false
                // The request code identifies the player's result. The slide animation must be
                // set right after starting the activity.
                startActivityForResult(intent, DownloadConstants.REQUEST_CODE_COLLAPSED_PLAYER)
                activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top)
            }
        }
    }

    /**
     * Disposing ends the subject-driven chain, so no further strip rebuilds reach this fragment.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as? FilesListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Codes 0, 1 and 2 order ascending by modified date, size and name. Codes 3, 4 and 5 order the
     * same keys descending by swapping the operands. Any other code throws IllegalStateException.
     * Names compare with String.compareTo, which is case-sensitive.
     */
    class FileSortComparator(private val sortType: Int) : Comparator<FileManagerItem> {
        override fun compare(fileObject0: FileManagerItem, fileObject1: FileManagerItem): Int {
            return when (sortType) {
                0 -> {
                    return compareValues(fileObject0.modifiedDate, fileObject1.modifiedDate)
                }
                1 -> compareValues(fileObject0.size, fileObject1.size)
                2 -> compareValues(fileObject0.name, fileObject1.name)
                3 -> compareValues(fileObject1.modifiedDate, fileObject0.modifiedDate)
                4 -> compareValues(fileObject1.size, fileObject0.size)
                5 -> compareValues(fileObject1.name, fileObject0.name)
                else -> {
                    throw IllegalStateException()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view lifecycle, so every messageLiveData event reloads the files only
        // while the view exists.
        App.messageLiveData.observe(viewLifecycleOwner, object : Observer<Any?> {
            override fun onChanged(data: Any?) {
                onFilesChanged()
            }
        })
        // Subscriptions added after this line go into the new container, which is the one
        // onDestroy disposes.
        compositeDisposable = CompositeDisposable()
    }

}
