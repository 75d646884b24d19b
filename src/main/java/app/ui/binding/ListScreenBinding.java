/*
 * Holds a list screen's views under a FrameLayout root returned by getRoot: the download button,
 * the banner container, the empty, loading and tooltip views, and a RecyclerView.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ListScreenBinding implements ViewBinding {
   public final FrameLayout root;
   public final Button btnDownloadVideo;
   public final FrameLayout flBannerContainer;
   public final ImageView ivArrow;
   public final ImageView ivTooltipClose;
   public final LinearLayout llEmptyState;
   public final LinearLayout llLoading;
   public final RecyclerView recyclerView;
   public final RelativeLayout rlTooltip;
   public final TextView tvTooltipTitle;

   /**
    * Each argument is stored as given, with no null or type checks. The two ImageViews and the two
    * LinearLayouts are adjacent, so swapping them at a call site compiles but binds the wrong
    * view.
    */
   public ListScreenBinding(FrameLayout root, Button btnDownloadVideo, FrameLayout flBannerContainer, ImageView ivArrow, ImageView ivTooltipClose, LinearLayout llEmptyState, LinearLayout llLoading, RecyclerView recyclerView, RelativeLayout rlTooltip, TextView tvTooltipTitle) {
      this.root = root;
      this.btnDownloadVideo = btnDownloadVideo;
      this.flBannerContainer = flBannerContainer;
      this.ivArrow = ivArrow;
      this.ivTooltipClose = ivTooltipClose;
      this.llEmptyState = llEmptyState;
      this.llLoading = llLoading;
      this.recyclerView = recyclerView;
      this.rlTooltip = rlTooltip;
      this.tvTooltipTitle = tvTooltipTitle;
   }

   @Override
   public FrameLayout getRoot() {
      return root;
   }
}
