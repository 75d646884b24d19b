/*
 * Holds the update notice's button, image, title and description under a ConstraintLayout root,
 * built by bind from the root's subtree.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;

import com.example.savefromNew.R;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class PromptBinding implements ViewBinding {
   public final ConstraintLayout root;
   public final Button btnUpdate;
   public final ImageView ivUpdate;
   public final TextView tvTitle;
   public final TextView tvDescription;

   public PromptBinding(ConstraintLayout root, Button btnUpdate, ImageView ivUpdate, TextView tvTitle, TextView tvDescription) {
      this.root = root;
      this.btnUpdate = btnUpdate;
      this.ivUpdate = ivUpdate;
      this.tvTitle = tvTitle;
      this.tvDescription = tvDescription;
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }

   /** Binds activity_update_notice. */
   public static PromptBinding bind(View root) {
      // There is no presence check, so an id that is not found stores null in its field. Each
      // result is cast to its parameter type by inference, and root must itself be a
      // ConstraintLayout.
      return new PromptBinding((ConstraintLayout) root, root.findViewById(R.id.btn_update), root.findViewById(R.id.iv_update),
              root.findViewById(R.id.tv_title), root.findViewById(R.id.tv_description));
   }
}
