/*
 * Yes/no dialog that shows a file name. On delete it reports the position it was built with to its
 * listener, then closes; cancel closes without a callback.
 */
package app.filemanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.savefromNew.R

/**
 * Constructor arguments are not saved in arguments; a dialog the system rebuilds from the default
 * constructor has no file to delete and its delete only closes it.
 */
class DeleteConfirmDialog(
    private val onFileDeleteConfirmListener: OnFileDeleteConfirmListener = object : OnFileDeleteConfirmListener { override fun onDeleteConfirmed(position: Int) {} },
    private val position: Int = -1,
    private val fileName: String = ""
) : DialogFragment() {

    // Receives only the position given at construction, so the caller maps it back to its own
    // item.
    interface OnFileDeleteConfirmListener {
        fun onDeleteConfirmed(position: Int)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_dialog_confirm_delete,
            null
        )
        view.findViewById<TextView>(R.id.text_view_cancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.text_view_delete).setOnClickListener {
            onFileDeleteConfirmListener.onDeleteConfirmed(
                position
            )
            // The listener runs before dismiss, while the dialog is still shown.
            dismiss()
        }
        val textView = view.findViewById<TextView>(R.id.text_view_file_name)
        // A dialog rebuilt by the system shows an empty name here.
        textView.text = fileName
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
