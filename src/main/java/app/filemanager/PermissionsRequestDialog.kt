package app.filemanager

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.example.savefromNew.R

/**
 * Explains why the app asks for storage; "Got it" hands the request code in the
 * permissions_request_code argument to the host, which then asks the system.
 */
class PermissionsRequestDialog : DialogFragment() {

    interface OnGotItClickListener {
        fun onGotItClick(requestCode: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.permissions_request_message)
            .setPositiveButton(R.string.got_it) { _, _ ->
                (activity as? OnGotItClickListener)?.onGotItClick(requireArguments().getInt("permissions_request_code"))
            }
            .create()
}
