package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * Holds the player control views. Unlike most bindings here, root is typed as a plain View, so
 * callers get no ConstraintLayout methods from it. The ordinal names follow the constructor's
 * parameter order, so the seven image buttons and three text views are told apart only by
 * position. Keep that order when adding or moving a view.
 */
public final class PlayerControlsBinding implements ViewBinding {
   public final View root;
   public final ConstraintLayout layout;
   public final TextView firstTextView;
   public final ImageButton firstImageButton;
   public final ImageButton secondImageButton;
   public final ImageButton thirdImageButton;
   public final ImageButton fourthImageButton;
   public final TextView secondTextView;
   public final ImageButton fifthImageButton;
   public final DefaultTimeBar timeBar;
   public final ImageButton sixthImageButton;
   public final ImageView imageView;
   public final ImageButton seventhImageButton;
   public final LinearLayout firstLinearLayout;
   public final LinearLayout secondLinearLayout;
   public final TextView thirdTextView;
   public final View view;

   public PlayerControlsBinding(View root, ConstraintLayout layout, TextView firstTextView, ImageButton firstImageButton, ImageButton secondImageButton, ImageButton thirdImageButton, ImageButton fourthImageButton, TextView secondTextView, ImageButton fifthImageButton, DefaultTimeBar timeBar, ImageButton sixthImageButton, ImageView imageView, ImageButton seventhImageButton, LinearLayout firstLinearLayout, LinearLayout secondLinearLayout, TextView thirdTextView, View view) {
      this.root = root;
      this.layout = layout;
      this.firstTextView = firstTextView;
      this.firstImageButton = firstImageButton;
      this.secondImageButton = secondImageButton;
      this.thirdImageButton = thirdImageButton;
      this.fourthImageButton = fourthImageButton;
      this.secondTextView = secondTextView;
      this.fifthImageButton = fifthImageButton;
      this.timeBar = timeBar;
      this.sixthImageButton = sixthImageButton;
      this.imageView = imageView;
      this.seventhImageButton = seventhImageButton;
      this.firstLinearLayout = firstLinearLayout;
      this.secondLinearLayout = secondLinearLayout;
      this.thirdTextView = thirdTextView;
      this.view = view;
   }

   @Override
   public View getRoot() {
      return root;
   }
}
