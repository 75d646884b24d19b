/*
 * Binds the categories screen's views into one object, either through the constructor or through
 * bind, which looks each view up by id under a given root. bind keeps the id array in step with
 * the constructor's argument order: the view found for ids[k] becomes argument k + 1, after root.
 * Lookup stops at the first missing id with an exception, so bind never returns a half-filled
 * binding.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.R;
import com.example.savefromNew.common.ui.CustomViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the main screen's twenty view references, including the tab layout, view pager, floating
 * action button and RecyclerView, each named after its view id. Fields are final and assigned only
 * in the constructor. Reordering the parameters without updating every caller would silently bind the wrong view to a
 * field, because views of the same type are type-compatible and the compiler cannot catch the
 * swap.
 */
public final class MainScreenBinding implements ViewBinding {
   public final ConstraintLayout root;
   public final ImageView ivArrow;
   public final Button btnConvertToMp3;
   public final ConstraintLayout clConverter;
   public final FloatingActionButton fabConverter;
   public final ImageButton ibNewFolder;
   public final ImageButton ibSearch;
   public final ImageButton ibSort;
   public final ImageView ivBackArrow;
   public final ImageView ivTooltipClose;
   public final LinearLayout llConverterProgress;
   public final RecyclerView recyclerView;
   public final RelativeLayout rlToolbar;
   public final RelativeLayout rlTooltip;
   public final TabLayout tabLayout;
   public final LinearLayout llConverterTitle;
   public final TextView tvSize;
   public final TextView tvTitle;
   public final CustomViewPager viewPager;
   public final TextView tvTooltipText;

   public MainScreenBinding(ConstraintLayout root, ImageView ivArrow, Button btnConvertToMp3, ConstraintLayout clConverter, FloatingActionButton fabConverter, ImageButton ibNewFolder, ImageButton ibSearch, ImageButton ibSort, ImageView ivBackArrow, ImageView ivTooltipClose, LinearLayout llConverterProgress, RecyclerView recyclerView, RelativeLayout rlToolbar, RelativeLayout rlTooltip, TabLayout tabLayout, LinearLayout llConverterTitle, TextView tvSize, TextView tvTitle, CustomViewPager viewPager, TextView tvTooltipText) {
      this.root = root;
      this.ivArrow = ivArrow;
      this.btnConvertToMp3 = btnConvertToMp3;
      this.clConverter = clConverter;
      this.fabConverter = fabConverter;
      this.ibNewFolder = ibNewFolder;
      this.ibSearch = ibSearch;
      this.ibSort = ibSort;
      this.ivBackArrow = ivBackArrow;
      this.ivTooltipClose = ivTooltipClose;
      this.llConverterProgress = llConverterProgress;
      this.recyclerView = recyclerView;
      this.rlToolbar = rlToolbar;
      this.rlTooltip = rlTooltip;
      this.tabLayout = tabLayout;
      this.llConverterTitle = llConverterTitle;
      this.tvSize = tvSize;
      this.tvTitle = tvTitle;
      this.viewPager = viewPager;
      this.tvTooltipText = tvTooltipText;
   }

   /**
    * Binds the categories screen (fragment_categories) by its view ids; throws naming the first id
    * missing.
    */
   public static MainScreenBinding bind(View root) {
      // There are nineteen ids, one for each field except root, and their order matters. For
      // example, ids[13] is tab_layout, so views[13] is cast to TabLayout and lands in the
      // tabLayout argument. Adding a view needs a new id here, a new cast below and a new
      // parameter in the same position.
      int[] ids = {R.id.iv_arrow, R.id.btn_convert_to_mp3, R.id.cl_converter, R.id.fab_converter, R.id.ib_new_folder, R.id.ib_search, R.id.ib_sort, R.id.iv_back_arrow, R.id.iv_tooltip_close, R.id.ll_converter_progress, R.id.recycler_view, R.id.rl_toolbar, R.id.rl_tooltip, R.id.tab_layout, R.id.ll_converter_title, R.id.tv_size, R.id.tv_title, R.id.view_pager, R.id.tv_tooltip_text};
      View[] views = new View[ids.length];
      for (int i = 0; i < ids.length; i++) {
         // Only root's subtree is searched. root itself is not looked up; it is cast directly
         // below.
         views[i] = root.findViewById(ids[i]);
         if (views[i] == null) {
            // getResourceName gives the full package:type/entry name. Once one id is missing, the
            // later ids are not checked.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
         }
      }
      // root must be a ConstraintLayout, and each found view must be of its cast type, or this
      // throws ClassCastException.
      return new MainScreenBinding((ConstraintLayout) root, (ImageView) views[0], (Button) views[1], (ConstraintLayout) views[2], (FloatingActionButton) views[3], (ImageButton) views[4], (ImageButton) views[5], (ImageButton) views[6], (ImageView) views[7], (ImageView) views[8], (LinearLayout) views[9], (RecyclerView) views[10], (RelativeLayout) views[11], (RelativeLayout) views[12], (TabLayout) views[13], (LinearLayout) views[14], (TextView) views[15], (TextView) views[16], (CustomViewPager) views[17], (TextView) views[18]);
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }
}
