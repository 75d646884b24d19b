/*
 * Handles the PDF viewer's two toolbar taps, choosing the behaviour by an integer code and casting
 * the stored target to PdfViewerActivity on each click.
 */
package com.example.savefromNew.pdf

import android.app.AlertDialog
import android.view.View
import com.example.savefromNew.R
import pdfviewer.PdfMenuListener
import android.text.Html

// action 0: back arrow, action 1: edit button
class ButtonClickListener(private val action: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> (target as PdfViewerActivity).onBackPressed()
            1 -> {
                val activity = target as PdfViewerActivity
                // The dialog's message is rendered from an HTML string resource; only the positive
                // button has a listener, PdfMenuListener, while cancel just dismisses the dialog.
                AlertDialog.Builder(activity)
                    .setTitle(R.string.pdf_edit_title)
                    .setPositiveButton(R.string.buy, PdfMenuListener(activity))
                    .setNegativeButton(R.string.cancel, null)
                    .setMessage(Html.fromHtml(activity.getString(R.string.pdf_edit_desc), Html.FROM_HTML_MODE_LEGACY))
                    .create()
                    .show()
            }
            else -> throw NullPointerException()
        }
    }

}
