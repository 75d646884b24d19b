/*
 * Holds the audio tab's views under a FrameLayout root: the download button, the banner container,
 * the empty and loading layouts, and a RecyclerView. It is built either directly or through bind,
 * which looks each view up by id and fails on the first one missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.R;

public final class RecyclerScreenBinding implements ViewBinding {
   public final FrameLayout root;
   public final Button btnDownloadAudio;
   public final FrameLayout flBannerContainer;
   public final LinearLayout llEmptyState;
   public final LinearLayout llLoading;
   public final RecyclerView recyclerView;

   public RecyclerScreenBinding(FrameLayout root, Button btnDownloadAudio, FrameLayout flBannerContainer, LinearLayout llEmptyState, LinearLayout llLoading, RecyclerView recyclerView) {
      this.root = root;
      this.btnDownloadAudio = btnDownloadAudio;
      this.flBannerContainer = flBannerContainer;
      this.llEmptyState = llEmptyState;
      this.llLoading = llLoading;
      this.recyclerView = recyclerView;
   }

   /**
    * Binds the audio tab (fragment_audios) by its view ids; throws naming the first id missing.
    */
   public static RecyclerScreenBinding bind(View root) {
      // Positions match the constructor's parameters after root. views[0] is the Button, and
      // views[2] and views[3] are the empty and loading LinearLayouts. Keep both lists in the same
      // order.
      int[] ids = {R.id.btn_download_audio, R.id.fl_banner_container, R.id.ll_empty_state, R.id.ll_loading, R.id.recycler_view};
      View[] views = new View[ids.length];
      for (int i = 0; i < ids.length; i++) {
         views[i] = root.findViewById(ids[i]);
         if (views[i] == null) {
            // If any id is absent, no binding is returned.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
         }
      }
      // root is cast without a lookup, so it must itself be a FrameLayout.
      return new RecyclerScreenBinding((FrameLayout) root, (Button) views[0], (FrameLayout) views[1], (LinearLayout) views[2],
              (LinearLayout) views[3], (RecyclerView) views[4]);
   }

   @Override
   public FrameLayout getRoot() {
      return root;
   }
}
