/*
 * Answers any dialog click, whatever its index, with a long "coming soon" snackbar on the PDF
 * viewer's root view.
 */
package pdfviewer

import android.content.DialogInterface
import com.example.savefromNew.R
import com.example.savefromNew.pdf.PdfViewerActivity
import com.google.android.material.snackbar.Snackbar

class PdfMenuListener(val activity: PdfViewerActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        Snackbar.make(activity.binding.root, R.string.coming_soon, Snackbar.LENGTH_LONG).show()
    }
}
