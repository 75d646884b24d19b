/*
 * Dialog that asks for a folder name and creates that folder under external storage, inside the
 * file manager's current path. OK refuses an empty name and hides the keyboard. It then hands
 * control to the listener, which is cast to FileManagerFragment and checked for a folder of the
 * same name before anything is created. After creation, the listener's path change fires with the
 * parent path relative to storage, and the dialog closes; otherwise an already-exists message is
 * shown.
 */
package app.filemanager

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.filebrowser.DirectoryCache
import com.example.savefromNew.R
import java.io.File

class CreateDirectoryDialog : DialogFragment() {

    private lateinit var etDirectoryName: EditText
    /**
     * Null until the caller sets it after newInstance. Every create step runs inside
     * listener?.apply, so while it is null, OK only hides the keyboard.
     */
    var listener: CreateDirectoryListener? = null

    interface CreateDirectoryListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.setCanceledOnTouchOutside(true)
        val view = inflater.inflate(
            R.layout.fragment_dialog_create_direcory,
            null
        )
        etDirectoryName = view.findViewById(R.id.edit_text_directory_name)
        view.findViewById<View>(R.id.text_view_ok).setOnClickListener {
            // Only a zero-length name is refused; a name made only of spaces passes.
            if (etDirectoryName.text.isEmpty()) {
                Toast.makeText(
                    activity,
                    R.string.directory_name_cannot_be_empty,
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            hideKeyboard(this@CreateDirectoryDialog)
            listener?.apply {
                val name = etDirectoryName.text.toString()
                // The listener is the file manager screen; a folder is only created if none with this name exists there.
                val create: Boolean =
                    (this as FileManagerFragment).fileItems.none { fileManagerItem -> fileManagerItem.mExtension == "folder" && fileManagerItem.mName == name }
                // The match is exact and case-sensitive and counts only entries whose mExtension
                // is "folder", so a plain file with the same name does not block creation. Any
                // listener that is not a FileManagerFragment makes the cast above throw.
                if (create) {
                    // The path is root + "/" + currentPath + "/" + name; a folder that already
                    // exists is left as it is.
                    val folder = File(Environment.getExternalStorageDirectory()
                        .toString() + "/" + currentPath + "/" + name)
                    if (!folder.exists()) {
                        folder.mkdir()
                    }
                    if (listener != null) {
                        // The +1 also drops the slash after the root. With a root of
                        // "/storage/emulated/0" (19 chars) the offset is 20, so
                        // "/storage/emulated/0/Download" becomes "Download"; parentPath must start
                        // with the root and a slash.
                        val externalStorageDirectoryLength: Int =
                            Environment.getExternalStorageDirectory().toString().length + 1

                        listener?.onPathChanged(
                            parentPath.substring(externalStorageDirectoryLength),
                            null
                        )
                    }
                    DirectoryCache(activity)
                    createDirectoryDialog.dismiss()
                } else {
                    // If either receiver is null, no message is shown.
                    createDirectoryDialog?.apply {
                        activity?.apply {
                            runOnUiThread {
                                showAlreadyExistsMessage()
                            }
                        }
                    }
                }
            }
        }
        view.findViewById<View>(R.id.text_view_cancel).setOnClickListener {
            hideKeyboard(this@CreateDirectoryDialog)
            dismiss()
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(fragmentManager: FragmentManager): CreateDirectoryDialog {
            val frag = CreateDirectoryDialog()
            frag.isCancelable = false
            frag.show(fragmentManager, "dialog_fragment_tag_create_directory")
            return frag
        }

        private fun hideKeyboard(dialog: CreateDirectoryDialog) {
            if (dialog.activity != null) {
                val inputManager =
                    dialog.requireActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                inputManager.hideSoftInputFromWindow(dialog.etDirectoryName.windowToken, 0)
            }
        }
    }
}
