/*
 * Holds the onboarding screen's views under a ConstraintLayout root: the swipe button, the page
 * indicator, the close text and the view pager. All are fixed at construction.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.savefromNew.common.ui.CustomViewPager;
import com.rd.PageIndicatorView;

public final class OnboardingBinding implements ViewBinding {
   public final ConstraintLayout root;
   public final Button btnSwipe;
   public final PageIndicatorView pageIndicator;
   public final TextView tvClose;
   public final CustomViewPager viewPager;

   /**
    * There are no checks; each view is stored exactly as passed.
    */
   public OnboardingBinding(ConstraintLayout root, Button btnSwipe, PageIndicatorView pageIndicator, TextView tvClose, CustomViewPager viewPager) {
      this.root = root;
      this.btnSwipe = btnSwipe;
      this.pageIndicator = pageIndicator;
      this.tvClose = tvClose;
      this.viewPager = viewPager;
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }
}
