package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the prompt screen's views: one button, one image and two text views under root. Every
 * field is final and set once.
 */
public final class PromptBinding implements t.d0.a {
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
}
