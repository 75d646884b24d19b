/*
 * Builds the PDF viewer's view binding from an activity's root view by looking up six child views
 * by ID, one after another. Each lookup runs only when every earlier lookup found its view. The
 * first missing view stops the chain and ends in an exception that names it.
 */
package com.example.savefromNew.pdf

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.savefromNew.R
import app.ui.binding.PdfViewerBinding as ActivityPdfViewerBinding
import com.github.barteksc.pdfviewer.PDFView
import by.kirich1409.viewbindingdelegate.internal.findRootView

class BindingFactory : (ComponentActivity) -> ActivityPdfViewerBinding {

    override fun invoke(activity: ComponentActivity): ActivityPdfViewerBinding {
        val v: View = findRootView(activity)
        // id always holds the ID of the lookup about to run, so after a failed lookup it still
        // names the missing view; for example, if iv_edit is absent, id stays R.id.iv_edit.
        var id = R.id.constraintLayout3
        val c3 = v.findViewById<ConstraintLayout>(R.id.constraintLayout3)
        if (c3 != null) {
            id = R.id.iv_arrow_back
            val ivArrowBack = v.findViewById<ImageView>(R.id.iv_arrow_back)
            if (ivArrowBack != null) {
                id = R.id.iv_edit
                val ivEdit = v.findViewById<ImageView>(R.id.iv_edit)
                if (ivEdit != null) {
                    id = R.id.pdf_view
                    val pdfView = v.findViewById<PDFView>(R.id.pdf_view)
                    if (pdfView != null) {
                        id = R.id.tv_page
                        val pagetv = v.findViewById<TextView>(R.id.tv_page)
                        if (pagetv != null) {
                            id = R.id.tv_title
                            val titleTv = v.findViewById<TextView>(R.id.tv_title)
                            if (titleTv != null) {
                                // The root view itself is cast to ConstraintLayout and passed
                                // first, followed by the found children in lookup order.
                                return ActivityPdfViewerBinding(
                                    v as ConstraintLayout,
                                    c3,
                                    ivArrowBack,
                                    ivEdit,
                                    pdfView,
                                    pagetv,
                                    titleTv
                                )
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name for the message.
        val name = v.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }
}
