/*
 * Dialog for renaming one file manager entry. It reads the current name, the item and its list
 * position from arguments and prefills the field with the name. On OK it strips forbidden
 * characters and passes the new name, the item and the position to the listener. OK does not close
 * the dialog itself, while cancel hides the keyboard and dismisses.
 */
package app.filemanager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem

class RenameFileDialog() : DialogFragment() {

    interface RenameFileListener {
        fun onRenameFile(filename: String, fileManagerItem: FileManagerItem, position: Int)
    }

    private lateinit var fileManagerItem: FileManagerItem
    private var position = 0
    private var fileName: String? = null
    /**
     * Set by the caller after newInstance; while it is null, OK only hides the keyboard.
     */
    var listener: RenameFileListener? = null
    private var etFileName: EditText? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.setCanceledOnTouchOutside(true)
        val view = inflater.inflate(
            R.layout.fragment_dialog_rename_file,
            null
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing name or item throws. For the position, getInt falls back to 0, so that throw
        // fires only when there are no arguments at all.
        fileName = arguments?.getString("file_name") ?: throw IllegalArgumentException()
        fileManagerItem =
            arguments?.getParcelable("bundle_file_manager_item") ?: throw IllegalArgumentException()
        position = arguments?.getInt("bundle_file_manager_position") ?: throw IllegalArgumentException()
        etFileName = view.findViewById(R.id.edit_text_file_name)
        etFileName?.setText(fileName)
        view.findViewById<TextView>(R.id.text_view_ok).setOnClickListener {
            val text = etFileName?.text?.toString()
            // The check runs on the raw text, so a name made only of stripped characters, such as
            // "??", passes here and reaches the listener as an empty string.
            if (text.isNullOrEmpty()) {
                Toast.makeText(activity, R.string.filename_cannot_be_empty, Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            hideKeyboard(this@RenameFileDialog)
            listener?.apply {
                // each of these characters is removed wherever it stands
                val filename = etFileName?.text?.toString()?.replace(Regex("[!'*?#<>/~]"), "") ?: ""
                // For example, "my?file#1" is passed on as "myfile1".
                onRenameFile(filename, fileManagerItem, position)
            }
        }
        view.findViewById<TextView>(R.id.text_view_cancel).setOnClickListener {
            hideKeyboard(this@RenameFileDialog)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic fun newInstance(
            fileName: String,
            fragmentManager: FragmentManager,
            fileManagerItem: FileManagerItem,
            position: Int
        ): RenameFileDialog {
            val f = RenameFileDialog()
            f.isCancelable = false
            // show commits its transaction asynchronously, so the arguments set just below are in
            // place before onViewCreated reads them.
            f.show(fragmentManager, "dialog_fragment_tag_rename_file")
            val b = bundleOf(
                "file_name" to fileName,
                "bundle_file_manager_item" to fileManagerItem,
                "bundle_file_manager_position" to position
            )
            f.arguments = b
            return f
        }

        private fun hideKeyboard(dialog: RenameFileDialog) {
            if (dialog.activity != null) {
                val inputManager =
                    dialog.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(dialog.etFileName?.windowToken, 0)
            }
        }
    }
}
