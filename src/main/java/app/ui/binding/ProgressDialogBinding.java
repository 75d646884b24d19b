/*
 * Holds the update-progress dialog's progress bar and two text views under a ConstraintLayout
 * root, built by bind from the root's subtree.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;

import com.example.savefromNew.R;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProgressDialogBinding implements ViewBinding {
   public final ConstraintLayout root;
   public final ProgressBar pbDownloading;
   public final TextView tvProgress;
   public final TextView tvTitle;

   public ProgressDialogBinding(ConstraintLayout root, ProgressBar pbDownloading, TextView tvProgress, TextView tvTitle) {
      this.root = root;
      this.pbDownloading = pbDownloading;
      this.tvProgress = tvProgress;
      this.tvTitle = tvTitle;
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }

   /** Binds activity_update_process. */
   public static ProgressDialogBinding bind(View root) {
      // Unlike the checked bind methods, this one leaves a field null when its id is missing
      // instead of throwing. findViewById's result is inferred to each parameter type, so a view
      // of another class throws ClassCastException.
      return new ProgressDialogBinding((ConstraintLayout) root, root.findViewById(R.id.pb_downloading),
              root.findViewById(R.id.tv_progress), root.findViewById(R.id.tv_title));
   }
}
