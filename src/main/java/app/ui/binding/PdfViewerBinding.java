package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Holds the PDF viewer screen's views. root is the top-level layout, and layout is a separate
 * nested ConstraintLayout; both are fixed at construction.
 */
public final class PdfViewerBinding implements ViewBinding {
   public final ConstraintLayout root;
   public final ConstraintLayout layout;
   public final ImageView firstImageView;
   public final ImageView secondImageView;
   public final PDFView pdfView;
   public final TextView firstTextView;
   public final TextView secondTextView;

   public PdfViewerBinding(ConstraintLayout root, ConstraintLayout layout, ImageView firstImageView, ImageView secondImageView, PDFView pdfView, TextView firstTextView, TextView secondTextView) {
      this.root = root;
      this.layout = layout;
      this.firstImageView = firstImageView;
      this.secondImageView = secondImageView;
      this.pdfView = pdfView;
      this.firstTextView = firstTextView;
      this.secondTextView = secondTextView;
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }
}
