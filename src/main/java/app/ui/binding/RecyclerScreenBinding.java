package app.ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a list screen under a FrameLayout root: a button, a nested frame, two linear layouts and
 * the RecyclerView. References are final and set once.
 */
public final class RecyclerScreenBinding implements t.d0.a {
   public final FrameLayout root;
   public final Button button;
   public final FrameLayout frameLayout;
   public final LinearLayout firstLinearLayout;
   public final LinearLayout secondLinearLayout;
   public final RecyclerView recyclerView;

   public RecyclerScreenBinding(FrameLayout root, Button button, FrameLayout frameLayout, LinearLayout firstLinearLayout, LinearLayout secondLinearLayout, RecyclerView recyclerView) {
      this.root = root;
      this.button = button;
      this.frameLayout = frameLayout;
      this.firstLinearLayout = firstLinearLayout;
      this.secondLinearLayout = secondLinearLayout;
      this.recyclerView = recyclerView;
   }
}
