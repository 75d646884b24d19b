package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the same set of views as RecyclerScreenBinding, except that a plain View takes the place
 * of the button. All fields are final.
 */
public final class RecyclerContainerBinding implements ViewBinding {
   public final FrameLayout root;
   public final View view;
   public final FrameLayout frameLayout;
   public final LinearLayout firstLinearLayout;
   public final LinearLayout secondLinearLayout;
   public final RecyclerView recyclerView;

   public RecyclerContainerBinding(FrameLayout root, View view, FrameLayout frameLayout, LinearLayout firstLinearLayout, LinearLayout secondLinearLayout, RecyclerView recyclerView) {
      this.root = root;
      this.view = view;
      this.frameLayout = frameLayout;
      this.firstLinearLayout = firstLinearLayout;
      this.secondLinearLayout = secondLinearLayout;
      this.recyclerView = recyclerView;
   }

   @Override
   public FrameLayout getRoot() {
      return root;
   }
}
