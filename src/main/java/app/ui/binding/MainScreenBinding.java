package app.ui.binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.common.ui.CustomViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the main screen's twenty view references, including the tab layout, view pager, floating
 * action button and RecyclerView. Fields are final and assigned only in the constructor. Ordinal
 * names such as firstImageButton or secondTextView follow the constructor's parameter order.
 * Reordering the parameters without updating every caller would silently bind the wrong view to a
 * field, because views of the same type are type-compatible and the compiler cannot catch the
 * swap.
 */
public final class MainScreenBinding implements t.d0.a {
   public final ConstraintLayout root;
   public final ImageView firstImageView;
   public final Button button;
   public final ConstraintLayout layout;
   public final FloatingActionButton fab;
   public final ImageButton firstImageButton;
   public final ImageButton secondImageButton;
   public final ImageButton thirdImageButton;
   public final ImageView secondImageView;
   public final ImageView thirdImageView;
   public final LinearLayout firstLinearLayout;
   public final RecyclerView recyclerView;
   public final RelativeLayout firstRelativeLayout;
   public final RelativeLayout secondRelativeLayout;
   public final TabLayout tabLayout;
   public final LinearLayout secondLinearLayout;
   public final TextView firstTextView;
   public final TextView secondTextView;
   public final CustomViewPager viewPager;
   public final TextView thirdTextView;

   public MainScreenBinding(ConstraintLayout root, ImageView firstImageView, Button button, ConstraintLayout layout, FloatingActionButton fab, ImageButton firstImageButton, ImageButton secondImageButton, ImageButton thirdImageButton, ImageView secondImageView, ImageView thirdImageView, LinearLayout firstLinearLayout, RecyclerView recyclerView, RelativeLayout firstRelativeLayout, RelativeLayout secondRelativeLayout, TabLayout tabLayout, LinearLayout secondLinearLayout, TextView firstTextView, TextView secondTextView, CustomViewPager viewPager, TextView thirdTextView) {
      this.root = root;
      this.firstImageView = firstImageView;
      this.button = button;
      this.layout = layout;
      this.fab = fab;
      this.firstImageButton = firstImageButton;
      this.secondImageButton = secondImageButton;
      this.thirdImageButton = thirdImageButton;
      this.secondImageView = secondImageView;
      this.thirdImageView = thirdImageView;
      this.firstLinearLayout = firstLinearLayout;
      this.recyclerView = recyclerView;
      this.firstRelativeLayout = firstRelativeLayout;
      this.secondRelativeLayout = secondRelativeLayout;
      this.tabLayout = tabLayout;
      this.secondLinearLayout = secondLinearLayout;
      this.firstTextView = firstTextView;
      this.secondTextView = secondTextView;
      this.viewPager = viewPager;
      this.thirdTextView = thirdTextView;
   }
}
