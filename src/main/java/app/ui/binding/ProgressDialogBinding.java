package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the progress dialog's views: a progress bar and two text views under root, fixed at
 * construction.
 */
public final class ProgressDialogBinding implements t.d0.a {
   public final ConstraintLayout root;
   public final ProgressBar progressBar;
   public final TextView firstTextView;
   public final TextView secondTextView;

   public ProgressDialogBinding(ConstraintLayout root, ProgressBar progressBar, TextView firstTextView, TextView secondTextView) {
      this.root = root;
      this.progressBar = progressBar;
      this.firstTextView = firstTextView;
      this.secondTextView = secondTextView;
   }
}
