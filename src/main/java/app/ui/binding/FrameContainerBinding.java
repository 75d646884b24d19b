package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a FrameLayout root with two nested frame layouts and one plain view, all final.
 */
public final class FrameContainerBinding implements ViewBinding {
   public final FrameLayout root;
   public final View view;
   public final FrameLayout firstFrameLayout;
   public final FrameLayout secondFrameLayout;

   public FrameContainerBinding(FrameLayout root, View view, FrameLayout firstFrameLayout, FrameLayout secondFrameLayout) {
      this.root = root;
      this.view = view;
      this.firstFrameLayout = firstFrameLayout;
      this.secondFrameLayout = secondFrameLayout;
   }

   @Override
   public FrameLayout getRoot() {
      return root;
   }
}
