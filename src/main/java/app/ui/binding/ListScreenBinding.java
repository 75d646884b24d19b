package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a list screen under a FrameLayout root: a button, a nested frame, two images, two linear
 * layouts, a relative layout, a text view and the RecyclerView. References are final and never
 * reassigned.
 */
public final class ListScreenBinding implements ViewBinding {
   public final FrameLayout root;
   public final Button button;
   public final FrameLayout frameLayout;
   public final ImageView firstImageView;
   public final ImageView secondImageView;
   public final LinearLayout firstLinearLayout;
   public final LinearLayout secondLinearLayout;
   public final RecyclerView recyclerView;
   public final RelativeLayout relativeLayout;
   public final TextView textView;

   public ListScreenBinding(FrameLayout root, Button button, FrameLayout frameLayout, ImageView firstImageView, ImageView secondImageView, LinearLayout firstLinearLayout, LinearLayout secondLinearLayout, RecyclerView recyclerView, RelativeLayout relativeLayout, TextView textView) {
      this.root = root;
      this.button = button;
      this.frameLayout = frameLayout;
      this.firstImageView = firstImageView;
      this.secondImageView = secondImageView;
      this.firstLinearLayout = firstLinearLayout;
      this.secondLinearLayout = secondLinearLayout;
      this.recyclerView = recyclerView;
      this.relativeLayout = relativeLayout;
      this.textView = textView;
   }

   @Override
   public FrameLayout getRoot() {
      return root;
   }
}
