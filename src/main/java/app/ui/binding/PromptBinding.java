package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;

import com.example.savefromNew.R;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the prompt screen's views: one button, one image and two text views under root. Every
 * field is final and set once.
 */
public final class PromptBinding implements ViewBinding {
   public final ConstraintLayout root;
   public final Button button;
   public final ImageView imageView;
   public final TextView firstTextView;
   public final TextView secondTextView;

   public PromptBinding(ConstraintLayout root, Button button, ImageView imageView, TextView firstTextView, TextView secondTextView) {
      this.root = root;
      this.button = button;
      this.imageView = imageView;
      this.firstTextView = firstTextView;
      this.secondTextView = secondTextView;
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }

   /** Binds activity_update_notice. */
   public static PromptBinding bind(View root) {
      return new PromptBinding((ConstraintLayout) root, root.findViewById(R.id.btn_update), root.findViewById(R.id.iv_update),
              root.findViewById(R.id.tv_title), root.findViewById(R.id.tv_description));
   }
}
