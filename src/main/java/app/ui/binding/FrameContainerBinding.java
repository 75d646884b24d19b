/*
 * Holds a frame layout screen's views: the root frame, a blocker view, a content container and a
 * banner container. All are fixed at construction, and getRoot returns root.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.FrameLayout;

public final class FrameContainerBinding implements ViewBinding {
   public final FrameLayout root;
   public final View blocker;
   public final FrameLayout container;
   public final FrameLayout flBannerContainer;

   public FrameContainerBinding(FrameLayout root, View blocker, FrameLayout container, FrameLayout flBannerContainer) {
      this.root = root;
      this.blocker = blocker;
      this.container = container;
      this.flBannerContainer = flBannerContainer;
   }

   @Override
   public FrameLayout getRoot() {
      return root;
   }
}
