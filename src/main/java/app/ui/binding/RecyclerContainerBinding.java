/*
 * Holds a list container's views under a FrameLayout root: a blocker view, a banner container, the
 * empty and loading layouts, and a RecyclerView.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerContainerBinding implements ViewBinding {
   public final FrameLayout root;
   public final View blocker;
   public final FrameLayout flBannerContainer;
   public final LinearLayout llEmptyState;
   public final LinearLayout llLoading;
   public final RecyclerView recyclerView;

   /**
    * The two LinearLayout parameters are adjacent, so swapping them at a call site still compiles.
    */
   public RecyclerContainerBinding(FrameLayout root, View blocker, FrameLayout flBannerContainer, LinearLayout llEmptyState, LinearLayout llLoading, RecyclerView recyclerView) {
      this.root = root;
      this.blocker = blocker;
      this.flBannerContainer = flBannerContainer;
      this.llEmptyState = llEmptyState;
      this.llLoading = llLoading;
      this.recyclerView = recyclerView;
   }

   @Override
   public FrameLayout getRoot() {
      return root;
   }
}
