package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Holds the PDF viewer screen's views. root is the top-level layout, and constraintLayout3 is a
 * separate nested ConstraintLayout; both are fixed at construction.
 */
public final class PdfViewerBinding implements ViewBinding {
   public final ConstraintLayout root;
   public final ConstraintLayout constraintLayout3;
   public final ImageView ivArrowBack;
   public final ImageView ivEdit;
   public final PDFView pdfView;
   public final TextView tvPage;
   public final TextView tvTitle;

   public PdfViewerBinding(ConstraintLayout root, ConstraintLayout constraintLayout3, ImageView ivArrowBack, ImageView ivEdit, PDFView pdfView, TextView tvPage, TextView tvTitle) {
      this.root = root;
      this.constraintLayout3 = constraintLayout3;
      this.ivArrowBack = ivArrowBack;
      this.ivEdit = ivEdit;
      this.pdfView = pdfView;
      this.tvPage = tvPage;
      this.tvTitle = tvTitle;
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }
}
