/*
 * Confirmation dialog for sharing one file. The dialog shows the item's name, and Share builds an
 * ACTION_SEND intent for a FileProvider content URI and opens the system chooser. newInstance sets
 * the plain properties that onCreateDialog and share read; they are not kept in fragment
 * arguments.
 */
package app.filemanager

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import java.io.File

/**
 * Asks before a file leaves the app; Share hands it to the chooser through the FileProvider.
 * fileType: 1 video, 2 audio, 3 image, 4 PDF.
 */
class SharingConfirmationDialog : DialogFragment() {
    var fileItem: FileManagerItem? = null
    var file: File? = null
    var fileType = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.share)
            .setMessage(fileItem?.mName)
            .setPositiveButton(R.string.share) { _, _ -> share() }
            .setNegativeButton(R.string.cancel, null)
            .create()

    private fun share() {
        // Without an item, Share does nothing. When file is unset, the item's mPath is used
        // instead.
        val item = fileItem ?: return
        val uri = FileProvider.getUriForFile(requireContext(), "com.example.savefromNew.provider", file ?: File(item.mPath))
        val intent = Intent(Intent.ACTION_SEND)
            .setType(when (fileType) { 1 -> "video/*"; 2 -> "audio/*"; 3 -> "image/*"; else -> "application/pdf" })
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(R.string.share)))
    }

    companion object {
        @JvmStatic
        fun newInstance(fileItem: FileManagerItem, fileType: Int) = SharingConfirmationDialog().also {
            it.fileItem = fileItem
            it.file = File(fileItem.mPath)
            it.fileType = fileType
        }
    }
}
