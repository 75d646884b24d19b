/*
 * Shared base for document list screens: it takes a file list loaded by FileManager, sorts it by
 * the stored SortType, pairs each item with a section title as a DocumentModel and hands the
 * result to the subclass through showDocuments. Adapter callbacks for share, open, rename and
 * delete come back here. Rename and delete go through child dialogs whose listeners call
 * onRenameFile and onDeleteConfirmed, which change the file on disk, send media scan broadcasts
 * and then patch adapter.documents at the given position. The subclass must set adapter before any
 * of these callbacks run, and disposable exists only from onCreate to onDestroy.
 */
package app.downloads.fragment

import org.koin.java.KoinJavaComponent
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import app.files.ui.DatabaseFragment
import app.filebrowser.FileManager
import app.filebrowser.FileScanner
import app.filemanager.DeleteConfirmDialog
import app.filemanager.RenameFileDialog
import app.filemanager.SharingConfirmationDialog
import app.files.adapter.FileAdapter
import app.constants.DocumentModel
import app.constants.SortType
import io.reactivex.disposables.CompositeDisposable
import com.example.savefromNew.App
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.pdf.PdfViewerActivity
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date
import java.util.Locale

abstract class BaseDocumentFragment : DatabaseFragment(),
    FileManager.ListCallback,
    FileAdapter.FileActionListener,
    RenameFileDialog.RenameFileListener,
    DeleteConfirmDialog.OnFileDeleteConfirmListener {

    /**
     * Created in onCreate and disposed in onDestroy, so it cannot take new work after the fragment
     * is destroyed.
     */
    lateinit var disposable: CompositeDisposable
    /**
     * Never assigned in this class; onRenameFile and onDeleteConfirmed read it, so the subclass
     * has to set it before those run.
     */
    lateinit var adapter: FileAdapter
    /**
     * Replaced on each rename request, so onRenameFile always dismisses the most recently created
     * dialog.
     */
    lateinit var renameFileDialogFragment: RenameFileDialog

    // Modes 0-2 sort ascending by date, size and name; modes 3-5 sort descending by the same keys.
    class SortComparator<T>(val mode: Int) : Comparator<T> {
        /**
         * Both arguments are cast to FileManagerItem, so a list of any other type throws
         * ClassCastException, and a mode outside 0 to 5 throws NullPointerException; compareValues
         * puts a null value before a non-null one.
         */
        override fun compare(o: T, o1: T): Int {
            return when (mode) {
                0 -> compareValues(
                    (o as FileManagerItem).modifiedDate,
                    (o1 as FileManagerItem).modifiedDate
                )
                1 -> compareValues((o as FileManagerItem).size, (o1 as FileManagerItem).size)
                2 -> compareValues((o as FileManagerItem).name, (o1 as FileManagerItem).name)
                // Passing o1 first reverses the order: with dates 100 and 200, o1 = 200 compared
                // to o = 100 is positive, so the newer item sorts first.
                3 -> compareValues(
                    (o1 as FileManagerItem).modifiedDate,
                    (o as FileManagerItem).modifiedDate
                )
                4 -> compareValues((o1 as FileManagerItem).size, (o as FileManagerItem).size)
                5 -> compareValues((o1 as FileManagerItem).name, (o as FileManagerItem).name)
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * FileManager.loadDocuments calls this, and DocumentsFragment starts that load on a worker
     * thread, so sorting and model building can happen off the UI thread; nothing happens once the
     * fragment has lost its context.
     */
    override fun onItemsLoaded(list: ArrayList<FileManagerItem>?) {
        if (context != null) {
            val sort = App.storage.sortType
            // A null list or a single item skips sorting; a null list still ends in an empty
            // result below.
            if (list != null && list.size > 1) {
                val mode: Int?
                when (sort) {
                    SortType.NAME -> mode = 5
                    SortType.DATE -> mode = 3
                    SortType.SIZE -> mode = 4
                    SortType.NAME_DESC -> mode = 2
                    SortType.DATE_DESC -> mode = 0
                    SortType.SIZE_DESC -> mode = 1
                    else -> mode = null
                }
                if (mode != null) {
                    list.sortWith(SortComparator(mode))
                }
            }
            val docs =
                ArrayList<DocumentModel>()
            // Items modified on the same day get the same title string, which the list can use as
            // a shared header.
            val simpleDateFormat = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
            if (list != null) {
                for (fileManagerItem in list) {
                    // Name sorts get an empty title, date sorts get the formatted day of
                    // modifiedDate read as epoch milliseconds, and any other type, such as SIZE,
                    // gets the label from getSizeRangeLabel.
                    val title = when (App.storage.sortType) {
                        SortType.NAME, SortType.NAME_DESC -> ""
                        SortType.DATE, SortType.DATE_DESC -> simpleDateFormat.format(
                            Date(fileManagerItem.modifiedDate)
                        )
                        else -> getSizeRangeLabel(fileManagerItem)
                    }
                    docs.add(DocumentModel(title, fileManagerItem))
                }
            }
            // Called even when the list was null, with an empty list, so the subclass still leaves
            // its loading state.
            showDocuments(docs)
        }
    }

    /**
     * PDFs, images, video and audio go through the confirmation dialog with type codes 4, 3, 1 and
     * 2, and everything else goes straight to the system chooser.
     */
    override fun onShareRequested(fileManagerItem: FileManagerItem) {
        val mimeType = FileScanner().getMimeType(fileManagerItem)
        val file = File(fileManagerItem.path)
        // The pdf test compares the extension exactly, so "PDF" falls through to the MIME checks,
        // and every dialog branch also needs a non-null fragmentManager, otherwise the chooser
        // path runs.
        if (fragmentManager != null && fileManagerItem.extension == "pdf") {
            showSharingDialog(4, fileManagerItem)
        } else if (fragmentManager != null && mimeType == "image/*") {
            showSharingDialog(3, fileManagerItem)
        } else if (fragmentManager != null && mimeType == "video/*") {
            showSharingDialog(1, fileManagerItem)
        } else if (fragmentManager != null && mimeType == "audio/*") {
            showSharingDialog(2, fileManagerItem)
        } else {
            // Without a context, nothing is shared.
            context?.let { context ->
                val intent = Intent(
                    Intent.ACTION_SEND,
                    FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file)
                )
                intent.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file)
                )
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file)
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Uri.fromFile produces a file scheme URI, so the type is looked up from the
                // lowercased extension through MimeTypeMap, and an unknown extension leaves the
                // type null.
                val uri = Uri.fromFile(file)
                val type = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                    context.contentResolver.getType(uri)
                } else {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase()
                    )
                }
                intent.type = type
                context.startActivity(
                    Intent.createChooser(
                        intent,
                        context.resources.getString(com.example.savefromNew.R.string.share)
                    )
                )
            }
        }
    }

    /**
     * Cancels any notification tied to this file name before opening the viewer, which receives
     * the path and name in the fileKey and fileName extras.
     */
    override fun onPdfOpened(path: String, name: String) {
        activity?.let {
            cancelNotification(name, it)
        }
        startActivity(
            Intent(activity, PdfViewerActivity::class.java)
                .putExtra("fileKey", path)
                .putExtra("fileName", name)
        )
    }

    /**
     * The position is carried through the dialog back into onDeleteConfirmed.
     */
    override fun onDeleteRequested(fileManagerItem: FileManagerItem, position: Int) {
        DeleteConfirmDialog(
            onFileDeleteConfirmListener = this,
            position = position,
            fileName = fileManagerItem.name
        )
            .show(
                childFragmentManager,
                "dialog_fragment_tag_confirm_delete"
            )
    }

    /**
     * The rename dialog cannot be cancelled, so it closes only on a successful rename.
     */
    override fun onRenameRequested(fileManagerItem: FileManagerItem, position: Int) {
        val fileName = fileManagerItem.name
        renameFileDialogFragment = RenameFileDialog()
        renameFileDialogFragment.isCancelable = false
        renameFileDialogFragment.show(childFragmentManager, "dialog_fragment_tag_rename_file")
        renameFileDialogFragment.arguments = bundleOf(
            "file_name" to fileName,
            "bundle_file_manager_item" to fileManagerItem,
            "bundle_file_manager_position" to position
        )
        renameFileDialogFragment.listener = this
    }

    override fun onRenameFile(fileName: String, fileManagerItem: FileManagerItem, position: Int) {
        // Any listed document that already has the exact, case-sensitive name blocks the rename;
        // the user gets a toast and the dialog stays open.
        if (adapter.documents.firstOrNull { it.document.name == fileName } == null) {
            val file = File(fileManagerItem.path)
            // Only the trailing name is replaced, e.g. path "/sdcard/Download/a.pdf" with name
            // "a.pdf" and new name "b.pdf" gives "/sdcard/Download/b.pdf", so the path must end
            // with the item's name.
            val path = fileManagerItem.path.substring(
                0,
                fileManagerItem.path.length - fileManagerItem.name.length
            ) + fileName
            val newFile = File(path)
            // The item and list are updated only if renameTo succeeds.
            if (!file.renameTo(newFile)) {
                // On failure the dialog closes and the item, list and disk stay unchanged.
                renameFileDialogFragment.dismiss()
                return
            }
            // Both paths are scanned so the media index sees the new file and the removal of the
            // old one.
            scanMediaFile(newFile.path)
            scanMediaFile(fileManagerItem.path)
            // The same item object is updated and written back at its position, so only that row
            // is rebound.
            fileManagerItem.name = fileName
            fileManagerItem.path = newFile.path
            adapter.documents[position].document = fileManagerItem
            adapter.notifyItemChanged(position)
            renameFileDialogFragment.dismiss()
        } else {
            if (renameFileDialogFragment.activity != null) {
                // The toast is posted on the dialog's activity UI thread, and only while the
                // dialog is still attached.
                renameFileDialogFragment.requireActivity().runOnUiThread {
                    Toast.makeText(
                        context,
                        renameFileDialogFragment.requireActivity().resources.getString(
                            com.example.savefromNew.R.string.such_file_name_already_exists
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposable = CompositeDisposable()
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }

    override fun onDeleteConfirmed(position: Int) {
        // The file is read from the adapter row here because the row is removed at the end of this
        // method.
        val file = File(adapter.documents[position].document.path ?: "")
        context?.let { context ->
            val database = KoinJavaComponent.get(Database::class.java)
            val notificationDao = database.getFileLocalNotificationDao()
            val notification = notificationDao.findByName(file.name)
            // A stored record for this file name means an alarm was scheduled. The PendingIntent
            // must match it by request code (notification.status) and receiver to cancel it.
            if (notification != null) {
                val pendingIntent = PendingIntent.getBroadcast(
                    context, notification.status,
                    Intent(
                        context,
                        LocalNotificationBroadcastReceiver::class.java
                    ), PendingIntent.FLAG_UPDATE_CURRENT
                )
                (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                    pendingIntent
                )
                notificationDao.delete(notification)
            }
        }
        // Deletion is tried in up to three ways and stops once the file is gone: the plain path,
        // then the canonical path, then Context.deleteFile with the bare name, which only reaches
        // files in the app's private files directory.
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
        // The scan and the row removal run whether or not the file was actually deleted.
        scanMediaFile(adapter.documents[position].document.path)
        adapter.documents.removeAt(position)
        adapter.notifyItemRemoved(position)
    }

    fun scanMediaFile(path: String?) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = Uri.parse("file://$path")
        activity?.let {
            it.sendBroadcast(mediaScanIntent)
        }

    }

    /**
     * The dialog gets the item, a File for its path and the type code chosen in onShareRequested;
     * requireFragmentManager throws when the fragment is not attached, and onShareRequested checks
     * fragmentManager before calling this.
     */
    fun showSharingDialog(fileType: Int, fileManagerItem: FileManagerItem) {
        val sharingConfirmationDialog = SharingConfirmationDialog()
        sharingConfirmationDialog.fileItem = fileManagerItem
        sharingConfirmationDialog.file = File(fileManagerItem.path)
        sharingConfirmationDialog.fileType = fileType
        sharingConfirmationDialog.show(
            requireFragmentManager(),
            "dialog_fragment_tag_confirm_sharing"
        )
    }

    /**
     * Receives the sorted, titled models, possibly on a worker thread, so implementations switch
     * to the UI thread themselves, as DocumentsFragment does.
     */
    abstract fun showDocuments(documents: List<DocumentModel>)
}
