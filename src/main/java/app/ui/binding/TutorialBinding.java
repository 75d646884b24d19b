/*
 * Binds the tutorial screen's views, either through the constructor or through bind, which finds
 * each view by id under a ConstraintLayout root. bind's id array and the constructor's parameters
 * share one order, with views[k] passed as argument k + 1. A missing id stops bind with an
 * exception that names it.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.savefromNew.R;

/**
 * Holds the browser screen's views: the WebView, an EditText, a button, an image, a linear layout,
 * three relative layouts and two text views under root, each named after its view id.
 */
public final class TutorialBinding implements ViewBinding {
   public final ConstraintLayout root;
   public final Button btnDownload;
   public final EditText etUrl;
   public final ImageView ivHome;
   public final LinearLayout llDownloadButtons;
   public final RelativeLayout rlFirstTooltip;
   public final RelativeLayout rlSecondTooltip;
   public final RelativeLayout rlThirdTooltip;
   public final TextView tvFirstTooltip;
   public final TextView tvSecondTooltip;
   public final WebView webView;

   /**
    * Views are stored exactly as passed, with no null or type checks.
    */
   public TutorialBinding(ConstraintLayout root, Button btnDownload, EditText etUrl, ImageView ivHome, LinearLayout llDownloadButtons, RelativeLayout rlFirstTooltip, RelativeLayout rlSecondTooltip, RelativeLayout rlThirdTooltip, TextView tvFirstTooltip, TextView tvSecondTooltip, WebView webView) {
      this.root = root;
      this.btnDownload = btnDownload;
      this.etUrl = etUrl;
      this.ivHome = ivHome;
      this.llDownloadButtons = llDownloadButtons;
      this.rlFirstTooltip = rlFirstTooltip;
      this.rlSecondTooltip = rlSecondTooltip;
      this.rlThirdTooltip = rlThirdTooltip;
      this.tvFirstTooltip = tvFirstTooltip;
      this.tvSecondTooltip = tvSecondTooltip;
      this.webView = webView;
   }

   /**
    * Binds the tutorial screen (fragment_tutorial) by its view ids; throws naming the first id
    * missing.
    */
   public static TutorialBinding bind(View root) {
      // There are ten ids. For example, rl_third_tooltip at index 6 is cast to RelativeLayout and
      // becomes rlThirdTooltip, and web_view at index 9 becomes webView. The three RelativeLayouts
      // sit at indices 4 to 6, so swapping their ids would still cast cleanly but bind the wrong
      // tooltip.
      int[] ids = {R.id.btn_download, R.id.et_url, R.id.iv_home, R.id.ll_download_buttons, R.id.rl_first_tooltip,
              R.id.rl_second_tooltip, R.id.rl_third_tooltip, R.id.tv_first_tooltip, R.id.tv_second_tooltip, R.id.web_view};
      View[] views = new View[ids.length];
      for (int i = 0; i < ids.length; i++) {
         views[i] = root.findViewById(ids[i]);
         if (views[i] == null) {
            // getResourceName returns package:type/entry. Ids after the missing one are not
            // checked.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
         }
      }
      // root is cast directly, so it must be a ConstraintLayout.
      return new TutorialBinding((ConstraintLayout) root, (Button) views[0], (EditText) views[1], (ImageView) views[2],
              (LinearLayout) views[3], (RelativeLayout) views[4], (RelativeLayout) views[5], (RelativeLayout) views[6],
              (TextView) views[7], (TextView) views[8], (WebView) views[9]);
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }
}
